package com.nhn.android.posteditor.rich;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Italic 스팬 처리기.
 */
public class PostEditorSpanItalic extends PostEditorSpan {

    @Override
    public Class<?> getTypeClass() {
        return StyleSpan.class;
    }

    /*
     * closeSpan = false
     * 1. prev ~ curr 영역에 걸친 Span이 있으면 지운 후 영역 밖에 남는 부분으로만 새로 Span을 만든다.
     * 2. 없으면 curr을 기반으로 한 Span을 종료한다.
     *
     * closeSpan = true
     * 1. prev ~ curr 영역에 걸친 Span을 지운다.
     * 2. 지운 Span들의 영역까지 합쳐 새로 Span을 연다.
     */
    @Override
    public void applySpan(Editable editable, int prev, int curr, boolean closeSpan) {
        boolean spanning = (prev == curr);

        StyleSpan[] lspan = getSpan(editable, prev, curr);
        int prevSpanS = Integer.MAX_VALUE;
        int nextSpanE = -1;

        boolean closeAlreadyDone = false;

        // prev ~ curr영역의 Italic Span들을 일단 싹 다 지운다.
        for (StyleSpan span : lspan) {
            // Bold spans share the StyleSpan class, so only italic ones are removed or merged.
            if (span.getStyle() != Typeface.ITALIC)
                continue;

            int s = editable.getSpanStart(span);
            if (s < prev) {
                prevSpanS = Math.min(prevSpanS, s);
            }
            int e = editable.getSpanEnd(span);
            if (e > curr) {
                nextSpanE = Math.max(nextSpanE, e);
            }
            editable.removeSpan(span);

            // Ending the style splits each overlapping span around prev..curr, and the call
            // returns without the merge below.
            if (!closeSpan) {
                closeSpanInMiddle(editable, prev, curr, s, e);
                closeAlreadyDone = true;
            }
        }

        // 보정
        if (closeAlreadyDone)
            return;

        // Example: italic span 5..12 and selection 8..10 give the merged range 5..12; with no span
        // it stays 8..10.
        prevSpanS = (prevSpanS > prev) ? prev : prevSpanS;
        nextSpanE = (nextSpanE < curr) ? curr : nextSpanE;
        // A true closeSpan opens italic over the merged range and false ends it. False reaches
        // here only when no italic span overlapped.
        if (spanning) {
            if (closeSpan) {
                addSpan(editable, prevSpanS, nextSpanE, spanning, prev);
            } else {
                closeSpan(editable, prevSpanS, nextSpanE, spanning);
            }
        } else {
            if (!closeSpan) {
                closeSpan(editable, prevSpanS, nextSpanE, spanning);
            } else {
                addSpan(editable, prevSpanS, nextSpanE, spanning, prev);
            }
        }
    }

    /**
     * Span의 중간에서 해당 구간을 중지하기 위해서 해당 구간 전후로 스팬을 가른다. 좌측을 기본으로 한다. 즉, 10~20 구간에서 15에서 구간설정해지를 {@link #closeSpan(Editable,
     * int, int, boolean)}하면 10~15, 15~20로 나뉘게 된다.
     */
    private void closeSpanInMiddle(Editable editable, int prev, int curr, int s, int e) {
        // 사이 구간을 닫기 위해 기존 스팬 나눔
        if (s < prev) {
            closeSpan(editable, s, prev, false);
        }
        if (curr < e) {
            addSpan(editable, curr, e, false, prev);
        }

        // A cursor inside a span leaves nothing between the two halves, so a selected space marks
        // the unstyled spot.
        if (prev == curr) {
            // s ~ e구간에 close span하기 위해 공백 추가.
            editable.insert(prev, " ");
            Selection.setSelection(editable, prev, prev+1);
        }
    }

    /**
     * 그 키만 적용
     */
    private void closeSpan(Editable editable, int prev, int curr, boolean spanning) {
        // Nothing precedes offset 0, so there is nothing to end. Exclusive flags keep text typed
        // at either edge unstyled.
        if (curr <= 0)
            return;

        setSpan(editable, prev, curr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 커서 위치에 공백을 넣고 그 공백을 선택한다.
        if (spanning) {
            editable.insert(curr, " ");
            Selection.setSelection(editable, curr, curr + 1);
        }
    }

    /**
     * 그 키만 적용
     */
    private void addSpan(Editable editable, int prev, int curr, boolean spanning, int oldPrev) {
        int length = curr - prev;
        int newCurr = addSpanInsertSpace(editable, length, curr, spanning, oldPrev);
        setSpan(editable, prev, newCurr, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 기존 선택된 셀렉션 복구.
        if (length == 0) {
            Selection.setSelection(editable, prev, newCurr);
        }
    }

    private void setSpan(Editable editable, int prev, int curr, int flags) {
        if (prev < 0)
            prev = 0;
        if (curr > editable.length())
            curr = editable.length();

        editable.setSpan(new PostEditorItalicSpan(), prev, curr, flags);
    }

    private StyleSpan[] getSpan(Spannable editable, int prev, int curr) {
        return editable.getSpans(prev, curr, StyleSpan.class);
    }
}
