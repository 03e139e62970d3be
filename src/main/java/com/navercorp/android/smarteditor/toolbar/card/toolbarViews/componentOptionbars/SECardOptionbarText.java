/*
 * Text-formatting option bar for the card editor. It inflates the text toolbar, fills a horizontal
 * font list and a color list, and turns button taps into span or style changes on the focused edit
 * text. showOptionbar must run before any action: it captures the focused SEEditText and
 * component, registers for selection changes, resets visibility, shows the buttons allowed for the
 * menu type and syncs their states. Each formatting action goes through applySpan, which applies
 * the change and then re-reads the spans at the selection to refresh the buttons. Selection
 * changes refresh the buttons the same way.
 */
package com.navercorp.android.smarteditor.toolbar.card.toolbarViews.componentOptionbars;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.customview.HorizontalListView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.rich.SERichTextUtils;
import com.navercorp.android.smarteditor.rich.SESpan;
import com.navercorp.android.smarteditor.rich.SESpanInfo;
import com.navercorp.android.smarteditor.rich.SEUrlDialog;
import com.navercorp.android.smarteditor.rich.customstylespan.ISESpanValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanURLValue;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEColorAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEFontColorVO;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEFontTypeAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEPatternChecker;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;


public class SECardOptionbarText extends SECardOptionbar implements SEEditText.OnSelectionChangedListener {

    /**
     * Each mask is a distinct bit, so getVisibleButtonCode can OR them together and
     * setButtonVisiblity can test each one on its own; all seven together equal 127.
     */
    private final int MASK_FONT_TYPE = 1 << 0;
    private final int MASK_BOLD = 1 << 1;
    private final int MASK_ITALIC = 1 << 2;
    private final int MASK_UNDERLINE = 1 << 3;
    private final int MASK_ALIGNMENT = 1 << 4;
    private final int MASK_FORE_COLOR = 1 << 5;
    private final int MASK_URL = 1 << 6;


    /**
     * Font list and color list that appear in the extension row in place of the main button row.
     */
    private RecyclerView mHlvFontType;
    private HorizontalListView mHlvForegroundColor;

    /**
     * Buttons that are later cast to TextView (font type) and ImageView (alignment, color), so the
     * layout must supply views of those types.
     */
    private View mIvBtnFontType, mIvBtnForeColor,
    	        mIvBtnBold, mIvBtnItalic, mIvBtnUnderline, mIvBtnAlignment, mIvBtnUrl,
                mIvBtnVanishExtension;

    private View mLlTextExtensionMenu;
    private View mFlTextToolbarContainer;
    private View mHsvTextToolbarMain;

    /**
     * Captured in showOptionbar and read by every formatting action, so the toolbar acts on
     * whatever had focus when it was last shown.
     */
    private SEEditText mFocusedText;
    private SEViewComponent mFocusedComponent;

    private SEFontTypeAdapter mFontTypeAdapter;
    private SEColorAdapter<SEFontColorVO> mForeColorAdapter;


    //초기화
    public SECardOptionbarText(SEEditorPresenter editorPresenter, ViewGroup parentView) {
        // The views used by the init calls below are looked up in initView, so they must be in
        // place once the super constructor returns.
        super(editorPresenter, parentView);

        initFontType();
        initForeColorListView();

        // Listeners are attached last, after both lists and adapters exist.
        setOnClickListener();
    }

    //툴바 텍스트 확장 메뉴 레이아웃 초기화
    @Override
    protected void initView(Context context, ViewGroup parentView) {
        // Inflating with a non-null root attaches the layout to parentView and returns that root,
        // so the lookups below can search parentView directly.
        View toolbarOptionView = View.inflate(context, R.layout.se_optionbar_text, parentView);
        mFlTextToolbarContainer = toolbarOptionView.findViewById(R.id.fl_text_toolbar_container);
        mLlTextExtensionMenu = parentView.findViewById(R.id.ll_txt_extension_menu);
        mHsvTextToolbarMain = parentView.findViewById(R.id.hsv_text_toolbar_main);
        mIvBtnVanishExtension = parentView.findViewById(R.id.iv_btn_vanish_extension);

        mHlvFontType = parentView.findViewById(R.id.hlv_font_type);
        mHlvForegroundColor = parentView.findViewById(R.id.hlv_fore_color);

        mIvBtnFontType = parentView.findViewById(R.id.btn_font_type);
        mIvBtnBold = parentView.findViewById(R.id.btn_font_bold);
        mIvBtnItalic = parentView.findViewById(R.id.btn_font_italic);
        mIvBtnUnderline = parentView.findViewById(R.id.btn_font_underline);
        mIvBtnAlignment = parentView.findViewById(R.id.btn_alignment);
        mIvBtnForeColor = parentView.findViewById(R.id.btn_font_fore_color);
        mIvBtnUrl = parentView.findViewById(R.id.btn_url_link);
    }

