/*
 * Binds the layout_home_menu_my_webview_titlebar layout to final fields. These cover TextViews and
 * ImageViews whose IDs start with btn_my, the RelativeLayout btnMyPostBackgound, a
 * RoundedImageView profile thumbnail, and the root RelativeLayout itself. bind resolves seven
 * child IDs in order, then reuses the root as layoutPostListSelection, and constructs the binding
 * only when every lookup succeeds. Inflating through either overload routes the new root to bind.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.RoundedImageView;

public final class LayoutHomeMenuMyWebviewTitlebarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnMyAuthor;

  @NonNull
  public final TextView btnMyPost;

  @NonNull
  public final RelativeLayout btnMyPostBackgound;

  @NonNull
  public final TextView btnMySeries;

  @NonNull
  public final ImageView btnMySort;

  @NonNull
  public final ImageView btnMySortLine;

  @NonNull
  public final RoundedImageView ivProfileThumb;

  /**
   * Same object as rootView, since bind fills both from the root.
   */
  @NonNull
  public final RelativeLayout layoutPostListSelection;

  private LayoutHomeMenuMyWebviewTitlebarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnMyAuthor, @NonNull TextView btnMyPost,
      @NonNull RelativeLayout btnMyPostBackgound, @NonNull TextView btnMySeries,
      @NonNull ImageView btnMySort, @NonNull ImageView btnMySortLine,
      @NonNull RoundedImageView ivProfileThumb, @NonNull RelativeLayout layoutPostListSelection) {
    this.rootView = rootView;
    this.btnMyAuthor = btnMyAuthor;
    this.btnMyPost = btnMyPost;
    this.btnMyPostBackgound = btnMyPostBackgound;
    this.btnMySeries = btnMySeries;
    this.btnMySort = btnMySort;
    this.btnMySortLine = btnMySortLine;
    this.ivProfileThumb = ivProfileThumb;
    this.layoutPostListSelection = layoutPostListSelection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeMenuMyWebviewTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeMenuMyWebviewTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root is the title bar itself; parent only lends layout params.
    View root = inflater.inflate(R.layout.layout_home_menu_my_webview_titlebar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeMenuMyWebviewTitlebarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in ID name order and the first null breaks out with id set; if btn_my_sort and
    // iv_profile_thumb are both missing, the message names btn_my_sort.
    missingId: {
      id = R.id.btn_my_author;
      TextView btnMyAuthor = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAuthor == null) {
        break missingId;
      }

      id = R.id.btn_my_post;
      TextView btnMyPost = ViewBindings.findChildViewById(rootView, id);
      if (btnMyPost == null) {
        break missingId;
      }

      id = R.id.btn_my_post_backgound;
      RelativeLayout btnMyPostBackgound = ViewBindings.findChildViewById(rootView, id);
      if (btnMyPostBackgound == null) {
        break missingId;
      }

      id = R.id.btn_my_series;
      TextView btnMySeries = ViewBindings.findChildViewById(rootView, id);
      if (btnMySeries == null) {
        break missingId;
      }

      id = R.id.btn_my_sort;
      ImageView btnMySort = ViewBindings.findChildViewById(rootView, id);
      if (btnMySort == null) {
        break missingId;
      }

      id = R.id.btn_my_sort_line;
      ImageView btnMySortLine = ViewBindings.findChildViewById(rootView, id);
      if (btnMySortLine == null) {
        break missingId;
      }

      id = R.id.iv_profile_thumb;
      // The found view is cast to RoundedImageView on assignment, so a view of another type with
      // this ID throws ClassCastException rather than reaching the missing-ID message.
      RoundedImageView ivProfileThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileThumb == null) {
        break missingId;
      }

      // No lookup for this field: the root itself fills it, cast only after all seven child views
      // are found, so a root that is not a RelativeLayout fails with ClassCastException at this
      // point.
      RelativeLayout layoutPostListSelection = (RelativeLayout) rootView;

      return new LayoutHomeMenuMyWebviewTitlebarBinding((RelativeLayout) rootView, btnMyAuthor,
          btnMyPost, btnMyPostBackgound, btnMySeries, btnMySort, btnMySortLine, ivProfileThumb,
          layoutPostListSelection);
    }
    // Only child lookups can break out to here; the root-backed field never produces a missing-ID
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
