/*
 * Wraps the category list item layout, a LinearLayout holding one ImageView and one TextView, in a
 * class with typed fields. Both inflate overloads build the view tree and pass it to bind. bind
 * finds the two children by id in order, image first, and builds the instance only if both exist;
 * otherwise it throws a NullPointerException naming the first missing id.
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

public final class LayoutPostCategoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPostCategoryListItem;

  @NonNull
  public final TextView tvPostCategoryListItem;

  private LayoutPostCategoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPostCategoryListItem, @NonNull TextView tvPostCategoryListItem) {
    this.rootView = rootView;
    this.ivPostCategoryListItem = ivPostCategoryListItem;
    this.tvPostCategoryListItem = tvPostCategoryListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to derive layout params from, and nothing is
    // attached, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The explicit addView below attaches only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_post_category_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostCategoryListItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.iv_post_category_list_item;
      ImageView ivPostCategoryListItem = ViewBindings.findChildViewById(rootView, id);
      if (ivPostCategoryListItem == null) {
        break missingId;
      }

      id = R.id.tv_post_category_list_item;
      TextView tvPostCategoryListItem = ViewBindings.findChildViewById(rootView, id);
      if (tvPostCategoryListItem == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      return new LayoutPostCategoryListItemBinding((LinearLayout) rootView, ivPostCategoryListItem,
          tvPostCategoryListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
