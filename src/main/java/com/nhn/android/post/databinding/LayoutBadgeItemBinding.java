/*
 * Wraps an inflated badge item, a LinearLayout root holding a selection CheckBox and a badge
 * ImageView. The inflate overloads create the item and route its root through bind, which resolves
 * both children by ID in order and returns a holder only if neither is missing; otherwise it
 * throws, naming the first ID not found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutBadgeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxBadgeSelected;

  @NonNull
  public final ImageView imageBadge;

  private LayoutBadgeItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxBadgeSelected, @NonNull ImageView imageBadge) {
    this.rootView = rootView;
    this.checkboxBadgeSelected = checkboxBadgeSelected;
    this.imageBadge = imageBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBadgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_badge_item, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBadgeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checkbox is looked up first, so when both children are absent the error names
      // checkbox_badge_selected rather than image_badge.
      id = R.id.checkbox_badge_selected;
      CheckBox checkboxBadgeSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkboxBadgeSelected == null) {
        break missingId;
      }

      id = R.id.image_badge;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new LayoutBadgeItemBinding((LinearLayout) rootView, checkboxBadgeSelected, imageBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
