/*
 * Binds a following-list header whose LinearLayout root holds a back ImageView, a
 * PagerSlidingTabStrip and two TextViews. Callers inflate it or call bind on an existing view.
 * bind finds the four children by id in a fixed order. It returns a binding when every one is
 * present and otherwise throws with the resource name of the first that is not.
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
import com.nhn.android.post.home.PagerSlidingTabStrip;

public final class LayoutTitleMyFollowingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final PagerSlidingTabStrip tabsMyFollowingList;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleCount;

  private LayoutTitleMyFollowingListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBack, @NonNull PagerSlidingTabStrip tabsMyFollowingList,
      @NonNull TextView title, @NonNull TextView titleCount) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.tabsMyFollowingList = tabsMyFollowingList;
    this.title = title;
    this.titleCount = titleCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, cast to LinearLayout, for callers to place in the view
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static LayoutTitleMyFollowingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleMyFollowingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; the inflater gets the parent for layout params only, and
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.layout_title_my_following_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleMyFollowingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.tabs_my_following_list;
      // Typed lookup: if the view with this id is not a PagerSlidingTabStrip, the assignment
      // throws ClassCastException before the null check.
      PagerSlidingTabStrip tabsMyFollowingList = ViewBindings.findChildViewById(rootView, id);
      if (tabsMyFollowingList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_count;
      TextView titleCount = ViewBindings.findChildViewById(rootView, id);
      if (titleCount == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrong root type surfaces only once every child
      // has been found.
      return new LayoutTitleMyFollowingListBinding((LinearLayout) rootView, imgBack,
          tabsMyFollowingList, title, titleCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
