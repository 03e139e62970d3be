/*
 * Wraps the inflated gallery picker layout in an object that holds its FrameLayout root and
 * twenty-four named child views as typed final fields, so callers use fields instead of repeated
 * lookups. Control enters through either inflate overload, which inflates the layout resource and
 * hands the root to bind. Control can also enter at bind directly when the view tree already
 * exists. bind resolves every child by resource id and stops at the first absent one, throwing
 * with that id's name. Only when all twenty-four are found does it call the private constructor,
 * which assigns each field once.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeOrigViewPager;

/**
 * Instances come only from bind, because the constructor is private; holding an instance keeps
 * every referenced view reachable.
 */
public final class FragmentGalleryPickerBinding implements ViewBinding {
  /**
   * The root handed to bind, cast to FrameLayout; unlike the other fields it is not looked up by
   * id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnCheckMakePageEach;

  /**
   * Typed only as View, so its lookup accepts any view class under that id, and callers need a
   * cast for subclass methods.
   */
  @NonNull
  public final View btnCloseTooltip;

  @NonNull
  public final ImageView btnGalleryPickerCollage;

  @NonNull
  public final ImageView btnGalleryPickerSimpleEdit;

  @NonNull
  public final RelativeLayout galleryPickerLayoutHeader;

  @NonNull
  public final GridView gridviewGalleryPicker;

  /**
   * Typed only as View, like btnCloseTooltip, so any view class under header_division satisfies
   * the lookup.
   */
  @NonNull
  public final View headerDivision;

  @NonNull
  public final ImageView imageviewGalleryPickerBackToList;

  @NonNull
  public final ImageView imageviewGalleryPickerClose;

  @NonNull
  public final ImageView imageviewGalleryPickerPick;

  @NonNull
  public final ImageView imageviewPickerAttatch;

  @NonNull
  public final ImageView imageviewPickerBucketArrow;

  @NonNull
  public final RelativeLayout layerCheckMakePageEach;

  @NonNull
  public final RelativeLayout layoutPhotoMenu;

  @NonNull
  public final LinearLayout layoutPickerCount;

  @NonNull
  public final RelativeLayout layoutTooltip;

  @NonNull
  public final RelativeLayout layoutVideoLink;

  @NonNull
  public final LinearLayout linearLayoutPickerBucket;

  @NonNull
  public final ListView listviewGalleryPicker;

  @NonNull
  public final RelativeLayout relativelayoutGalleryPickerPreview;

  @NonNull
  public final TextView textviewPickerBucketName;

  @NonNull
  public final TextView textviewPickerCount;

  @NonNull
  public final TextView textviewPickerCountMax;

