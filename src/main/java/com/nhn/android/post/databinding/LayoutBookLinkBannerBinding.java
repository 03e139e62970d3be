/*
 * Wraps an inflated book-link banner, a LinearLayout root whose descendants include five numbered
 * pairs of border and type images, name and introduction views, an empty-state text, and a preview
 * block with cover, name, introduction and buy views. Both inflate overloads create the banner and
 * pass its root to bind, which resolves all 22 child views by ID one after another and stops at
 * the first miss by throwing with that ID's resource name. Only a fully resolved set reaches the
 * private constructor, so a built holder exposes every field non-null and never reassigns any of
 * them.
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

import com.nhn.android.post.R;

public final class LayoutBookLinkBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Distinct from tvBooklinkName: each has its own ID, and both must be present for bind to
   * succeed.
   */
  @NonNull
  public final ImageView ivBooklinkName;

  /**
   * The border and type images come in five numbered pairs, first through fifth; each field is
   * bound to its own ID, so removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final ImageView ivFifthBookBannerBorder;

  @NonNull
  public final ImageView ivFifthBooklinkBannerType;

  @NonNull
  public final ImageView ivFirstBookBannerBorder;

  @NonNull
  public final ImageView ivFirstBooklinkBannerType;

  @NonNull
  public final ImageView ivFourthBookBannerBorder;

  @NonNull
  public final ImageView ivFourthBooklinkBannerType;

  /**
   * The preview image fields (cover, cover shape, buy) are resolved like every other child and get
   * no extra handling in this holder.
   */
  @NonNull
  public final ImageView ivPreviewBooklinkCover;

  @NonNull
  public final ImageView ivPreviewBooklinkCoverShape;

  @NonNull
  public final ImageView ivPreviewBuyBooklink;

  @NonNull
  public final ImageView ivSecondBookBannerBorder;

  @NonNull
  public final ImageView ivSecondBooklinkBannerType;

  @NonNull
  public final ImageView ivThirdBookBannerBorder;

  @NonNull
  public final ImageView ivThirdBooklinkBannerType;

  /**
   * Declared as RelativeLayout; the generic lookup result is cast on assignment in bind, so a
   * different view type under this ID would throw ClassCastException there.
   */
  @NonNull
  public final RelativeLayout layoutParentBooklinkPreview;

  @NonNull
  public final LinearLayout layoutPreviewBuyBooklink;

  @NonNull
  public final TextView tvBooklinkIntroduce;

  @NonNull
  public final TextView tvBooklinkName;

  @NonNull
  public final TextView tvEmptyBooklink;

  @NonNull
  public final TextView tvPreviewBooklinkIntroduce;

  @NonNull
  public final TextView tvPreviewBooklinkName;

  @NonNull
  public final TextView tvPreviewBuyBooklink;

  /**
   * Private so instances come only from bind, which supplies already-verified non-null views; the
   * argument order matches the field order and the lookup order in bind.
   */
  private LayoutBookLinkBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBooklinkName, @NonNull ImageView ivFifthBookBannerBorder,
      @NonNull ImageView ivFifthBooklinkBannerType, @NonNull ImageView ivFirstBookBannerBorder,
      @NonNull ImageView ivFirstBooklinkBannerType, @NonNull ImageView ivFourthBookBannerBorder,
      @NonNull ImageView ivFourthBooklinkBannerType, @NonNull ImageView ivPreviewBooklinkCover,
      @NonNull ImageView ivPreviewBooklinkCoverShape, @NonNull ImageView ivPreviewBuyBooklink,
      @NonNull ImageView ivSecondBookBannerBorder, @NonNull ImageView ivSecondBooklinkBannerType,
      @NonNull ImageView ivThirdBookBannerBorder, @NonNull ImageView ivThirdBooklinkBannerType,
      @NonNull RelativeLayout layoutParentBooklinkPreview,
      @NonNull LinearLayout layoutPreviewBuyBooklink, @NonNull TextView tvBooklinkIntroduce,
      @NonNull TextView tvBooklinkName, @NonNull TextView tvEmptyBooklink,
      @NonNull TextView tvPreviewBooklinkIntroduce, @NonNull TextView tvPreviewBooklinkName,
      @NonNull TextView tvPreviewBuyBooklink) {
    this.rootView = rootView;
    this.ivBooklinkName = ivBooklinkName;
    this.ivFifthBookBannerBorder = ivFifthBookBannerBorder;
    this.ivFifthBooklinkBannerType = ivFifthBooklinkBannerType;
    this.ivFirstBookBannerBorder = ivFirstBookBannerBorder;
    this.ivFirstBooklinkBannerType = ivFirstBooklinkBannerType;
    this.ivFourthBookBannerBorder = ivFourthBookBannerBorder;
    this.ivFourthBooklinkBannerType = ivFourthBooklinkBannerType;
    this.ivPreviewBooklinkCover = ivPreviewBooklinkCover;
    this.ivPreviewBooklinkCoverShape = ivPreviewBooklinkCoverShape;
    this.ivPreviewBuyBooklink = ivPreviewBuyBooklink;
    this.ivSecondBookBannerBorder = ivSecondBookBannerBorder;
    this.ivSecondBooklinkBannerType = ivSecondBooklinkBannerType;
    this.ivThirdBookBannerBorder = ivThirdBookBannerBorder;
    this.ivThirdBooklinkBannerType = ivThirdBooklinkBannerType;
    this.layoutParentBooklinkPreview = layoutParentBooklinkPreview;
    this.layoutPreviewBuyBooklink = layoutPreviewBuyBooklink;
    this.tvBooklinkIntroduce = tvBooklinkIntroduce;
    this.tvBooklinkName = tvBooklinkName;
    this.tvEmptyBooklink = tvEmptyBooklink;
    this.tvPreviewBooklinkIntroduce = tvPreviewBooklinkIntroduce;
    this.tvPreviewBooklinkName = tvPreviewBooklinkName;
    this.tvPreviewBuyBooklink = tvPreviewBuyBooklink;
  }

  /**
   * Returns the LinearLayout root that bind received, which is the view a caller must attach
   * itself when inflate was told not to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookLinkBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookLinkBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent;
    // addView then attaches only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_book_link_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookLinkBannerBinding bind(@NonNull View rootView) {
    // id tracks the ID currently being resolved so that, after any break, the code below the block
    // can name it in the exception.
    int id;
    // Labeled block: every failed lookup breaks out to the shared error path instead of repeating
    // the throw 22 times, while a successful run returns from inside and never reaches the code
    // after it.
    missingId: {
      // Lookups run in the same order as the constructor parameters; e.g. if both iv_booklink_name
      // and tv_empty_booklink are missing, only iv_booklink_name is reported because it is tried
      // first.
      id = R.id.iv_booklink_name;
      ImageView ivBooklinkName = ViewBindings.findChildViewById(rootView, id);
      if (ivBooklinkName == null) {
        break missingId;
      }

      id = R.id.iv_fifth_book_banner_border;
      ImageView ivFifthBookBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivFifthBookBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_fifth_booklink_banner_type;
      ImageView ivFifthBooklinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivFifthBooklinkBannerType == null) {
        break missingId;
      }

      id = R.id.iv_first_book_banner_border;
      ImageView ivFirstBookBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstBookBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_first_booklink_banner_type;
      ImageView ivFirstBooklinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstBooklinkBannerType == null) {
        break missingId;
      }

      id = R.id.iv_fourth_book_banner_border;
      ImageView ivFourthBookBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivFourthBookBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_fourth_booklink_banner_type;
      ImageView ivFourthBooklinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivFourthBooklinkBannerType == null) {
        break missingId;
      }

      id = R.id.iv_preview_booklink_cover;
      ImageView ivPreviewBooklinkCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewBooklinkCover == null) {
        break missingId;
      }

      id = R.id.iv_preview_booklink_cover_shape;
      ImageView ivPreviewBooklinkCoverShape = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewBooklinkCoverShape == null) {
        break missingId;
      }

      id = R.id.iv_preview_buy_booklink;
      ImageView ivPreviewBuyBooklink = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewBuyBooklink == null) {
        break missingId;
      }

      id = R.id.iv_second_book_banner_border;
      ImageView ivSecondBookBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondBookBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_second_booklink_banner_type;
      ImageView ivSecondBooklinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondBooklinkBannerType == null) {
        break missingId;
      }

      id = R.id.iv_third_book_banner_border;
      ImageView ivThirdBookBannerBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdBookBannerBorder == null) {
        break missingId;
      }

      id = R.id.iv_third_booklink_banner_type;
      ImageView ivThirdBooklinkBannerType = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdBooklinkBannerType == null) {
        break missingId;
      }

      id = R.id.layout_parent_booklink_preview;
      RelativeLayout layoutParentBooklinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutParentBooklinkPreview == null) {
        break missingId;
      }

      id = R.id.layout_preview_buy_booklink;
      LinearLayout layoutPreviewBuyBooklink = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewBuyBooklink == null) {
        break missingId;
      }

      id = R.id.tv_booklink_introduce;
      TextView tvBooklinkIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvBooklinkIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_booklink_name;
      TextView tvBooklinkName = ViewBindings.findChildViewById(rootView, id);
      if (tvBooklinkName == null) {
        break missingId;
      }

      id = R.id.tv_empty_booklink;
      TextView tvEmptyBooklink = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyBooklink == null) {
        break missingId;
      }

      id = R.id.tv_preview_booklink_introduce;
      TextView tvPreviewBooklinkIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBooklinkIntroduce == null) {
        break missingId;
      }

      id = R.id.tv_preview_booklink_name;
      TextView tvPreviewBooklinkName = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBooklinkName == null) {
        break missingId;
      }

      // Last lookup; passing it means all 22 views were found.
      id = R.id.tv_preview_buy_booklink;
      TextView tvPreviewBuyBooklink = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewBuyBooklink == null) {
        break missingId;
      }

      // All 22 references are now non-null; the root cast requires rootView itself to be a
      // LinearLayout, otherwise ClassCastException is thrown instead of the missing-view error.
      return new LayoutBookLinkBannerBinding((LinearLayout) rootView, ivBooklinkName,
          ivFifthBookBannerBorder, ivFifthBooklinkBannerType, ivFirstBookBannerBorder,
          ivFirstBooklinkBannerType, ivFourthBookBannerBorder, ivFourthBooklinkBannerType,
          ivPreviewBooklinkCover, ivPreviewBooklinkCoverShape, ivPreviewBuyBooklink,
          ivSecondBookBannerBorder, ivSecondBooklinkBannerType, ivThirdBookBannerBorder,
          ivThirdBooklinkBannerType, layoutParentBooklinkPreview, layoutPreviewBuyBooklink,
          tvBooklinkIntroduce, tvBooklinkName, tvEmptyBooklink, tvPreviewBooklinkIntroduce,
          tvPreviewBooklinkName, tvPreviewBuyBooklink);
    }
    // Reached only via break; getResourceName turns the failing numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, not a resource error, and the failing ID appears
    // only in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
