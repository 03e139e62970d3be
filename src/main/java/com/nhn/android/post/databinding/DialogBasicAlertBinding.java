/*
 * Builds and binds the dialog_basic_alert layout. The two-argument-plus-flag inflate creates the
 * view tree and hands its root to bind, which looks up each required child by id and throws if one
 * is absent. The binding holds the root, a close image, an OK button and a message text.
 * dialogBackground is not a separate child: it is the root itself. Callers either inflate through
 * this class or pass a root they already inflated to bind.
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

public final class DialogBasicAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancelX;

  @NonNull
  public final Button btnOk;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final TextView tvMessagePostConfirm;

  private DialogBasicAlertBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCancelX,
      @NonNull Button btnOk, @NonNull RelativeLayout dialogBackground,
      @NonNull TextView tvMessagePostConfirm) {
    this.rootView = rootView;
    this.btnCancelX = btnCancelX;
    this.btnOk = btnOk;
    this.dialogBackground = dialogBackground;
    this.tvMessagePostConfirm = tvMessagePostConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBasicAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasicAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params; attaching
    // is done by addView below, and attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_basic_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasicAlertBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // id is set before each lookup, so after a break it holds the first missing view in lookup
    // order.
    missingId: {
      id = R.id.btn_cancel_x;
      ImageView btnCancelX = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelX == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException before the
      // last lookup runs.
      RelativeLayout dialogBackground = (RelativeLayout) rootView;

      id = R.id.tv_message_post_confirm;
      TextView tvMessagePostConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePostConfirm == null) {
        break missingId;
      }

      return new DialogBasicAlertBinding((RelativeLayout) rootView, btnCancelX, btnOk,
          dialogBackground, tvMessagePostConfirm);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
