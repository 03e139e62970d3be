/*
 * Drives the document title row: an edit text limited by a length filter, an optional background
 * image with a tinted screen over it, a divider line, a change-background button and a represent
 * badge. The constructor reads the service configuration once. After that, setGravity, setStyle
 * and the focus bind callbacks switch the row among three layouts: empty, text-or-focused, and
 * background. Most of these paths end in updateButtonVisibilityAboutBackgroundImage. It works out
 * button and badge visibility from the background view's visibility, the holder-level hasFocus
 * flag, hasRepresentImage, representable and the error screen.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentViewHolder.SELengthFilter;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEAlignmentViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SETextComponentObserver;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.customview.SETextView;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;

import org.apache.commons.lang3.StringUtils;

public class SEDocumentTitleViewHolder extends SEFixedViewHolder implements SEFocusableViewHolder, SETextStyleableViewHolder,
        SEAlignmentViewHolder, SETextComponentObserver {
    public View itemView;
    public View documentLayout;
    public View backgroundScreen;
    public SEPivotCropImageView backgroundView;
    public SEEditText titleView;
    public View imgBtnContainer;
    public ImageView changeBackgroundImageView;
    public View lineView;
    public View errorScreenView;
    public SETextView represent;

    /**
     * Character limit handed to the title's SELengthFilter. It comes from the service
     * configuration, or is 50 when that configuration is not defined.
     */
    private int MAX_LENGTH;
    /**
     * Stays false unless the service configuration reports title background support. While false,
     * the change-background button is INVISIBLE and the badge is GONE.
     */
    private boolean isSupportBackground = false;
    /**
     * Holder-level focus set by onBindFocusedState and onBindUnFocusedState. It is separate from
     * titleView.hasFocus(), which updateButtonVisibilityAboutBackgroundImage reads in the
     * no-background branch.
     */
    private boolean hasFocus = false;
    /**
     * Recorded by setRepresent; lets the represent badge show over a background even when the
     * holder is unfocused.
     */
    private boolean hasRepresentImage = false;
    /**
     * Defaults to true. Setting it to false hides the represent badge the next time button
     * visibility is recomputed.
     */
    private boolean representable = true;

    public SEDocumentTitleViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.documentLayout = itemView.findViewById(R.id.document_title_layout);
        this.backgroundScreen = itemView.findViewById(R.id.background_screen);
        this.backgroundView = itemView.findViewById(R.id.background);
        this.titleView = itemView.findViewById(R.id.et_title);
        this.imgBtnContainer = itemView.findViewById(R.id.ll_img_btn_container);
        this.changeBackgroundImageView = itemView.findViewById(R.id.btn_change_background_img);
        this.lineView = itemView.findViewById(R.id.divide_line);
        this.errorScreenView = itemView.findViewById(R.id.error_screen);
        this.represent = itemView.findViewById(R.id.represent);

        // If this lookup throws, the new-line block policy is never applied to titleView, and only
        // the length falls back to its default.
        try {
            SEServiceAppContext serviceApplication = SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName());
            this.MAX_LENGTH = serviceApplication.getDocumentTitleMaxLength();
            this.titleView.setNewLineBlockType(serviceApplication.newLinePolicyForDocumentTitle().newLineBlockType, serviceApplication.newLinePolicyForDocumentTitle().cursorAction);
        } catch (SEConfigNotDefinedException e) {
            MAX_LENGTH = 50;
            e.printStackTrace();
        }

        // The filter is installed after both branches, so it always gets a limit: the configured
        // one, or 50.
        titleView.setFilters(new InputFilter[]{new SELengthFilter(itemView.getContext(), MAX_LENGTH, itemView.getResources().getString(R.string.smarteditor_toast_title_length_restriction))});

        // The configuration is looked up a second time so that a missing configuration simply
        // leaves isSupportBackground at false.
        try {
            SEServiceAppContext serviceApplication = SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName());
            isSupportBackground = serviceApplication.isSupportTitleBackground();
        } catch (SEConfigNotDefinedException e) {
            // 설정되어있지 않다면 false
        }
    }

    /**
     * Empty, unfocused layout without a background. It uses the "nothing" margin dimensions,
     * brings the title and button container to the front, clears the screen tint, shows the
     * divider and then refreshes button visibility.
     */
    public void setViewsWithNothing() {
        Context context = titleView.getContext();
        setTitleViewHeight(context.getResources().getDimensionPixelSize(R.dimen.title_above_margin_nothing), context.getResources().getDimensionPixelSize(R.dimen.title_below_margin_nothing_lollipop));
        documentLayout.bringToFront();
        imgBtnContainer.bringToFront();
        backgroundScreen.setBackgroundColor(Color.TRANSPARENT);
        lineView.setVisibility(View.VISIBLE);
        documentLayout.requestLayout();
        updateButtonVisibilityAboutBackgroundImage();
    }

    /**
     * Layout for a title that has text or focus but no background. It leaves margins, padding and
     * button visibility as they are and only restores the front order, the transparent screen and
     * the divider.
     */
    public void setViewsWithTextOrFocused() {
        documentLayout.bringToFront();
        backgroundScreen.setBackgroundColor(Color.TRANSPARENT);
        lineView.setVisibility(View.VISIBLE);
        documentLayout.requestLayout();
    }

    /**
     * Background layout. With CENTER gravity the top margin and bottom padding are averaged so the
     * title sits midway; for example a top margin of 40 and padding of 20 give 30 for each. If the
     * configuration is missing, the height change is skipped but the screen tint, buttons and
     * divider are still updated.
     */
    public void setViewsWithBackground(int gravity) {
        Context context = titleView.getContext();
        try {
            SEServiceAppContext serviceApplication = SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName());
            int topMargin = serviceApplication.getDocumentTitleTopMargin(context, 2);
            int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.title_below_margin_background_lollipop);
            if(gravity == Gravity.CENTER){
                int margingPadding = (topMargin + paddingBottom) / 2;
                setTitleViewHeight(margingPadding, margingPadding);
            } else{
                setTitleViewHeight(topMargin, paddingBottom);
            }
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
        }
        documentLayout.bringToFront();
        // The screen takes the error tint whenever the error screen is anything but GONE,
        // including INVISIBLE.
        if (errorScreenView.getVisibility() == View.GONE) {
            backgroundScreen.setBackgroundColor(context.getResources().getColor(R.color.document_title_background_screen));
        } else {
            backgroundScreen.setBackgroundColor(context.getResources().getColor(R.color.error_screen_background));
        }
        updateButtonVisibilityAboutBackgroundImage();
        lineView.setVisibility(View.GONE);
        documentLayout.requestLayout();
    }

    /**
     * Cases: background unsupported → button INVISIBLE, badge GONE. Background visible → button
     * GONE, badge VISIBLE only if representable, (hasRepresentImage or hasFocus), and the error
     * screen is not VISIBLE. Background hidden → button VISIBLE when the edit text is focused or
     * non-empty, otherwise INVISIBLE so it keeps its space, and the badge is GONE.
     */
    private void updateButtonVisibilityAboutBackgroundImage() {
        if (isSupportBackground) {
            if (isBackgroundVisible()) {
                changeBackgroundImageView.setVisibility(View.GONE);
                if (representable && (hasRepresentImage || (hasFocus)) && errorScreenView.getVisibility() != View.VISIBLE) {
                    represent.setVisibility(View.VISIBLE);
                } else {
                    represent.setVisibility(View.GONE);
                }
            } else {
                if (titleView.hasFocus() || !TextUtils.isEmpty(titleView.getText())) {
                    changeBackgroundImageView.setVisibility(View.VISIBLE);
                } else {
                    changeBackgroundImageView.setVisibility(View.INVISIBLE);
                }
                represent.setVisibility(View.GONE);
            }
        } else {
            changeBackgroundImageView.setVisibility(View.INVISIBLE);
            represent.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the top margin of titleView's parent, whose layout params must be
     * RelativeLayout.LayoutParams or the cast throws, and the bottom padding of documentLayout. It
     * requests no layout itself; the callers call documentLayout.requestLayout() afterwards.
     */
    private void setTitleViewHeight(int topMargin, int bottomPadding) {
        View parentView = (View) titleView.getParent();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        documentLayout.setPadding(
                documentLayout.getPaddingLeft(),
                documentLayout.getPaddingTop(),
                documentLayout.getPaddingRight(),
                bottomPadding);
    }

    /**
     * Gravity is applied first, so the layout state is refreshed before colours are chosen. Text
     * and hint colours depend on the background view's visibility when this runs, so they go stale
     * if that visibility later changes without setStyle being called again.
     */
    public void setStyle(SEComponentStyle style, SEComponentThemeStyle themeStyle) {
        setGravity(SEComponentGravity.getGravity(style.getAlign()));

        SEDocumentTitleFontSize fontSize = SEDocumentTitleFontSize.findFontSize(style.getFontSize());
        titleView.setTypeface(SEFontTypeController.getInstance().get(style.getFontFamily()).getTypeface());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.fontSize);
        if(isBackgroundVisible()) {
            titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.document_title_text_background));
            titleView.forceToSetHintTextColor(titleView.getContext().getResources().getColor(R.color.document_title_hint_text_background));
        } else {
            titleView.setTextColor(themeStyle._documentTitle_fontColor.asColor());
            titleView.forceToSetHintTextColor(themeStyle._theme_textHintColor.asColor());
        }
        lineView.setBackgroundColor(themeStyle._documentTitle_bottomLineColor.asColor());
    }

    /**
     * Always resets side padding. Beyond that, a visible background takes precedence over text;
     * when there is neither, the layout is left for onBindUnFocusedState to reset to the empty
     * state.
     */
    private void doSpecificLayout(int gravity) {
        setSidePadding(gravity);
        if (isBackgroundVisible()) {
            setViewsWithBackground(gravity);
        } else if (!(StringUtils.isEmpty(titleView.getText().toString()))) {
            setViewsWithTextOrFocused();
        }
    }

    /**
     * LEFT and any other gravity use the left-align padding dimensions; only exactly
     * Gravity.CENTER switches to the centre-align pair.
     */
    private void setSidePadding(int gravity){
        int paddingLeft = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.title_left_align_left_padding);
        int paddingRight = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.title_left_align_right_padding);
        if(gravity == Gravity.CENTER){
            paddingLeft = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.title_center_align_left_padding);
            paddingRight = titleView.getContext().getResources().getDimensionPixelSize(R.dimen.title_center_align_right_padding);
        }

        titleView.setPadding(paddingLeft, titleView.getPaddingTop(), paddingRight, titleView.getPaddingBottom());
    }

    /**
     * While the title edit text holds focus this returns an empty Rect. Otherwise it returns the
     * union rectangle of documentLayout measured against itemView.
     */
    @Override
    public Rect determineFocusedBorderArea(boolean retrievedFromParent) {
        if (titleView.hasFocus()) {
            return new Rect();
        }

        View[] boundaries = {documentLayout};
        return SEViewHolderUtils.getUnionRect(itemView, boundaries);
    }

    /**
     * With a background showing, the background layout is kept and only button and badge
     * visibility are recomputed with hasFocus now true.
     */
    @Override
    public void onBindFocusedState() {
        hasFocus = true;
        if (!isBackgroundVisible()) {
            setViewsWithTextOrFocused();
        }
        updateButtonVisibilityAboutBackgroundImage();
    }

    /**
     * The empty layout is restored only when the title is empty and no background is showing.
     * Button visibility is always recomputed.
     */
    @Override
    public void onBindUnFocusedState(boolean visibleWholeView) {
        hasFocus = false;
        if (TextUtils.isEmpty(titleView.getText()) && !isBackgroundVisible()) {
            setViewsWithNothing();
        }
        updateButtonVisibilityAboutBackgroundImage();
    }

    /**
     * Priority: a focused edit text gives the text toolbar, then a visible background gives the
     * title-background menu, else the default toolbar.
     */
    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        if (titleView.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        }
        if (isBackgroundVisible()) {
            return SEToolbarMenuType.MENU_TITLE_BACK;
        }
        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    private boolean isBackgroundVisible() {
        return backgroundView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isTextStyleable() {
        return titleView.isFocused();
    }

    /**
     * Layout runs before the edit text's gravity is set. Both use the same androidGravity value.
     */
    @Override
    public void setGravity(SEComponentGravity gravity) {
        doSpecificLayout(gravity.androidGravity);
        titleView.setGravity(gravity.androidGravity);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    @Override
    public void updateAlignment(SEComponentTheme theme) {
        setGravity(SEComponentGravity.getGravity(theme.getStyle().getAlign()));
    }

    @Override
    public void addTextWatcher(TextWatcher textWatcher) {
        titleView.addTextChangedListener(textWatcher);
    }

    @Override
    public void removeTextWatcher(TextWatcher textWatcher) {
        titleView.removeTextChangedListener(textWatcher);
    }

    /**
     * Forces the badge VISIBLE whatever the current state. A later
     * updateButtonVisibilityAboutBackgroundImage call may hide it again based on the flag stored
     * here.
     */
    public void setRepresent(boolean hasRepresentImage, View.OnClickListener onClickListener) {
        represent.setBackgroundResource(hasRepresentImage ? R.drawable.se_green : R.drawable.se_bg_represent);
        represent.setVisibility(View.VISIBLE);
        represent.setOnClickListener(onClickListener);
        this.hasRepresentImage = hasRepresentImage;
    }

    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[]{titleView};
    }

    @Override
    public SEEditText getStyleableEditText() {
        return titleView;
    }

    /**
     * Takes effect only on the next focus callback or layout call that recomputes button
     * visibility.
     */
    public void setRepresentable(boolean representable) {
        this.representable = representable;
    }
}
