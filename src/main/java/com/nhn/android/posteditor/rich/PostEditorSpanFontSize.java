/*
 * Adds, merges and splits AbsoluteSizeSpan spans over a range of Editable text, with sizes in
 * density-independent pixels. Spans of the requested size widen the range and are replaced by one
 * span. Spans of another size are cut around the selection and keep their size outside it. The
 * size comes from the stored field, 10 by default, which the controller sets before each apply;
 * turning on ends with an EXCLUSIVE_INCLUSIVE span, turning off with an EXCLUSIVE_EXCLUSIVE one.
 */
package com.nhn.android.posteditor.rich;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

public class PostEditorSpanFontSize extends PostEditorSpan 
{
    private int fontSize;

    public PostEditorSpanFontSize() {
        fontSize = 10;
    }

    @Override
    public Class<?> getTypeClass() { 
        return AbsoluteSizeSpan.class;
    }

    public void setFontSize(int fontSize) {
        setFontSize(fontSize, false);
    }    

    @Override
    public void applySpan(Editable text, int selS, int selE, boolean isUse) {
        applySpan(text, selS, selE, fontSize, isUse);
    }

    public void applySpan(Editable text, int selS, int selE, int size, boolean isUse) 
    {        
        // With a caret, a space is inserted and selected, so the size span has one character to
        // cover.
        boolean bEmpty = selS == selE;
        // Sentinels moved only by same-size spans reaching past the selection, then clamped to at
        // least the selection.
        int selStart = Integer.MAX_VALUE;
        int selEnd = -1;

        // 적용된 스타일 목록을 가져온다.
        AbsoluteSizeSpan[] spans = getSpan(text, selS, selE);
        for (AbsoluteSizeSpan span : spans) {

            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);

            if (span.getSize() == size) {

                // 중간에 위치한 span 일경우
                if (spanStart < selS) {
                    // Example: size 14 span 1..9, selection 3..5, applying 14 gives a single 14
                    // span over 1..9.
                    selStart = Math.min(selStart, spanStart);
                }
                if (spanEnd > selE) {
                    selEnd = Math.max(selEnd, spanEnd);
                }
            }
            else {
                // Example: size 20 span 0..10, selection 3..5, applying 14: 20 stays on 0..3
                // (EXCLUSIVE_EXCLUSIVE) and 5..10 (EXCLUSIVE_INCLUSIVE), and 14 is set on 3..5.
                closeSpanInMiddle(text, span.getSize(), selS, selE, spanStart, spanEnd);
            }

            text.removeSpan(span);
        }

        selStart = (selStart > selS) ? selS : selStart;
        selEnd = (selEnd < selE) ? selE : selEnd;

        // 적용일경우 스타일을 적용하도록 하고
        if (isUse) {
            addSpan(text, size, selStart, selEnd, bEmpty, selS);
        }
        // 해제일경우 스타일을 해제해야 한다.
        else {
            // Turning off sets the size again over the range as EXCLUSIVE_EXCLUSIVE, so later
            // typing at its end does not take it; with a caret, a space is inserted after the
            // range and selected.
            closeSpan(text, size, selStart, selEnd, bEmpty);
        }
    }
       
    private void closeSpanInMiddle(Editable text, int size, int selS, int selE, int spanStart, int spanEnd) 
    {
        if (spanStart < selS) {
            closeSpan(text, size, spanStart, selS, false);
        }
        if (selE < spanEnd) {
            addSpan(text, size, selE, spanEnd, false, selS);
        }
    }

    private void closeSpan(Editable text, int size, int selStart, int selEnd, boolean bEmpty) {
        // A range ending at or before 0 sets nothing and inserts no space.
        if (selEnd <= 0) {
            return;
        }

        setSpan(text, size, selStart, selEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bEmpty) {
            text.insert(selEnd, " ");
            Selection.setSelection(text, selEnd, selEnd + 1);
        }
    }

    private void addSpan(Editable text, int size, int selStart, int selEnd, boolean bEmpty, int selS) 
    {
        int selAmount = selEnd - selStart;
        // bEmpty is the insert flag: with a caret inside a same-size span, a space is inserted at
        // the caret and selected, and the span end grows by one.
        selEnd = addSpanInsertSpace(text, selAmount, selEnd, bEmpty, selS);
        setSpan(text, size, selStart, selEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (selAmount == 0) {
            Selection.setSelection(text, selStart, selEnd);
        }
    }

    private void setSpan(Editable text, int size, int selStart, int selEnd, int spanFlag) 
    {
        selStart = (selStart < 0) ? 0 : selStart;
        selEnd = (selEnd > text.length()) ? text.length() : selEnd;
        
        // The true flag makes the size density-independent pixels instead of raw pixels.
        text.setSpan(new AbsoluteSizeSpan(size, true), selStart, selEnd, spanFlag);
    }

    private AbsoluteSizeSpan[] getSpan(Spannable s, int selS, int selE) {
        return s.getSpans(selS, selE, AbsoluteSizeSpan.class);
    }
    
    public void setFontSize(int size, boolean dpSize)  
    {
        fontSize = size;
    }
}
