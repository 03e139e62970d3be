/*
 * Base class for styles that carry a value of type T. applySpan first clears the range, then adds
 * a span with the value. Clearing cuts each old span out of the range and rebuilds its outside
 * parts with the old value read from that span. The no-value applySpan uses the newValue field,
 * which setValue must fill beforehand, as SESpanFactory does.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.CharacterStyle;

/**
 *
 * SESpan 객체를 설정값의 형태로 관리하기 위한 상위 클래스
 *
 */
public abstract class SEValueSpan<T> extends SESpan {
    /**
     * This value is used by the no-argument applySpan and is shared by every caller of this
     * instance.
     */
    protected T newValue;

    @Override
    public void applySpan(Editable text, int start, int end, int flags) {
        removeSpan(text, start, end);
        setSpan(text, start, end, newValue, flags);
    }

    public void applySpan(Editable text, int start, int end, T newValue,
                          int flags) {
        // The value passed here is used only for this call and is not stored in newValue.
        removeSpan(text, start, end);
        setSpan(text, start, end, newValue, flags);
    }

    @Override
    protected void removeSpecificSpan(Editable text, int newStart, int newEnd,
                                      CharacterStyle style) {
        // Bounds and old value are captured before removal, because a detached span no longer
        // reports its position.
        int oldStart = text.getSpanStart(style);
        int oldEnd = text.getSpanEnd(style);

        T oldValue = getRestoreValue(style);
        text.removeSpan(style);
        restoreSpan(text, newStart, newEnd, oldStart, oldEnd, oldValue);
    }

    private void restoreSpan(Editable text, int newStart, int newEnd,
                             int oldStart, int oldEnd, T oldValue) {

        // For example, red on 0..8 with blue applied on 3..5 becomes red 0..3, blue 3..5 and red
        // 5..8. The pieces end exclusive-inclusive, so text typed at their right edge extends
        // them.
        if (oldStart < newStart) {
            setSpan(text, oldStart, newStart, oldValue, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (oldEnd > newEnd) {
            setSpan(text, newEnd, oldEnd, oldValue, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    protected abstract void setSpan(Editable text, int start, int end, T value, int flags);

    abstract protected T getRestoreValue(CharacterStyle style);

    public T getValue() {
        return newValue;
    }

    public void setValue(T value) {
        newValue = value;
    }
}
