/*
 * Gives typed access to the views of the layout_se3_setting layout, so callers use fields instead
 * of repeated findViewById calls. Either inflate overload builds the view tree from
 * R.layout.layout_se3_setting and passes its root to bind. bind looks up 32 child ids under that
 * root and calls the private constructor only when all of them are found. The root must be a
 * LinearLayout, and it is held both as rootView, which getRoot returns, and as layoutSe3Setting. A
 * missing id makes bind throw a NullPointerException naming the first one absent, so a partly
 * filled binding is never returned.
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

public final class LayoutSe3SettingBinding implements ViewBinding {
  /**
   * Root of the bound tree as a LinearLayout; getRoot hands it back, and bind stores the same
   * object in layoutSe3Setting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imageSize;

  @NonNull
  public final ImageView imageSizeArrow;

  @NonNull
  public final ImageView ivBestCommentAllow;

  @NonNull
  public final ImageView ivBlog;

  @NonNull
  public final ImageView ivCommentAllow;

  @NonNull
  public final ImageView ivSearchAllow;

  @NonNull
  public final ImageView ivSelectSeriesGroupType;

  @NonNull
  public final ImageView ivSelectSeriesSecretType;

  @NonNull
  public final RelativeLayout layoutAllowSearch;

  @NonNull
  public final RelativeLayout layoutBestCommentAllow;

  @NonNull
  public final RelativeLayout layoutCommentAllow;

  @NonNull
  public final LinearLayout layoutImageSize;

  @NonNull
  public final LinearLayout layoutOpenType;

  @NonNull
  public final RelativeLayout layoutPublication;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout layoutSe3Setting;

  @NonNull
  public final LinearLayout layoutSeries;

  @NonNull
  public final LinearLayout layoutSeriesCategory;

  @NonNull
  public final RelativeLayout layoutTagEdit;

  @NonNull
  public final LinearLayout layoutTagTitle;

  @NonNull
  public final ImageView seriesArrow;

  @NonNull
  public final ImageView seriesCategoryArrow;

  @NonNull
  public final TextView seriesCategoryName;

  @NonNull
  public final TextView seriesName;

  @NonNull
  public final TextView textPublication;

  @NonNull
  public final TextView tvBestCommentAllow;

  @NonNull
  public final TextView tvOpenAll;

  @NonNull
  public final TextView tvOpenPrivate;

  @NonNull
  public final TextView tvOpenType;

  @NonNull
  public final TextView tvSearchAllow;

  /**
   * Held as an ImageView although the neighbouring tv fields are TextViews; the view with id
   * tv_tag_arrow must be an ImageView for bind to succeed.
   */
  @NonNull
  public final ImageView tvTagArrow;

  @NonNull
  public final TextView tvTagList;

  @NonNull
  public final TextView tvTagTitle;

  @NonNull
  public final TextView tvTagTitleDesc;

  /**
   * Private, so bind is the only way to get an instance. The 34 arguments follow field order, and
   * bind passes them only after every lookup has succeeded, which is why nothing is checked here.
   */
  private LayoutSe3SettingBinding(@NonNull LinearLayout rootView, @NonNull TextView imageSize,
      @NonNull ImageView imageSizeArrow, @NonNull ImageView ivBestCommentAllow,
      @NonNull ImageView ivBlog, @NonNull ImageView ivCommentAllow, @NonNull ImageView ivSearchAllow,
      @NonNull ImageView ivSelectSeriesGroupType, @NonNull ImageView ivSelectSeriesSecretType,
      @NonNull RelativeLayout layoutAllowSearch, @NonNull RelativeLayout layoutBestCommentAllow,
      @NonNull RelativeLayout layoutCommentAllow, @NonNull LinearLayout layoutImageSize,
      @NonNull LinearLayout layoutOpenType, @NonNull RelativeLayout layoutPublication,
      @NonNull LinearLayout layoutSe3Setting, @NonNull LinearLayout layoutSeries,
      @NonNull LinearLayout layoutSeriesCategory, @NonNull RelativeLayout layoutTagEdit,
      @NonNull LinearLayout layoutTagTitle, @NonNull ImageView seriesArrow,
      @NonNull ImageView seriesCategoryArrow, @NonNull TextView seriesCategoryName,
      @NonNull TextView seriesName, @NonNull TextView textPublication,
      @NonNull TextView tvBestCommentAllow, @NonNull TextView tvOpenAll,
      @NonNull TextView tvOpenPrivate, @NonNull TextView tvOpenType,
      @NonNull TextView tvSearchAllow, @NonNull ImageView tvTagArrow, @NonNull TextView tvTagList,
      @NonNull TextView tvTagTitle, @NonNull TextView tvTagTitleDesc) {
    this.rootView = rootView;
    this.imageSize = imageSize;
    this.imageSizeArrow = imageSizeArrow;
    this.ivBestCommentAllow = ivBestCommentAllow;
    this.ivBlog = ivBlog;
    this.ivCommentAllow = ivCommentAllow;
    this.ivSearchAllow = ivSearchAllow;
    this.ivSelectSeriesGroupType = ivSelectSeriesGroupType;
    this.ivSelectSeriesSecretType = ivSelectSeriesSecretType;
    this.layoutAllowSearch = layoutAllowSearch;
    this.layoutBestCommentAllow = layoutBestCommentAllow;
    this.layoutCommentAllow = layoutCommentAllow;
    this.layoutImageSize = layoutImageSize;
    this.layoutOpenType = layoutOpenType;
    this.layoutPublication = layoutPublication;
    this.layoutSe3Setting = layoutSe3Setting;
    this.layoutSeries = layoutSeries;
    this.layoutSeriesCategory = layoutSeriesCategory;
    this.layoutTagEdit = layoutTagEdit;
    this.layoutTagTitle = layoutTagTitle;
    this.seriesArrow = seriesArrow;
    this.seriesCategoryArrow = seriesCategoryArrow;
    this.seriesCategoryName = seriesCategoryName;
    this.seriesName = seriesName;
    this.textPublication = textPublication;
    this.tvBestCommentAllow = tvBestCommentAllow;
    this.tvOpenAll = tvOpenAll;
    this.tvOpenPrivate = tvOpenPrivate;
    this.tvOpenType = tvOpenType;
    this.tvSearchAllow = tvSearchAllow;
    this.tvTagArrow = tvTagArrow;
    this.tvTagList = tvTagList;
    this.tvTagTitle = tvTagTitle;
    this.tvTagTitleDesc = tvTagTitleDesc;
  }

  /**
   * Returns the LinearLayout given to bind, which is the freshly inflated root when one of the
   * inflate overloads was used.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root element's layout attributes are not
   * turned into layout params; the caller sets them or adds the root to a container later.
   */
  @NonNull
  public static LayoutSe3SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation and attaching happen before bind runs, so with attachToParent true the root is
   * already inside parent when the ids are checked.
   */
  @NonNull
  public static LayoutSe3SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params of parent's
    // type from the root element's attributes without adding the view; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_se3_setting, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 32 child ids in field order, reusing the root itself for layoutSe3Setting. For example,
   * if both image_size and iv_blog are absent, image_size is checked first, so the exception names
   * image_size and iv_blog is never looked up. rootView must be a LinearLayout, since it is cast
   * at the layoutSe3Setting step and again for the constructor.
   */
  @NonNull
  public static LayoutSe3SettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The block ends in a return, so the code after it runs only when a lookup breaks out.
    missingId: {
      id = R.id.image_size;
      // findChildViewById searches the views below rootView. Its result is cast to the declared
      // type on assignment, so a view of another class under this id throws ClassCastException
      // rather than reaching the null check.
      TextView imageSize = ViewBindings.findChildViewById(rootView, id);
      if (imageSize == null) {
        break missingId;
      }

      id = R.id.image_size_arrow;
      ImageView imageSizeArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageSizeArrow == null) {
        break missingId;
      }

      id = R.id.iv_best_comment_allow;
      ImageView ivBestCommentAllow = ViewBindings.findChildViewById(rootView, id);
      if (ivBestCommentAllow == null) {
        break missingId;
      }

      id = R.id.iv_blog;
      ImageView ivBlog = ViewBindings.findChildViewById(rootView, id);
      if (ivBlog == null) {
        break missingId;
      }

      id = R.id.iv_comment_allow;
      ImageView ivCommentAllow = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentAllow == null) {
        break missingId;
      }

      id = R.id.iv_search_allow;
      ImageView ivSearchAllow = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchAllow == null) {
        break missingId;
      }

      id = R.id.iv_select_series_group_type;
      ImageView ivSelectSeriesGroupType = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectSeriesGroupType == null) {
        break missingId;
      }

      id = R.id.iv_select_series_secret_type;
      ImageView ivSelectSeriesSecretType = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectSeriesSecretType == null) {
        break missingId;
      }

      id = R.id.layout_allow_search;
      RelativeLayout layoutAllowSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowSearch == null) {
        break missingId;
      }

      id = R.id.layout_best_comment_allow;
      RelativeLayout layoutBestCommentAllow = ViewBindings.findChildViewById(rootView, id);
      if (layoutBestCommentAllow == null) {
        break missingId;
      }

      id = R.id.layout_comment_allow;
      RelativeLayout layoutCommentAllow = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommentAllow == null) {
        break missingId;
      }

      id = R.id.layout_image_size;
      LinearLayout layoutImageSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSize == null) {
        break missingId;
      }

      id = R.id.layout_open_type;
      LinearLayout layoutOpenType = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenType == null) {
        break missingId;
      }

      id = R.id.layout_publication;
      RelativeLayout layoutPublication = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublication == null) {
        break missingId;
      }

      // The root is used directly as layoutSe3Setting, with no id lookup or null check. The cast
      // throws ClassCastException here if rootView is not a LinearLayout, before layout_series and
      // the later ids are checked.
      LinearLayout layoutSe3Setting = (LinearLayout) rootView;

      id = R.id.layout_series;
      LinearLayout layoutSeries = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeries == null) {
        break missingId;
      }

      id = R.id.layout_series_category;
      LinearLayout layoutSeriesCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeriesCategory == null) {
        break missingId;
      }

      id = R.id.layout_tag_edit;
      RelativeLayout layoutTagEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagEdit == null) {
        break missingId;
      }

      id = R.id.layout_tag_title;
      LinearLayout layoutTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagTitle == null) {
        break missingId;
      }

      id = R.id.series_arrow;
      ImageView seriesArrow = ViewBindings.findChildViewById(rootView, id);
      if (seriesArrow == null) {
        break missingId;
      }

      id = R.id.series_category_arrow;
      ImageView seriesCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (seriesCategoryArrow == null) {
        break missingId;
      }

      id = R.id.series_category_name;
      TextView seriesCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (seriesCategoryName == null) {
        break missingId;
      }

      id = R.id.series_name;
      TextView seriesName = ViewBindings.findChildViewById(rootView, id);
      if (seriesName == null) {
        break missingId;
      }

      id = R.id.text_publication;
      TextView textPublication = ViewBindings.findChildViewById(rootView, id);
      if (textPublication == null) {
        break missingId;
      }

      id = R.id.tv_best_comment_allow;
      TextView tvBestCommentAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvBestCommentAllow == null) {
        break missingId;
      }

      id = R.id.tv_open_all;
      TextView tvOpenAll = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenAll == null) {
        break missingId;
      }

      id = R.id.tv_open_private;
      TextView tvOpenPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPrivate == null) {
        break missingId;
      }

      id = R.id.tv_open_type;
      TextView tvOpenType = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenType == null) {
        break missingId;
      }

      id = R.id.tv_search_allow;
      TextView tvSearchAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchAllow == null) {
        break missingId;
      }

      id = R.id.tv_tag_arrow;
      ImageView tvTagArrow = ViewBindings.findChildViewById(rootView, id);
      if (tvTagArrow == null) {
        break missingId;
      }

      id = R.id.tv_tag_list;
      TextView tvTagList = ViewBindings.findChildViewById(rootView, id);
      if (tvTagList == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      TextView tvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      id = R.id.tv_tag_title_desc;
      TextView tvTagTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitleDesc == null) {
        break missingId;
      }

      // Reached only when all 32 lookups returned views; the root is cast again for the rootView
      // argument, so rootView and layoutSe3Setting refer to one object.
      return new LayoutSe3SettingBinding((LinearLayout) rootView, imageSize, imageSizeArrow,
          ivBestCommentAllow, ivBlog, ivCommentAllow, ivSearchAllow, ivSelectSeriesGroupType,
          ivSelectSeriesSecretType, layoutAllowSearch, layoutBestCommentAllow, layoutCommentAllow,
          layoutImageSize, layoutOpenType, layoutPublication, layoutSe3Setting, layoutSeries,
          layoutSeriesCategory, layoutTagEdit, layoutTagTitle, seriesArrow, seriesCategoryArrow,
          seriesCategoryName, seriesName, textPublication, tvBestCommentAllow, tvOpenAll,
          tvOpenPrivate, tvOpenType, tvSearchAllow, tvTagArrow, tvTagList, tvTagTitle,
          tvTagTitleDesc);
    }
    // id still holds the id of the lookup that broke out; getResourceName expands it into the full
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Views after the missing one are not examined, so a layout lacking several ids reports them
    // one at a time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
