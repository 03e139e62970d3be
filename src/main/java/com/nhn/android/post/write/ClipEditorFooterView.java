/*
 * Footer toolbar of the clip editor: it inflates its layout into itself, then binds attach-mode
 * buttons (photo, video, sticker, map, link, align, background colour, setting) to one click
 * listener and text-format buttons to another that hands each style action to RichEditorHelper.
 * The footer swaps between an attach bar and a rich-text menu according to the keyboard state
 * reported by ClipEditor: setKeypad first resets the layout, then setKeypadOnAnimation applies the
 * chosen mode. The host forwards touches through detectTouchInEditor so that floating sub menus
 * and the sticker panel close on an outside tap. Alignment, clip background colour and template
 * type are read from and written back to the shared ClipEditor.
 */
package com.nhn.android.post.write;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.HorizontialListView;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.PostAnimationUtil;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.write.text.ImageColorAdapter;
import com.nhn.android.posteditor.childview.PostEditorRichEditor;
import com.nhn.android.posteditor.rich.PostEditorSpanInfo;

import java.util.ArrayList;

import sticker.naver.com.nsticker.ui.preview.StickerPreview;

/*
 * footer 처리
 */
public class ClipEditorFooterView extends RelativeLayout {
    /**
     * Duration value passed to every PostAnimationUtil call in setKeypadOnAnimation.
     */
    private static final int LAYOUT_ANIMATION_DURATION = 100;

    /**
     * Owner editor: it supplies the activity, rich editor, keyboard state, alignment, background
     * colour and template type, and receives the alignment and background colour chosen here.
     */
    private ClipEditor clipEditor;
    /**
     * Created in initView from the inflated root and cleared in onDestory; detectTouchInEditor and
     * the font listener return early when it is null.
     */
    private RichEditorHelper richHelper;

    // Attach
    private View viewModeDivider;
    /**
     * Attach bar shown while the keyboard is off; it swaps places with layoutRichEditorMenu when
     * the mode changes.
     */
    private View layoutEditorAttachMenu;
    private LockableHorizontalScrollView layoutRichEditorMenu;
    /**
     * Sticker panel, closed by an outside tap and by hideStickerLayout while the sticker button is
     * not selected; set to null in onDestory.
     */
    private ViewGroup lineStickerLayout;
    private StickerPreview stickerPreview;
    /**
     * Popup shown by showNotSupportPopup and hidden again by layoutNotSupportTask.
     */
    private View layoutNotSupport;
    /**
     * Always shown or hidden together with btnSetting through setSettingBtnVisibility.
     */
    private View settingDivider;
    private View btnModeText;
    private View btnModeAttatch;
    private ImageView btnAttachPhoto;
    private View btnAttachVideo;
    private View btnAttachSticker;
    private View btnAttachMap;
    private View btnAttachOgTag;
    private View btnSetting;
    private View btnBackgroundColor;
    /**
     * Its background colour shows the clip background colour currently selected.
     */
    private ImageView btnBackgroundColorMask;
    // Align
    private View layoutEditorAlign;
    /**
     * Floating align menu, placed horizontally by applyFloatingPosition before it is shown.
     */
    private View layoutAlignSubMenu;
    private ImageView btnEditorAlign;
    private View btnAlignLeft;
    private View btnAlignCenter;
    private View btnAlignRight;
    // Background Color
    private HorizontialListView backGroundColorListView;
    /**
     * Boxed copy of the background_color_array resource; indexOf on it maps a colour to its
     * adapter position.
     */
    private ArrayList<Integer> colorList;

    private ImageColorAdapter colorAdapter;

    // Font
    private View btnFontType;
    private View btnFontSize;
    private View btnFontBlod;
    private View btnFontItalic;
    private View btnFontUnderline;
    private View btnFontStrike;
    private View btnFontBackColor;
    private View btnFontTextColor;
    private View btnFontUrl;

    /**
     * Every init step reads or writes clipEditor, so the field is assigned before initView runs;
     * the view uses the activity's application context, while initView takes its inflater from the
     * activity.
     */
    public ClipEditorFooterView(ClipEditor clipEditor) {
        super(clipEditor.getActivity().getApplicationContext());
        this.clipEditor = clipEditor;

        initView();
    }

