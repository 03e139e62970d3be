/*
 * Builds and binds the dialog_basic_confirm layout, which carries two buttons, a close image and a
 * message text. inflate creates the view tree and passes its root to bind; bind finds each
 * required child by id, in a fixed order, and either returns a binding holding them all or throws
 * naming the first one it could not find. The root view is also exposed as dialogBackground, so
 * both fields point at the same RelativeLayout.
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

public final class DialogBasicConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btn01;

  @NonNull
  public final Button btn02;

  @NonNull
  public final ImageView btnCancelX;

  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final TextView tvMessagePostConfirm;

  private DialogBasicConfirmBinding(@NonNull RelativeLayout rootView, @NonNull Button btn01,
      @NonNull Button btn02, @NonNull ImageView btnCancelX,
      @NonNull RelativeLayout dialogBackground, @NonNull TextView tvMessagePostConfirm) {
    this.rootView = rootView;
    this.btn01 = btn01;
    this.btn02 = btn02;
    this.btnCancelX = btnCancelX;
    this.dialogBackground = dialogBackground;
    this.tvMessagePostConfirm = tvMessagePostConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBasicConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root without a parent, so its top-level layout params from the XML are not
    // applied by any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasicConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; addView below does the attaching, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_basic_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasicConfirmBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // Lookup order is btn_01, btn_02, btn_cancel_x, tv_message_post_confirm; if both btn_02 and
    // tv_message_post_confirm are absent, id is left at btn_02 and only that name is reported.
    missingId: {
      id = R.id.btn_01;
      Button btn01 = ViewBindings.findChildViewById(rootView, id);
      if (btn01 == null) {
        break missingId;
      }

      id = R.id.btn_02;
      Button btn02 = ViewBindings.findChildViewById(rootView, id);
      if (btn02 == null) {
        break missingId;
      }

      id = R.id.btn_cancel_x;
      ImageView btnCancelX = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelX == null) {
        break missingId;
      }

      // The root itself serves as the background; no lookup, so it can never be the reported
      // missing view.
      RelativeLayout dialogBackground = (RelativeLayout) rootView;

      id = R.id.tv_message_post_confirm;
      TextView tvMessagePostConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePostConfirm == null) {
        break missingId;
      }

      // rootView is cast again here, giving getRoot and dialogBackground the same instance.
      return new DialogBasicConfirmBinding((RelativeLayout) rootView, btn01, btn02, btnCancelX,
          dialogBackground, tvMessagePostConfirm);
    }
    // getResourceName gives the package:type/name form of whichever id the loop stopped on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
