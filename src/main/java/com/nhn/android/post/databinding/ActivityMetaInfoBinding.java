/*
 * Wraps the inflated activity_meta_info layout and holds one typed reference per required view, so
 * callers read fields instead of searching the tree. A caller either calls inflate, which inflates
 * the layout and hands its root to bind, or calls bind directly on a root inflated elsewhere. bind
 * looks up each required view under the root in a fixed order and stops at the first one not
 * found, throwing with that view's resource name. Only when every lookup succeeds does it build
 * the binding through the private constructor. Every field is final and set once, so a binding
 * stays tied to the one view tree it was built from.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.FlowLayout;

/**
 * Implements ViewBinding so generic code can take the layout's root through getRoot without
 * knowing this concrete type.
 */
public final class ActivityMetaInfoBinding implements ViewBinding {
  /**
   * The outermost view of the layout. bind casts it to LinearLayout only after every child lookup
   * has succeeded, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnComplete;

  @NonNull
  public final TextView btnEditorSave;

  @NonNull
  public final CheckBox cbMetaInfoBestCommentAllow;

  @NonNull
  public final CheckBox cbMetaInfoCommentAllow;

  @NonNull
  public final CheckBox cbMetaInfoDetailAllowSearch;

  @NonNull
  public final CheckBox cbMetaInfoDetailSaveTamplate;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final ImageView ivBlog;

  @NonNull
  public final ImageView ivOpenTypeArrow;

  @NonNull
  public final ImageView ivSelectCategoryArrow;

  @NonNull
  public final ImageView ivSelectSeriesArrow;

  @NonNull
  public final ImageView ivSelectSeriesGroupType;

  @NonNull
  public final ImageView ivSelectSeriesSecretType;

  @NonNull
  public final RelativeLayout layoutAgreement;

  @NonNull
  public final RelativeLayout layoutAllowSearch;

  @NonNull
  public final RelativeLayout layoutOpenType;

  @NonNull
  public final RelativeLayout layoutPublication;

  /**
   * Typed as LinearLayout, unlike the other layout fields here, which are RelativeLayout or
   * FlowLayout. The declared type must match the view in the layout, or the assignment in bind
   * fails on its cast.
   */
  @NonNull
  public final LinearLayout layoutSaveTemplate;

  @NonNull
  public final RelativeLayout layoutSelectCategory;

  /**
   * A project FlowLayout rather than a platform view. bind finds it by id alone, so a view with
   * this id that is not a FlowLayout fails the cast at its assignment there.
   */
  @NonNull
  public final FlowLayout layoutTagList;

  @NonNull
  public final RelativeLayout metaInfoBestCommentAllowRelativeLayout;

  @NonNull
  public final RelativeLayout metaInfoCommentAllowRelativeLayout;

  @NonNull
  public final TextView tvAllowSearch;

  @NonNull
  public final TextView tvMetaInfoBestComment;

  @NonNull
  public final TextView tvMetaInfoDetailAttachImageSizeValue;

  @NonNull
  public final TextView tvMetaInfoOpenType;

  @NonNull
  public final TextView tvMetaInfoOpenTypeTitle;

  @NonNull
  public final TextView tvMetaInfoTitle;

  @NonNull
  public final TextView tvPublication;

  @NonNull
  public final TextView tvSelectCategory;

  @NonNull
  public final TextView tvSelectCategoryTitle;

  @NonNull
  public final TextView tvSelectSeries;

  @NonNull
  public final TextView tvSelectSeriesTitle;

  @NonNull
  public final TextView tvTagAddBtn;

