/*
 * Binds the layout_nav_footer resource, whose LinearLayout root holds a ViewFlipper and an
 * ImageView. inflate builds the view tree and hands its root to bind. bind finds both children by
 * id and either wraps them with the root or throws, naming the first missing id.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutNavFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewFlipper flipperBanner;

  @NonNull
  public final ImageView ivNaverIcon;

  /**
   * Private; only bind constructs an instance, after both lookups return non-null views.
   */
  private LayoutNavFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFlipper flipperBanner, @NonNull ImageView ivNaverIcon) {
    this.rootView = rootView;
    this.flipperBanner = flipperBanner;
    this.ivNaverIcon = ivNaverIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the call returns the layout root, not parent; the
    // caller's flag is applied afterwards through addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_nav_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavFooterBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it holds that view's id.
    int id;
    // flipper_banner is looked up first, so it is the id named when both children are absent.
    missingId: {
      id = R.id.flipper_banner;
      ViewFlipper flipperBanner = ViewBindings.findChildViewById(rootView, id);
      if (flipperBanner == null) {
        break missingId;
      }

      id = R.id.iv_naver_icon;
      ImageView ivNaverIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNaverIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new LayoutNavFooterBinding((LinearLayout) rootView, flipperBanner, ivNaverIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
