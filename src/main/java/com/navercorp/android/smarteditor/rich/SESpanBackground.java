/*
 * Background-color span built on SEValueSpan with an Integer color; getSpans finds
 * BackgroundColorSpans and getRestoreValue reads a span's color back.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;

public class SESpanBackground extends SEValueSpan<Integer> {

    @Override
    protected void setSpan(Editable span, int start, int end, Integer value, int spanType) {
        // A value of 0 adds nothing, so 0 means no background rather than a transparent span.
        if(value != 0) {
            span.setSpan(new BackgroundColorSpan(value), start, end, spanType);
        }
    }

    @Override
    protected Integer getRestoreValue(CharacterStyle obj) {
        return ((BackgroundColorSpan)obj).getBackgroundColor();
    }

    @Override
    protected CharacterStyle[] getSpans(Editable span, int start, int end) {
        return span.getSpans(start, end, BackgroundColorSpan.class);
    }

}
