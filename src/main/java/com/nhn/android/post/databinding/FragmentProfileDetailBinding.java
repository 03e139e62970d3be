/*
 * Gives typed access to the profile detail layout: a finish button, title and footer containers,
 * and a PostSwipeRefreshView. Both inflate overloads inflate the layout and pass its root to bind,
 * attaching it to the parent only on request. bind finds the four descendants in a fixed order and
 * builds the holder only when all are present. The first absent view aborts the lookup and is
 * named in a NullPointerException.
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
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;

public final class FragmentProfileDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bodyFinishBtn;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final PostSwipeRefreshView pullRefreshWebview;

  @NonNull
  public final RelativeLayout titleLayout;

  private FragmentProfileDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bodyFinishBtn, @NonNull RelativeLayout footerLayout,
      @NonNull PostSwipeRefreshView pullRefreshWebview, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.bodyFinishBtn = bodyFinishBtn;
    this.footerLayout = footerLayout;
    this.pullRefreshWebview = pullRefreshWebview;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is done below, and a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run alphabetically by field. If several views are missing, only body_finish_btn,
      // the earliest absent one, is reported.
      id = R.id.body_finish_btn;
      ImageView bodyFinishBtn = ViewBindings.findChildViewById(rootView, id);
      if (bodyFinishBtn == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.pull_refresh_webview;
      // The same id also appears in the webview-only layout. Each binding resolves it under its
      // own root, so the two do not clash.
      PostSwipeRefreshView pullRefreshWebview = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshWebview == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Requires a RelativeLayout root. Another type throws ClassCastException, outside the
      // missing-view path.
      return new FragmentProfileDetailBinding((RelativeLayout) rootView, bodyFinishBtn, footerLayout,
          pullRefreshWebview, titleLayout);
    }
    // For example, a layout without footer_layout stops after the second lookup, and the message
    // ends in id/footer_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
