/*
 * Applies hyperlinks as URLSpan carrying a URL string, and reads the string back so that trimmed
 * link pieces outside a new range keep their original target.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;

/**
 *
 * 글자 하이퍼링크 설정을 위한 class
 *
 */
public class SESpanURL extends SEValueSpan<String> {
    @Override
    protected void setSpan(Editable text, int start, int end, String value,
                           int flags) {
        // The flags argument is ignored. Links are always exclusive at both ends, so text typed at
        // the edge of a link does not become part of it.
        text.setSpan(new URLSpan(value), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected String getRestoreValue(CharacterStyle style) {
        return ((URLSpan) style).getURL();
    }

    @Override
    protected CharacterStyle[] getSpans(Editable text, int start, int end) {
        return text.getSpans(start, end, URLSpan.class);
    }
}
