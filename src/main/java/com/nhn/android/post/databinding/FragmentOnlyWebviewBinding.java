/*
 * Gives typed access to the single PostSwipeRefreshView in the webview-only layout, whose root is
 * a RelativeLayout. inflate inflates the layout without attaching it, attaches it only on request,
 * and delegates to bind. bind throws a NullPointerException naming pull_refresh_webview if that
 * view is absent.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;

public final class FragmentOnlyWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PostSwipeRefreshView pullRefreshWebview;

  private FragmentOnlyWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull PostSwipeRefreshView pullRefreshWebview) {
    this.rootView = rootView;
    this.pullRefreshWebview = pullRefreshWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnlyWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnlyWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the attach is done by addView
    // and not by the inflater.
    View root = inflater.inflate(R.layout.fragment_only_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnlyWebviewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.pull_refresh_webview;
      // Only descendants of the root are searched, so the root itself can never be returned as
      // this view.
      PostSwipeRefreshView pullRefreshWebview = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshWebview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Another root type throws ClassCastException here.
      return new FragmentOnlyWebviewBinding((RelativeLayout) rootView, pullRefreshWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
