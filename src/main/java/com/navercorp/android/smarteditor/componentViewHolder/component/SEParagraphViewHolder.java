/*
 * Holds the single editable text of a paragraph item and lets the editor query and drive it. The
 * toolbar type, splitting and text styling all depend on whether that text has focus right now.
 * Alignment is applied to both the text and its parent layout, and text watchers attach straight
 * to the text. The hint string comes from the app's service context and is cleared when the
 * configuration is not defined.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEAlignmentViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SETextComponentObserver;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEOGLinkEditText;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

/**
 * Paragraph component 의 ViewHolder.
 */
public class SEParagraphViewHolder extends RecyclerView.ViewHolder implements
        SEFocusableViewHolder,
        SESplittableViewHolder,
        SETextStyleableViewHolder,
        SEAlignmentViewHolder,
        SETextComponentObserver {

    public SEOGLinkEditText textView;

    public LinearLayout wrapperLayout;

    public SEParagraphViewHolder(View itemView) {
        super(itemView);

        wrapperLayout = itemView.findViewById(R.id.paragraph_wrapper_layout);
        textView = itemView.findViewById(R.id.paragraph);

    }

    @Override
    public Rect determineFocusedBorderArea(boolean showsAllArea) {
        return SEViewHolderUtils.getUnionRect(itemView, wrapperLayout);
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean removed) {

    }

    @Override
    public SEEditText[] getEditTexts() {
        // The paragraph field is the only editable text, so callers get a one-element array.
        return new SEEditText[] { textView };
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // The text toolbar appears only while the paragraph text has focus. Otherwise the default
        // toolbar is used.
        if (textView.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        } else {
            return SEToolbarMenuType.TOOLBAR_DEFAULT;
        }
    }

    /**
     * Hint 텍스트를 표시하거나 표시하지 않도록 설정한다.
     * @param enable true 이면 Hint 텍스트를 표시한다.
     */
    public void enableHintText(boolean enable) {
        try {
            // Finds the service context by the configured app name. If the configuration is not
            // defined, the catch below clears the hint.
            SEServiceAppContext appContext = SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName());
            int resId = appContext.getParagraphPlaceHolder();
            // Disabling sets an empty hint rather than null.
            textView.setHint(enable ? textView.getContext().getResources().getString(resId) : "");
        } catch (SEConfigNotDefinedException e) {
            textView.setHint("");
        }
    }


    /* SESplittableViewHolder 구현 */

    @Override
    public boolean isSplittable() {
        // Splitting is offered only while the text has focus, the same rule that isTextStyleable
        // uses.
        return textView.isFocused();
    }


    /** SETextStyleableViewHolder 구현 */

    @Override
    public boolean isTextStyleable() {
        return textView.isFocused();
    }



    /** SEAlignmentViewHolder 구현 */

    @Override
    public void setGravity(SEComponentGravity gravity) {
        ((LinearLayout) textView.getParent()).setGravity(gravity.androidGravity);
        // The line above applies the same gravity to the parent, which must be a LinearLayout.
        // Setting both places the text box within its row and the lines within the box.
        textView.setGravity(gravity.androidGravity);
    }

    @Override
    public void updateAlignment(SEComponentTheme theme) {
        // Maps the theme's stored alignment value to a gravity and applies it through setGravity.
        setGravity(SEComponentGravity.getGravity(theme.getStyle().getAlign()));
    }

    /* SETextComponentObserver 구현 */

    @Override
    public void addTextWatcher(final TextWatcher textWatcher) {
        // Watchers attach directly to the paragraph field, so removing one needs the same instance
        // that was added.
        textView.addTextChangedListener(textWatcher);
    }

    @Override
    public void removeTextWatcher(final TextWatcher textWatcher) {
        textView.removeTextChangedListener(textWatcher);
    }

    @Override
    public SEEditText getSplittableText() {
        // The same field serves both splitting and styling.
        return textView;
    }

    @Override
    public SEEditText getStyleableEditText() {
        return textView;
    }



}
