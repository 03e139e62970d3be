/*
 * Binds the dialog_post_confirm layout to four typed fields. inflate inflates it detached,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each child id in order
 * and builds the binding only when all four are present; otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogPostConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final TextView tvMessagePostConfirm;

  private DialogPostConfirmBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull Button btnRight,
      @NonNull TextView tvMessagePostConfirm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnRight = btnRight;
    this.tvMessagePostConfirm = tvMessagePostConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPostConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPostConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning the parent in place of the layout root. The view is
    // attached on the next line instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_post_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPostConfirmBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // A view found under this id but of another class makes this assignment throw
      // ClassCastException instead of the missing-view error.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      id = R.id.tv_message_post_confirm;
      TextView tvMessagePostConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePostConfirm == null) {
        break missingId;
      }

      // Reached only once all four views were found; the root must be a RelativeLayout or this
      // cast throws ClassCastException.
      return new DialogPostConfirmBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
          btnRight, tvMessagePostConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
