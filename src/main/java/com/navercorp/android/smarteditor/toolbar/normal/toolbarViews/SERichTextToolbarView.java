/*
 * Drives the editor's rich-text formatting toolbar. It binds toolbar buttons and pop-out pickers
 * to the text component that the editor presenter reports as focused. It applies styling spans or
 * component conversions to that component's edit text, and mirrors the spans under the current
 * selection back onto button states. The constructor locates views and builds the font-type,
 * title-size, font-size and two color pickers; openToolbarOptionMenu must then run to pick which
 * buttons the component allows and to register this object as the edit text's selection listener.
 * Each action re-reads the focused component from the presenter, and each span change ends by
 * refreshing buttons through setRichTextBtnSelection.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEParagraph;
import com.navercorp.android.smarteditor.componentModels.component.SEQuotation;
import com.navercorp.android.smarteditor.componentModels.component.SESectionTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETextStyleableViewHolder;
import com.navercorp.android.smarteditor.customview.HorizontalListView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.rich.SERichTextUtils;
import com.navercorp.android.smarteditor.rich.SESpan;
import com.navercorp.android.smarteditor.rich.SESpanInfo;
import com.navercorp.android.smarteditor.rich.SEUrlDialog;
import com.navercorp.android.smarteditor.rich.customstylespan.ISESpanValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanStringValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanURLValue;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.SEToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEColorAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEDocumentTitleFontSizeAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEFontColorVO;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEFontSizeAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.SEFontTypeAdapter;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.toolbar.normal.SEToolbarNClicksHelper;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SERichTextToolbarPresenter;
import com.navercorp.android.smarteditor.utils.SEPatternChecker;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves both as the toolbar view contract for the editor and as the selection listener of the
 * focused SEEditText, so caret and range changes flow into onSelectionChanged once
 * openToolbarOptionMenu has attached it.
 */
public class SERichTextToolbarView implements SEToolbarView, SEEditText.OnSelectionChangedListener {
    /**
     * Callback raised with true by showTextToolbar and with false by closeOptionMenuAll when the
     * top container's visibility is set.
     */
    public interface OnTextToolbarVisibleListener {
        void onTextToolbarVisibleChanged(boolean isOpened);
    }

    /**
     * One bit per toolbar button: getButtonCode combines them into a code for the focused
     * component and setButtonsVisibility shows a button only when its bit is set. Bits 0 to 10 are
     * used, so the full code is 2047.
     */
    private final int MASK_FONT_TYPE = 1;
    private final int MASK_FONT_SIZE = 1 << 1;
    private final int MASK_BOLD = 1 << 2;
    private final int MASK_ITALIC = 1 << 3;
    private final int MASK_UNDERLINE = 1 << 4;
    private final int MASK_ALIGNMENT = 1 << 5;
    private final int MASK_STRIKE = 1 << 6;
    private final int MASK_FORE_COLOR = 1 << 7;
    private final int MASK_BACK_COLOR = 1 << 8;
    private final int MASK_URL = 1 << 9;
    private final int MASK_QUOTE = 1 << 10;


    /* TextToolbar */
    private Context mContext;

    /**
     * Panel holding the picker lists; it replaces the main button row while a picker is open, and
     * hideExtensionMenu swaps the two back.
     */
    private View mLlTextExtentionContainer;
    private View mHsvTextToolbarItemContainer;
    /**
     * Close button of the picker panel, handled by exBtnClickListener.
     */
    private View mIvVanishExtensionBtn;
    private RecyclerView mRvFontType;
    private RecyclerView mRvDocumentFontSize;
    private RecyclerView mRvFontSize;
    private HorizontalListView mHlvForegroundColor;
    private HorizontalListView mHlvBackGroundColor;

    private TextView mFontTypeBtn;
    /**
     * Label and number shown inside the document-title size button, rewritten by
     * setFontSizeBtnSelection from the selected title size.
     */
    private TextView mDFontSizeText;
    private TextView mDFontSizeNum;
    /**
     * Label and number inside the regular font size button; the number is hidden when the selected
     * size has a number of 0.
     */
    private TextView mFontSizeText;
    private TextView mFontSizeNum;

    /**
     * Only one of these two size buttons is visible at a time: the document one for an
     * SEDocumentTitle, the other for every other component.
     */
    private View mDocumentFontSizeBtn;
    private View mFontSizeBtn;

    /* Text rich Button */
    private View mBoldBtn;
    private View mUnderlineBtn;
    private View mAlignmentBtn;
    private View mStrikeBtn;
    private View mItalicBtn;
    private View mQuoteBtn;
    private View mForeColorBtn;
    private View mBackgroundBtn;
    private View mUrlBtn;

    /**
     * Picker adapters whose selection tracks the spans at the caret; their selected item also
     * supplies the icon or label of the matching toolbar button.
     */
    private SEFontTypeAdapter mFontTypeAdapter;
    private SEDocumentTitleFontSizeAdapter mDocumentFontSizeAdapter;
    private SEFontSizeAdapter mFontSizeAdapter;
    private SEColorAdapter<SEFontColorVO> mForeColorAdapter;
    private SEColorAdapter<SEFontColorVO> mBackColorAdapter;

    /* Listener */
    private OnTextToolbarVisibleListener listener;

    /**
     * Source of the focused component and its view holder; queried again on each event rather than
     * cached.
     */
    private SEEditorPresenter mEditorPresenter;
    /**
     * Root of the toolbar layout; its visibility is what isOptionMenuOpened reports.
     */
    private View mTextToolbarTopContainer;

