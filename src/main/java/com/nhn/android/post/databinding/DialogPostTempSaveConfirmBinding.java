/*
 * Gives typed access to the confirm dialog laid out by dialog_post_temp_save_confirm: four
 * buttons, a message TextView and the root RelativeLayout. inflate builds the tree and hands it to
 * bind. bind resolves the five child views by id, reuses the root itself as dialogBackground, and
 * throws with the resource name of the first absent view.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogPostTempSaveConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView btnCancelX;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnRight;

  /**
   * Refers to the same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final TextView tvMessagePostConfirm;

  private DialogPostTempSaveConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull ImageView btnCancelX, @NonNull Button btnConfirm,
      @NonNull Button btnRight, @NonNull RelativeLayout dialogBackground,
      @NonNull TextView tvMessagePostConfirm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancelX = btnCancelX;
    this.btnConfirm = btnConfirm;
    this.btnRight = btnRight;
    this.dialogBackground = dialogBackground;
    this.tvMessagePostConfirm = tvMessagePostConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPostTempSaveConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostTempSaveConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the optional addView below does that only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_post_temp_save_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostTempSaveConfirmBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cancel_x;
      ImageView btnCancelX = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelX == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // dialogBackground is the root view itself, so it is taken by casting rootView instead of
      // being searched for among the children, and it can never be missing.
      RelativeLayout dialogBackground = (RelativeLayout) rootView;

      id = R.id.tv_message_post_confirm;
      TextView tvMessagePostConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePostConfirm == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and dialogBackground hold the same
      // RelativeLayout.
      return new DialogPostTempSaveConfirmBinding((RelativeLayout) rootView, btnCancel, btnCancelX,
          btnConfirm, btnRight, dialogBackground, tvMessagePostConfirm);
    }
    // id holds the last id assigned before the break, which is the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
