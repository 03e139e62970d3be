/*
 * Default style helper that sets only paragraph text, hint and link colors from the style and
 * theme, and leaves section title color, other text color and font size unchanged.
 */
package com.navercorp.android.smarteditor.rich.tools;

import android.graphics.Color;
import android.widget.TextView;

import com.navercorp.android.smarteditor.customview.SEEditText;

public class SETextComponentStyleHelper extends AbsSETextComponentStyleHelper {


    @Override
    protected void setTextComponentFontColor(TextView v) {

    }

    @Override
    protected void setParagraphFontColor(TextView v) {
        // Color.parseColor throws IllegalArgumentException for an unparsable string, so the
        // style's font color must be a valid color.
        v.setTextColor(Color.parseColor(componentStyle.getFontColor()));

        if (v instanceof SEEditText) {
            SEEditText editText = (SEEditText) v;

            // For SEEditText, the hint color comes from the theme, not from the style's font
            // color.
            int hintTextColor = themeStyle._theme_textHintColor.asColor();
            editText.forceToSetHintTextColor(hintTextColor);
        }
    }

    @Override
    protected void setLinkTextColor(TextView v) {
        v.setLinkTextColor(themeStyle._paragraph_linkColor.asColor());
    }

    @Override
    protected void setSectionFontColor(TextView v) {

    }

    @Override
    protected void setFontSize(TextView v) {

    }
}
