/*
 * Bold toggle span that adds a StyleSpan with Typeface.BOLD over the range.
 */
package com.navercorp.android.smarteditor.rich;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

public class SESpanBold extends SEToggleSpan {

    @Override
    protected void setSpan(Editable span, int start, int end, int spanType) {
        span.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanType);
    }

    /**
     * getSpans returns every StyleSpan, so only one whose style is exactly BOLD is accepted here;
     * ITALIC and BOLD_ITALIC spans do not match.
     */
    @Override
    protected boolean checkRemoveSpan(CharacterStyle obj) {
        return ((StyleSpan)obj).getStyle() == Typeface.BOLD;
    }

    @Override
    protected CharacterStyle[] getSpans(Editable span, int start, int end) {
        return span.getSpans(start, end, StyleSpan.class);
    }
}