  /**
   * The view under viewpager_gallery_picker must be a SafeOrigViewPager, or bind fails with a
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SafeOrigViewPager viewpagerGalleryPicker;

  /**
   * Stores references and checks nothing; bind guarantees every argument is non-null by breaking
   * out before this call on any absent view.
   */
  private FragmentGalleryPickerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnCheckMakePageEach, @NonNull View btnCloseTooltip,
      @NonNull ImageView btnGalleryPickerCollage, @NonNull ImageView btnGalleryPickerSimpleEdit,
      @NonNull RelativeLayout galleryPickerLayoutHeader, @NonNull GridView gridviewGalleryPicker,
      @NonNull View headerDivision, @NonNull ImageView imageviewGalleryPickerBackToList,
      @NonNull ImageView imageviewGalleryPickerClose, @NonNull ImageView imageviewGalleryPickerPick,
      @NonNull ImageView imageviewPickerAttatch, @NonNull ImageView imageviewPickerBucketArrow,
      @NonNull RelativeLayout layerCheckMakePageEach, @NonNull RelativeLayout layoutPhotoMenu,
      @NonNull LinearLayout layoutPickerCount, @NonNull RelativeLayout layoutTooltip,
      @NonNull RelativeLayout layoutVideoLink, @NonNull LinearLayout linearLayoutPickerBucket,
      @NonNull ListView listviewGalleryPicker,
      @NonNull RelativeLayout relativelayoutGalleryPickerPreview,
      @NonNull TextView textviewPickerBucketName, @NonNull TextView textviewPickerCount,
      @NonNull TextView textviewPickerCountMax, @NonNull SafeOrigViewPager viewpagerGalleryPicker) {
    this.rootView = rootView;
    this.btnCheckMakePageEach = btnCheckMakePageEach;
    this.btnCloseTooltip = btnCloseTooltip;
    this.btnGalleryPickerCollage = btnGalleryPickerCollage;
    this.btnGalleryPickerSimpleEdit = btnGalleryPickerSimpleEdit;
    this.galleryPickerLayoutHeader = galleryPickerLayoutHeader;
    this.gridviewGalleryPicker = gridviewGalleryPicker;
    this.headerDivision = headerDivision;
    this.imageviewGalleryPickerBackToList = imageviewGalleryPickerBackToList;
    this.imageviewGalleryPickerClose = imageviewGalleryPickerClose;
    this.imageviewGalleryPickerPick = imageviewGalleryPickerPick;
    this.imageviewPickerAttatch = imageviewPickerAttatch;
    this.imageviewPickerBucketArrow = imageviewPickerBucketArrow;
    this.layerCheckMakePageEach = layerCheckMakePageEach;
    this.layoutPhotoMenu = layoutPhotoMenu;
    this.layoutPickerCount = layoutPickerCount;
    this.layoutTooltip = layoutTooltip;
    this.layoutVideoLink = layoutVideoLink;
    this.linearLayoutPickerBucket = linearLayoutPickerBucket;
    this.listviewGalleryPicker = listviewGalleryPicker;
    this.relativelayoutGalleryPickerPreview = relativelayoutGalleryPickerPreview;
    this.textviewPickerBucketName = textviewPickerBucketName;
    this.textviewPickerCount = textviewPickerCount;
    this.textviewPickerCountMax = textviewPickerCountMax;
    this.viewpagerGalleryPicker = viewpagerGalleryPicker;
  }

  /**
   * Returns the FrameLayout held since construction, the same object on every call; the covariant
   * return type spares callers a cast from View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout attributes on the root that depend on a container are not
   * turned into layout params; delegates to the three-argument overload.
   */
  @NonNull
  public static FragmentGalleryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; passing true with a null parent throws
   * NullPointerException at addView, after inflation has already run.
   */
  @NonNull
  public static FragmentGalleryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because the inflater would otherwise return the parent
    // instead of the inflated root that bind needs; a non-null parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_gallery_picker, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child, keeping the layout params built during
      // inflation.
      parent.addView(root);
    }
    // Runs after attaching, so if a child is missing the root is already inside the parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Lookups search only below the root, never the root itself; the root must be a FrameLayout, and
   * that cast is checked last, after all lookups succeed.
   */
  @NonNull
  public static FragmentGalleryPickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the id that failed;
    // the labelled block gives all twenty-four failures one shared error path.
    missingId: {
      // Lookups run in fixed order and the first absent id is reported: with both
      // gridview_gallery_picker and listview_gallery_picker missing, the error names
      // gridview_gallery_picker because it is checked earlier.
      id = R.id.btn_check_make_page_each;
      // Assigning to an ImageView variable inserts a cast, so a view of another class under this
      // id throws ClassCastException here instead of reaching the missing-view error.
      ImageView btnCheckMakePageEach = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckMakePageEach == null) {
        break missingId;
      }

      id = R.id.btn_close_tooltip;
      View btnCloseTooltip = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseTooltip == null) {
        break missingId;
      }

      id = R.id.btn_gallery_picker_collage;
      ImageView btnGalleryPickerCollage = ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryPickerCollage == null) {
        break missingId;
      }

      id = R.id.btn_gallery_picker_simple_edit;
      ImageView btnGalleryPickerSimpleEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnGalleryPickerSimpleEdit == null) {
        break missingId;
      }

      id = R.id.gallery_picker_layout_header;
      RelativeLayout galleryPickerLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (galleryPickerLayoutHeader == null) {
        break missingId;
      }

      id = R.id.gridview_gallery_picker;
      GridView gridviewGalleryPicker = ViewBindings.findChildViewById(rootView, id);
      if (gridviewGalleryPicker == null) {
        break missingId;
      }

      id = R.id.header_division;
      View headerDivision = ViewBindings.findChildViewById(rootView, id);
      if (headerDivision == null) {
        break missingId;
      }

      id = R.id.imageview_gallery_picker_back_to_list;
      ImageView imageviewGalleryPickerBackToList = ViewBindings.findChildViewById(rootView, id);
      if (imageviewGalleryPickerBackToList == null) {
        break missingId;
      }

      id = R.id.imageview_gallery_picker_close;
      ImageView imageviewGalleryPickerClose = ViewBindings.findChildViewById(rootView, id);
      if (imageviewGalleryPickerClose == null) {
        break missingId;
      }

      id = R.id.imageview_gallery_picker_pick;
      ImageView imageviewGalleryPickerPick = ViewBindings.findChildViewById(rootView, id);
      if (imageviewGalleryPickerPick == null) {
        break missingId;
      }

      id = R.id.imageview_picker_attatch;
      ImageView imageviewPickerAttatch = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPickerAttatch == null) {
        break missingId;
      }

      id = R.id.imageview_picker_bucket_arrow;
      ImageView imageviewPickerBucketArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPickerBucketArrow == null) {
        break missingId;
      }

      id = R.id.layer_check_make_page_each;
      RelativeLayout layerCheckMakePageEach = ViewBindings.findChildViewById(rootView, id);
      if (layerCheckMakePageEach == null) {
        break missingId;
      }

      id = R.id.layout_photo_menu;
      RelativeLayout layoutPhotoMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoMenu == null) {
        break missingId;
      }

      id = R.id.layout_picker_count;
      LinearLayout layoutPickerCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickerCount == null) {
        break missingId;
      }

      id = R.id.layout_tooltip;
      RelativeLayout layoutTooltip = ViewBindings.findChildViewById(rootView, id);
      if (layoutTooltip == null) {
        break missingId;
      }

      id = R.id.layout_video_link;
      RelativeLayout layoutVideoLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoLink == null) {
        break missingId;
      }

      id = R.id.linear_layout_picker_bucket;
      LinearLayout linearLayoutPickerBucket = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPickerBucket == null) {
        break missingId;
      }

      id = R.id.listview_gallery_picker;
      ListView listviewGalleryPicker = ViewBindings.findChildViewById(rootView, id);
      if (listviewGalleryPicker == null) {
        break missingId;
      }

      id = R.id.relativelayout_gallery_picker_preview;
      RelativeLayout relativelayoutGalleryPickerPreview = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutGalleryPickerPreview == null) {
        break missingId;
      }

      id = R.id.textview_picker_bucket_name;
      TextView textviewPickerBucketName = ViewBindings.findChildViewById(rootView, id);
      if (textviewPickerBucketName == null) {
        break missingId;
      }

      id = R.id.textview_picker_count;
      TextView textviewPickerCount = ViewBindings.findChildViewById(rootView, id);
      if (textviewPickerCount == null) {
        break missingId;
      }

      id = R.id.textview_picker_count_max;
      TextView textviewPickerCountMax = ViewBindings.findChildViewById(rootView, id);
      if (textviewPickerCountMax == null) {
        break missingId;
      }

      id = R.id.viewpager_gallery_picker;
      SafeOrigViewPager viewpagerGalleryPicker = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerGalleryPicker == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the FrameLayout cast on the root happens
      // here, last.
      return new FragmentGalleryPickerBinding((FrameLayout) rootView, btnCheckMakePageEach,
          btnCloseTooltip, btnGalleryPickerCollage, btnGalleryPickerSimpleEdit,
          galleryPickerLayoutHeader, gridviewGalleryPicker, headerDivision,
          imageviewGalleryPickerBackToList, imageviewGalleryPickerClose, imageviewGalleryPickerPick,
          imageviewPickerAttatch, imageviewPickerBucketArrow, layerCheckMakePageEach,
          layoutPhotoMenu, layoutPickerCount, layoutTooltip, layoutVideoLink,
          linearLayoutPickerBucket, listviewGalleryPicker, relativelayoutGalleryPickerPreview,
          textviewPickerBucketName, textviewPickerCount, textviewPickerCountMax,
          viewpagerGalleryPicker);
    }
    // The String can share the label's name because Java keeps labels in a separate namespace;
    // getResourceName turns the int id into "package:type/entry" form, e.g. ending in
    // "id/header_division".
    String missingId = rootView.getResources().getResourceName(id);
    // The type is NullPointerException although nothing was dereferenced, so code that wants to
    // handle a malformed layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
