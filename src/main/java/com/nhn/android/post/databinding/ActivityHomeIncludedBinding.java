/*
 * Gives typed access to the home screen layout. Its FrameLayout root has eleven required children:
 * six ImageViews, one TextView, two FrameLayouts, one RelativeLayout and a PagerSlidingTabStrip.
 * inflate produces the root and delegates to bind. bind looks up the children in the same
 * alphabetical order as the fields, stops at the first one missing, and throws a
 * NullPointerException naming its id. Otherwise it constructs the holder, so every field of a
 * returned instance is non-null.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.home.PagerSlidingTabStrip;

public final class ActivityHomeIncludedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnPostEditor;

  @NonNull
  public final ImageView homeTabBestNew;

  @NonNull
  public final TextView homeTabNew;

  @NonNull
  public final FrameLayout homeWebviewFragment;

  @NonNull
  public final ImageView ivGnbLogo;

  @NonNull
  public final FrameLayout layoutBaseHome;

  @NonNull
  public final RelativeLayout layoutGnb;

  @NonNull
  public final ImageView layoutNaverBtn;

  @NonNull
  public final ImageView layoutSearch;

  @NonNull
  public final ImageView layoutWrite;

  /**
   * findChildViewById is generic, so the result is cast to PagerSlidingTabStrip when it is
   * assigned. The layout must declare that class, or a subclass of it, for the tabs id, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final PagerSlidingTabStrip tabs;

  /**
   * The constructor is private, so bind is the only way to create a holder, and every argument has
   * already passed its null check.
   */
  private ActivityHomeIncludedBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnPostEditor, @NonNull ImageView homeTabBestNew,
      @NonNull TextView homeTabNew, @NonNull FrameLayout homeWebviewFragment,
      @NonNull ImageView ivGnbLogo, @NonNull FrameLayout layoutBaseHome,
      @NonNull RelativeLayout layoutGnb, @NonNull ImageView layoutNaverBtn,
      @NonNull ImageView layoutSearch, @NonNull ImageView layoutWrite,
      @NonNull PagerSlidingTabStrip tabs) {
    this.rootView = rootView;
    this.btnPostEditor = btnPostEditor;
    this.homeTabBestNew = homeTabBestNew;
    this.homeTabNew = homeTabNew;
    this.homeWebviewFragment = homeWebviewFragment;
    this.ivGnbLogo = ivGnbLogo;
    this.layoutBaseHome = layoutBaseHome;
    this.layoutGnb = layoutGnb;
    this.layoutNaverBtn = layoutNaverBtn;
    this.layoutSearch = layoutSearch;
    this.layoutWrite = layoutWrite;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeIncludedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeIncludedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and is added to parent only when requested. In that
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_home_included, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeIncludedBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the throw after the block can name the exact
    // view that was absent.
    int id;
    // Any failed lookup breaks to the end of this block, skipping the return. For example, if the
    // first five views exist but layout_base_home does not, id is R.id.layout_base_home at the
    // throw, and the five remaining ids are never searched.
    missingId: {
      id = R.id.btn_post_editor;
      ImageView btnPostEditor = ViewBindings.findChildViewById(rootView, id);
      if (btnPostEditor == null) {
        break missingId;
      }

      id = R.id.home_tab_best_new;
      ImageView homeTabBestNew = ViewBindings.findChildViewById(rootView, id);
      if (homeTabBestNew == null) {
        break missingId;
      }

      id = R.id.home_tab_new;
      TextView homeTabNew = ViewBindings.findChildViewById(rootView, id);
      if (homeTabNew == null) {
        break missingId;
      }

      id = R.id.home_webview_fragment;
      FrameLayout homeWebviewFragment = ViewBindings.findChildViewById(rootView, id);
      if (homeWebviewFragment == null) {
        break missingId;
      }

      id = R.id.iv_gnb_logo;
      ImageView ivGnbLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivGnbLogo == null) {
        break missingId;
      }

      id = R.id.layout_base_home;
      FrameLayout layoutBaseHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutBaseHome == null) {
        break missingId;
      }

      id = R.id.layout_gnb;
      RelativeLayout layoutGnb = ViewBindings.findChildViewById(rootView, id);
      if (layoutGnb == null) {
        break missingId;
      }

      id = R.id.layout_naver_btn;
      ImageView layoutNaverBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutNaverBtn == null) {
        break missingId;
      }

      id = R.id.layout_search;
      ImageView layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_write;
      ImageView layoutWrite = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrite == null) {
        break missingId;
      }

      id = R.id.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root cast runs only after all eleven lookups succeed. A root that is not a FrameLayout
      // therefore fails here with ClassCastException rather than with the missing-view message.
      return new ActivityHomeIncludedBinding((FrameLayout) rootView, btnPostEditor, homeTabBestNew,
          homeTabNew, homeWebviewFragment, ivGnbLogo, layoutBaseHome, layoutGnb, layoutNaverBtn,
          layoutSearch, layoutWrite, tabs);
    }
    // The numeric id is converted to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