    /**
     * All buttons share one listener, which tells them apart by view identity.
     */
    private void setOnClickListener() {
        mIvBtnVanishExtension.setOnClickListener(btnClickListener);
        mIvBtnFontType.setOnClickListener(btnClickListener);
        mIvBtnBold.setOnClickListener(btnClickListener);
        mIvBtnItalic.setOnClickListener(btnClickListener);
        mIvBtnUnderline.setOnClickListener(btnClickListener);
        mIvBtnAlignment.setOnClickListener(btnClickListener);
        mIvBtnForeColor.setOnClickListener(btnClickListener);
        mIvBtnUrl.setOnClickListener(btnClickListener);
    }

    private void initFontType() {
        // Raised in z-order so the list draws above its siblings in the extension row.
        mHlvFontType.bringToFront();

        mHlvFontType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mHlvFontType.setHasFixedSize(true);

        mFontTypeAdapter = new SEFontTypeAdapter(SEFontType.getFontTypes());
        mHlvFontType.setAdapter(mFontTypeAdapter);
        ((RelativeLayout.LayoutParams)mHlvFontType.getLayoutParams()).setMargins(SEUtils.dpToPixel(-20.0f, mContext), 0, 0, 0);

        mFontTypeAdapter.setOnItemClickListener(new SEFontTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Tapping the font that is already selected does nothing, so no click is logged
                // and no span is reapplied.
                if (mFontTypeAdapter.getSelection() == position) return;
                sendFontTypeNClicks(mFontTypeAdapter.getItem(position));
                mFontTypeAdapter.setSelection(position);
                mFontTypeAdapter.notifyDataSetChanged();
                // Looks up the font object for the chosen family and applies it as a font-type
                // span on the current selection.
                applySpan(SESpan.TYPE.FONT_TYPE, SEFontTypeController.getInstance().get(mFontTypeAdapter.getItem(position).getFontFamily()));
            }
        });
    }

    /**
     * Logs the tapped font with a code chosen by whether the card being shown has index 0; font
     * types without a case send nothing.
     */
    private void sendFontTypeNClicks(SEFontType fontType) {
        try {
            switch (fontType) {
                // N Clicks
                case DEFAULT:
                    SEConfigs.sendNclicks(getShowingCardIndex() == 0 ? "3cv.tio" : "3tc.font1");
                    break;
                case NANUMGOTHIC:
                    SEConfigs.sendNclicks(getShowingCardIndex() == 0 ? "3cv.tin" : "3tc.font2");
                    break;
                case NANUMBARUNGOTHIC:
                    SEConfigs.sendNclicks(getShowingCardIndex() == 0 ? "3cv.tib" : "3tc.font3");
                    break;
                case NANUMMYEONGJO:
                    SEConfigs.sendNclicks(getShowingCardIndex() == 0 ? "3cv.tim" : "3tc.font4");
                    break;
                case NANUMSQUARE:
                    SEConfigs.sendNclicks(getShowingCardIndex() == 0 ? "3cv.tis" : "3tc.font5");
                    break;
            }
        } catch (SENoItemPositionException e) {}
    }

    private void initForeColorListView() {
        // The list's own initView runs before it receives an adapter.
        mHlvForegroundColor.initView();
        mHlvForegroundColor.bringToFront();

        ArrayList<SEFontColorVO> colors = getColorList(R.array.rich_text_fore_color_drawable_list);
        // Inserting at index 0 shifts every resource color one position to the right, so list
        // positions are one more than indexes in the resource arrays.
        colors.add(0, new SEFontColorVO(Color.TRANSPARENT, R.drawable.se_icon_textcolor_black ));   // 제일 앞에 검정색을 넣기 위해서

        mForeColorAdapter = new SEColorAdapter<>(colors);
        mHlvForegroundColor.setAdapter(mForeColorAdapter);

        mHlvForegroundColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reselecting the current color is ignored so the span is not reapplied.
                if (mForeColorAdapter.getSelection() == position) return;
                mForeColorAdapter.setSelection(position);
                mForeColorAdapter.notifyDataSetChanged();
                // Applies the color int of the tapped entry as a foreground-color span.
                applySpan(SESpan.TYPE.FOREGROUND_COLOR, new SESpanIntValue(mForeColorAdapter.getItem(position).getColor()));
            }
        });
    }

    /**
     * Pairs each color int with the drawable at the same index in the given typed array; for
     * example, five colors give five entries. A color with no drawable at its index gets resource
     * id 0.
     */
    private ArrayList<SEFontColorVO> getColorList(int drawableResourceList) {

        ArrayList<SEFontColorVO> fontColorList = new ArrayList<SEFontColorVO>();

        int[] colorList = mContext.getResources().getIntArray(R.array.rich_text_color_list);
        TypedArray drawableList = mContext.getResources().obtainTypedArray(drawableResourceList);

        for (int colorIndex = 0; colorIndex < colorList.length; colorIndex++) {
            fontColorList.add(new SEFontColorVO(colorList[colorIndex], drawableList.getResourceId(colorIndex, 0)));
        }
        // The TypedArray is recycled only after the loop has read every id, because it must not be
        // used once recycled.
        drawableList.recycle();

        return fontColorList;
    }
    
    // 확장 메뉴 버튼 동작
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Hidden buttons receive no taps, so only the buttons enabled for the current menu
            // type can reach these branches.
            if (v == mIvBtnVanishExtension) {
                hideExtensionMenu();
            } else if (v == mIvBtnFontType) {
                // Shows the font list, hides the color list and slides the font list in over the
                // main row.
                showExtensionMenu(View.VISIBLE, View.GONE, mHlvFontType);
            } else if (v == mIvBtnBold) {
                SEConfigs.sendNclicks("3tc.bold");
                applySpan(SESpan.TYPE.BOLD);
            } else if (v == mIvBtnItalic) {
                SEConfigs.sendNclicks("3tc.italic");
                applySpan(SESpan.TYPE.ITALIC);
            } else if (v == mIvBtnUnderline) {
                SEConfigs.sendNclicks("3tc.underline");
                applySpan(SESpan.TYPE.UNDERLINE);
            } else if (v == mIvBtnAlignment) {
                SEConfigs.sendNclicks("3tc.align");
                doAlignment();
            } else if (v == mIvBtnForeColor) {
                SEConfigs.sendNclicks("3tc.color");
                // Shows the color list instead of the font list, with the same slide animation.
                showExtensionMenu(View.GONE, View.VISIBLE, mHlvForegroundColor);
            } else if (v == mIvBtnUrl) {
                SEConfigs.sendNclicks("3tc.urllink");
                doUrlClicked(v);
            }
        }
    };

    /**
     * Toggle styles such as bold carry no value, so null is passed on.
     */
    private void applySpan(SESpan.TYPE type) {
        applySpan(type, null);
    }

    private void applySpan(SESpan.TYPE type, ISESpanValue value) {
        SEEditText editText = mFocusedText;
        SEViewComponent component = mFocusedComponent;

        // Paragraph text gets a rich span on the selection; any other component (a structure) has
        // its text style changed through the component instead.
        if (component instanceof SEParagraph) {  // 본문의 경우
            SERichTextUtils.applySpan(editText, type, value, false);
        } else {                // 스트럭쳐의 경우 (첫번째 컴포넌트, 본문 타이틀, 소제목 등)
            SERichTextUtils.applyTextStyle(component, editText, type, value);
        }

        // Re-reads the spans in the current selection after the change, so the buttons show the
        // result; the last argument tells the reader whether the text is a paragraph.
        setRichTextBtnSelection(SERichTextUtils.getSpanList(editText, editText.getSelectionStart(), editText.getSelectionEnd(),
                mFocusedComponent instanceof SEParagraph));

    }

    /**
     * Copies the span state at the selection onto the buttons: font label and typeface, color
     * icon, and the selected flags for URL, bold, underline and italic.
     */
    private void setRichTextBtnSelection(SESpanInfo spanInfo) {

        // 폰트 타입
        mFontTypeAdapter.setSelection(spanInfo.getFontType());
        // Reads the item back through the adapter's selection, so the label and typeface match
        // whatever position the adapter settled on.
        SEFontType fontType = mFontTypeAdapter.getItem(mFontTypeAdapter.getSelection());
        ((TextView) mIvBtnFontType).setText(fontType.getStringResourceId());
        ((TextView) mIvBtnFontType).setTypeface(SEFontTypeController.getInstance().get(fontType.getFontFamily()).getTypeface());

        // 글자 색
        mForeColorAdapter.setSelection(spanInfo.getForeColor(), 0);
        ((ImageView)mIvBtnForeColor).setImageResource(mForeColorAdapter.getItem(mForeColorAdapter.getSelection()).getDrawableResourceId());

        // URL Link
        mIvBtnUrl.setSelected(!TextUtils.isEmpty(spanInfo.getUrl()));

        //Bold
        mIvBtnBold.setSelected(spanInfo.isBold());

        //Underline
        mIvBtnUnderline.setSelected(spanInfo.isUnderline());

        //Italic
        mIvBtnItalic.setSelected(spanInfo.isItalic());

    }

    //툴바 텍스트 확장 메뉴 보이기
    private void showExtensionMenu(final int visibleOfFontType, final int visibleOfForeColor, View nextTargetMenu) {

        // Shows the extension container and the vanish button, then sets each list's visibility
        // from the arguments.
        mLlTextExtensionMenu.setVisibility(View.VISIBLE);
        mIvBtnVanishExtension.setVisibility(View.VISIBLE);
        mHlvFontType.setVisibility(visibleOfFontType);
        mHlvForegroundColor.setVisibility(visibleOfForeColor);

        // With a target, the main row slides out to the left while the target slides in from the
        // right. The main row is set to GONE only when the slide-in ends, so both rows stay
        // visible during the slide.
        if (null != nextTargetMenu) {
            Animation hideMenuBar;
            hideMenuBar = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_out_to_left);
            mHsvTextToolbarMain.startAnimation(hideMenuBar);
            Animation showMenuBar = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_in_from_right);
            showMenuBar.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mHsvTextToolbarMain.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            nextTargetMenu.startAnimation(showMenuBar);
        }else {
            // With no target, as in the title case, the main row is hidden at once with no
            // animation.
            mHsvTextToolbarMain.setVisibility(View.GONE);
        }
    }

    // 툴바 텍스트 확장 메뉴 숨기기
    private void hideExtensionMenu() {

        // The extension row is hidden before the main row is made visible and slid in from the
        // left.
        mLlTextExtensionMenu.setVisibility(View.GONE);
        mHsvTextToolbarMain.setVisibility(View.VISIBLE);
        Animation showMenuBar = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_in_from_left);
        mHsvTextToolbarMain.startAnimation(showMenuBar);

    }

    // 텍스트 좌 우 가운데 정렬
    private void doAlignment() {
        // Only themed components can change alignment; for other components, or when the style is
        // null, the tap does nothing.
        SEViewComponent component = mFocusedComponent;
        if( component instanceof SEComponentTheme){
            SEComponentTheme themeComponent = (SEComponentTheme)component;
            SEComponentStyle componentStyle = themeComponent.getStyle();
            
            if(componentStyle != null && mFocusedComponent instanceof SEViewComponent) {
        	
                // The next alignment is worked out from the current stored alignment and the
                // component.
                SEComponentGravity nextAlignment = SEComponentGravity.getNextAlignment(
                        SEComponentGravity.getGravity(componentStyle.getAlign()), (SEViewComponent) mFocusedComponent);
                
                // Writes the new alignment to the component style as well as to the edit text's
                // gravity, then picks the icon from the stored value so the icon follows the
                // model.
                componentStyle.setAlign(nextAlignment.seGravity);
                mFocusedText.setGravity(nextAlignment.androidGravity);
                setTextAlignImage(SEComponentGravity.getGravity(componentStyle.getAlign()));
            }            
        }
    }

    private void doUrlClicked(View v) {

        // The selection can be backward, for example start 10 and end 4, so the two ends are
        // swapped to give 4..10 and keep start <= end for subSequence.
        int selStart = mFocusedText.getSelectionStart();
        int selEnd = mFocusedText.getSelectionEnd();

        if(selStart > selEnd){
            int temp = selStart;
            selStart = mFocusedText.getSelectionEnd();
            selEnd = temp;
        }

        // The ends are copied into final locals so the dialog's click listener can still read them
        // after this method returns.
        final int selectionStartOrg = selStart;
        final int selectionEndOrg = selEnd;

        CharSequence selectedText = mFocusedText.getText().subSequence(selectionStartOrg, selectionEndOrg);
        String textByUser = selectedText != null ? selectedText.toString() : "";
        // A cursor or a whitespace-only selection counts as not selected; the dialog opens with
        // any URL already found in the range.
        final boolean isSelected = !StringUtils.isBlank(textByUser);
        final SEUrlDialog dialog = SEUrlDialog.newInstance(SERichTextUtils.getSpanList(mFocusedText, selectionStartOrg, selectionEndOrg, mFocusedComponent instanceof SEParagraph).getUrl(), textByUser, isSelected);

        dialog.setOnClickCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3tx.urlok");
                int selectionStart = selectionStartOrg;
                int selectionEnd = selectionEndOrg;

                String textFromDialog = dialog.getUrlFromEditText();
                // Input is accepted only when it is non-empty and matches the URL-or-tel pattern;
                // otherwise a toast is shown and the dialog stays open.
                if(!TextUtils.isEmpty(textFromDialog) && SEPatternChecker.isUrlOrTel(textFromDialog)){ // 정상적으로 입력된 경우

                    String url = textFromDialog;
                    String targetText = dialog.getTextFromEditText();

                    // url창 텍스트 자동 편집
                    if (!isSelected && StringUtils.isBlank(targetText)) {
                        targetText = dialog.setTextToEditText(textFromDialog);
                        if (targetText.startsWith("tel:") && targetText.length() > 4) targetText = targetText.substring(4);
                    }

                    // 커서인 상태면 삽입을 해야 하므로 삽입 후 선택한 형태로 만듦
                    if (!isSelected) {
                        selectionStart = selectionEndOrg;
                        mFocusedText.getText().insert(selectionStart, targetText);
                        selectionEnd = selectionStart + targetText.length();
                    }

                    // urlspan 적용
                    mFocusedText.setSelection(selectionStart, selectionEnd);
                    SESpanURLValue urlValue = new SESpanURLValue(url, targetText);
                    applySpan(SESpan.TYPE.URL, urlValue);

                    mFocusedText.setSelection(selectionEnd);
                    dialog.dismiss();
                }else{
                    Toast.makeText(v.getContext(), R.string.smarteditor_toast_url_abnormal, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // mContext must be an SEEditorActivity, because its support fragment manager hosts the
        // dialog.
        dialog.show((((SEEditorActivity)mContext)).getSupportFragmentManager(), "UrlDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    //옵션바 노출 시 실행
    @Override
    public void showOptionbar(SEToolbarMenuType menuType) {

        // Reads the focused view from the activity's main layout and casts it to SEEditText; a
        // null result is tolerated below.
        mFocusedText = (SEEditText) ((SEEditorActivity)mContext).getMainLayout().findFocus();

        mFocusedComponent = editorPresenter.getFocusedComponent();

        // Registering here makes cursor moves refresh the button states while this text has focus.
        if (mFocusedText != null) mFocusedText.setSelectionChangedListener(this);

        // Visibility is reset to the default layout before it is adjusted for the menu type.
        initTextToolbarVisibility();

        // For a title, the extension row (font list) is shown at once and the vanish button is
        // removed, so the main row cannot be brought back; the button masks are not applied in
        // this branch.
        if (menuType == SEToolbarMenuType.TOOLBAR_TEXT_TITLE) {
            showExtensionMenu(View.VISIBLE, View.GONE, null);
            mIvBtnVanishExtension.setVisibility(View.GONE);
        }else {
            setButtonVisiblity(getVisibleButtonCode(menuType));
        }

        // Syncs button states with the current selection and alignment.
        setTextButtonSelection();



    }

    /**
     * Span-based states are refreshed only when there is focused text; the alignment icon is
     * refreshed for any themed component.
     */
    private void setTextButtonSelection() {
        if (null != mFocusedText) {
            SESpanInfo colorSpanInfo = SERichTextUtils.getSpanList(mFocusedText, mFocusedText.getSelectionStart(), mFocusedText.getSelectionEnd(), mFocusedComponent instanceof SEParagraph);
            setRichTextBtnSelection(colorSpanInfo);
        }
        if( mFocusedComponent instanceof SEComponentTheme){
            SEComponentTheme themeComponent = (SEComponentTheme)mFocusedComponent;
            SEComponentStyle componentStyle = themeComponent.getStyle();
            
            setTextAlignImage(SEComponentGravity.getGravity(componentStyle.getAlign()));
        }
    }
    
    /**
     * Any value other than left, center or right, including null, shows the justify icon.
     */
    private void setTextAlignImage(SEComponentGravity alignType) {
        if(SEComponentGravity.LEFT == alignType){
            ((ImageView) mIvBtnAlignment).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_left);
        } else if(SEComponentGravity.CENTER == alignType) {
            ((ImageView) mIvBtnAlignment).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_center);
        } else if(SEComponentGravity.RIGHT == alignType) {
            ((ImageView) mIvBtnAlignment).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_right);
        } else {
            ((ImageView) mIvBtnAlignment).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_justify);
        }
    }

    private void initTextToolbarVisibility() {
        // Every show starts from these defaults, so state left by an earlier show or hide does not
        // carry over.
        mLlTextExtensionMenu.setVisibility(View.GONE);                  // default는 확장메뉴 메뉴가 안 보이도록
        mHsvTextToolbarMain.setVisibility(View.VISIBLE);                // default는 기본메뉴 메뉴가 보이도록
        mFlTextToolbarContainer.setVisibility(View.VISIBLE);            // default는 하단 툴바 보이도록
    }

    /**
     * Each button is visible only when its bit is set, so a flag of 1 shows just the font-type
     * button and 0 hides all seven.
     */
    private void setButtonVisiblity(final int flag) {
        mIvBtnFontType.setVisibility((flag & MASK_FONT_TYPE) == MASK_FONT_TYPE ? View.VISIBLE : View.GONE);
        mIvBtnBold.setVisibility((flag & MASK_BOLD) == MASK_BOLD ? View.VISIBLE : View.GONE);
        mIvBtnItalic.setVisibility((flag & MASK_ITALIC) == MASK_ITALIC ? View.VISIBLE : View.GONE);
        mIvBtnUnderline.setVisibility((flag & MASK_UNDERLINE) == MASK_UNDERLINE ? View.VISIBLE : View.GONE);
        mIvBtnAlignment.setVisibility((flag & MASK_ALIGNMENT) == MASK_ALIGNMENT ? View.VISIBLE : View.GONE);
        mIvBtnForeColor.setVisibility((flag & MASK_FORE_COLOR) == MASK_FORE_COLOR ? View.VISIBLE : View.GONE);
        mIvBtnUrl.setVisibility((flag & MASK_URL) == MASK_URL ? View.VISIBLE : View.GONE);
    }

    /**
     * Body text gets every button, section titles all but URL, and titles only font type; any
     * other menu type gives 0 and hides all seven.
     */
    private int getVisibleButtonCode(SEToolbarMenuType type) {
        switch (type) {
            case TOOLBAR_TEXT: return MASK_FONT_TYPE | MASK_BOLD | MASK_ITALIC | MASK_UNDERLINE | MASK_ALIGNMENT | MASK_FORE_COLOR | MASK_URL;
            case TOOLBAR_TEXT_SECTION_TITLE: return MASK_FONT_TYPE | MASK_BOLD | MASK_ITALIC | MASK_UNDERLINE | MASK_ALIGNMENT | MASK_FORE_COLOR;
            case TOOLBAR_TEXT_TITLE: return MASK_FONT_TYPE;
            default: return 0;
        }
    }

    //옵션바 숨김 시 실행
    @Override
    public void hideOptionbar() {
        // Only the outer container is hidden; the rows inside are reset the next time
        // showOptionbar runs.
        mFlTextToolbarContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        // Visibility is judged only by the outer container.
        return mFlTextToolbarContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (null != mFocusedText) {
            SESpanInfo colorSpanInfo = SERichTextUtils.getSpanList(mFocusedText, selStart, selEnd, mFocusedComponent instanceof SEParagraph);
            setRichTextBtnSelection(colorSpanInfo);
        }
    }
}
