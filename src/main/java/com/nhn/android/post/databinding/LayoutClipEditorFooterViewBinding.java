/*
 * Binds the clip editor's footer layout. Either inflate overload loads
 * R.layout.layout_clip_editor_footer_view and passes the new root to bind. bind looks up fifty-one
 * child views by id, stops at the first that is absent, and hands the full set to the private
 * constructor. The resulting object only holds final references to those views, plus the root
 * returned by getRoot, so callers reach each control through a field instead of calling
 * findViewById. A layout whose ids or view classes no longer match the fields fails at bind time
 * with an exception, not later when a field is used.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.HorizontialListView;
import com.nhn.android.post.write.LockableHorizontalScrollView;

import sticker.naver.com.nsticker.ui.preview.StickerPreview;

/**
 * Clip에디터 FooterView레이아웃
 */
public final class LayoutClipEditorFooterViewBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout. It is typed as LinearLayout because bind casts the
   * root to that class before construction, and getRoot returns exactly this reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fields below are public, final and never null once construction finishes, since bind
   * rejects any missing view before calling the constructor. Each field's type is the class its
   * lookup in bind is assigned to.
   */
  @NonNull
  public final ImageView btnAlignSubMenuC;

  @NonNull
  public final ImageView btnAlignSubMenuL;

  @NonNull
  public final ImageView btnAlignSubMenuR;

  @NonNull
  public final ImageView btnAttachMap;

  @NonNull
  public final ImageView btnAttachOgtag;

  @NonNull
  public final ImageView btnAttachPhoto;

  @NonNull
  public final ImageView btnAttachSticker;

  @NonNull
  public final ImageView btnAttachVideo;

  @NonNull
  public final ImageView btnBackgroundColor;

  @NonNull
  public final ImageView btnBold;

  @NonNull
  public final ImageView btnEditorAlign;

  @NonNull
  public final ImageView btnEditorSetting;

  @NonNull
  public final ImageView btnFontSize;

  @NonNull
  public final ImageView btnFontType;

  @NonNull
  public final ImageView btnItalic;

  @NonNull
  public final ImageView btnStrike;

  @NonNull
  public final ImageView btnTextBackColor;

  @NonNull
  public final ImageView btnTextForeColor;

  @NonNull
  public final ImageView btnUnderLine;

  @NonNull
  public final ImageView btnUrl;

  @NonNull
  public final ImageView clipEditorBtnModeAttach;

  @NonNull
  public final ImageView clipEditorBtnModeText;

  /**
   * Declared as RelativeLayout, so the view carrying this id in the layout must be a
   * RelativeLayout or a subclass of it, or the assignment in bind fails.
   */
  @NonNull
  public final RelativeLayout clipEditorFooterBottom;

  /**
   * Typed as plain View, so any view class with this id is accepted. Callers get only the base
   * View API without casting.
   */
  @NonNull
  public final View clipEditorModeDivider;

  @NonNull
  public final ImageView colorChipTextBackColor;

  @NonNull
  public final ImageView colorChipTextColor;

  @NonNull
  public final RelativeLayout frameClipEditorBackColor;

  @NonNull
  public final RelativeLayout frameClipEditorFontSize;

  @NonNull
  public final RelativeLayout frameClipEditorFontType;

  @NonNull
  public final RelativeLayout frameClipEditorTextBackColor;

  @NonNull
  public final RelativeLayout frameClipEditorTextForeColor;

  /**
   * A custom list type from the app's customview package. The same class is used by the other
   * HorizontialListView fields here.
   */
  @NonNull
  public final HorizontialListView hlvPostWriteRichEditorFontSize;

  @NonNull
  public final HorizontialListView hlvPostWriteRichEditorFontType;

  /**
   * A custom scroll container from the write package. A stock HorizontalScrollView with this id in
   * the layout would fail the implicit cast in bind.
   */
  @NonNull
  public final LockableHorizontalScrollView hsvLayoutRichEditorMenu;

  @NonNull
  public final HorizontialListView imageEditorColorList;

  @NonNull
  public final ImageView imageViewOptionPointBackColor;

  @NonNull
  public final ImageView imageViewOptionPointFontSize;

  @NonNull
  public final ImageView imageViewOptionPointFontType;

  @NonNull
  public final ImageView imageViewOptionPointTextBackColor;

  @NonNull
  public final ImageView imageViewOptionPointTextForeColor;

  @NonNull
  public final ImageView ivOptionPointAlign;

  /**
   * The container of the three btnAlignSubMenu image views. Those views are bound separately as
   * well, so both the group and each child are reachable.
   */
  @NonNull
  public final LinearLayout layoutAlignSubMenu;

  @NonNull
  public final RelativeLayout layoutEditorAlign;

  @NonNull
  public final RelativeLayout layoutEditorSetting;

  @NonNull
  public final View layoutEditorSettingDivider;

  @NonNull
  public final ImageView layoutNotSupportPopup;

  @NonNull
  public final LinearLayout layoutPostWriteAttach;

  /**
   * Declared as FrameLayout; the matching lookup in bind requires that class or a subclass.
   */
  @NonNull
  public final FrameLayout lineStickerLayout;

  @NonNull
  public final HorizontialListView listviewClipBackColor;

  @NonNull
  public final RelativeLayout postWriteSubMenu;

  /**
   * A view class from the external sticker library. It is bound and validated the same way as the
   * platform widgets.
   */
  @NonNull
  public final StickerPreview stickerPreviewSe;

  /**
   * Only bind calls this constructor, with every argument already checked for null. Many
   * parameters share the type ImageView, so reordering them here without also reordering the call
   * in bind would still compile but would wire views to the wrong fields.
   */
  private LayoutClipEditorFooterViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnAlignSubMenuC, @NonNull ImageView btnAlignSubMenuL,
      @NonNull ImageView btnAlignSubMenuR, @NonNull ImageView btnAttachMap,
      @NonNull ImageView btnAttachOgtag, @NonNull ImageView btnAttachPhoto,
      @NonNull ImageView btnAttachSticker, @NonNull ImageView btnAttachVideo,
      @NonNull ImageView btnBackgroundColor, @NonNull ImageView btnBold,
      @NonNull ImageView btnEditorAlign, @NonNull ImageView btnEditorSetting,
      @NonNull ImageView btnFontSize, @NonNull ImageView btnFontType, @NonNull ImageView btnItalic,
      @NonNull ImageView btnStrike, @NonNull ImageView btnTextBackColor,
      @NonNull ImageView btnTextForeColor, @NonNull ImageView btnUnderLine,
      @NonNull ImageView btnUrl, @NonNull ImageView clipEditorBtnModeAttach,
      @NonNull ImageView clipEditorBtnModeText, @NonNull RelativeLayout clipEditorFooterBottom,
      @NonNull View clipEditorModeDivider, @NonNull ImageView colorChipTextBackColor,
      @NonNull ImageView colorChipTextColor, @NonNull RelativeLayout frameClipEditorBackColor,
      @NonNull RelativeLayout frameClipEditorFontSize,
      @NonNull RelativeLayout frameClipEditorFontType,
      @NonNull RelativeLayout frameClipEditorTextBackColor,
      @NonNull RelativeLayout frameClipEditorTextForeColor,
      @NonNull HorizontialListView hlvPostWriteRichEditorFontSize,
      @NonNull HorizontialListView hlvPostWriteRichEditorFontType,
      @NonNull LockableHorizontalScrollView hsvLayoutRichEditorMenu,
      @NonNull HorizontialListView imageEditorColorList,
      @NonNull ImageView imageViewOptionPointBackColor,
      @NonNull ImageView imageViewOptionPointFontSize,
      @NonNull ImageView imageViewOptionPointFontType,
      @NonNull ImageView imageViewOptionPointTextBackColor,
      @NonNull ImageView imageViewOptionPointTextForeColor, @NonNull ImageView ivOptionPointAlign,
      @NonNull LinearLayout layoutAlignSubMenu, @NonNull RelativeLayout layoutEditorAlign,
      @NonNull RelativeLayout layoutEditorSetting, @NonNull View layoutEditorSettingDivider,
      @NonNull ImageView layoutNotSupportPopup, @NonNull LinearLayout layoutPostWriteAttach,
      @NonNull FrameLayout lineStickerLayout, @NonNull HorizontialListView listviewClipBackColor,
      @NonNull RelativeLayout postWriteSubMenu, @NonNull StickerPreview stickerPreviewSe) {
    // Assignments only. The constructor performs no lookup or validation of its own and relies
    // entirely on bind for both.
    this.rootView = rootView;
    this.btnAlignSubMenuC = btnAlignSubMenuC;
    this.btnAlignSubMenuL = btnAlignSubMenuL;
    this.btnAlignSubMenuR = btnAlignSubMenuR;
    this.btnAttachMap = btnAttachMap;
    this.btnAttachOgtag = btnAttachOgtag;
    this.btnAttachPhoto = btnAttachPhoto;
    this.btnAttachSticker = btnAttachSticker;
    this.btnAttachVideo = btnAttachVideo;
    this.btnBackgroundColor = btnBackgroundColor;
    this.btnBold = btnBold;
    this.btnEditorAlign = btnEditorAlign;
    this.btnEditorSetting = btnEditorSetting;
    this.btnFontSize = btnFontSize;
    this.btnFontType = btnFontType;
    this.btnItalic = btnItalic;
    this.btnStrike = btnStrike;
    this.btnTextBackColor = btnTextBackColor;
    this.btnTextForeColor = btnTextForeColor;
    this.btnUnderLine = btnUnderLine;
    this.btnUrl = btnUrl;
    this.clipEditorBtnModeAttach = clipEditorBtnModeAttach;
    this.clipEditorBtnModeText = clipEditorBtnModeText;
    this.clipEditorFooterBottom = clipEditorFooterBottom;
    this.clipEditorModeDivider = clipEditorModeDivider;
    this.colorChipTextBackColor = colorChipTextBackColor;
    this.colorChipTextColor = colorChipTextColor;
    this.frameClipEditorBackColor = frameClipEditorBackColor;
    this.frameClipEditorFontSize = frameClipEditorFontSize;
    this.frameClipEditorFontType = frameClipEditorFontType;
    this.frameClipEditorTextBackColor = frameClipEditorTextBackColor;
    this.frameClipEditorTextForeColor = frameClipEditorTextForeColor;
    this.hlvPostWriteRichEditorFontSize = hlvPostWriteRichEditorFontSize;
    this.hlvPostWriteRichEditorFontType = hlvPostWriteRichEditorFontType;
    this.hsvLayoutRichEditorMenu = hsvLayoutRichEditorMenu;
    this.imageEditorColorList = imageEditorColorList;
    this.imageViewOptionPointBackColor = imageViewOptionPointBackColor;
    this.imageViewOptionPointFontSize = imageViewOptionPointFontSize;
    this.imageViewOptionPointFontType = imageViewOptionPointFontType;
    this.imageViewOptionPointTextBackColor = imageViewOptionPointTextBackColor;
    this.imageViewOptionPointTextForeColor = imageViewOptionPointTextForeColor;
    this.ivOptionPointAlign = ivOptionPointAlign;
    this.layoutAlignSubMenu = layoutAlignSubMenu;
    this.layoutEditorAlign = layoutEditorAlign;
    this.layoutEditorSetting = layoutEditorSetting;
    this.layoutEditorSettingDivider = layoutEditorSettingDivider;
    this.layoutNotSupportPopup = layoutNotSupportPopup;
    this.layoutPostWriteAttach = layoutPostWriteAttach;
    this.lineStickerLayout = lineStickerLayout;
    this.listviewClipBackColor = listviewClipBackColor;
    this.postWriteSubMenu = postWriteSubMenu;
    this.stickerPreviewSe = stickerPreviewSe;
  }

  /**
   * Implements the ViewBinding contract by returning the same root object that was passed to bind,
   * not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The caller decides where this root goes. It is already inside the parent if inflate was
    // called with attachToParent true, and detached otherwise.
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The root therefore comes back detached,
   * and no parent-derived layout params are generated for it.
   */
  @NonNull
  public static LayoutClipEditorFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); all the real work happens in the
    // three-argument overload.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or the addView call below
   * throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static LayoutClipEditorFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the inflated root itself
    // rather than the parent. When parent is non-null it is still used to generate the root's
    // layout params.
    View root = inflater.inflate(R.layout.layout_clip_editor_footer_view, parent, false);
    if (attachToParent) {
      // Done by hand instead of through the inflater, so root stays the layout's own top view for
      // bind. addView with no index appends the root after the parent's existing children.
      parent.addView(root);
    }
    // If bind throws because an id is missing, the root has already been added to parent when
    // attachToParent was true. The parent is left holding the view even though no binding is
    // returned.
    return bind(root);
  }

  /**
   * Can be called directly on a view inflated elsewhere, as long as that view is the root of this
   * layout. The root must be a LinearLayout and must contain every id listed below, or this method
   * throws.
   */
  @NonNull
  public static LayoutClipEditorFooterViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported in the exception below.
    int id;
    // The labeled block's only normal exit is the return at its end. Each break skips that return
    // and falls through to the exception code after the block, which runs only when a lookup came
    // back null.
    missingId: {
      // id is reassigned before every lookup. After a break it therefore still holds the id that
      // failed: if btn_bold were absent, the break after that lookup leaves id equal to
      // R.id.btn_bold, and the message names that resource.
      id = R.id.btn_align_sub_menu_c;
      // findChildViewById is generic, so its result is cast to the declared local type. If a view
      // with this id exists but has an unrelated class, a ClassCastException is thrown here
      // instead of the missing-view path.
      ImageView btnAlignSubMenuC = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignSubMenuC == null) {
        break missingId;
      }

      // The lookups run in a fixed sequence. When several ids are missing, only the first one in
      // this sequence is reported.
      id = R.id.btn_align_sub_menu_l;
      ImageView btnAlignSubMenuL = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignSubMenuL == null) {
        break missingId;
      }

      id = R.id.btn_align_sub_menu_r;
      ImageView btnAlignSubMenuR = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignSubMenuR == null) {
        break missingId;
      }

      id = R.id.btn_attach_map;
      ImageView btnAttachMap = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachMap == null) {
        break missingId;
      }

      id = R.id.btn_attach_ogtag;
      ImageView btnAttachOgtag = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachOgtag == null) {
        break missingId;
      }

      id = R.id.btn_attach_photo;
      ImageView btnAttachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachPhoto == null) {
        break missingId;
      }

      id = R.id.btn_attach_sticker;
      ImageView btnAttachSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachSticker == null) {
        break missingId;
      }

      id = R.id.btn_attach_video;
      ImageView btnAttachVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachVideo == null) {
        break missingId;
      }

      id = R.id.btn_background_color;
      ImageView btnBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (btnBackgroundColor == null) {
        break missingId;
      }

      id = R.id.btn_bold;
      ImageView btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      id = R.id.btn_editor_align;
      ImageView btnEditorAlign = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorAlign == null) {
        break missingId;
      }

      id = R.id.btn_editor_setting;
      ImageView btnEditorSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnEditorSetting == null) {
        break missingId;
      }

      id = R.id.btn_font_size;
      ImageView btnFontSize = ViewBindings.findChildViewById(rootView, id);
      if (btnFontSize == null) {
        break missingId;
      }

      id = R.id.btn_font_type;
      ImageView btnFontType = ViewBindings.findChildViewById(rootView, id);
      if (btnFontType == null) {
        break missingId;
      }

      id = R.id.btn_italic;
      ImageView btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btn_strike;
      ImageView btnStrike = ViewBindings.findChildViewById(rootView, id);
      if (btnStrike == null) {
        break missingId;
      }

      id = R.id.btn_text_back_color;
      ImageView btnTextBackColor = ViewBindings.findChildViewById(rootView, id);
      if (btnTextBackColor == null) {
        break missingId;
      }

      id = R.id.btn_text_fore_color;
      ImageView btnTextForeColor = ViewBindings.findChildViewById(rootView, id);
      if (btnTextForeColor == null) {
        break missingId;
      }

      id = R.id.btn_under_line;
      ImageView btnUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderLine == null) {
        break missingId;
      }

      id = R.id.btn_url;
      ImageView btnUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnUrl == null) {
        break missingId;
      }

      // The same null check pattern repeats for every field. None of them is optional, so a single
      // missing id makes the whole bind fail.
      id = R.id.clip_editor_btn_mode_attach;
      ImageView clipEditorBtnModeAttach = ViewBindings.findChildViewById(rootView, id);
      if (clipEditorBtnModeAttach == null) {
        break missingId;
      }

      id = R.id.clip_editor_btn_mode_text;
      ImageView clipEditorBtnModeText = ViewBindings.findChildViewById(rootView, id);
      if (clipEditorBtnModeText == null) {
        break missingId;
      }

      // Assigned to a RelativeLayout local, so the layout must give this id to a RelativeLayout or
      // a subclass of it.
      id = R.id.clip_editor_footer_bottom;
      RelativeLayout clipEditorFooterBottom = ViewBindings.findChildViewById(rootView, id);
      if (clipEditorFooterBottom == null) {
        break missingId;
      }

      id = R.id.clip_editor_mode_divider;
      // A plain View local accepts any view class, so this lookup can fail only on absence, never
      // on type.
      View clipEditorModeDivider = ViewBindings.findChildViewById(rootView, id);
      if (clipEditorModeDivider == null) {
        break missingId;
      }

      id = R.id.color_chip_text_back_color;
      ImageView colorChipTextBackColor = ViewBindings.findChildViewById(rootView, id);
      if (colorChipTextBackColor == null) {
        break missingId;
      }

      id = R.id.color_chip_text_color;
      ImageView colorChipTextColor = ViewBindings.findChildViewById(rootView, id);
      if (colorChipTextColor == null) {
        break missingId;
      }

      id = R.id.frame_clip_editor_back_color;
      RelativeLayout frameClipEditorBackColor = ViewBindings.findChildViewById(rootView, id);
      if (frameClipEditorBackColor == null) {
        break missingId;
      }

      id = R.id.frame_clip_editor_font_size;
      RelativeLayout frameClipEditorFontSize = ViewBindings.findChildViewById(rootView, id);
      if (frameClipEditorFontSize == null) {
        break missingId;
      }

      id = R.id.frame_clip_editor_font_type;
      RelativeLayout frameClipEditorFontType = ViewBindings.findChildViewById(rootView, id);
      if (frameClipEditorFontType == null) {
        break missingId;
      }

      id = R.id.frame_clip_editor_text_back_color;
      RelativeLayout frameClipEditorTextBackColor = ViewBindings.findChildViewById(rootView, id);
      if (frameClipEditorTextBackColor == null) {
        break missingId;
      }

      id = R.id.frame_clip_editor_text_fore_color;
      RelativeLayout frameClipEditorTextForeColor = ViewBindings.findChildViewById(rootView, id);
      if (frameClipEditorTextForeColor == null) {
        break missingId;
      }

      // The layout must declare this id on the app's HorizontialListView class. A different list
      // widget with the same id would fail the cast.
      id = R.id.hlv_post_write_rich_editor_font_size;
      HorizontialListView hlvPostWriteRichEditorFontSize = ViewBindings.findChildViewById(rootView, id);
      if (hlvPostWriteRichEditorFontSize == null) {
        break missingId;
      }

      id = R.id.hlv_post_write_rich_editor_font_type;
      HorizontialListView hlvPostWriteRichEditorFontType = ViewBindings.findChildViewById(rootView, id);
      if (hlvPostWriteRichEditorFontType == null) {
        break missingId;
      }

      id = R.id.hsv_layout_rich_editor_menu;
      // The declared type is the custom LockableHorizontalScrollView, so the layout has to use
      // that exact class or a subclass for this id.
      LockableHorizontalScrollView hsvLayoutRichEditorMenu = ViewBindings.findChildViewById(rootView, id);
      if (hsvLayoutRichEditorMenu == null) {
        break missingId;
      }

      id = R.id.image_editor_color_list;
      HorizontialListView imageEditorColorList = ViewBindings.findChildViewById(rootView, id);
      if (imageEditorColorList == null) {
        break missingId;
      }

      id = R.id.imageView_option_point_back_color;
      ImageView imageViewOptionPointBackColor = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOptionPointBackColor == null) {
        break missingId;
      }

      id = R.id.imageView_option_point_font_size;
      ImageView imageViewOptionPointFontSize = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOptionPointFontSize == null) {
        break missingId;
      }

      id = R.id.imageView_option_point_font_type;
      ImageView imageViewOptionPointFontType = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOptionPointFontType == null) {
        break missingId;
      }

      id = R.id.imageView_option_point_text_back_color;
      ImageView imageViewOptionPointTextBackColor = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOptionPointTextBackColor == null) {
        break missingId;
      }

      id = R.id.imageView_option_point_text_fore_color;
      ImageView imageViewOptionPointTextForeColor = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOptionPointTextForeColor == null) {
        break missingId;
      }

      id = R.id.iv_option_point_align;
      ImageView ivOptionPointAlign = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionPointAlign == null) {
        break missingId;
      }

      // This lookup succeeds only if the container itself carries this id. The three align buttons
      // bound earlier are found on their own ids, independently of this lookup.
      id = R.id.layout_align_sub_menu;
      LinearLayout layoutAlignSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlignSubMenu == null) {
        break missingId;
      }

      id = R.id.layout_editor_align;
      RelativeLayout layoutEditorAlign = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorAlign == null) {
        break missingId;
      }

      id = R.id.layout_editor_setting;
      RelativeLayout layoutEditorSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorSetting == null) {
        break missingId;
      }

      id = R.id.layout_editor_setting_divider;
      View layoutEditorSettingDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditorSettingDivider == null) {
        break missingId;
      }

      id = R.id.layout_not_support_popup;
      ImageView layoutNotSupportPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotSupportPopup == null) {
        break missingId;
      }

      id = R.id.layout_post_write_attach;
      LinearLayout layoutPostWriteAttach = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostWriteAttach == null) {
        break missingId;
      }

      // A FrameLayout local; the layout must use that class or a subclass for this id.
      id = R.id.line_sticker_layout;
      FrameLayout lineStickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineStickerLayout == null) {
        break missingId;
      }

      id = R.id.listview_clip_back_color;
      HorizontialListView listviewClipBackColor = ViewBindings.findChildViewById(rootView, id);
      if (listviewClipBackColor == null) {
        break missingId;
      }

      id = R.id.post_write_sub_menu;
      RelativeLayout postWriteSubMenu = ViewBindings.findChildViewById(rootView, id);
      if (postWriteSubMenu == null) {
        break missingId;
      }

      id = R.id.sticker_preview_se;
      // This is the last lookup. Reaching the return below means all fifty-one views were found
      // and none is null.
      StickerPreview stickerPreviewSe = ViewBindings.findChildViewById(rootView, id);
      if (stickerPreviewSe == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout is checked only at run time and throws
      // ClassCastException if the layout's top element is another class. The argument order must
      // stay identical to the constructor's parameter list.
      return new LayoutClipEditorFooterViewBinding((LinearLayout) rootView, btnAlignSubMenuC,
          btnAlignSubMenuL, btnAlignSubMenuR, btnAttachMap, btnAttachOgtag, btnAttachPhoto,
          btnAttachSticker, btnAttachVideo, btnBackgroundColor, btnBold, btnEditorAlign,
          btnEditorSetting, btnFontSize, btnFontType, btnItalic, btnStrike, btnTextBackColor,
          btnTextForeColor, btnUnderLine, btnUrl, clipEditorBtnModeAttach, clipEditorBtnModeText,
          clipEditorFooterBottom, clipEditorModeDivider, colorChipTextBackColor, colorChipTextColor,
          frameClipEditorBackColor, frameClipEditorFontSize, frameClipEditorFontType,
          frameClipEditorTextBackColor, frameClipEditorTextForeColor,
          hlvPostWriteRichEditorFontSize, hlvPostWriteRichEditorFontType, hsvLayoutRichEditorMenu,
          imageEditorColorList, imageViewOptionPointBackColor, imageViewOptionPointFontSize,
          imageViewOptionPointFontType, imageViewOptionPointTextBackColor,
          imageViewOptionPointTextForeColor, ivOptionPointAlign, layoutAlignSubMenu,
          layoutEditorAlign, layoutEditorSetting, layoutEditorSettingDivider,
          layoutNotSupportPopup, layoutPostWriteAttach, lineStickerLayout, listviewClipBackColor,
          postWriteSubMenu, stickerPreviewSe);
    }
    // Runs only after a break, when id holds the failed lookup's resource id. getResourceName
    // turns it into the package:type/name form, and it would throw Resources.NotFoundException for
    // an id unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown, so neither inflate nor bind declares a checked
    // exception. Callers that want to survive a layout mismatch must catch it explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
