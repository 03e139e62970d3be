/*
 * Binds the layout_one_link_banner resource: a LinearLayout root with seven ImageViews, one nested
 * LinearLayout and four TextViews, twelve children in all. inflate creates the tree and hands its
 * root to bind, and bind may also be called on a root inflated elsewhere. bind checks each id in
 * field order. It either returns a binding whose fields are all non-null or throws a
 * NullPointerException naming the first id not found. Nothing here sets text, images or listeners.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutOneLinkBannerBinding implements ViewBinding {
  /**
   * Kept private; callers get it through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first, second and third border and type images are separate fields, each bound to its own
   * id; bind requires all six, so a layout lacking any one of them fails the whole bind.
   */
  @NonNull
  public final ImageView ivFirstOneBannerBorder;

  @NonNull
  public final ImageView ivFirstOnelinkBannerType;

  @NonNull
  public final ImageView ivPreviewOnelinkArrow;

  @NonNull
  public final ImageView ivSecondOneBannerBorder;

  @NonNull
  public final ImageView ivSecondOnelinkBannerType;

  @NonNull
  public final ImageView ivThirdOneBannerBorder;

  @NonNull
  public final ImageView ivThirdOnelinkBannerType;

  @NonNull
  public final LinearLayout layoutParentOnelinkPreview;

  @NonNull
  public final TextView tvEmptyOnelink;

  @NonNull
  public final TextView tvOnelinkExpression;

  @NonNull
  public final TextView tvOnelinkUrl;

  @NonNull
  public final TextView tvPreviewOnelinkUrl;

  /**
   * Reachable only from bind, which passes the cast root and the twelve children it found.
   */
  private LayoutOneLinkBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFirstOneBannerBorder, @NonNull ImageView ivFirstOnelinkBannerType,
      @NonNull ImageView ivPreviewOnelinkArrow, @NonNull ImageView ivSecondOneBannerBorder,
      @NonNull ImageView ivSecondOnelinkBannerType, @NonNull ImageView ivThirdOneBannerBorder,
      @NonNull ImageView ivThirdOnelinkBannerType,
      @NonNull LinearLayout layoutParentOnelinkPreview, @NonNull TextView tvEmptyOnelink,
      @NonNull TextView tvOnelinkExpression, @NonNull TextView tvOnelinkUrl,
      @NonNull TextView tvPreviewOnelinkUrl) {
    this.rootView = rootView;
    this.ivFirstOneBannerBorder = ivFirstOneBannerBorder;
    this.ivFirstOnelinkBannerType = ivFirstOnelinkBannerType;
    this.ivPreviewOnelinkArrow = ivPreviewOnelinkArrow;
    this.ivSecondOneBannerBorder = ivSecondOneBannerBorder;
    this.ivSecondOnelinkBannerType = ivSecondOnelinkBannerType;
    this.ivThirdOneBannerBorder = ivThirdOneBannerBorder;
    this.ivThirdOnelinkBannerType = ivThirdOnelinkBannerType;
    this.layoutParentOnelinkPreview = layoutParentOnelinkPreview;
    this.tvEmptyOnelink = tvEmptyOnelink;
    this.tvOnelinkExpression = tvOnelinkExpression;
    this.tvOnelinkUrl = tvOnelinkUrl;
    this.tvPreviewOnelinkUrl = tvPreviewOnelinkUrl;
  }

  /**
   * Returns the root exactly as bind received it, the same object passed to bind or produced by
   * inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with no parent and no attach; the root then has no LayoutParams from a
   * container until it is added to one.
   */
  @NonNull
  public static LayoutOneLinkBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOneLinkBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false so the call returns the inflated root, not parent, which is
    // what bind requires; a non-null parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_one_link_banner, parent, false);
    // The caller's attach request is carried out here; a null parent with attachToParent true
    // fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOneLinkBannerBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it holds that view's id.
    int id;
    // Lookup order decides what is reported: with tv_empty_onelink and tv_onelink_url both absent,
    // the block exits at tv_empty_onelink and the message names only that id.
    missingId: {
      id = R.id.iv_first_one_banner_border;
      // findChildViewById returns null both when the id is absent and when rootView is not a
      // ViewGroup, so a leaf view passed to bind fails on this first id.
      ImageView ivFirstOneBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstOneBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_first_onelink_banner_type;
      ImageView ivFirstOnelinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstOnelinkBannerType == null) {
        break missingId;
      }

      id = R.id.iv_preview_onelink_arrow;
      ImageView ivPreviewOnelinkArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewOnelinkArrow == null) {
        break missingId;
      }

      id = R.id.iv_second_one_banner_border;
      ImageView ivSecondOneBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondOneBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_second_onelink_banner_type;
      ImageView ivSecondOnelinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondOnelinkBannerType == null) {
        break missingId;
      }

      id = R.id.iv_third_one_banner_border;
      ImageView ivThirdOneBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdOneBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_third_onelink_banner_type;
      ImageView ivThirdOnelinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdOnelinkBannerType == null) {
        break missingId;
      }

      id = R.id.layout_parent_onelink_preview;
      LinearLayout layoutParentOnelinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentOnelinkPreview == null) {
        break missingId;
      }

      id = R.id.tv_empty_onelink;
      TextView tvEmptyOnelink = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyOnelink == null) {
        break missingId;
      }

      id = R.id.tv_onelink_expression;
      TextView tvOnelinkExpression = ViewBindings.findChildViewById(rootView, id);
      if (tvOnelinkExpression == null) {
        break missingId;
      }

      id = R.id.tv_onelink_url;
      TextView tvOnelinkUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvOnelinkUrl == null) {
        break missingId;
      }

      id = R.id.tv_preview_onelink_url;
      TextView tvPreviewOnelinkUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewOnelinkUrl == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new LayoutOneLinkBannerBinding((LinearLayout) rootView, ivFirstOneBannerBorder,
          ivFirstOnelinkBannerType, ivPreviewOnelinkArrow, ivSecondOneBannerBorder,
          ivSecondOnelinkBannerType, ivThirdOneBannerBorder, ivThirdOnelinkBannerType,
          layoutParentOnelinkPreview, tvEmptyOnelink, tvOnelinkExpression, tvOnelinkUrl,
          tvPreviewOnelinkUrl);
    }
    // Reached only through a break, when id holds the R.id value of the missing view;
    // getResourceName expands it to a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