    /**
     * Presenter that handles alignment cycling and conversions between paragraph text and other
     * components, created per view and wired back to it in the constructor.
     */
    private SERichTextToolbarPresenter mRichTextPresenter;

    /**
     * The presenter is wired before views are built, and initViews must run before the init
     * methods because they configure the lists and buttons it looks up. The context comes from the
     * container and is later cast to SEEditorActivity to show the link dialog.
     */
    public SERichTextToolbarView(SEEditorPresenter editorPresenter, ViewGroup textToolbarTopContainer) {
        mContext = textToolbarTopContainer.getContext();
        mEditorPresenter = editorPresenter;
        mRichTextPresenter = new SERichTextToolbarPresenter();

        mRichTextPresenter.setView(this);
        mRichTextPresenter.setMainPresenter(editorPresenter);

        mTextToolbarTopContainer = textToolbarTopContainer;

        initViews();
        initFontType();
        initDocumentFontSize();
        initFontSize();
        initForeColorListView();
        initBackColorListView();
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * Open means the top container is VISIBLE; showing or hiding the picker panel does not change
     * this.
     */
    @Override
    public boolean isOptionMenuOpened() {
        return mTextToolbarTopContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the whole toolbar and notifies the listener. The listener is used without a null
     * check, so setTextToolbarOpenListener must have been called before this method or
     * openToolbarOptionMenu runs.
     */
    @Override
    public void closeOptionMenuAll() {
        mTextToolbarTopContainer.setVisibility(View.GONE);
        listener.onTextToolbarVisibleChanged(false);
    }

    @Override
    public void onActivityResult(int activityRequestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Resets the toolbar to hidden with the main row showing, then, for supported menu types only,
     * attaches the selection listener and sets up buttons for the focused component. The toolbar
     * stays hidden until a non-empty selection arrives or showTextToolbar is called.
     */
    @Override
    public void openToolbarOptionMenu(SEToolbarMenuType type) {
        initTextToolbarVisibility();
        // The reset above runs even for unsupported types, so such calls simply close the toolbar.
        if (!SEToolbarMenuType.isSupportTextMenuType(type)) {
            return;
        }

        // Registering here means later caret moves in this edit text call onSelectionChanged;
        // holders of other types get no listener.
        ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
        if (holder instanceof SETextStyleableViewHolder) {
            ((SETextStyleableViewHolder) holder).getStyleableEditText().setSelectionChangedListener(this);
        }

        // The mask decides which buttons appear; setTextButtonSelection then loads their selected
        // states from the spans at the current caret.
        int btnCode = getButtonCode(mEditorPresenter.getFocusedComponent());
        setButtonsVisibility(btnCode);
        setTextButtonSelection();
    }

    /**
     * Called by the edit text for each selection change; the two positions may arrive in either
     * order.
     */
    @Override
    public void onSelectionChanged(int startPos, int endPos) {
        ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
        if (holder instanceof SETextStyleableViewHolder) {
            SETextStyleableViewHolder textStyleableViewHolder = (SETextStyleableViewHolder) holder;
            // Holders that are not text-styleable are ignored, leaving buttons and visibility as
            // they were.
            if (textStyleableViewHolder.isTextStyleable()) {
                SEEditText editText = textStyleableViewHolder.getStyleableEditText();
                // The last flag is true only for SEParagraph, so a wrapping paragraph is read with
                // false.
                SESpanInfo spanInfo = SERichTextUtils.getSpanList(editText, startPos, endPos, mEditorPresenter.getFocusedComponent() instanceof SEParagraph);

                setRichTextBtnSelection(spanInfo);
                // Only a real range opens the toolbar; abs makes reversed ranges count, e.g. start
                // 9 and end 4 give 5, while a plain caret (start equals end) leaves visibility
                // unchanged.
                if (Math.abs(endPos - startPos) > 0) {
                    showTextToolbar();
                }
            }
        }
    }

    /**
     * Public so callers can open the toolbar without a selection; unlike closeOptionMenuAll it
     * tolerates a missing listener.
     */
    public void showTextToolbar() {
        mTextToolbarTopContainer.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onTextToolbarVisibleChanged(true);
        }
    }

    /**
     * Puts the panel back to the main row and hides the toolbar, so each opening starts from the
     * button row rather than a picker left open earlier.
     */
    private void initTextToolbarVisibility() {
        mLlTextExtentionContainer.setVisibility(View.GONE);
        mHsvTextToolbarItemContainer.setVisibility(View.VISIBLE);
        closeOptionMenuAll();
    }

    /**
     * Reads each mask bit from code. For example a section title gives 191, where bits 64, 256,
     * 512 and 1024 are clear, so the strike, background color, URL and quote buttons become GONE.
     */
    private void setButtonsVisibility(int code) {
        mFontTypeBtn.setVisibility((code & MASK_FONT_TYPE) == MASK_FONT_TYPE ? View.VISIBLE : View.GONE);
        // The size bit is split by component type: the regular size button unless the focused
        // component is a document title, in which case the title-size button below takes its
        // place.
        mFontSizeBtn.setVisibility((code & MASK_FONT_SIZE) == MASK_FONT_SIZE && !(mEditorPresenter.getFocusedComponent() instanceof SEDocumentTitle) ? View.VISIBLE : View.GONE);
        mDocumentFontSizeBtn.setVisibility((code & MASK_FONT_SIZE) == MASK_FONT_SIZE && mEditorPresenter.getFocusedComponent() instanceof SEDocumentTitle ? View.VISIBLE : View.GONE);
        mBoldBtn.setVisibility((code & MASK_BOLD) == MASK_BOLD ? View.VISIBLE : View.GONE);
        mItalicBtn.setVisibility((code & MASK_ITALIC) == MASK_ITALIC ? View.VISIBLE : View.GONE);
        mUnderlineBtn.setVisibility((code & MASK_UNDERLINE) == MASK_UNDERLINE ? View.VISIBLE : View.GONE);
        mAlignmentBtn.setVisibility((code & MASK_ALIGNMENT) == MASK_ALIGNMENT ? View.VISIBLE : View.GONE);
        mStrikeBtn.setVisibility((code & MASK_STRIKE) == MASK_STRIKE ? View.VISIBLE : View.GONE);
        mForeColorBtn.setVisibility((code & MASK_FORE_COLOR) == MASK_FORE_COLOR ? View.VISIBLE : View.GONE);
        mBackgroundBtn.setVisibility((code & MASK_BACK_COLOR) == MASK_BACK_COLOR ? View.VISIBLE : View.GONE);
        mUrlBtn.setVisibility((code & MASK_URL) == MASK_URL ? View.VISIBLE : View.GONE);
        mQuoteBtn.setVisibility((code & MASK_QUOTE) == MASK_QUOTE ? View.VISIBLE : View.GONE);

        // Requests layout so the scrolling row is remeasured after buttons switch between VISIBLE
        // and GONE.
        mHsvTextToolbarItemContainer.requestLayout();
    }

    /**
     * Same span refresh as onSelectionChanged but driven by the edit text's current selection,
     * followed by the alignment icon.
     */
    private void setTextButtonSelection() {
        ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
        if (holder instanceof SETextStyleableViewHolder) {
            SETextStyleableViewHolder textStyleableViewHolder = (SETextStyleableViewHolder) holder;
            if (textStyleableViewHolder.isTextStyleable()) {
                SEEditText editText = textStyleableViewHolder.getStyleableEditText();
                SESpanInfo spanInfo = SERichTextUtils.getSpanList(editText, editText.getSelectionStart(), editText.getSelectionEnd(), mEditorPresenter.getFocusedComponent() instanceof SEParagraph);
                setRichTextBtnSelection(spanInfo);
            }
        }

        // Components that are neither wrapping paragraphs nor themes throw here; the exception is
        // caught and printed, leaving the alignment icon unchanged.
        try {
            String gravity = getFocusedComponentStyle(mEditorPresenter.getFocusedComponent()).getAlign();
            setTextAlignImage(SEComponentGravity.getGravity(gravity));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The wrapping paragraph case is checked first, so such a component reports the style of its
     * paragraph field; any other non-theme component causes IllegalStateException, which both
     * callers catch.
     */
    private SEComponentStyle getFocusedComponentStyle(SEViewComponent focusedComponent) throws IllegalStateException {
        if (focusedComponent instanceof SEWrappingParagraph) {
            return ((SEWrappingParagraph) focusedComponent).getParagraphField().getStyle();
        } else if (focusedComponent instanceof SEComponentTheme) {
            return ((SEComponentTheme) focusedComponent).getStyle();
        } else {
            throw new IllegalStateException("FocusedComponent is not an instance of SEComponentTheme.");
        }
    }

    /**
     * Starts from all eleven bits and narrows them for titles. Document titles keep only font
     * type, size and alignment (1 + 2 + 32 = 35).
     */
    private int getButtonCode(SEViewComponent component) {
        int code = MASK_FONT_TYPE | MASK_FONT_SIZE | MASK_BOLD | MASK_ITALIC | MASK_UNDERLINE | MASK_ALIGNMENT | MASK_STRIKE | MASK_FORE_COLOR | MASK_BACK_COLOR | MASK_URL | MASK_QUOTE;

        if (component instanceof SESectionTitle) {
            code = MASK_FONT_TYPE | MASK_FONT_SIZE | MASK_BOLD | MASK_ITALIC | MASK_UNDERLINE | MASK_ALIGNMENT | MASK_FORE_COLOR;
            // The font size list is redrawn for section titles and every other component except
            // document titles, which use the separate title-size list.
            mFontSizeAdapter.notifyDataSetChanged();
        } else if (component instanceof SEDocumentTitle) {
            code = MASK_FONT_TYPE | MASK_FONT_SIZE | MASK_ALIGNMENT;
        } else {
            mFontSizeAdapter.notifyDataSetChanged();
        }

        return code;
    }

    /**
     * Container-level views come from the top container and buttons from the main row; the size
     * labels are looked up inside their own buttons.
     */
    private void initViews() {
        mLlTextExtentionContainer = mTextToolbarTopContainer.findViewById(R.id.ll_txt_extension_menu);
        mHsvTextToolbarItemContainer = mTextToolbarTopContainer.findViewById(R.id.hsv_text_toolbar_main);
        mIvVanishExtensionBtn = mTextToolbarTopContainer.findViewById(R.id.iv_btn_vanish_extension);
        mRvFontType = mTextToolbarTopContainer.findViewById(R.id.hlv_font_type);
        mRvDocumentFontSize = mTextToolbarTopContainer.findViewById(R.id.hlv_document_font_size);
        mRvFontSize = mTextToolbarTopContainer.findViewById(R.id.hlv_font_size);
        mHlvForegroundColor = mTextToolbarTopContainer.findViewById(R.id.hlv_fore_color);
        mHlvBackGroundColor = mTextToolbarTopContainer.findViewById(R.id.hlv_back_color);

        mFontTypeBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_type);
        mDocumentFontSizeBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_document_font_size);
        mDFontSizeText = mDocumentFontSizeBtn.findViewById(R.id.tv_dfont_size_t);
        mDFontSizeNum = mDocumentFontSizeBtn.findViewById(R.id.tv_dfont_size_num);
        mFontSizeBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_size);
        mFontSizeText = mFontSizeBtn.findViewById(R.id.tv_font_size_t);
        mFontSizeNum = mFontSizeBtn.findViewById(R.id.tv_font_size_num);

        mBoldBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_bold);
        mUnderlineBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_underline);
        mAlignmentBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_alignment);
        mStrikeBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_strike);
        mItalicBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_italic);
        mQuoteBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_convert_quote);
        mForeColorBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_fore_color);
        mBackgroundBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_font_back_color);
        mUrlBtn = mHsvTextToolbarItemContainer.findViewById(R.id.btn_url_link);

        // Buttons that open a picker, plus the close button, share exBtnClickListener; buttons
        // that act at once share txtRichBtnClickListener. Both listeners are field initializers,
        // so they are already assigned when the constructor calls initViews.
        mIvVanishExtensionBtn.setOnClickListener(exBtnClickListener);
        mFontTypeBtn.setOnClickListener(exBtnClickListener);
        mDocumentFontSizeBtn.setOnClickListener(exBtnClickListener);
        mFontSizeBtn.setOnClickListener(exBtnClickListener);
        mForeColorBtn.setOnClickListener(exBtnClickListener);
        mBackgroundBtn.setOnClickListener(exBtnClickListener);

        mAlignmentBtn.setOnClickListener(txtRichBtnClickListener);
        mBoldBtn.setOnClickListener(txtRichBtnClickListener);
        mUnderlineBtn.setOnClickListener(txtRichBtnClickListener);
        mStrikeBtn.setOnClickListener(txtRichBtnClickListener);
        mItalicBtn.setOnClickListener(txtRichBtnClickListener);
        mQuoteBtn.setOnClickListener(txtRichBtnClickListener);
        mUrlBtn.setOnClickListener(txtRichBtnClickListener);
    }

    /**
     * Routes by view id; each picker button calls showExtensionMenu with exactly one of the five
     * lists VISIBLE and that list as the slide-in target.
     */
    private View.OnClickListener exBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_btn_vanish_extension) {
                hideExtensionMenu();
            } else if (viewId == R.id.btn_font_type) {
                showExtensionMenu(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, mRvFontType);
            } else if (viewId == R.id.btn_document_font_size) {
                showExtensionMenu(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, mRvDocumentFontSize);
            } else if (viewId == R.id.btn_font_size) {
                showExtensionMenu(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, mRvFontSize);
            } else if (viewId == R.id.btn_font_fore_color) {
                // Only the two color pickers send a click statistic from this listener; the other
                // picker buttons send none when opening.
                SEConfigs.sendNclicks("3tx.color");
                showExtensionMenu(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, mHlvForegroundColor);
            } else if (viewId == R.id.btn_font_back_color) {
                SEConfigs.sendNclicks("3tx.bgcolor");
                showExtensionMenu(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, mHlvBackGroundColor);
            }
        }
    };

    /**
     * Routes by view identity rather than id. All buttons except alignment log their click first;
     * alignment logs afterwards together with the new gravity.
     */
    private View.OnClickListener txtRichBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v != mAlignmentBtn) {
                SEToolbarNClicksHelper.sendTextToolbarBtnNClicks(v.getId());
            }

            // Nothing is applied when the focused holder is not text-styleable; the click has
            // still been logged above.
            if (!isTextStyleableViewHolder(mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent()))) {
                return;
            }

            SEEditText mTextEdit = ((SETextStyleableViewHolder) mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent())).getStyleableEditText();
            // These four style types are applied with a null value through the two-argument
            // applySpan.
            if (v == mBoldBtn) {
                applySpan(mTextEdit, SESpan.TYPE.BOLD);
            } else if (v == mUnderlineBtn) {
                applySpan(mTextEdit, SESpan.TYPE.UNDERLINE);
            } else if (v == mStrikeBtn) {
                applySpan(mTextEdit, SESpan.TYPE.STRIKE);
            } else if (v == mItalicBtn) {
                applySpan(mTextEdit, SESpan.TYPE.ITALIC);
            } else if (v == mUrlBtn) {
                showURLDialog(mTextEdit);
            } else if (v == mAlignmentBtn) {
                // The presenter returns the new gravity after changing the component, and the icon
                // is set from that return value rather than re-read from the style.
                SEComponentGravity gravity = mRichTextPresenter.onAlignmentBtnClicked();
                setTextAlignImage(gravity);

                SEToolbarNClicksHelper.sendTextGravityNClicks(gravity, mEditorPresenter.getFocusedComponent());
            } else if (v == mQuoteBtn) {
                // Converts the selected part of the paragraph into a quotation component built by
                // the callback, with its font size forced to T2.
                mRichTextPresenter.convertPartialParagraphToComponent(mTextEdit, new SERichTextToolbarPresenter.StringToComponentConverter() {
                    @Override
                    public SEViewComponent convert(Context context, String paragraphText) {
                        SEQuotation component = SEQuotation.newQuotationInstance(context, paragraphText);
                        component.getStyle().setFontSize(SEFontSize.T2.fontString);
                        return component;
                    }
                });
            }
        }
    };

    /**
     * Horizontal list brought in front of its siblings in the panel; its left margin is then set
     * to -20 dp converted to pixels.
     */
    private void initFontType() {
        mRvFontType.bringToFront();
        mRvFontType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvFontType.setHasFixedSize(true);

        mFontTypeAdapter = new SEFontTypeAdapter(SEFontType.getFontTypes());
        mRvFontType.setAdapter(mFontTypeAdapter);

        // The layout params are changed in place, which requires the list's parent to be a
        // RelativeLayout for this cast to succeed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRvFontType.getLayoutParams();
        params.setMargins(SEUtils.dpToPixel(-20.0f, mContext), 0, 0, 0);

        mFontTypeAdapter.setOnItemClickListener(new SEFontTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Tapping the entry that is already selected does nothing, so the same span is not
                // applied twice.
                if (mFontTypeAdapter.getSelection() == position) {
                    return;
                }

                // The selection is moved and the list redrawn before the span is applied;
                // applySpan then sets it again from the spans actually present.
                if (isTextStyleableViewHolder(mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent()))) {
                    SEToolbarNClicksHelper.sendFontTypeNClicks(mEditorPresenter.getFocusedComponent(), mFontTypeAdapter.getItem(position));

                    mFontTypeAdapter.setSelection(position);
                    mFontTypeAdapter.notifyDataSetChanged();

                    ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
                    // The font is passed as the value object that SEFontTypeController holds for
                    // the chosen font family.
                    applySpan(((SETextStyleableViewHolder) holder).getStyleableEditText(), SESpan.TYPE.FONT_TYPE,
                            SEFontTypeController.getInstance().get(mFontTypeAdapter.getItem(position).getFontFamily()));
                }
            }
        });
    }

    /**
     * Same setup as the font-type list, for document-title sizes and without the margin change; a
     * choice is applied as a TITLE_SIZE span carrying the size's font string.
     */
    private void initDocumentFontSize() {
        mRvDocumentFontSize.bringToFront();
        mRvDocumentFontSize.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvDocumentFontSize.setHasFixedSize(true);

        mDocumentFontSizeAdapter = new SEDocumentTitleFontSizeAdapter(SEDocumentTitleFontSize.getMobileSupportFontSizes());
        mRvDocumentFontSize.setAdapter(mDocumentFontSizeAdapter);

        mDocumentFontSizeAdapter.setOnItemClickListener(new SEDocumentTitleFontSizeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (mDocumentFontSizeAdapter.getSelection() == position) {
                    return;
                }

                if (isTextStyleableViewHolder(mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent()))) {
                    mDocumentFontSizeAdapter.setSelection(position);
                    mDocumentFontSizeAdapter.notifyDataSetChanged();

                    SEToolbarNClicksHelper.sendDocumentFontSizeNClicks(mDocumentFontSizeAdapter.getItem(position));

                    ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
                    applySpan(((SETextStyleableViewHolder) holder).getStyleableEditText(), SESpan.TYPE.TITLE_SIZE,
                            new SESpanStringValue(mDocumentFontSizeAdapter.getItem(position).fontString));
                }

            }
        });
    }

    /**
     * Positions below SEFontSize.SUPPORT_HEADER_NUM are header sizes and positions at or above it
     * are body sizes; crossing that boundary changes the component type instead of adding a span.
     */
    private void initFontSize() {
        mRvFontSize.bringToFront();
        mRvFontSize.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvFontSize.setHasFixedSize(true);

        mFontSizeAdapter = new SEFontSizeAdapter(SEFontSize.getMobileSupportFontSizes());
        mRvFontSize.setAdapter(mFontSizeAdapter);

        mFontSizeAdapter.setOnItemClickListener(new SEFontSizeAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (mFontSizeAdapter.getSelection() == position) {
                    return;
                }

                if (isTextStyleableViewHolder(mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent()))) {
                    mFontSizeAdapter.setSelection(position);
                    mFontSizeAdapter.notifyDataSetChanged();

                    SEToolbarNClicksHelper.sendFontSizeNClicks(mFontSizeAdapter.getItem(position));

                    ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
                    if (position < SEFontSize.SUPPORT_HEADER_NUM) {
                        // A section title already is a header, so a header size is applied to it
                        // as a HEADER_SIZE span.
                        if (mEditorPresenter.getFocusedComponent() instanceof SESectionTitle) {
                            applySpan(((SETextStyleableViewHolder) holder).getStyleableEditText(), SESpan.TYPE.HEADER_SIZE,
                                    new SESpanStringValue(mFontSizeAdapter.getItem(position).fontString));
                        } else {
                            // Captured by the anonymous converter; the selected text becomes a new
                            // section title with that font size.
                            final String fontString = mFontSizeAdapter.getItem(position).fontString;
                            mRichTextPresenter.convertPartialParagraphToComponent(((SETextStyleableViewHolder) holder).getStyleableEditText(), new SERichTextToolbarPresenter.StringToComponentConverter() {
                                @Override
                                public SEViewComponent convert(Context context, String paragraphText) {
                                    SESectionTitle component = SESectionTitle.newSectionTitleInstance(context, paragraphText);
                                    component.getStyle().setFontSize(fontString);
                                    return component;
                                }
                            });
                        }
                    } else {
                        // Picking a body size on a section title turns it back into a paragraph
                        // through the presenter, passing the chosen size; other components just
                        // get a FONT_SIZE span.
                        if (mEditorPresenter.getFocusedComponent() instanceof SESectionTitle) {
                            mRichTextPresenter.changeSectionTitleToParagraph(((SETextStyleableViewHolder) holder).getStyleableEditText(), mFontSizeAdapter.getItem(position));
                        } else {
                            applySpan(((SETextStyleableViewHolder) holder).getStyleableEditText(), SESpan.TYPE.FONT_SIZE,
                                    new SESpanStringValue(mFontSizeAdapter.getItem(position).fontString));
                        }
                    }
                }

            }
        });
    }

    /**
     * Builds the foreground color list from resources and puts an extra entry with color 0 at
     * index 0, so list position n maps to resource entry n - 1.
     */
    private void initForeColorListView() {
        mHlvForegroundColor.initView();
        mHlvForegroundColor.bringToFront();

        ArrayList<SEFontColorVO> fontColorVOList = getColorList(R.array.rich_text_fore_color_drawable_list);

        fontColorVOList.add(0, new SEFontColorVO(0, R.drawable.se_icon_textcolor_black));
        mForeColorAdapter = new SEColorAdapter<>(fontColorVOList);

        mHlvForegroundColor.setAdapter(mForeColorAdapter);
        mHlvForegroundColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-selecting the current color is ignored; otherwise the color int of the chosen
                // entry is applied as a FOREGROUND_COLOR span.
                if (mForeColorAdapter.getSelection() == position) {
                    return;
                }

                if (isTextStyleableViewHolder(mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent()))) {
                    mForeColorAdapter.setSelection(position);
                    mForeColorAdapter.notifyDataSetChanged();

                    ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
                    applySpan(((SETextStyleableViewHolder) holder).getStyleableEditText(), SESpan.TYPE.FOREGROUND_COLOR,
                            new SESpanIntValue(mForeColorAdapter.getItem(position).getColor()));
                }

            }
        });

    }


    /**
     * Same as the foreground list, with its own icons and leading entry; choices become
     * BACKGROUND_COLOR spans.
     */
    private void initBackColorListView() {
        mHlvBackGroundColor.initView();
        mHlvBackGroundColor.bringToFront();

        ArrayList<SEFontColorVO> fontColorVOList = getColorList(R.array.rich_text_back_color_drawable_list);

        fontColorVOList.add(0, new SEFontColorVO(0, R.drawable.se_icon_textbgcolor));
        mBackColorAdapter = new SEColorAdapter<>(fontColorVOList);

        mHlvBackGroundColor.setAdapter(mBackColorAdapter);
        mHlvBackGroundColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBackColorAdapter.getSelection() == position) {
                    return;
                }

                if (isTextStyleableViewHolder(mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent()))) {
                    mBackColorAdapter.setSelection(position);
                    mBackColorAdapter.notifyDataSetChanged();

                    ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
                    applySpan(((SETextStyleableViewHolder) holder).getStyleableEditText(), SESpan.TYPE.BACKGROUND_COLOR,
                            new SESpanIntValue(mBackColorAdapter.getItem(position).getColor()));
                }
            }
        });
    }

    /**
     * Pairs the shared color values with drawables from resId by index. The color array sets the
     * length, so each drawable array needs at least that many entries; a missing one yields
     * resource id 0.
     */
    private ArrayList<SEFontColorVO> getColorList(int resId) {
        ArrayList<SEFontColorVO> colorList = new ArrayList<>();
        int[] indexArray = mContext.getResources().getIntArray(R.array.rich_text_color_list);
        TypedArray drawableArray = mContext.getResources().obtainTypedArray(resId);
        for (int i = 0; i < indexArray.length; i++) {
            colorList.add(new SEFontColorVO(indexArray[i], drawableArray.getResourceId(i, 0)));
        }
        // The TypedArray is recycled once its values have been copied into the list.
        drawableArray.recycle();

        return colorList;
    }

    /**
     * Any gravity other than LEFT, CENTER or RIGHT, including null, shows the justify icon.
     * mAlignmentBtn must be an ImageView in the layout for these casts.
     */
    private void setTextAlignImage(SEComponentGravity gravity) {
        if (SEComponentGravity.LEFT == gravity) {
            ((ImageView) mAlignmentBtn).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_left);
        } else if (SEComponentGravity.CENTER == gravity) {
            ((ImageView) mAlignmentBtn).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_center);
        } else if (SEComponentGravity.RIGHT == gravity) {
            ((ImageView) mAlignmentBtn).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_right);
        } else {
            ((ImageView) mAlignmentBtn).setImageResource(R.drawable.se_btn_selector_texttoolbar_align_justify);
        }
    }

    /**
     * Public entry for refreshing only the alignment icon after the focused component's style
     * changes; non-theme components are skipped through the caught exception.
     */
    public void updateAlignButton() {
        try {
            String gravity = getFocusedComponentStyle(mEditorPresenter.getFocusedComponent()).getAlign();
            setTextAlignImage(SEComponentGravity.getGravity(gravity));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the main row again and slides it in from the left; the picker lists keep their last
     * visibility inside the hidden panel.
     */
    private void hideExtensionMenu() {
        mLlTextExtentionContainer.setVisibility(View.GONE);
        mHsvTextToolbarItemContainer.setVisibility(View.VISIBLE);

        mHsvTextToolbarItemContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.se_slide_in_from_left));
    }

    /**
     * Takes one visibility per picker list plus the view to animate. With a target, the main row
     * slides out to the left while the target slides in from the right, and the row is set GONE
     * only when that animation ends, so both stay visible during it. With a null target the row is
     * hidden at once.
     */
    private void showExtensionMenu(int fontTypeVisibility, int documentFontVisibility, int fontSizeVisibility, int foreColorVisibility, int backColorVisibility, View animationTarget) {
        mLlTextExtentionContainer.setVisibility(View.VISIBLE);
        mIvVanishExtensionBtn.setVisibility(View.VISIBLE);

        mRvFontType.setVisibility(fontTypeVisibility);
        mRvDocumentFontSize.setVisibility(documentFontVisibility);
        mRvFontSize.setVisibility(fontSizeVisibility);
        mHlvForegroundColor.setVisibility(foreColorVisibility);
        mHlvBackGroundColor.setVisibility(backColorVisibility);

        if (animationTarget != null) {
            mHsvTextToolbarItemContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.se_slide_out_to_left));
            Animation in = AnimationUtils.loadAnimation(mContext, R.anim.se_slide_in_from_right);
            in.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mHsvTextToolbarItemContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            animationTarget.startAnimation(in);
        } else {
            mHsvTextToolbarItemContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Used for the on/off styles, which carry no value.
     */
    private void applySpan(SEEditText textEdit, SESpan.TYPE type) {
        applySpan(textEdit, type, null);
    }

    /**
     * Paragraphs and wrapping paragraphs get a span on the selected range; any other component is
     * passed to applyTextStyle along with the edit text. Either way the span state at the current
     * selection is read back to refresh the buttons.
     */
    private void applySpan(SEEditText textEdit, SESpan.TYPE type, ISESpanValue value) {
        SEViewComponent focusedComponent = mEditorPresenter.getFocusedComponent();
        boolean isParagraph = focusedComponent instanceof SEParagraph;
        if (isParagraph || focusedComponent instanceof SEWrappingParagraph) {
            boolean isReset = false;
            // The reset flag is false on every call from this class.
            SERichTextUtils.applySpan(textEdit, type, value, isReset);

        } else {
            SERichTextUtils.applyTextStyle(focusedComponent, textEdit, type, value);
        }

        // The paragraph flag is true only for SEParagraph, matching the reads in
        // onSelectionChanged and setTextButtonSelection.
        SESpanInfo spanInfo = SERichTextUtils.getSpanList(textEdit, textEdit.getSelectionStart(), textEdit.getSelectionEnd(), isParagraph);
        setRichTextBtnSelection(spanInfo);
    }

    /**
     * Opens the link dialog for the current selection, prefilled with any URL span already there
     * and with the selected text. On confirm it inserts or keeps the display text and applies a
     * URL span.
     */
    public void showURLDialog(final SEEditText textEdit) {
        int startPos = textEdit.getSelectionStart();
        int endPos = textEdit.getSelectionEnd();
        // A backwards selection has start greater than end; swapping gives an ordered range, e.g.
        // start 10 and end 4 become 4 and 10, as subSequence requires.
        if (startPos > endPos) {
            startPos = textEdit.getSelectionEnd();
            endPos = textEdit.getSelectionStart();
        }

        final int originalStartPos = startPos;
        final int originalEndPos = endPos;

        CharSequence chars = textEdit.getText().subSequence(originalStartPos, originalEndPos);
        String textFromEditText = "";
        if (chars != null) {
            textFromEditText = chars.toString();
        }

        // A selection of only whitespace counts as no selection, so the link text will be inserted
        // rather than applied over it.
        final boolean isSelectedText = !StringUtils.isBlank(textFromEditText);

        SESpanInfo spanInfo = SERichTextUtils.getSpanList(textEdit, originalStartPos, originalEndPos, mEditorPresenter.getFocusedComponent() instanceof SEParagraph);
        final SEUrlDialog dialog = SEUrlDialog.newInstance(spanInfo.getUrl(), textFromEditText, isSelectedText);

        dialog.setOnClickCompleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3tx.urlok");

                int realEndPos = originalEndPos;

                String urlFromEditText = dialog.getUrlFromEditText();
                // An empty or unrecognized URL shows a toast and returns without dismissing, so
                // the user can correct it in the open dialog.
                if (TextUtils.isEmpty(urlFromEditText) || !SEPatternChecker.isUrlOrTel(urlFromEditText)) {
                    Toast.makeText(v.getContext(), R.string.smarteditor_toast_url_abnormal, Toast.LENGTH_SHORT).show();
                    return;
                }

                String textFormEditText = dialog.getTextFromEditText();

                // Without selected text and without typed display text, the URL itself becomes the
                // display text. For a phone link the tel: prefix is dropped when anything follows
                // it, e.g. tel:123 shows as 123 while the span keeps the full URL.
                if (!isSelectedText && StringUtils.isBlank(textFormEditText)) {
                    textFormEditText = dialog.setTextToEditText(urlFromEditText);

                    if (textFormEditText.startsWith("tel:") && textFormEditText.length() > 4) {
                        textFormEditText = textFormEditText.substring(4);
                    }
                }

                int urlStartPos = originalStartPos;

                // With no usable selection the display text is inserted at the end of the original
                // range, e.g. a caret at 7 with text abc inserts at 7 and sets realEndPos to 10.
                if (!isSelectedText) {
                    urlStartPos = originalEndPos;

                    textEdit.getText().insert(urlStartPos, textFormEditText);
                    realEndPos = urlStartPos + textFormEditText.length();
                }

                // The range is selected first because applySpan and its button refresh work on the
                // current selection; afterwards the caret is collapsed to the end of the link.
                textEdit.setSelection(urlStartPos, realEndPos);
                applySpan(textEdit, SESpan.TYPE.URL, new SESpanURLValue(urlFromEditText, textFormEditText));
                textEdit.setSelection(realEndPos);

                dialog.dismiss();
            }
        });

        // The context must be an SEEditorActivity, since the dialog is shown with its support
        // fragment manager.
        FragmentManager fragmentManager = ((SEEditorActivity) mContext).getSupportFragmentManager();
        dialog.show(fragmentManager, "UrlDialog");
    }

    /**
     * Copies the span state of a selection onto each stateful control: picker selections, color
     * button icons, size and font labels, and the selected flags of the URL and style buttons.
     */
    private void setRichTextBtnSelection(SESpanInfo spanListInfo) {
        ViewHolder holder = mEditorPresenter.getComponentViewHolder(mEditorPresenter.getFocusedComponent());
        if (!isTextStyleableViewHolder(holder)) {
            return;
        }

        setFontTypeSelection(spanListInfo);
        setFontSizeBtnSelection(spanListInfo);

        // The span color selects the matching picker entry, and the button icon is then taken from
        // whichever entry the adapter reports as selected, so icon and picker agree.
        mForeColorAdapter.setSelection(spanListInfo.getForeColor(), 0);
        ((ImageView) mForeColorBtn).setImageResource(mForeColorAdapter.getItem(mForeColorAdapter.getSelection()).getDrawableResourceId());

        mBackColorAdapter.setSelection(spanListInfo.getBackColor(), 0);
        ((ImageView) mBackgroundBtn).setImageResource(mBackColorAdapter.getItem(mBackColorAdapter.getSelection()).getDrawableResourceId());

        // The link button is marked selected whenever the selection carries a non-empty URL.
        mUrlBtn.setSelected(!TextUtils.isEmpty(spanListInfo.getUrl()));

        mBoldBtn.setSelected(spanListInfo.isBold());
        mUnderlineBtn.setSelected(spanListInfo.isUnderline());
        mStrikeBtn.setSelected(spanListInfo.isStrike());
        mItalicBtn.setSelected(spanListInfo.isItalic());
    }

    /**
     * Updates both size pickers and both size buttons; a wrapping paragraph is matched through its
     * paragraph field.
     */
    private void setFontSizeBtnSelection(SESpanInfo spanListInfo) {
        SEViewComponent paragraphField;

        if (mEditorPresenter.getFocusedComponent() instanceof SEWrappingParagraph) {
            paragraphField = ((SEWrappingParagraph) mEditorPresenter.getFocusedComponent()).getParagraphField();
        } else {
            paragraphField = mEditorPresenter.getFocusedComponent();
        }

        mFontSizeAdapter.setSelection(spanListInfo.getFontSize(), paragraphField);

        // The title-size picker and button are updated for every component, though that button is
        // only visible for document titles.
        mDocumentFontSizeAdapter.setSelection(spanListInfo.getTitleFontSize(), mEditorPresenter.getFocusedComponent());
        SEDocumentTitleFontSize documentFontSize = mDocumentFontSizeAdapter.getItem(mDocumentFontSizeAdapter.getSelection());
        mDFontSizeText.setText(documentFontSize.stringResourceId);
        mDFontSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, documentFontSize.buttonSize);
        mDFontSizeNum.setText(String.valueOf(documentFontSize.sizeNum));

        // A selection of -1 means no font size entry matched; the label then falls back to T3 for
        // a plain paragraph and H2 for anything else, with the number hidden.
        if (mFontSizeAdapter.getSelection() != -1) {
            SEFontSize fontSize = mFontSizeAdapter.getItem(mFontSizeAdapter.getSelection());
            mFontSizeText.setText(fontSize.stringResourceId);
            mFontSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.buttonSize);

            // A size whose number is 0 shows only its label.
            mFontSizeNum.setVisibility(fontSize.sizeNum != 0 ? View.VISIBLE : View.GONE);
            mFontSizeNum.setText(String.valueOf(fontSize.sizeNum));
        } else {
            mFontSizeText.setText((paragraphField instanceof SEParagraph ? SEFontSize.T3 : SEFontSize.H2).stringResourceId);
            mFontSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (paragraphField instanceof SEParagraph ? SEFontSize.T3 : SEFontSize.H2).buttonSize);
            mFontSizeNum.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the font from the spans and renders the button's label in that font's own typeface
     * as a preview.
     */
    private void setFontTypeSelection(SESpanInfo spanListInfo) {
        mFontTypeAdapter.setSelection(spanListInfo.getFontType());
        SEFontType fontType = mFontTypeAdapter.getItem(mFontTypeAdapter.getSelection());
        mFontTypeBtn.setText(fontType.getStringResourceId());
        mFontTypeBtn.setTypeface(SEFontTypeController.getInstance().get(fontType.getFontFamily()).getTypeface());
    }


    /**
     * True only for a holder of the text-styleable type that also reports itself styleable; null
     * fails the instanceof test.
     */
    private boolean isTextStyleableViewHolder(ViewHolder holder) {
        return holder instanceof SETextStyleableViewHolder && ((SETextStyleableViewHolder) holder).isTextStyleable();
    }

    /**
     * Must be set before closeOptionMenuAll or openToolbarOptionMenu is used.
     */
    public void setTextToolbarOpenListener(OnTextToolbarVisibleListener listener) {
        this.listener = listener;
    }
}
