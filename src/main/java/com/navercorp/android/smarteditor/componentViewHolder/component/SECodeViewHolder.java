/*
 * Shows a code block in a single horizontally scrolling edit text inside a container.
 * setCodeLayout picks the background and text colours, and the stripe support, from a profile
 * name. The component-style setStyle sets the font size, then applies a fixed monospace asset
 * font. The focus border covers the container, and the toolbar switches to text tools while the
 * edit text has focus.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;

public class SECodeViewHolder extends RecyclerView.ViewHolder
        implements SEFocusableViewHolder {

    public View container;
    public SEEditText editText;
    public SEComponentThemeStyle mStyle;

    public SECodeViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.se_code_container);
        editText = (SEEditText)itemView.findViewById(R.id.se_code_edittext);
        // Horizontal scrolling keeps long code lines unwrapped.
        editText.setHorizontallyScrolling(true);
    }

    public void setCodeLayout(String profile) {
        Context context = this.editText.getContext();
        // Stripe support is cleared first so only the stripe profile turns it back on; without
        // this a recycled holder could keep stripes from an earlier profile.
        editText.setIsSupportStripe(false);
        // An unrecognised profile sets no colours and leaves whatever the view already had, with
        // stripes off.
        if("default".equals(profile)) {
            editText.setBackgroundColor(context.getResources().getColor(R.color.se_code_default_bg));
            editText.setTextColor(context.getResources().getColor(R.color.se_code_default_text));
        } else if("code_stripe".equals(profile)) {
            editText.setBackgroundColor(context.getResources().getColor(R.color.se_code_stripe_bg_1));
            editText.setTextColor(context.getResources().getColor(R.color.se_code_stripe_text));
            editText.setIsSupportStripe(true);
        } else if("code_black".equals(profile)) {
            editText.setBackgroundColor(context.getResources().getColor(R.color.se_code_black_bg));
            editText.setTextColor(context.getResources().getColor(R.color.se_code_black_text));
        }
        // A redraw is forced so the new colours and stripe setting show at once.
        editText.invalidate();
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isSelectAllMode) {
        return SEViewHolderUtils.getUnionRect(this.itemView, this.container);
    }

    @Override
    public void onBindFocusedState() {
    }

    @Override
    public void onBindUnFocusedState(boolean isSelectAllMode) {
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // Text tools appear only while the edit text has focus; otherwise the code-block menu is
        // shown.
        if(editText.isFocused()){
            return SEToolbarMenuType.TOOLBAR_TEXT;
        }
        return SEToolbarMenuType.MENU_CODE;
    }

    public void setStyle(SEComponentStyle style) {
        // If the style's font size has no match, SEFontSize.T3 is used; the size is applied in dip
        // units.
        float fontSize = SEFontSize.findFontSize(style.getFontSize(), SEFontSize.T3).fontSize;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        // The family typeface is applied here, but the asset font set two lines later replaces it,
        // so the code font is the one that shows.
        editText.setTypeface(SEFontTypeController.getInstance().get(style.getFontFamily()).getTypeface());
        Typeface font = Typeface.createFromAsset(editText.getContext().getAssets(), "fonts/SourceCodePro-Regular.ttf");
        editText.setTypeface(font);
    }

    /**
     * The theme is stored in mStyle, but the private overload it calls makes no changes to the
     * view.
     */
    public void setStyle(SEComponentThemeStyle style) {
        mStyle = style;
        setStyle();
    }

    private void setStyle() {
    }

    @Override
    public SEEditText[] getEditTexts() {
        // The code edit text is the only editable field.
        return new SEEditText[] {editText};
    }
}
