/*
 * Wraps the swipe-refresh layout resource, whose root is a SafeSwipeRefreshLayout holding one
 * PostWebView, in an object with typed references to both. The two inflate overloads create the
 * view tree and hand it to bind. bind looks up the web view by id and either builds the holder or
 * throws an exception naming the missing id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeSwipeRefreshLayout;
import com.nhn.android.post.sub.webview.PostWebView;

public final class LayoutSwipeRefreshViewBinding implements ViewBinding {
  @NonNull
  private final SafeSwipeRefreshLayout rootView;

  /**
   * Same object as the root view; bind casts the root once and stores it in both fields.
   */
  @NonNull
  public final SafeSwipeRefreshLayout refreshLayout;

  @NonNull
  public final PostWebView webview;

  private LayoutSwipeRefreshViewBinding(@NonNull SafeSwipeRefreshLayout rootView,
      @NonNull SafeSwipeRefreshLayout refreshLayout, @NonNull PostWebView webview) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public SafeSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwipeRefreshViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwipeRefreshViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params. Attaching, if asked,
    // happens next and needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_swipe_refresh_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwipeRefreshViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    SafeSwipeRefreshLayout refreshLayout = (SafeSwipeRefreshLayout) rootView;

    int id;
    missingId: {
      id = R.id.webview;
      PostWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new LayoutSwipeRefreshViewBinding((SafeSwipeRefreshLayout) rootView, refreshLayout,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
