/*
 * Binds a section title, which is a single edit text inside a wrapper layout. The constructor
 * applies the app's new-line policy for section titles. setStyle applies size, spacing, colour,
 * alignment, italic, bold and underline from the component style, falling back to theme colours.
 * The class also implements the alignment, text-watcher and styleable contracts, so toolbars and
 * observers act on the title view directly.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.serviceAppContext.SEServiceAppContext;
import com.navercorp.android.smarteditor.toolbar.SEComponentGravity;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;

import org.apache.commons.lang3.StringUtils;

public class SESectionTitleViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder, SETextStyleableViewHolder, SEAlignmentViewHolder, SETextComponentObserver {
    public LinearLayout wrapperLayout;
    public SEEditText titleView;

    public SESectionTitleViewHolder(View itemView) {
        super(itemView);

        wrapperLayout = itemView.findViewById(R.id.section_wrapper_layout);
        titleView = itemView.findViewById(R.id.title);

        // If the app name's configuration is not defined, the exception is only printed.
        // Construction still finishes, and the title keeps the new-line behaviour it already had.
        try {
            SEServiceAppContext context = SEServiceAppContext.getInstance(SEConfigs.getInstance().getAppName());
            titleView.setNewLineBlockType(
                    context.newLinePolicyForSectionTitle().newLineBlockType,
                    context.newLinePolicyForSectionTitle().cursorAction
            );
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
        }
    }

    public void setStyle(SEComponentStyle style, SEComponentThemeStyle componentThemeStyle) {
        // The header size is looked up from the style's size string, with H2 passed as the second
        // argument.
        SEFontSize fontSize = SEFontSize.findHeaderSize(style.getFontSize(), SEFontSize.H2);
        titleView.setTypeface(SEFontTypeController.getInstance().get(style.getFontFamily()).getTypeface());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.fontSize);
        // lineSpacingPixel is used twice, as extra space between lines and as the bottom margin.
        // For a value of 10, each line gets 10px extra and the title has 10px below it.
        titleView.setLineSpacing(fontSize.lineSpacingPixel, 1.0f);
        ((LinearLayout.LayoutParams) titleView.getLayoutParams()).bottomMargin = fontSize.lineSpacingPixel;

        // A blank colour (null, empty or whitespace, according to StringUtils.isBlank) selects the
        // theme colour by header size: H1 and H2 have their own colours, and any other size uses
        // the H3 colour. A non-blank colour must be parseable by Color.parseColor.
        if(StringUtils.isBlank(style.getFontColor())){
            if (SEFontSize.H1.fontString.equals(style.getFontSize())) {
                titleView.setTextColor(Color.parseColor(componentThemeStyle._sectionTitle_H1_Color.fieldValue()));
            } else if (SEFontSize.H2.fontString.equals(style.getFontSize())) {
                titleView.setTextColor(Color.parseColor(componentThemeStyle._sectionTitle_H2_Color.fieldValue()));
            } else {
                titleView.setTextColor(Color.parseColor(componentThemeStyle._sectionTitle_H3_Color.fieldValue()));
            }
        }else{
            titleView.setTextColor(Color.parseColor(style.getFontColor()));
        }

        titleView.forceToSetHintTextColor(componentThemeStyle._theme_textHintColor.asColor());

        // Title and wrapper get the same gravity, so the text is aligned inside the view and the
        // view inside the wrapper.
        titleView.setGravity(SEComponentGravity.getGravity(style.getAlign()).androidGravity);
        wrapperLayout.setGravity(SEComponentGravity.getGravity(style.getAlign()).androidGravity);

        // The skew is set in both branches, so text from an earlier italic style is straightened
        // when italic is turned off.
        if (style.getFontItalic()) {
            titleView.getPaint().setTextSkewX(-0.25f);
        } else {
            titleView.getPaint().setTextSkewX(0f);
        }

        SEEditText.setBoldStyle(titleView, style.getFontBold());
        // Only the underline bit is set (OR) or cleared (AND NOT), which keeps every other paint
        // flag.
        if (style.getFontUnderline()) {
            titleView.setPaintFlags(titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            titleView.setPaintFlags(titleView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        View[] internalOutlineBorder = new View[]{wrapperLayout};
        return SEViewHolderUtils.getUnionRect(itemView, internalOutlineBorder);
    }

    @Override
    public  void onBindFocusedState() {

    }

    @Override
    public  void onBindUnFocusedState(boolean newLineAdded) {

    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // The text toolbar is always offered, whether or not the title has focus.
        return SEToolbarMenuType.TOOLBAR_TEXT;
    }

    @Override
    public boolean isTextStyleable() {
        // Text style controls apply only while the title has focus.
        return titleView.isFocused();
    }

    /**
     * The title's parent must be a LinearLayout for this cast to succeed.
     */
    @Override
    public void setGravity(SEComponentGravity componentGravity) {
        ((LinearLayout) titleView.getParent()).setGravity(componentGravity.androidGravity);
        titleView.setGravity(componentGravity.androidGravity);
    }

    @Override
    public void updateAlignment(SEComponentTheme theme) {
        // The theme's align string is mapped to a gravity and then applied through setGravity.
        setGravity(SEComponentGravity.getGravity(theme.getStyle().getAlign()));
    }

    @Override
    public void addTextWatcher(TextWatcher textObserver) {
        // Watchers are attached to the title view itself. To detach a watcher, the same instance
        // must be passed to removeTextWatcher.
        titleView.addTextChangedListener(textObserver);
    }

    @Override
    public void removeTextWatcher(TextWatcher textObserver) {
        titleView.removeTextChangedListener(textObserver);
    }

    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[]{titleView};
    }

    @Override
    public SEEditText getStyleableEditText() {
        return titleView;
    }
}
