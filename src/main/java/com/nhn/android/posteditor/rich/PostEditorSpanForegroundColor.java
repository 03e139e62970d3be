/*
 * Adds, merges and splits text color spans over a range of Editable text. applySpan removes every
 * foreground span it finds in the range. Spans of the same color widen the range to cover them,
 * while spans of another color are cut around the selection by closeSpanInMiddle. The widened
 * range then gets one new span, EXCLUSIVE_INCLUSIVE through addSpan when turning on,
 * EXCLUSIVE_EXCLUSIVE through closeSpan when turning off, and setSpan clamps every range into the
 * text.
 */
package com.nhn.android.posteditor.rich;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

public class PostEditorSpanForegroundColor extends PostEditorSpan 
{
    /**
     * Color used by the four-argument applySpan; it starts as black and the controller sets it
     * before each apply.
     */
    private int color;
    
    public PostEditorSpanForegroundColor() {
        color = Color.BLACK;
    }

    @Override
    public Class<?> getTypeClass() { 
        return ForegroundColorSpan.class;
    }

    @Override
    public void applySpan(Editable text, int selS, int selE, boolean isUse) {
        applySpan(text, selS, selE, color, isUse);
    }

    public void applySpan(Editable text, int selS, int selE, int color, boolean isUse) 
    {        
        // With a caret and nothing selected, addSpan or closeSpan inserts a space and selects it,
        // so the color has one character to cover.
        boolean bEmpty = selS == selE;
        // Sentinels that move only when a same-color span reaches past the selection; afterwards
        // they are clamped to at least the selection.
        int selStart = Integer.MAX_VALUE;
        int selEnd = -1;

        // 적용된 스타일 목록을 가져온다.
        ForegroundColorSpan[] spans = getSpan(text, selS, selE);
        for (ForegroundColorSpan span : spans) {

            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);

            if (span.getForegroundColor() == color) {

                // 중간에 위치한 span 일경우
                if (spanStart < selS) {
                    // Example: green span 1..7, selection 3..5, applying green: the range widens
                    // to 1..7 and a single green span replaces the old one.
                    selStart = Math.min(selStart, spanStart);
                }
                if (spanEnd > selE) {
                    selEnd = Math.max(selEnd, spanEnd);
                }
            }
            else {
                // Example: green span 1..7, selection 3..5, applying blue: green 1..3 is set
                // EXCLUSIVE_EXCLUSIVE, green 5..7 EXCLUSIVE_INCLUSIVE, then blue 3..5.
                closeSpanInMiddle(text, span.getForegroundColor(), selS, selE, spanStart, spanEnd);
            }

            text.removeSpan(span);
        }

        selStart = (selStart > selS) ? selS : selStart;
        selEnd = (selEnd < selE) ? selE : selEnd;

        // 적용일경우 스타일을 적용하도록 하고
        if (isUse) {
            addSpan(text, color, selStart, selEnd, bEmpty, selS);
        }
        // 해제일경우 스타일을 해제해야 한다.
        else {
            // Turning off sets this color again over the range as EXCLUSIVE_EXCLUSIVE, so text
            // typed at its end stops taking it; with a caret, a space is inserted after the range
            // and selected.
            closeSpan(text, color, selStart, selEnd, bEmpty);
        }
    }
       
    private void closeSpanInMiddle(Editable text, int color, int selS, int selE, int spanStart, int spanEnd) 
    {
        if (spanStart < selS) {
            closeSpan(text, color, spanStart, selS, false);
        }
        if (selE < spanEnd) {
            addSpan(text, color, selE, spanEnd, false, selS);
        }
    }

    private void closeSpan(Editable text, int color, int selStart, int selEnd, boolean bEmpty) {
        // A range ending at or before 0 sets nothing and inserts no space.
        if (selEnd <= 0) {
            return;
        }

        setSpan(text, color, selStart, selEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bEmpty) {
            text.insert(selEnd, " ");
            Selection.setSelection(text, selEnd, selEnd + 1);
        }
    }

    private void addSpan(Editable text, int color, int selStart, int selEnd, boolean bEmpty, int selS) 
    {
        int selAmount = selEnd - selStart;
        // bEmpty is passed as the insert flag. With the caret at 4 inside green 1..7, a space is
        // inserted at 4 and selected, and the span becomes 1..8; with no widening, the space goes
        // at the caret and the new span covers just it.
        selEnd = addSpanInsertSpace(text, selAmount, selEnd, bEmpty, selS);
        setSpan(text, color, selStart, selEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (selAmount == 0) {
            Selection.setSelection(text, selStart, selEnd);
        }
    }

    private void setSpan(Editable text, int color, int selStart, int selEnd, int spanFlag) 
    {
        // A color of 0 adds no span, so applying 0 only removes and splits the existing foreground
        // spans.
        if (color == 0) {
            return;
        }
        
        selStart = (selStart < 0) ? 0 : selStart;
        selEnd = (selEnd > text.length()) ? text.length() : selEnd;
        
        text.setSpan(new ForegroundColorSpan(color), selStart, selEnd, spanFlag);
    }

    private ForegroundColorSpan[] getSpan(Spannable s, int selS, int selE) {
        return s.getSpans(selS, selE, ForegroundColorSpan.class);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
