/*
 * Binds R.layout.layout_collage_view, a FrameLayout root with three typed children, one of them a
 * CollageHorizontialListView. inflate builds the tree and hands it to bind. bind resolves the
 * children in a fixed order and constructs the instance only when all three are present, otherwise
 * throwing a NullPointerException that names the missing id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollageHorizontialListView;

public final class LayoutCollageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutViewGnb;

  @NonNull
  public final FrameLayout layoutViewLayoutLinear;

  @NonNull
  public final CollageHorizontialListView layoutViewLayoutStyleList;

  private LayoutCollageViewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutViewGnb, @NonNull FrameLayout layoutViewLayoutLinear,
      @NonNull CollageHorizontialListView layoutViewLayoutStyleList) {
    this.rootView = rootView;
    this.layoutViewGnb = layoutViewGnb;
    this.layoutViewLayoutLinear = layoutViewLayoutLinear;
    this.layoutViewLayoutStyleList = layoutViewLayoutStyleList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_collage_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollageViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    // Lookups stop at the first null. If layout_view_layout_linear is missing,
    // layout_view_layout_style_list is never searched for and the message names
    // layout_view_layout_linear.
    missingId: {
      id = R.id.layout_view_gnb;
      LinearLayout layoutViewGnb = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewGnb == null) {
        break missingId;
      }

      id = R.id.layout_view_layout_linear;
      FrameLayout layoutViewLayoutLinear = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewLayoutLinear == null) {
        break missingId;
      }

      id = R.id.layout_view_layout_style_list;
      // The result is assigned to a CollageHorizontialListView, so a view of another class under
      // this id throws ClassCastException instead of reaching the missing-view path.
      CollageHorizontialListView layoutViewLayoutStyleList = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewLayoutStyleList == null) {
        break missingId;
      }

      return new LayoutCollageViewBinding((FrameLayout) rootView, layoutViewGnb,
          layoutViewLayoutLinear, layoutViewLayoutStyleList);
    }
    // Reached only through a break, so id always holds the id that was being looked up when the
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