    /**
     * Posted with a 1500 delay by showNotSupportPopup, which removes a pending copy first, so
     * repeated popups restart the timer instead of stacking.
     */
    private Runnable layoutNotSupportTask = new Runnable() {
        @Override
        public void run() {
            layoutNotSupport.setVisibility(GONE);
        }
    };

    /**
     * Sets targetView's left margin so it starts at baseView's screen x minus a fixed dimension,
     * clamped to 0..(parent width - target width). Example: base x 300, margin 40 gives 260; with
     * parent width 720 and target width 500 the upper limit is 220, so 220 is used; a base x of 20
     * gives -20, so 0 is used. The layout params object is changed in place, with no
     * setLayoutParams call here.
     */
    private static void applyFloatingPosition(View targetView, View baseView, View parentView, int targetWidthResId) {
        int[] baseLocation = { 0, 0 };
        baseView.getLocationOnScreen(baseLocation);

        Resources resources = targetView.getResources();
        int leftMargin = resources.getDimensionPixelSize(R.dimen.post_editor_clip_attach_layout_align_left_margin);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();

        // A negative start is pinned to the left edge; a start past parent width minus target
        // width is pinned so the target ends at the parent's right edge.
        if ((baseLocation[0] - leftMargin) < 0)
            leftMargin = 0;
        else if (baseLocation[0] - leftMargin > parentView.getWidth() - resources.getDimensionPixelSize(targetWidthResId))
            leftMargin = parentView.getWidth() - resources.getDimensionPixelSize(targetWidthResId);
        else
            leftMargin = baseLocation[0] - leftMargin;

        layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    private BaseActivity getActivity() {
        return clipEditor.getActivity();
    }

    /**
     * The order matters: selectAlignSubMenu in initAlignView calls hideSubMenuLayout, which
     * touches views bound by initAttachView and initBackGroundView and also uses richHelper, so
     * all of those have to exist first.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View root = inflater.inflate(R.layout.layout_clip_editor_footer_view, this, true);
        richHelper = new RichEditorHelper(clipEditor, root);

        initAttachView(root);
        initBackGroundView(root, inflater);
        initAlignView(root);
        initFontView(root);
    }

    /**
     * Fills colorList from resources, attaches the adapter, and handles taps on a colour; it
     * finishes by applying clipEditor's current colour, which also writes that colour back to
     * clipEditor.
     */
    private void initBackGroundView(View root, LayoutInflater inflater) {
        backGroundColorListView = (HorizontialListView) root.findViewById(R.id.listview_clip_back_color);
        colorList = new ArrayList<Integer>();
        Resources res = clipEditor.getActivity().getResources();
        int[] colorArray = res.getIntArray(R.array.background_color_array);
        for (int color : colorArray) {
            colorList.add(color);
        }

        backGroundColorListView.initView();
        colorAdapter = new ImageColorAdapter(colorList);
        backGroundColorListView.setAdapter(colorAdapter);

        backGroundColorListView.setHorizontalFadingEdgeEnabled(false);
        backGroundColorListView.setFadingEdgeLength(0);

        backGroundColorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView bgMapImageView = (ImageView) view.findViewById(R.id.thumb_text_color_image);

                // The colour is taken from the tag of the tapped item's image view, not looked up
                // in colorList by position.
                int bgColor = (Integer) bgMapImageView.getTag();
                selectBackgroundColor(bgColor);
                autoSave();
                // selectBackgroundColor has already set the index through indexOf; setting it
                // again by position and calling notifyDataSetChanged makes the list redraw its
                // highlight.
                colorAdapter.setSelectedIndex(position);
                colorAdapter.notifyDataSetChanged();
            }
        });

        // If the stored colour is not in colorList, indexOf gives -1 and that index is passed to
        // the adapter.
        selectBackgroundColor(clipEditor.getClipBgColor());
    }

    /**
     * Binds the attach-side views and routes them all to onAttachClickListener;
     * layout_post_write_attach has no case in that switch, so a tap on the bar itself is handled
     * without any action.
     */
    private void initAttachView(View root) {
        viewModeDivider = root.findViewById(R.id.clip_editor_mode_divider);
        layoutEditorAttachMenu = root.findViewById(R.id.layout_post_write_attach);
        layoutRichEditorMenu = (LockableHorizontalScrollView) root.findViewById(R.id.hsv_layout_rich_editor_menu);
        lineStickerLayout = (ViewGroup) root.findViewById(R.id.line_sticker_layout);
        stickerPreview = (StickerPreview) root.findViewById(R.id.sticker_preview_se);
        layoutNotSupport = root.findViewById(R.id.layout_not_support_popup);
        settingDivider = root.findViewById(R.id.layout_editor_setting_divider);
        btnModeText = root.findViewById(R.id.clip_editor_btn_mode_text);
        btnModeAttatch = root.findViewById(R.id.clip_editor_btn_mode_attach);
        btnAttachPhoto = (ImageView) root.findViewById(R.id.btn_attach_photo);
        btnAttachVideo = root.findViewById(R.id.btn_attach_video);
        btnAttachSticker = root.findViewById(R.id.btn_attach_sticker);
        btnAttachMap = root.findViewById(R.id.btn_attach_map);
        btnAttachOgTag = root.findViewById(R.id.btn_attach_ogtag);
        btnSetting = root.findViewById(R.id.layout_editor_setting);
        btnBackgroundColor = root.findViewById(R.id.frame_clip_editor_back_color);
        btnBackgroundColorMask = (ImageView) root.findViewById(R.id.btn_background_color);

        layoutEditorAttachMenu.setOnClickListener(onAttachClickListener);
        btnModeText.setOnClickListener(onAttachClickListener);
        btnModeAttatch.setOnClickListener(onAttachClickListener);
        btnAttachPhoto.setOnClickListener(onAttachClickListener);
        btnAttachVideo.setOnClickListener(onAttachClickListener);
        btnAttachSticker.setOnClickListener(onAttachClickListener);
        btnAttachMap.setOnClickListener(onAttachClickListener);
        btnAttachOgTag.setOnClickListener(onAttachClickListener);
        btnBackgroundColor.setOnClickListener(onAttachClickListener);
        btnSetting.setOnClickListener(onAttachClickListener);

        btnBackgroundColor.setSelected(false);
    }

    /**
     * Binds the align button and sub menu; the final call applies the stored alignment and,
     * through the default flag, writes it back with clipEditor.setEditorAlign.
     */
    private void initAlignView(View root) {
        btnEditorAlign = (ImageView) root.findViewById(R.id.btn_editor_align);
        layoutEditorAlign = root.findViewById(R.id.layout_editor_align);
        layoutAlignSubMenu = root.findViewById(R.id.layout_align_sub_menu);
        btnAlignLeft = root.findViewById(R.id.btn_align_sub_menu_l);
        btnAlignCenter = root.findViewById(R.id.btn_align_sub_menu_c);
        btnAlignRight = root.findViewById(R.id.btn_align_sub_menu_r);

        layoutEditorAlign.setOnClickListener(onAttachClickListener);
        layoutAlignSubMenu.setOnClickListener(onAttachClickListener);
        btnAlignLeft.setOnClickListener(onAttachClickListener);
        btnAlignCenter.setOnClickListener(onAttachClickListener);
        btnAlignRight.setOnClickListener(onAttachClickListener);

        selectAlignSubMenu(clipEditor.getPostAlign());
    }

    /**
     * Binds every text-style button to onFontClickListener, which decides the action from the view
     * id.
     */
    private void initFontView(View root) {
        btnFontType = root.findViewById(R.id.frame_clip_editor_font_type);
        btnFontSize = root.findViewById(R.id.frame_clip_editor_font_size);
        btnFontBlod = root.findViewById(R.id.btn_bold);
        btnFontItalic = root.findViewById(R.id.btn_italic);
        btnFontUnderline = root.findViewById(R.id.btn_under_line);
        btnFontStrike = root.findViewById(R.id.btn_strike);
        btnFontBackColor = root.findViewById(R.id.frame_clip_editor_text_back_color);
        btnFontTextColor = root.findViewById(R.id.frame_clip_editor_text_fore_color);
        btnFontTextColor = root.findViewById(R.id.frame_clip_editor_text_fore_color);
        btnFontUrl = root.findViewById(R.id.btn_url);

        btnFontType.setOnClickListener(onFontClickListener);
        btnFontSize.setOnClickListener(onFontClickListener);
        btnFontBlod.setOnClickListener(onFontClickListener);
        btnFontItalic.setOnClickListener(onFontClickListener);
        btnFontUnderline.setOnClickListener(onFontClickListener);
        btnFontStrike.setOnClickListener(onFontClickListener);
        btnFontBackColor.setOnClickListener(onFontClickListener);
        btnFontTextColor.setOnClickListener(onFontClickListener);
        btnFontUrl.setOnClickListener(onFontClickListener);
    }

    /**
     * Acts only on ACTION_DOWN and only while richHelper exists. The helper checks the touch
     * first, then each open popup is tested against the raw touch point.
     */
    public void detectTouchInEditor(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || richHelper == null) {
            return;
        } else if (richHelper != null) {
            richHelper.detectTouchInEditor(event);
        }

        // Raw coordinates are compared with each view's global visible rect in the checks below.
        processLayoutOutsideTouch(layoutAlignSubMenu, event.getRawX(), event.getRawY());
        processLayoutOutsideTouch(backGroundColorListView, event.getRawX(), event.getRawY());
        processStickerLayoutOutsideTouch(event.getRawX(), event.getRawY());
    }

    /**
     * A touch outside a visible layout hides every sub menu through hideSubMenuLayout, not only
     * the layout that was tested; a hidden or null layout is ignored.
     */
    private void processLayoutOutsideTouch(View layout, float x, float y) {
        if (layout != null && layout.isShown()) {
            Rect rect = new Rect();
            layout.getGlobalVisibleRect(rect);
            if (!rect.contains((int) x, (int) y)) {
                hideSubMenuLayout();
            }
        }
    }

    /**
     * The sticker panel stays open when the touch lands on the panel, its preview, the attach bar,
     * the align menu or the colour list; any other touch asks clipEditor to hide the sticker list.
     */
    private void processStickerLayoutOutsideTouch(float x, float y) {
        if (!lineStickerLayout.isShown()) {
            return;
        }

        if (contains(lineStickerLayout, x, y) || contains(stickerPreview, x, y) || contains(layoutEditorAttachMenu, x, y)
            || contains(layoutAlignSubMenu, x, y) || contains(backGroundColorListView, x, y)) {
            return;
        } else {
            clipEditor.hideStickerList();
        }
    }

    /**
     * A view that is not shown never counts as containing the point, so hidden popups cannot keep
     * the sticker panel open.
     */
    private boolean contains(View layout, float x, float y) {
        if (!layout.isShown()) {
            return false;
        }

        Rect rect = new Rect();
        layout.getGlobalVisibleRect(rect);
        return rect.contains((int) x, (int) y);
    }

    /**
     * Every case except the setting button first sends an NClicks code, then acts; showGalleryList
     * gets 0 from the photo button and 1 from the video button.
     */
    private OnClickListener onAttachClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.clip_editor_btn_mode_text:
                    NClicksHelper.requestNClicks(NClicksData.PPT_TXM);
                    changeModeText();
                    break;
                case R.id.clip_editor_btn_mode_attach:
                    NClicksHelper.requestNClicks(NClicksData.PPT_UPM);
                    changeModeAttach();
                    break;
                case R.id.btn_attach_photo:
                    NClicksHelper.requestNClicks(NClicksData.PAT_PHOTO);
                    clipEditor.showGalleryList(0);
                    break;
                case R.id.btn_attach_video:
                    NClicksHelper.requestNClicks(NClicksData.PAT_VIDEO);
                    clipEditor.showGalleryList(1);
                    break;
                case R.id.btn_attach_sticker:
                    NClicksHelper.requestNClicks(NClicksData.PAT_STICKER);
                    clipEditor.showStickerList();
                    break;
                case R.id.btn_attach_map:
                    NClicksHelper.requestNClicks(NClicksData.PAT_PLACE);
                    clipEditor.showMapList();
                    break;
                case R.id.btn_attach_ogtag:
                    NClicksHelper.requestNClicks(NClicksData.PAT_LINK);
                    clipEditor.showOGTagSettingDialog();
                    break;
                case R.id.layout_editor_align:
                    NClicksHelper.requestNClicks(NClicksData.PPT_ALIGN);
                    toggleAlignSubMenuLayout();
                    break;
                case R.id.btn_align_sub_menu_l:
                    NClicksHelper.requestNClicks(NClicksData.PPT_LEF);
                    // selectAlignSubMenu already stores the gravity through
                    // clipEditor.setEditorAlign; autoSave then asks the editor's handler to save.
                    selectAlignSubMenu(Gravity.LEFT);
                    autoSave();
                    break;
                case R.id.btn_align_sub_menu_c:
                    NClicksHelper.requestNClicks(NClicksData.PPT_MID);
                    selectAlignSubMenu(Gravity.CENTER);
                    autoSave();
                    break;
                case R.id.btn_align_sub_menu_r:
                    NClicksHelper.requestNClicks(NClicksData.PPT_RIG);
                    selectAlignSubMenu(Gravity.RIGHT);
                    autoSave();
                    break;
                case R.id.frame_clip_editor_back_color:
                    NClicksHelper.requestNClicks(NClicksData.PPT_PBC);
                    toggleBackgroundColorLayer();
                    break;
                case R.id.layout_editor_setting:
                    clipEditor.showPostMetaInfo();
                    break;
            }
        }
    };

    /**
     * Does nothing once richHelper is destroyed or while there is no editor; input is restarted on
     * the editor before the chosen style is applied through richHelper.
     */
    private OnClickListener onFontClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            PostEditorRichEditor editor = clipEditor.getEditor();
            if (richHelper == null || editor == null) {
                return;
            }
            ActivityUtils.restartInput(getActivity(), editor);

            switch (v.getId()) {
                case R.id.frame_clip_editor_font_type:
                    richHelper.setFontType(editor);
                    break;
                case R.id.frame_clip_editor_font_size:
                    richHelper.setFontSize(editor);
                    break;
                case R.id.btn_bold:
                    richHelper.setBold(editor);
                    break;
                case R.id.btn_italic:
                    richHelper.setItalic(editor);
                    break;
                case R.id.btn_under_line:
                    richHelper.setUnderline(editor);
                    break;
                case R.id.btn_strike:
                    richHelper.setStrike(editor);
                    break;
                case R.id.frame_clip_editor_text_fore_color:
                    richHelper.setFontColor(editor);
                    break;
                case R.id.frame_clip_editor_text_back_color:
                    richHelper.setFontBackColor(editor);
                    break;
                case R.id.btn_url:
                    richHelper.setUrl(editor);
                    break;
            }
        }
    };

    /**
     * Same as the two-argument form with animation on.
     */
    private void setKeypadOnAnimation(boolean isKeyboardVisible) {
        setKeypadOnAnimation(isKeyboardVisible, true);
    }

    /**
     * Does nothing unless the keyboard is on. isKeyboardVisible picks the mode: true shows the
     * rich-text menu and the attach-mode button, false shows the attach bar and the text-mode
     * button. The animated and direct branches end in the same visibilities.
     */
    private void setKeypadOnAnimation(boolean isKeyboardVisible, boolean animation) {
        if (!clipEditor.isKeyboardOn()) {
            return;
        }

        if (isKeyboardVisible) {
            if (animation) {
                PostAnimationUtil.transVisibility(GONE, btnModeText, LAYOUT_ANIMATION_DURATION);
                PostAnimationUtil.transVisibility(VISIBLE, btnModeAttatch, LAYOUT_ANIMATION_DURATION);
                PostAnimationUtil.hideViewToBottom(GONE, layoutEditorAttachMenu, LAYOUT_ANIMATION_DURATION);
                PostAnimationUtil.showViewFromTop(layoutRichEditorMenu, LAYOUT_ANIMATION_DURATION);
            } else {
                btnModeText.setVisibility(GONE);
                btnModeAttatch.setVisibility(VISIBLE);
                layoutEditorAttachMenu.setVisibility(GONE);
                layoutRichEditorMenu.setVisibility(VISIBLE);
            }
        } else {
            if (animation) {
                PostAnimationUtil.transVisibility(VISIBLE, btnModeText, LAYOUT_ANIMATION_DURATION);
                PostAnimationUtil.transVisibility(GONE, btnModeAttatch, LAYOUT_ANIMATION_DURATION);
                PostAnimationUtil.hideViewToTop(GONE, layoutRichEditorMenu, LAYOUT_ANIMATION_DURATION);
                PostAnimationUtil.showViewFromBottom(layoutEditorAttachMenu, LAYOUT_ANIMATION_DURATION);
            } else {
                btnModeText.setVisibility(VISIBLE);
                btnModeAttatch.setVisibility(GONE);
                layoutRichEditorMenu.setVisibility(GONE);
                layoutEditorAttachMenu.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * setKeypad lays the footer out for the current keyboard state first; the rich menu is then
     * shown with animation.
     */
    void changeModeText() {
        setKeypad();

        setKeypadOnAnimation(true);
    }

    /**
     * Same as changeModeAttach(), but the caller chooses whether the switch to the attach bar is
     * animated.
     */
    void changeModeAttach(boolean enableAnimation) {
        setKeypad();

        setKeypadOnAnimation(false, enableAnimation);
    }

    void changeModeAttach() {
        setKeypad();

        setKeypadOnAnimation(false);
    }

    /**
     * Runs only while the keyboard is on: it shows the divider, hides the setting button and the
     * attach bar, and uses the text-style align icons; any gravity other than LEFT or CENTER gets
     * the right-align icon.
     */
    private void setKeypadOn() {
        if (!clipEditor.isKeyboardOn()) {
            return;
        }
        viewModeDivider.setVisibility(View.VISIBLE);
        setSettingBtnVisibility(GONE);
        layoutEditorAttachMenu.setVisibility(GONE);

        int align = clipEditor.getPostAlign();
        if (align == Gravity.LEFT) {
            btnEditorAlign.setImageResource(R.drawable.a_ic_txt_align_l);
        } else if (align == Gravity.CENTER) {
            btnEditorAlign.setImageResource(R.drawable.a_ic_txt_align_c);
        } else {
            btnEditorAlign.setImageResource(R.drawable.a_ic_txt_align_r);
        }
    }

    /**
     * Runs only while the keyboard is off: it hides both mode buttons, the divider and the rich
     * menu, shows the attach bar, and hides the setting button for scroll templates.
     */
    private void setKeypadOff() {
        if (clipEditor.isKeyboardOn()) {
            return;
        }
        btnModeText.setVisibility(View.GONE);
        btnModeAttatch.setVisibility(View.GONE);

        viewModeDivider.setVisibility(View.GONE);
        layoutRichEditorMenu.setVisibility(View.GONE);
        layoutEditorAttachMenu.setVisibility(View.VISIBLE);
        setSettingBtnVisibility((clipEditor.getTemplateType() != null && clipEditor.getTemplateType().isScroll()) ? GONE
                : View.VISIBLE);

        int align = clipEditor.getPostAlign();
        if (align == Gravity.LEFT) {
            btnEditorAlign.setImageResource(R.drawable.a_ic_align_l);
        } else if (align == Gravity.CENTER) {
            btnEditorAlign.setImageResource(R.drawable.a_ic_align_c);
        } else {
            btnEditorAlign.setImageResource(R.drawable.a_ic_align_r);
        }
    }

    private void setSettingBtnVisibility(int visible) {
        btnSetting.setVisibility(visible);
        settingDivider.setVisibility(visible);
    }

    /**
     * The two calls after hideSubMenuLayout check opposite keyboard states, so only one of them
     * changes the layout on each call.
     */
    public void setKeypad() {
        hideSubMenuLayout();
        setKeypadOn();
        setKeypadOff();
    }

    /**
     * Clears the selected state of the align and colour buttons, hides the align menu, colour list
     * and popup, lets richHelper close its own menus, and closes the sticker panel unless the
     * sticker button is selected.
     */
    private void hideSubMenuLayout() {
        layoutEditorAlign.setSelected(false);
        btnBackgroundColor.setSelected(false);

        layoutEditorAlign.setSelected(false);
        layoutAlignSubMenu.setVisibility(View.GONE);
        backGroundColorListView.setVisibility(View.GONE);
        layoutNotSupport.setVisibility(View.GONE);
        richHelper.hideSubMenuLayout();
        hideStickerLayout();
        requestLayout();
    }

    private void hideStickerLayout() {
        if (!btnAttachSticker.isSelected()) {
            lineStickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the span state at the cursor to richHelper so it can update the style buttons.
     */
    void setButtonView(PostEditorSpanInfo mSpanInfo) {
        richHelper.setButtonView(mSpanInfo);
    }

    /**
     * Applies the alignment to the given editor through richHelper.
     */
    void setAlign(PostEditorRichEditor editor, int align) {
        richHelper.setAlign(editor, align);
    }

    /**
     * Dialog creation is left entirely to richHelper for the given editor.
     */
    public Dialog onCreateDialog(int id, Bundle args, PostEditorRichEditor editor) {
        return richHelper.onCreateDialog(id, args, editor);
    }

    /**
     * Centres the popup under the enabler: left = enabler screen x + half its width - half the
     * popup size. Example: x 100, width 80, size 120 gives 100 + 40 - 60 = 80. The popup hides
     * itself after the 1500 delay.
     */
    private void showNotSupportPopup(View enabler) {
        hideSubMenuLayout();
        int[] location = { 0, 0 };
        enabler.getLocationOnScreen(location);
        final int leftMargin = location[0] + (enabler.getWidth() >> 1)
            - (getResources().getDimensionPixelSize(R.dimen.post_editor_clip_attach_not_support_layout_size) >> 1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutNotSupport.getLayoutParams();
        layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

        layoutNotSupport.setVisibility(View.VISIBLE);

        layoutNotSupport.removeCallbacks(layoutNotSupportTask);
        layoutNotSupport.postDelayed(layoutNotSupportTask, 1500);
    }

    /**
     * Saving goes through the handler owned by clipEditor.
     */
    private void autoSave() {
        clipEditor.getHandler().autoSaveClipEditor();
    }

    /**
     * A second tap closes only the align menu; opening it first closes every other sub menu, then
     * places and shows the align menu.
     */
    private void toggleAlignSubMenuLayout() {
        if (layoutAlignSubMenu.isShown()) {
            layoutEditorAlign.setSelected(false);
            layoutAlignSubMenu.setVisibility(View.GONE);
        } else {
            hideSubMenuLayout();
            applyFloatingPosition(layoutAlignSubMenu, btnEditorAlign, this,
                    R.dimen.post_editor_clip_attach_layout_align_sub_menu_width);
            layoutEditorAlign.setSelected(true);
            layoutAlignSubMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the two-argument form with the write-back flag on.
     */
    void selectAlignSubMenu(int gravity) {
        selectAlignSubMenu(gravity, true);
    }

    /**
     * The flag decides whether the gravity is stored through clipEditor.setEditorAlign; it never
     * calls autoSave(). Sub menus close, then exactly one align button is selected, and the footer
     * icon follows the keyboard state. Any gravity other than LEFT or CENTER is treated as right.
     */
    void selectAlignSubMenu(int gravity, boolean autoSave) {
        hideSubMenuLayout();

        btnAlignLeft.setSelected(false);
        btnAlignCenter.setSelected(false);
        btnAlignRight.setSelected(false);

        if (gravity == Gravity.LEFT) {
            btnAlignLeft.setSelected(true);
            btnEditorAlign.setImageResource(clipEditor.isKeyboardOn() ? R.drawable.a_ic_txt_align_l : R.drawable.a_ic_align_l);
        } else if (gravity == Gravity.CENTER) {
            btnAlignCenter.setSelected(true);
            btnEditorAlign.setImageResource(clipEditor.isKeyboardOn() ? R.drawable.a_ic_txt_align_c : R.drawable.a_ic_align_c);
        } else {
            btnAlignRight.setSelected(true);
            btnEditorAlign.setImageResource(clipEditor.isKeyboardOn() ? R.drawable.a_ic_txt_align_r : R.drawable.a_ic_align_r);
        }

        if (autoSave) {
            clipEditor.setEditorAlign(gravity);
        }
    }

    /**
     * The background colour button is shown only for a known, non-simple template; a null editor
     * or template hides it.
     */
    void setTemplateTypeVisiable() {
        if (clipEditor != null && clipEditor.getTemplateType() != null && !clipEditor.getTemplateType().isSimple()) {
            btnBackgroundColor.setVisibility(View.VISIBLE);
        } else {
            btnBackgroundColor.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the list highlight index, the colour swatch, and the colour stored in clipEditor;
     * the list is not told to redraw here.
     */
    void selectBackgroundColor(int color) {
        setBackgroundColorListViewSelection(color);

        btnBackgroundColorMask.setBackgroundColor(color);
        clipEditor.setClipBgColor(color);
    }

    /**
     * The int argument is boxed, so indexOf matches by value; a colour missing from the list gives
     * -1.
     */
    private void setBackgroundColorListViewSelection(int colorId) {
        int index = colorList.indexOf(colorId);
        colorAdapter.setSelectedIndex(index);
    }

    /**
     * A second tap closes only the colour list; opening it first closes every other sub menu.
     */
    private void toggleBackgroundColorLayer() {
        if (backGroundColorListView.isShown()) {
            btnBackgroundColor.setSelected(false);
            backGroundColorListView.setVisibility(View.GONE);
        } else {
            hideSubMenuLayout();
            btnBackgroundColor.setSelected(true);
            backGroundColorListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After this call richHelper is null, so detectTouchInEditor and font clicks return early.
     */
    public void onDestory() {
        lineStickerLayout = null;

        if (backGroundColorListView != null) {
            backGroundColorListView.destory();
            backGroundColorListView = null;
        }

        if (richHelper != null) {
            richHelper.onDestroy();
            richHelper = null;
        }
    }

    /**
     * Called once the template is known: the setting button is hidden for scroll templates, and
     * its width is set for the others.
     */
    public void notifyIntentDataLoaded() {
        setSettingBtnVisibility((clipEditor.getTemplateType() != null && clipEditor.getTemplateType().isScroll()) ? GONE
                : VISIBLE);

        initSettingBtnWidth();
    }

    /**
     * Runs only for a known, non-scroll template, and only after a post to btnSetting; the task
     * posts itself again until the display reports a width.
     */
    private void initSettingBtnWidth() {
        if (clipEditor.getTemplateType() != null && !clipEditor.getTemplateType().isScroll()) {
            btnSetting.post(new Runnable() {
                @Override
                public void run() {
                    int screenWidth = clipEditor.getActivity().getWindowManager().getDefaultDisplay().getWidth();

                    // screen width not known yet, retry later
                    if (screenWidth == 0) {
                        btnSetting.post(this);
                        return;
                    }

                    ViewGroup.LayoutParams layoutParams = btnSetting.getLayoutParams();
                    if (layoutParams == null) {
                        return;
                    }
                    // A sixth of the screen minus 1 dp in pixels; for example, 1080 px at a 3x
                    // density gives 180 - 3 = 177.
                    layoutParams.width = screenWidth / 6 - (int) ScreenUtility.getPixelFromDP(1);
                    btnSetting.setLayoutParams(layoutParams);
                }
            });
        }
    }
}
