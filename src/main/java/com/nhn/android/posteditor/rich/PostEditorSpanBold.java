/*
 * Turns bold on or off over a range of Editable text by managing StyleSpan(BOLD) spans; spans with
 * any other style, including italic and BOLD_ITALIC, are left alone. Turning on removes every bold
 * span found and adds one bold span over the range, widened to cover them. Turning off removes
 * each bold span found, restores only its parts outside the selection through closeSpanInMiddle,
 * and returns early.
 */
package com.nhn.android.posteditor.rich;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.StyleSpan;

public class PostEditorSpanBold extends PostEditorSpan 
{
    @Override
    public Class<?> getTypeClass() { 
        return StyleSpan.class;
    }

    @Override
    public void applySpan(Editable text, int selS, int selE, boolean isBold) 
    {        
        boolean bRemove = false;
        boolean bEmpty = selS == selE;

        // Sentinels moved only by bold spans that reach past the selection, then clamped to at
        // least the selection.
        int selStart = Integer.MAX_VALUE;
        int selEnd = -1;

        // 적용된 스타일 목록을 가져온다.
        StyleSpan[] spans = getSpan(text, selS, selE);
        for (StyleSpan span : spans) {
            // 검색한 span이 bold 가 아닐경우 skip
            if (span.getStyle() != Typeface.BOLD) {
                continue;
            }

            int spanStart = text.getSpanStart(span);

            // 중간에 위치한 span 일경우
            if (spanStart < selS) {
                // Example: bold 2..8, selection 4..6, turning on widens the range to 2..8, so a
                // single bold span replaces the old one.
                selStart = Math.min(selStart, spanStart);
            }

            int spanEnd = text.getSpanEnd(span);
            if (spanEnd > selE) {
                selEnd = Math.max(selEnd, spanEnd);
            }

            // 이전에 중복적용된 span 을 삭제하도록 한다. 
            text.removeSpan(span);

            // 해제에 대한 작업을 해야한다.
            if (!isBold) {
                // Example: bold 2..8, selection 4..6, turning off leaves bold 2..4
                // (EXCLUSIVE_EXCLUSIVE) and 6..8 (EXCLUSIVE_INCLUSIVE) and nothing on 4..6.
                closeSpanInMiddle(text, selS, selE, spanStart, spanEnd);

                // 해제일경우 중복된 span에 대한 처리를 마치고 prosess 끝낸다.
                bRemove = true;
            }
        }
        
        // 해제일경우
        if (bRemove) {
            return;
        }

        // 적용일경우 스타일을 적용하도록 하고
        selStart = (selStart > selS) ? selS : selStart;
        selEnd = (selEnd < selE) ? selE : selEnd;

        if (isBold) {
            addSpan(text, selStart, selEnd, bEmpty, selS);
        }
        // 해제일경우 스타일을 해제해야 한다.
        else 
        {
            closeSpan(text, selStart, selEnd, bEmpty);
        }
    }
       
    private void closeSpanInMiddle(Editable text, int selS, int selE, int spanStart, int spanEnd) 
    {        
        if (spanStart < selS) {
            closeSpan(text, spanStart, selS, false);
        }
        if (selE < spanEnd) {
            addSpan(text, selE, spanEnd, false, selS);
        }
        // Example: caret at 5 in bold 2..8 gives pieces 2..5 and 5..8. The space inserted at 5 is
        // in neither piece, because 2..5 is exclusive at its end and 5..8 is exclusive at its
        // start and shifts to 6..9; the space is then selected.
        if (selS == selE) {
            text.insert(selS, " ");
            Selection.setSelection(text, selS, selS + 1);
        }
    }

    private void closeSpan(Editable text, int selStart, int selEnd, boolean bEmpty) {
        // Nothing is set when the range ends at or before 0.
        if (selEnd <= 0) {
            return;
        }

        setSpan(text, selStart, selEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bEmpty) {
            text.insert(selEnd, " ");
            Selection.setSelection(text, selEnd, selEnd + 1);
        }
    }

    private void addSpan(Editable text, int selStart, int selEnd, boolean bEmpty, int selS) 
    {
        int selAmount = selEnd - selStart;
        // 선택영역이 없을 경우 공백 하나를 넣어준다. text 생성시에는 빈문자열에서 시작하기 때문에 그것을 처리해야 한다.
        selEnd = addSpanInsertSpace(text, selAmount, selEnd, bEmpty, selS);
        
        // With a caret inside a bold span, the space went in at the caret and selEnd grew by one,
        // so the span covers the space as well.
        setSpan(text, selStart, selEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (selAmount == 0) {
            Selection.setSelection(text, selStart, selEnd);
        }
    }

    private void setSpan(Editable text, int selStart, int selEnd, int spanFlag) 
    {
        selStart = (selStart < 0) ? 0 : selStart;
        selEnd = (selEnd > text.length()) ? text.length() : selEnd;
        
        text.setSpan(new StyleSpan(Typeface.BOLD), selStart, selEnd, spanFlag);
    }

    private StyleSpan[] getSpan(Spannable s, int selS, int selE) {
        return s.getSpans(selS, selE, StyleSpan.class);
    }
}
