/*
 * Gives typed access to the custom tab item layout, a RelativeLayout root containing a
 * LinearLayout and two TextViews. The inflate overloads inflate the layout and pass the root to
 * bind, which finds layoutTab, tabCount and tabTitle by id in that order. If any of them is
 * absent, bind throws a NullPointerException with the first missing id's resource name instead of
 * returning a partial binding.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutPostListCustomTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final TextView tabCount;

  @NonNull
  public final TextView tabTitle;

  private LayoutPostListCustomTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutTab, @NonNull TextView tabCount, @NonNull TextView tabTitle) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
    this.tabCount = tabCount;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostListCustomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostListCustomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the addView below, so the inflater returns the inflated
    // root, which is what bind expects. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_post_list_custom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostListCustomTabItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.layout_tab;
      LinearLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.tab_count;
      TextView tabCount = ViewBindings.findChildViewById(rootView, id);
      if (tabCount == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens only after all three lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new LayoutPostListCustomTabItemBinding((RelativeLayout) rootView, layoutTab, tabCount,
          tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
