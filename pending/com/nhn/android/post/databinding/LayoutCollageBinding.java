/*
 * Holds typed references to the views of R.layout.layout_collage, whose root is a TabHost. Callers
 * either inflate the layout through one of the two inflate overloads or pass an already inflated
 * root to bind. Both paths end in bind, which looks up each required child by id and builds the
 * instance only when every one is found. The fields are final and set once in the private
 * constructor, so a returned binding never holds a null view.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.NonInterceptTouchViewPager;

public final class LayoutCollageBinding implements ViewBinding {
  @NonNull
  private final TabHost rootView;

  @NonNull
  public final ImageView btnCollageCancel;

  @NonNull
  public final ImageView btnCollageSave;

  @NonNull
  public final RelativeLayout layoutCollageHeader;

  @NonNull
  public final NonInterceptTouchViewPager pager;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView txtCollageTitle;

  private LayoutCollageBinding(@NonNull TabHost rootView, @NonNull ImageView btnCollageCancel,
      @NonNull ImageView btnCollageSave, @NonNull RelativeLayout layoutCollageHeader,
      @NonNull NonInterceptTouchViewPager pager, @NonNull FrameLayout tabcontent,
      @NonNull TabHost tabhost, @NonNull TabWidget tabs, @NonNull TextView txtCollageTitle) {
    this.rootView = rootView;
    this.btnCollageCancel = btnCollageCancel;
    this.btnCollageSave = btnCollageSave;
    this.layoutCollageHeader = layoutCollageHeader;
    this.pager = pager;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
    this.txtCollageTitle = txtCollageTitle;
  }

  @Override
  @NonNull
  public TabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCollageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCollageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params are used for the root, but attaching is left to
    // the next step. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_collage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCollageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; id then names the view that was not found.
    int id;
    // Lookups run in the listed order and id is set before each one, so the error names the first
    // missing view. For example, if btn_collage_save is absent, id still holds
    // R.id.btn_collage_save at the break.
    missingId: {
      id = R.id.btn_collage_cancel;
      // A child found under this id but of another class fails the assignment with
      // ClassCastException, not the missing-view error.
      ImageView btnCollageCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCollageCancel == null) {
        break missingId;
      }

      id = R.id.btn_collage_save;
      ImageView btnCollageSave = ViewBindings.findChildViewById(rootView, id);
      if (btnCollageSave == null) {
        break missingId;
      }

      id = R.id.layout_collage_header;
      RelativeLayout layoutCollageHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollageHeader == null) {
        break missingId;
      }

      id = R.id.pager;
      NonInterceptTouchViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // tabcontent and tabs use the platform ids that TabHost.setup() searches for, so these two
      // children are found under android.R.id rather than the app's R.id.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // The TabHost is the root itself, so it is cast rather than looked up; a root of another
      // type throws ClassCastException here.
      TabHost tabhost = (TabHost) rootView;

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.txt_collage_title;
      TextView txtCollageTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtCollageTitle == null) {
        break missingId;
      }

      return new LayoutCollageBinding((TabHost) rootView, btnCollageCancel, btnCollageSave,
          layoutCollageHeader, pager, tabcontent, tabhost, tabs, txtCollageTitle);
    }
    // getResourceName gives the full name, of the form package:id/entry, which the exception
    // message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
