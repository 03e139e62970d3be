/*
 * Base for one kind of span. Subclasses supply applySpan, getSpans and removeSpecificSpan, and
 * removeSpan passes every span that getSpans finds in the range to removeSpecificSpan together
 * with that range. TYPE names the kinds.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.style.CharacterStyle;

public abstract class SESpan {

    public enum TYPE {
        FONT_TYPE, TITLE_SIZE, HEADER_SIZE, FONT_SIZE,
        BOLD, ITALIC, UNDERLINE, STRIKE,
        FOREGROUND_COLOR, BACKGROUND_COLOR,
        URL, ALIGNMENT,
    };

    public void removeSpan(Editable span, int start, int end) {
        CharacterStyle[] cspans = getSpans(span, start, end);
        for (CharacterStyle cspan : cspans) {
            removeSpecificSpan(span, start, end, cspan);
        }
    }

    protected abstract CharacterStyle[] getSpans(Editable span, int start, int end);
    protected abstract void removeSpecificSpan(Editable span, int start, int end, CharacterStyle style);

    public abstract void applySpan(Editable span, int start, int end, int flags);
}