  /**
   * Private, so the only way to get an instance is through bind, which passes views it has already
   * found and checked for null. The constructor itself only stores them.
   */
  private ActivityMetaInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnComplete,
      @NonNull TextView btnEditorSave, @NonNull CheckBox cbMetaInfoBestCommentAllow,
      @NonNull CheckBox cbMetaInfoCommentAllow, @NonNull CheckBox cbMetaInfoDetailAllowSearch,
      @NonNull CheckBox cbMetaInfoDetailSaveTamplate, @NonNull CheckBox checkboxAgreement,
      @NonNull ImageView ivBlog, @NonNull ImageView ivOpenTypeArrow,
      @NonNull ImageView ivSelectCategoryArrow, @NonNull ImageView ivSelectSeriesArrow,
      @NonNull ImageView ivSelectSeriesGroupType, @NonNull ImageView ivSelectSeriesSecretType,
      @NonNull RelativeLayout layoutAgreement, @NonNull RelativeLayout layoutAllowSearch,
      @NonNull RelativeLayout layoutOpenType, @NonNull RelativeLayout layoutPublication,
      @NonNull LinearLayout layoutSaveTemplate, @NonNull RelativeLayout layoutSelectCategory,
      @NonNull FlowLayout layoutTagList,
      @NonNull RelativeLayout metaInfoBestCommentAllowRelativeLayout,
      @NonNull RelativeLayout metaInfoCommentAllowRelativeLayout, @NonNull TextView tvAllowSearch,
      @NonNull TextView tvMetaInfoBestComment, @NonNull TextView tvMetaInfoDetailAttachImageSizeValue,
      @NonNull TextView tvMetaInfoOpenType, @NonNull TextView tvMetaInfoOpenTypeTitle,
      @NonNull TextView tvMetaInfoTitle, @NonNull TextView tvPublication,
      @NonNull TextView tvSelectCategory, @NonNull TextView tvSelectCategoryTitle,
      @NonNull TextView tvSelectSeries, @NonNull TextView tvSelectSeriesTitle,
      @NonNull TextView tvTagAddBtn) {
    // Plain assignments to final fields, so the binding cannot be pointed at other views after
    // construction.
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnEditorSave = btnEditorSave;
    this.cbMetaInfoBestCommentAllow = cbMetaInfoBestCommentAllow;
    this.cbMetaInfoCommentAllow = cbMetaInfoCommentAllow;
    this.cbMetaInfoDetailAllowSearch = cbMetaInfoDetailAllowSearch;
    this.cbMetaInfoDetailSaveTamplate = cbMetaInfoDetailSaveTamplate;
    this.checkboxAgreement = checkboxAgreement;
    this.ivBlog = ivBlog;
    this.ivOpenTypeArrow = ivOpenTypeArrow;
    this.ivSelectCategoryArrow = ivSelectCategoryArrow;
    this.ivSelectSeriesArrow = ivSelectSeriesArrow;
    this.ivSelectSeriesGroupType = ivSelectSeriesGroupType;
    this.ivSelectSeriesSecretType = ivSelectSeriesSecretType;
    this.layoutAgreement = layoutAgreement;
    this.layoutAllowSearch = layoutAllowSearch;
    this.layoutOpenType = layoutOpenType;
    this.layoutPublication = layoutPublication;
    this.layoutSaveTemplate = layoutSaveTemplate;
    this.layoutSelectCategory = layoutSelectCategory;
    this.layoutTagList = layoutTagList;
    this.metaInfoBestCommentAllowRelativeLayout = metaInfoBestCommentAllowRelativeLayout;
    this.metaInfoCommentAllowRelativeLayout = metaInfoCommentAllowRelativeLayout;
    this.tvAllowSearch = tvAllowSearch;
    this.tvMetaInfoBestComment = tvMetaInfoBestComment;
    this.tvMetaInfoDetailAttachImageSizeValue = tvMetaInfoDetailAttachImageSizeValue;
    this.tvMetaInfoOpenType = tvMetaInfoOpenType;
    this.tvMetaInfoOpenTypeTitle = tvMetaInfoOpenTypeTitle;
    this.tvMetaInfoTitle = tvMetaInfoTitle;
    this.tvPublication = tvPublication;
    this.tvSelectCategory = tvSelectCategory;
    this.tvSelectCategoryTitle = tvSelectCategoryTitle;
    this.tvSelectSeries = tvSelectSeries;
    this.tvSelectSeriesTitle = tvSelectSeriesTitle;
    this.tvTagAddBtn = tvTagAddBtn;
  }

  /**
   * Returns the same view bind received, typed as LinearLayout rather than ViewBinding's View, so
   * callers can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. The root then gets no LayoutParams from a parent, so
   * whoever adds it to a container, such as setContentView, must supply them.
   */
  @NonNull
  public static ActivityMetaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, and binds it. attachToParent true needs a
   * non-null parent, since addView is then called on it.
   */
  @NonNull
  public static ActivityMetaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater returns the parent rather than
    // the new view when it attaches itself. Passing parent still lets the inflater build
    // LayoutParams for the root from the XML's layout_ attributes.
    View root = inflater.inflate(R.layout.activity_meta_info, parent, false);
    if (attachToParent) {
      // Adds the root after inflation, at the end of parent's children; root already carries
      // params made for this parent.
      parent.addView(root);
    }
    // bind gets the layout's own root whether or not it was attached.
    return bind(root);
  }

  /**
   * Checks that every required id exists under rootView before any field is set, so a caller never
   * receives a half-filled binding. rootView must be the root of activity_meta_info or a view tree
   * laid out the same way.
   */
  @NonNull
  public static ActivityMetaInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first writes its id to id, so on a break id names the view that failed and the
    // code after the block can report it. A successful pass leaves through the return and skips
    // the throw.
    missingId: {
      // Lookups run in this fixed order, and when several views are missing only the first in this
      // order is reported. For example, if both btn_complete and tv_tag_add_btn are absent, the
      // break below leaves id as R.id.btn_complete and tv_tag_add_btn is never checked.
      id = R.id.btn_complete;
      // findChildViewById searches the views under rootView, not rootView itself, and returns null
      // when nothing matches.
      ImageView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btn_editor_save;
      TextView btnEditorSave = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorSave == null) {
        break missingId;
      }

      id = R.id.cb_meta_info_best_comment_allow;
      CheckBox cbMetaInfoBestCommentAllow = ViewBindings.findChildViewById(rootView, id);
      if (cbMetaInfoBestCommentAllow == null) {
        break missingId;
      }

      id = R.id.cb_meta_info_comment_allow;
      CheckBox cbMetaInfoCommentAllow = ViewBindings.findChildViewById(rootView, id);
      if (cbMetaInfoCommentAllow == null) {
        break missingId;
      }

      id = R.id.cb_meta_info_detail_allow_search;
      CheckBox cbMetaInfoDetailAllowSearch = ViewBindings.findChildViewById(rootView, id);
      if (cbMetaInfoDetailAllowSearch == null) {
        break missingId;
      }

      id = R.id.cb_meta_info_detail_save_tamplate;
      CheckBox cbMetaInfoDetailSaveTamplate = ViewBindings.findChildViewById(rootView, id);
      if (cbMetaInfoDetailSaveTamplate == null) {
        break missingId;
      }

      id = R.id.checkbox_agreement;
      CheckBox checkboxAgreement = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.iv_blog;
      ImageView ivBlog = ViewBindings.findChildViewById(rootView, id);
      if (ivBlog == null) {
        break missingId;
      }

      id = R.id.iv_open_type_arrow;
      ImageView ivOpenTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenTypeArrow == null) {
        break missingId;
      }

      id = R.id.iv_select_category_arrow;
      ImageView ivSelectCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectCategoryArrow == null) {
        break missingId;
      }

      id = R.id.iv_select_series_arrow;
      ImageView ivSelectSeriesArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectSeriesArrow == null) {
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

      id = R.id.layout_agreement;
      RelativeLayout layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }

      id = R.id.layout_allow_search;
      RelativeLayout layoutAllowSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllowSearch == null) {
        break missingId;
      }

      id = R.id.layout_open_type;
      RelativeLayout layoutOpenType = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenType == null) {
        break missingId;
      }

      id = R.id.layout_publication;
      RelativeLayout layoutPublication = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublication == null) {
        break missingId;
      }

      id = R.id.layout_save_template;
      // The local's declared type decides the cast applied to the lookup result. This one is
      // LinearLayout, while its neighbours are RelativeLayout.
      LinearLayout layoutSaveTemplate = ViewBindings.findChildViewById(rootView, id);
      if (layoutSaveTemplate == null) {
        break missingId;
      }

      id = R.id.layout_select_category;
      RelativeLayout layoutSelectCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectCategory == null) {
        break missingId;
      }

      id = R.id.layout_tag_list;
      // Cast to the project FlowLayout type at this assignment.
      FlowLayout layoutTagList = ViewBindings.findChildViewById(rootView, id);
      if (layoutTagList == null) {
        break missingId;
      }

      id = R.id.meta_info_best_comment_allow_relative_layout;
      RelativeLayout metaInfoBestCommentAllowRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (metaInfoBestCommentAllowRelativeLayout == null) {
        break missingId;
      }

      id = R.id.meta_info_comment_allow_relative_layout;
      RelativeLayout metaInfoCommentAllowRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (metaInfoCommentAllowRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_allow_search;
      TextView tvAllowSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowSearch == null) {
        break missingId;
      }

      id = R.id.tv_meta_info_best_comment;
      TextView tvMetaInfoBestComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMetaInfoBestComment == null) {
        break missingId;
      }

      id = R.id.tv_meta_info_detail_attach_image_size_value;
      TextView tvMetaInfoDetailAttachImageSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMetaInfoDetailAttachImageSizeValue == null) {
        break missingId;
      }

      id = R.id.tv_meta_info_open_type;
      TextView tvMetaInfoOpenType = ViewBindings.findChildViewById(rootView, id);
      if (tvMetaInfoOpenType == null) {
        break missingId;
      }

      id = R.id.tv_meta_info_open_type_title;
      TextView tvMetaInfoOpenTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMetaInfoOpenTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_meta_info_title;
      TextView tvMetaInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMetaInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_publication;
      TextView tvPublication = ViewBindings.findChildViewById(rootView, id);
      if (tvPublication == null) {
        break missingId;
      }

      id = R.id.tv_select_category;
      TextView tvSelectCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCategory == null) {
        break missingId;
      }

      id = R.id.tv_select_category_title;
      TextView tvSelectCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_series;
      TextView tvSelectSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSeries == null) {
        break missingId;
      }

      id = R.id.tv_select_series_title;
      TextView tvSelectSeriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSeriesTitle == null) {
        break missingId;
      }

      // Last lookup. If only this view is missing, the 33 lookups before it all pass and id ends
      // as R.id.tv_tag_add_btn.
      id = R.id.tv_tag_add_btn;
      TextView tvTagAddBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTagAddBtn == null) {
        break missingId;
      }

      // Reached only when all 34 lookups found a view. The root is cast here, after the searches,
      // so a missing child is reported before a wrongly typed root is.
      return new ActivityMetaInfoBinding((LinearLayout) rootView, btnComplete, btnEditorSave,
          cbMetaInfoBestCommentAllow, cbMetaInfoCommentAllow, cbMetaInfoDetailAllowSearch,
          cbMetaInfoDetailSaveTamplate, checkboxAgreement, ivBlog, ivOpenTypeArrow,
          ivSelectCategoryArrow, ivSelectSeriesArrow, ivSelectSeriesGroupType,
          ivSelectSeriesSecretType, layoutAgreement, layoutAllowSearch, layoutOpenType,
          layoutPublication, layoutSaveTemplate, layoutSelectCategory, layoutTagList,
          metaInfoBestCommentAllowRelativeLayout, metaInfoCommentAllowRelativeLayout,
          tvAllowSearch, tvMetaInfoBestComment, tvMetaInfoDetailAttachImageSizeValue,
          tvMetaInfoOpenType, tvMetaInfoOpenTypeTitle, tvMetaInfoTitle, tvPublication,
          tvSelectCategory, tvSelectCategoryTitle, tvSelectSeries, tvSelectSeriesTitle,
          tvTagAddBtn);
    }
    // getResourceName turns the int id into its package:type/entry name, ending for example in
    // id/tv_tag_add_btn, so the message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with that name appended. Nothing here catches it, so the
    // failure reaches the caller of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
