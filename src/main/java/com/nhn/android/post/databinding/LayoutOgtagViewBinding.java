/*
 * Binds the layout_ogtag_view resource: a LinearLayout root holding two Volley NetworkImageViews,
 * two ImageViews, several nested layouts and three TextViews. inflate builds the tree and passes
 * its root to bind. bind looks up eleven ids in a fixed order and throws, naming the first one it
 * cannot find. One field, layoutOgtagClick, is never looked up; it is the root itself, so it and
 * getRoot return the same view object.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;
import com.nhn.android.post.R;

public final class LayoutOgtagViewBinding implements ViewBinding {
  /**
   * The root; layoutOgtagClick refers to this same LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The NetworkImageView fields come from Volley's toolbox and are bound like any other view;
   * nothing in this class starts an image load.
   */
  @NonNull
  public final NetworkImageView imgOgtagListTypeThumbnail;

  @NonNull
  public final ImageView imgOgtagListTypeVideo;

  @NonNull
  public final NetworkImageView imgOgtagThumbTypeThumbnail;

  @NonNull
  public final ImageView imgOgtagThumbTypeVideo;

  @NonNull
  public final LinearLayout layoutOgtagBelow;

  /**
   * Not found by id but set to the root, so it can never be the missing view reported by bind.
   */
  @NonNull
  public final LinearLayout layoutOgtagClick;

  @NonNull
  public final RelativeLayout layoutOgtagListTypeImg;

  @NonNull
  public final RelativeLayout layoutOgtagThumbTypeImg;

  @NonNull
  public final LinearLayout layoutOgtagTxt;

  @NonNull
  public final TextView txtOgtagDescription;

  @NonNull
  public final TextView txtOgtagDomain;

  @NonNull
  public final TextView txtOgtagTitle;

  /**
   * Private; bind is the only caller, and only after every lookup succeeded.
   */
  private LayoutOgtagViewBinding(@NonNull LinearLayout rootView,
      @NonNull NetworkImageView imgOgtagListTypeThumbnail,
      @NonNull ImageView imgOgtagListTypeVideo,
      @NonNull NetworkImageView imgOgtagThumbTypeThumbnail, @NonNull ImageView imgOgtagThumbTypeVideo,
      @NonNull LinearLayout layoutOgtagBelow, @NonNull LinearLayout layoutOgtagClick,
      @NonNull RelativeLayout layoutOgtagListTypeImg,
      @NonNull RelativeLayout layoutOgtagThumbTypeImg, @NonNull LinearLayout layoutOgtagTxt,
      @NonNull TextView txtOgtagDescription, @NonNull TextView txtOgtagDomain,
      @NonNull TextView txtOgtagTitle) {
    this.rootView = rootView;
    this.imgOgtagListTypeThumbnail = imgOgtagListTypeThumbnail;
    this.imgOgtagListTypeVideo = imgOgtagListTypeVideo;
    this.imgOgtagThumbTypeThumbnail = imgOgtagThumbTypeThumbnail;
    this.imgOgtagThumbTypeVideo = imgOgtagThumbTypeVideo;
    this.layoutOgtagBelow = layoutOgtagBelow;
    this.layoutOgtagClick = layoutOgtagClick;
    this.layoutOgtagListTypeImg = layoutOgtagListTypeImg;
    this.layoutOgtagThumbTypeImg = layoutOgtagThumbTypeImg;
    this.layoutOgtagTxt = layoutOgtagTxt;
    this.txtOgtagDescription = txtOgtagDescription;
    this.txtOgtagDomain = txtOgtagDomain;
    this.txtOgtagTitle = txtOgtagTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOgtagViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOgtagViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs; parent,
    // if given, only supplies LayoutParams here. The caller's attach flag is honoured by addView
    // below, so parent must be non-null when that flag is true.
    View root = inflater.inflate(R.layout.layout_ogtag_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOgtagViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it holds that view's id.
    int id;
    // Lookups follow field order; the first null exits the block, and id then holds that view's id
    // for the message.
    missingId: {
      id = R.id.img_ogtag_list_type_thumbnail;
      NetworkImageView imgOgtagListTypeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagListTypeThumbnail == null) {
        break missingId;
      }

      id = R.id.img_ogtag_list_type_video;
      ImageView imgOgtagListTypeVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagListTypeVideo == null) {
        break missingId;
      }

      id = R.id.img_ogtag_thumb_type_thumbnail;
      NetworkImageView imgOgtagThumbTypeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagThumbTypeThumbnail == null) {
        break missingId;
      }

      id = R.id.img_ogtag_thumb_type_video;
      ImageView imgOgtagThumbTypeVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgOgtagThumbTypeVideo == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_below;
      LinearLayout layoutOgtagBelow = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagBelow == null) {
        break missingId;
      }

      // findChildViewById searches only below the root and never matches the root itself, so the
      // root is taken by a cast instead. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining lookups run.
      LinearLayout layoutOgtagClick = (LinearLayout) rootView;

      id = R.id.layout_ogtag_list_type_img;
      RelativeLayout layoutOgtagListTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagListTypeImg == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_thumb_type_img;
      RelativeLayout layoutOgtagThumbTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagThumbTypeImg == null) {
        break missingId;
      }

      id = R.id.layout_ogtag_txt;
      LinearLayout layoutOgtagTxt = ViewBindings.findChildViewById(rootView, id);
      if (layoutOgtagTxt == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_description;
      TextView txtOgtagDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagDescription == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_domain;
      TextView txtOgtagDomain = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagDomain == null) {
        break missingId;
      }

      id = R.id.txt_ogtag_title;
      TextView txtOgtagTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOgtagTitle == null) {
        break missingId;
      }

      return new LayoutOgtagViewBinding((LinearLayout) rootView, imgOgtagListTypeThumbnail,
          imgOgtagListTypeVideo, imgOgtagThumbTypeThumbnail, imgOgtagThumbTypeVideo,
          layoutOgtagBelow, layoutOgtagClick, layoutOgtagListTypeImg, layoutOgtagThumbTypeImg,
          layoutOgtagTxt, txtOgtagDescription, txtOgtagDomain, txtOgtagTitle);
    }
    // Example: if txt_ogtag_domain is absent but every earlier id was found, id still holds
    // R.id.txt_ogtag_domain, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
