/*
 * Gives typed access to a tag row with a remove icon, from R.layout.layout_post_tag_with_delete.
 * inflate builds the tree and hands its root to bind, which looks up the ImageView and then the
 * TextView and wraps them with the LinearLayout root. Binding either returns a holder with both
 * views or throws, so no partial holder is ever made.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutPostTagWithDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPostTagRemove;

  @NonNull
  public final TextView tvPostTag;

  private LayoutPostTagWithDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPostTagRemove, @NonNull TextView tvPostTag) {
    this.rootView = rootView;
    this.ivPostTagRemove = ivPostTagRemove;
    this.tvPostTag = tvPostTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostTagWithDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until the root is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostTagWithDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_post_tag_with_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostTagWithDeleteBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id that was not found.
    int id;
    // The remove icon is checked first, so when both views are absent, its id is the one named in
    // the exception.
    missingId: {
      id = R.id.iv_post_tag_remove;
      ImageView ivPostTagRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivPostTagRemove == null) {
        break missingId;
      }

      id = R.id.tv_post_tag;
      TextView tvPostTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPostTag == null) {
        break missingId;
      }

      return new LayoutPostTagWithDeleteBinding((LinearLayout) rootView, ivPostTagRemove,
          tvPostTag);
    }
    // Reached only through a break; the int id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
