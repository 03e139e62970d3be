/*
 * Base class for on/off styles. Applying simply adds a span, while removing an existing span cuts
 * it out of a range and re-adds the parts that stick out on either side. Subclasses supply span
 * creation and a filter for which found spans may be removed.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.CharacterStyle;

/**
 *
 * SESpan 객체를 On/Off 하는 형태로 관리하기 위한 상위 클래스
 *
 */
public abstract class SEToggleSpan extends SESpan {

    @Override
    public void applySpan(Editable text, int start, int end, int flags) {
        // No existing span is removed first, so applying over an already styled range adds a
        // second span of the same kind.
        setSpan(text, start, end, flags);
    }

    @Override
    protected void removeSpecificSpan(Editable text, int newStart, int newEnd, CharacterStyle style) {

        if (!checkRemoveSpan(style)) {
            return;
        }

        // The bounds must be read before removeSpan, because a span no longer attached to the text
        // has no position.
        int oldStart = text.getSpanStart(style);
        int oldEnd = text.getSpanEnd(style);

        text.removeSpan(style);
        restoreSpan(text, newStart, newEnd, oldStart, oldEnd);
    }

    private void restoreSpan(Editable text, int newStart, int newEnd, int oldStart, int oldEnd) {

        // For example, an old span covering 2..10 with a new range of 4..6 is rebuilt as 2..4 and
        // 6..10. Edges that do not stick out produce no piece.
        if (oldStart < newStart) {
            setSpan(text, oldStart, newStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (oldEnd > newEnd) {
            setSpan(text, newEnd, oldEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    protected abstract void setSpan(Editable text, int start, int end, int flags);

    abstract protected boolean checkRemoveSpan(CharacterStyle style);

}
