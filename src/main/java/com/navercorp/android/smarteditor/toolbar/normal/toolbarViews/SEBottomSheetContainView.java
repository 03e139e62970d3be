/*
 * Container that builds fifteen bottom sheets, one per option-menu kind, on one view group and
 * editor presenter. It routes open and close requests and activity results to them. Opening a menu
 * hides every sheet first unless the requested sheet is already visible, and then shows it. A
 * text-toolbar request is redirected to the quotation, code or wrapped-quotation sheet by the type
 * of the focused component.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SECode;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheet;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetCode;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetDivider;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetImage;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetImageStrip;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetMap;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetOGTag;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetOther;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetQuote;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetSticker;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetTalkTalk;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetTheme;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetTitleBackground;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetVideo;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetWPImage;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet.SEBottomSheetWPQuote;

public class SEBottomSheetContainView implements SEToolbarView {

    /**
     * One field per sheet. A new sheet must be added to the constructor, `isOptionMenuOpened`,
     * `closeOptionMenuAll`, `onActivityResult` and the `openToolbarOptionMenu` switch, or it will
     * be missed by some of them.
     */
    private SEBottomSheet mBottomSheetTheme, mBottomSheetTitleBackground, mBottomSheetImg, mBottomSheetImgStrip,
            mBottomSheetDivider, mBottomSheetMap,
            mBottomSheetOGTag, mBottomSheetVideo, mBottomSheetQuote, mBottomSheetOthers,
            mBottomSheetSticker, mBottomSheetCode, mBottomSheetTalkTalk,
            mBottomSheetWPImage, mBottomSheetWPQuote;

    /**
     * The presenter is only read for the focused component, which decides how `TOOLBAR_TEXT` is
     * redirected.
     */
    private SEEditorPresenter editorPresenter;

    public SEBottomSheetContainView(SEEditorPresenter editorPresenter, ViewGroup viewGroup) {
        this.editorPresenter = editorPresenter;

        // A view group's own touch listener only gets touches that no child consumed. Returning
        // true marks each of those as handled.
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 옵션메뉴 선택되었을 시에 뒤에 에디터에 포커스이동을 막는용도
                return true;
            }
        });

        // All sheets are created here, eagerly and with the same presenter and container. The
        // methods below call them without null checks because every field is set once construction
        // finishes.
        mBottomSheetTheme = new SEBottomSheetTheme(editorPresenter, viewGroup);
        mBottomSheetTitleBackground = new SEBottomSheetTitleBackground(editorPresenter, viewGroup);
        mBottomSheetImg = new SEBottomSheetImage(editorPresenter, viewGroup);
        mBottomSheetImgStrip = new SEBottomSheetImageStrip(editorPresenter, viewGroup);
        mBottomSheetDivider = new SEBottomSheetDivider(editorPresenter, viewGroup);
        mBottomSheetMap = new SEBottomSheetMap(editorPresenter, viewGroup);
        mBottomSheetOGTag = new SEBottomSheetOGTag(editorPresenter, viewGroup);
        mBottomSheetVideo = new SEBottomSheetVideo(editorPresenter, viewGroup);
        mBottomSheetQuote = new SEBottomSheetQuote(editorPresenter, viewGroup);
        mBottomSheetOthers = new SEBottomSheetOther(editorPresenter, viewGroup);
        mBottomSheetSticker = new SEBottomSheetSticker(editorPresenter, viewGroup);
        mBottomSheetCode = new SEBottomSheetCode(editorPresenter, viewGroup);
        mBottomSheetTalkTalk = new SEBottomSheetTalkTalk(editorPresenter, viewGroup);
        mBottomSheetWPImage = new SEBottomSheetWPImage(editorPresenter, viewGroup);
        mBottomSheetWPQuote = new SEBottomSheetWPQuote(editorPresenter, viewGroup);
    }

    @Override
    public boolean isOptionMenuOpened() {
        // True if any one of the fifteen sheets is visible. For example, with only the sticker
        // sheet showing, this returns true.
        return mBottomSheetTheme.isVisible()
                || mBottomSheetTitleBackground.isVisible()
                || mBottomSheetImg.isVisible()
                || mBottomSheetImgStrip.isVisible()
                || mBottomSheetDivider.isVisible()
                || mBottomSheetMap.isVisible()
                || mBottomSheetOGTag.isVisible()
                || mBottomSheetVideo.isVisible()
                || mBottomSheetQuote.isVisible()
                || mBottomSheetOthers.isVisible()
                || mBottomSheetSticker.isVisible()
                || mBottomSheetCode.isVisible()
                || mBottomSheetTalkTalk.isVisible()
                || mBottomSheetWPQuote.isVisible()
                || mBottomSheetWPImage.isVisible();

    }

    @Override
    public void closeOptionMenuAll() {
        // Hides every sheet, whatever its current state. It is called directly and also through
        // `checkAndHideBottomSheet` before another sheet is shown.
        mBottomSheetTheme.hideBottomSheet();
        mBottomSheetTitleBackground.hideBottomSheet();
        mBottomSheetImg.hideBottomSheet();
        mBottomSheetImgStrip.hideBottomSheet();
        mBottomSheetDivider.hideBottomSheet();
        mBottomSheetMap.hideBottomSheet();
        mBottomSheetOGTag.hideBottomSheet();
        mBottomSheetVideo.hideBottomSheet();
        mBottomSheetQuote.hideBottomSheet();
        mBottomSheetOthers.hideBottomSheet();
        mBottomSheetSticker.hideBottomSheet();
        mBottomSheetCode.hideBottomSheet();
        mBottomSheetTalkTalk.hideBottomSheet();
        mBottomSheetWPImage.hideBottomSheet();
        mBottomSheetWPQuote.hideBottomSheet();
    }

    @Override
    public void openToolbarOptionMenu(SEToolbarMenuType menuType) {
        // The focused component is read before the switch because it may change which menu type is
        // opened.
        SEViewComponent component = editorPresenter.getFocusedComponent();

        // Only `TOOLBAR_TEXT` is remapped. Any other focused component leaves it as
        // `TOOLBAR_TEXT`, which has no case below and so reaches `default`, closing every sheet.
        if (menuType == SEToolbarMenuType.TOOLBAR_TEXT) {
            if (component instanceof SEQuotation) {
                menuType = SEToolbarMenuType.MENU_QUOTATION;
            } else if (component instanceof SECode) {
                menuType = SEToolbarMenuType.MENU_CODE;
            } else if (component instanceof SEWrappingParagraph && ((SEWrappingParagraph) component).getWrapCompField() instanceof SEQuotation) {
                menuType = SEToolbarMenuType.MENU_WRAPPING_PARAGRAPH_QUOTATION;
            }
        }

        switch (menuType) {
            case MENU_THEME:
                // Each case follows the same pattern. If the theme sheet is already visible,
                // nothing is hidden and it is shown again. If, say, the image sheet was showing,
                // all sheets are hidden first and then the theme sheet is shown.
                checkAndHideBottomSheet(mBottomSheetTheme);
                mBottomSheetTheme.showBottomSheet();
                break;
            case MENU_TITLE_BACK:
                checkAndHideBottomSheet(mBottomSheetTitleBackground);
                mBottomSheetTitleBackground.showBottomSheet();
                break;
            case MENU_WRAPPING_PARAGRAPH_IMAGE:
                checkAndHideBottomSheet(mBottomSheetWPImage);
                mBottomSheetWPImage.showBottomSheet();
                break;
            case MENU_IMAGE:
                checkAndHideBottomSheet(mBottomSheetImg);
                mBottomSheetImg.showBottomSheet();
                break;
            case MENU_STRIP:
                checkAndHideBottomSheet(mBottomSheetImgStrip);
                mBottomSheetImgStrip.showBottomSheet();
                break;
            case MENU_DIVIDER:
                checkAndHideBottomSheet(mBottomSheetDivider);
                mBottomSheetDivider.showBottomSheet();
                break;
            case MENU_MAP:
                checkAndHideBottomSheet(mBottomSheetMap);
                mBottomSheetMap.showBottomSheet();
                break;
            case MENU_OGTAG:
                checkAndHideBottomSheet(mBottomSheetOGTag);
                mBottomSheetOGTag.showBottomSheet();
                break;
            case MENU_VIDEO:
                checkAndHideBottomSheet(mBottomSheetVideo);
                mBottomSheetVideo.showBottomSheet();
                break;
            case MENU_WRAPPING_PARAGRAPH_QUOTATION:
                checkAndHideBottomSheet(mBottomSheetWPQuote);
                mBottomSheetWPQuote.showBottomSheet();
                break;
            case MENU_QUOTATION:
                checkAndHideBottomSheet(mBottomSheetQuote);
                mBottomSheetQuote.showBottomSheet();
                break;
            // These six menu types share the one "others" sheet.
            case MENU_MATERIAL:
            case MENU_FILE:
            case MENU_AUDIO:
            case MENU_MRBLOG:
            case MENU_SCHEDULE:
            case MENU_TABLE:
                checkAndHideBottomSheet(mBottomSheetOthers);
                mBottomSheetOthers.showBottomSheet();
                break;
            case MENU_STICKER:
                checkAndHideBottomSheet(mBottomSheetSticker);
                mBottomSheetSticker.showBottomSheet();
                break;
            case MENU_CODE:
                checkAndHideBottomSheet(mBottomSheetCode);
                mBottomSheetCode.showBottomSheet();
                break;
            case MENU_TALKTALK:
                checkAndHideBottomSheet(mBottomSheetTalkTalk);
                mBottomSheetTalkTalk.showBottomSheet();
                break;
            // Any type without a case hides every sheet and shows none.
            default:
                closeOptionMenuAll();
                break;
        }
    }

    /**
     * Despite the name, this hides all sheets only when `currentSheet` is not visible. When it is
     * already visible, every sheet keeps its state.
     */
    private void checkAndHideBottomSheet(SEBottomSheet currentSheet) {
        if (!currentSheet.isVisible()) {
            closeOptionMenuAll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The container does no filtering: each result is passed to the sheets in turn, and each
        // sheet decides whether it applies.
        mBottomSheetTheme.onActivityResult(requestCode, resultCode, data);
        mBottomSheetTitleBackground.onActivityResult(requestCode, resultCode, data);
        // The image sheet receives the result only while visible, so a result that arrives while
        // it is hidden never reaches it.
        if (mBottomSheetImg.isVisible()) {
            mBottomSheetImg.onActivityResult(requestCode, resultCode, data);
        }
        mBottomSheetImgStrip.onActivityResult(requestCode, resultCode, data);
        mBottomSheetDivider.onActivityResult(requestCode, resultCode, data);
        mBottomSheetMap.onActivityResult(requestCode, resultCode, data);
        mBottomSheetOGTag.onActivityResult(requestCode, resultCode, data);
        mBottomSheetVideo.onActivityResult(requestCode, resultCode, data);
        mBottomSheetQuote.onActivityResult(requestCode, resultCode, data);
        mBottomSheetOthers.onActivityResult(requestCode, resultCode, data);
        mBottomSheetSticker.onActivityResult(requestCode, resultCode, data);
        mBottomSheetCode.onActivityResult(requestCode, resultCode, data);
        mBottomSheetTalkTalk.onActivityResult(requestCode, resultCode, data);
        // The wrapped-paragraph image sheet is gated on visibility in the same way as the image
        // sheet.
        if (mBottomSheetWPImage.isVisible()) {
            mBottomSheetWPImage.onActivityResult(requestCode, resultCode, data);
        }
        mBottomSheetWPQuote.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {

    }
}
