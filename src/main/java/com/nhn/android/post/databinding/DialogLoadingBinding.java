/*
 * Builds and binds the dialog_loading layout: a LinearLayout container, an image and two text
 * views under a RelativeLayout root. inflate creates the tree and passes its root to bind, which
 * finds each child by id in order and throws naming the first one absent. The id dialog_loading is
 * shared with the progress-bar loading binding in the document, where it is typed RelativeLayout;
 * here it must resolve to a LinearLayout.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Child found by the dialog_loading id, distinct from the root.
   */
  @NonNull
  public final LinearLayout dialogLoading;

  @NonNull
  public final ImageView ivDialogLoading;

  @NonNull
  public final TextView tvDialogLoadingAniText;

  @NonNull
  public final TextView tvDialogLoadingMessage;

  private DialogLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogLoading, @NonNull ImageView ivDialogLoading,
      @NonNull TextView tvDialogLoadingAniText, @NonNull TextView tvDialogLoadingMessage) {
    this.rootView = rootView;
    this.dialogLoading = dialogLoading;
    this.ivDialogLoading = ivDialogLoading;
    this.tvDialogLoadingAniText = tvDialogLoadingAniText;
    this.tvDialogLoadingMessage = tvDialogLoadingMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; parent supplies layout params only, and addView below attaches it
    // and throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // Order is dialog_loading, iv_dialog_loading, tv_dialog_loading_ani_text,
    // tv_dialog_loading_message; id keeps the first that comes back null.
    missingId: {
      id = R.id.dialog_loading;
      // Assigning the generic result to LinearLayout throws ClassCastException if the view with
      // this id is another type, such as a RelativeLayout.
      LinearLayout dialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoading == null) {
        break missingId;
      }

      id = R.id.iv_dialog_loading;
      ImageView ivDialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogLoading == null) {
        break missingId;
      }

      id = R.id.tv_dialog_loading_ani_text;
      TextView tvDialogLoadingAniText = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogLoadingAniText == null) {
        break missingId;
      }

      id = R.id.tv_dialog_loading_message;
      TextView tvDialogLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogLoadingMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new DialogLoadingBinding((RelativeLayout) rootView, dialogLoading, ivDialogLoading,
          tvDialogLoadingAniText, tvDialogLoadingMessage);
    }
    // getResourceName renders the failing numeric id as package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
