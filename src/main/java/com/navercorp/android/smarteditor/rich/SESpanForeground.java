/*
 * Applies and reads text color as a ForegroundColorSpan whose value is a color int, and plugs into
 * the remove-then-restore cycle of SEValueSpan.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

/**
 * 글자 색상 설정을 위한 class
 *
 */
public class SESpanForeground extends SEValueSpan<Integer> {

    @Override
    protected void setSpan(Editable text, int start, int end, Integer value, int flags) {
        // The Integer is unboxed here, so a null value throws NullPointerException.
        int foregroundColor = value;

        // 0일때는 별도 설정을 하지 않는다
        if (foregroundColor != 0) {
            // With 0 nothing is added, so applying 0 only clears the existing color spans in the
            // range, because SEValueSpan.applySpan removes them first.
            text.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flags);
        }
    }

    @Override
    protected Integer getRestoreValue(CharacterStyle style) {
        return ((ForegroundColorSpan) style).getForegroundColor();
    }

    @Override
    protected CharacterStyle[] getSpans(Editable text, int start, int end) {
        return text.getSpans(start, end, ForegroundColorSpan.class);
    }
}
