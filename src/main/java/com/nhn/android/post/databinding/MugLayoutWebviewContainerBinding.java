/*
 * Gives typed access to a layout rooted in a RelativeLayout and to six child views inside it,
 * found by id. Both inflate overloads hand the root to bind, which looks up each child in a fixed
 * order and builds the binding only when all six exist. Otherwise it throws NullPointerException
 * naming the first absent id. webViewContainer is the root itself rather than a looked-up child.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.viewer.MugWebView;

/**
 * A view binding for {@link android.widget.RelativeLayout}.
 */
@SuppressWarnings("unused")
public final class MugLayoutWebviewContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout areaNext;

  @NonNull
  public final LinearLayout areaPrev;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout layoutMugWebview;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final MugWebView mugWebview;

  /**
   * This is the same object as rootView, because bind assigns the root here instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout webViewContainer;

  /**
   * Private, so instances come only from bind after every required view has been found.
   */
  private MugLayoutWebviewContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout areaNext, @NonNull LinearLayout areaPrev, @NonNull ImageView ivLoading,
      @NonNull RelativeLayout layoutMugWebview, @NonNull ImageView moreBtn,
      @NonNull MugWebView mugWebview, @NonNull RelativeLayout webViewContainer) {
    this.rootView = rootView;
    this.areaNext = areaNext;
    this.areaPrev = areaPrev;
    this.ivLoading = ivLoading;
    this.layoutMugWebview = layoutMugWebview;
    this.moreBtn = moreBtn;
    this.mugWebview = mugWebview;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MugLayoutWebviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MugLayoutWebviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. Attaching is done below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.mug_layout_webview_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MugLayoutWebviewContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.area_next;
      // findChildViewById searches under rootView. If a view with this id has another type, the
      // assignment throws ClassCastException instead of yielding null.
      LinearLayout areaNext = ViewBindings.findChildViewById(rootView, id);
      if (areaNext == null) {
        // Leaves the block with id still holding R.id.area_next, so the error below names that
        // view.
        break missingId;
      }

      id = R.id.area_prev;
      LinearLayout areaPrev = ViewBindings.findChildViewById(rootView, id);
      if (areaPrev == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layout_mug_webview;
      RelativeLayout layoutMugWebview = ViewBindings.findChildViewById(rootView, id);
      if (layoutMugWebview == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.mug_webview;
      MugWebView mugWebview = ViewBindings.findChildViewById(rootView, id);
      if (mugWebview == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, and a root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout webViewContainer = (RelativeLayout) rootView;

      return new MugLayoutWebviewContainerBinding((RelativeLayout) rootView, areaNext, areaPrev,
          ivLoading, layoutMugWebview, moreBtn, mugWebview, webViewContainer);
    }
    // This is reached only through a break. For example, if area_next and area_prev are found but
    // iv_loading is not, id holds R.id.iv_loading, and getResourceName yields its full
    // package:id/iv_loading form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
