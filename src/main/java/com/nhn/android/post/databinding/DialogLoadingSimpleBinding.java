/*
 * Builds and binds the dialog_loading_simple layout, whose only required child is an image under a
 * RelativeLayout root. inflate creates the tree and passes the root to bind, which returns a
 * binding if that image is found and throws naming its id if not.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class DialogLoadingSimpleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDialogLoading;

  private DialogLoadingSimpleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDialogLoading) {
    this.rootView = rootView;
    this.ivDialogLoading = ivDialogLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; parent only shapes layout params, and addView below throws a
    // NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.dialog_loading_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingSimpleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set for the error message.
    int id;
    // With a single lookup, the only id this block can report is iv_dialog_loading.
    missingId: {
      id = R.id.iv_dialog_loading;
      // Assigning to ImageView throws ClassCastException if that id belongs to another view type.
      ImageView ivDialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogLoading == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a RelativeLayout.
      return new DialogLoadingSimpleBinding((RelativeLayout) rootView, ivDialogLoading);
    }
    // getResourceName gives the package:type/name form of iv_dialog_loading for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
