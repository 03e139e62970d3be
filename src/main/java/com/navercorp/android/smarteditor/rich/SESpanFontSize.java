/*
 * Applies and reads back font size as an SEAbsoluteSizeSpan built from a size string. The string
 * is the value that SEValueSpan stores and restores when it trims an older span around a new
 * range.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.style.CharacterStyle;

import com.navercorp.android.smarteditor.rich.customstylespan.SEAbsoluteSizeSpan;

public class SESpanFontSize extends SEValueSpan<String> {

    @Override
    protected void setSpan(Editable text, int start, int end, String value, int flags) {
        text.setSpan(new SEAbsoluteSizeSpan(value), start, end, flags);
    }

    @Override
    public void removeSpan(Editable text, int start, int end) {
        super.removeSpan(text, start, end);
    }

    @Override
    protected String getRestoreValue(CharacterStyle style) {
        // Returns the size string so that the leftover pieces of a trimmed span are rebuilt with
        // the same size.
        return ((SEAbsoluteSizeSpan) style).getFontSizeString();
    }

    @Override
    protected CharacterStyle[] getSpans(Editable text, int start, int end) {
        return text.getSpans(start, end, SEAbsoluteSizeSpan.class);
    }
}
