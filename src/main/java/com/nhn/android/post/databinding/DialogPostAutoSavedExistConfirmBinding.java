/*
 * Binds the dialog_post_auto_saved_exist_confirm layout. inflate inflates it detached, optionally
 * adds it to a parent, and passes the root to bind. bind finds five child views in order and
 * throws a NullPointerException naming the first id not found. The root RelativeLayout fills both
 * rootView and dialogBackground.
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

public final class DialogPostAutoSavedExistConfirmBinding implements ViewBinding {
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

  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final TextView tvMessagePostConfirm;

  private DialogPostAutoSavedExistConfirmBinding(@NonNull RelativeLayout rootView,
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
  public static DialogPostAutoSavedExistConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostAutoSavedExistConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root rather than the parent; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_post_auto_saved_exist_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostAutoSavedExistConfirmBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported by name.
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

      // The root is used directly instead of being looked up, since findChildViewById never
      // matches the root itself. dialogBackground and rootView are therefore the same object, and
      // this step can't raise the missing-view error. A root that is not a RelativeLayout throws
      // ClassCastException here, before the last lookup runs.
      RelativeLayout dialogBackground = (RelativeLayout) rootView;

      id = R.id.tv_message_post_confirm;
      TextView tvMessagePostConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePostConfirm == null) {
        break missingId;
      }

      return new DialogPostAutoSavedExistConfirmBinding((RelativeLayout) rootView, btnCancel,
          btnCancelX, btnConfirm, btnRight, dialogBackground, tvMessagePostConfirm);
    }
    // id still names the lookup that failed; for example, it is R.id.btn_confirm when both cancel
    // views were found but the confirm button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
