/*
 * Turns underline on or off for a caret or a selection. applySpan removes the UnderlineSpan
 * objects over prev..curr, skipping spans that an input method marks as composing. When closing,
 * it splits each removed span around the range at once. Otherwise it merges the bounds of the
 * removed spans and opens or closes one span over the merged range.
 */
package com.nhn.android.posteditor.rich;

import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

public class PostEditorSpanUnderLine extends PostEditorSpan {

    @Override
    public Class<?> getTypeClass() {
        return UnderlineSpan.class;
    }

    @Override
    public void applySpan(Editable editable, int prev, int curr, boolean closeSpan) {
        boolean spanning = (prev == curr);

        UnderlineSpan[] lspan = getSpan(editable, prev, curr);
        int prevSpanS = Integer.MAX_VALUE;
        int nextSpanE = -1;

        boolean closeAlreadyDone = false;

        // prev ~ curr영역의 UnderlineSpan Span들을 일단 싹 다 지운다.
        for (UnderlineSpan span : lspan) {
            // Spans flagged SPAN_COMPOSING belong to the input method's in-progress text; they are
            // neither removed nor merged.
            int flags = editable.getSpanFlags(span);
            if ((flags & Spanned.SPAN_COMPOSING) == Spanned.SPAN_COMPOSING) {
                continue;	// composing style span은 손대지 않는다.
            }

            int s = editable.getSpanStart(span);
            if (s < prev) {
                prevSpanS = Math.min(prevSpanS, s);
            }
            int e = editable.getSpanEnd(span);
            if (e > curr) {
                nextSpanE = Math.max(nextSpanE, e);
            }
            editable.removeSpan(span);

            // When closing, each removed span is split at once and the merge step below is
            // skipped. Example: underline on 10–20 with the caret at 15 gives 10–15 closed, a span
            // reopened from 15, and a space inserted at 15 and selected.
            if (!closeSpan) {
                closeSpanInMiddle(editable, prev, curr, s, e);
                closeAlreadyDone = true;
            }
        }

        // 보정
        if (closeAlreadyDone)
            return;

        prevSpanS = (prevSpanS > prev) ? prev : prevSpanS;
        nextSpanE = (nextSpanE < curr) ? curr : nextSpanE;
        // Both branches pick addSpan when closeSpan is true and closeSpan otherwise; spanning only
        // controls the caret handling inside them.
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

        if (prev == curr) {
            // s ~ e구간에 close span하기 위해 공백 추가.
            editable.insert(prev, " ");
            Selection.setSelection(editable, prev, prev+1);
        }
    }

    /**
     * UnderLine 키만 적용
     */
    private void closeSpan(Editable editable, int prev, int curr, boolean spanning) {
        // There is nothing to close when the range ends at offset 0.
        if (curr <= 0)
            return;

        setSpan(editable, prev, curr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 커서 위치에 공백을 넣고 그 공백을 선택한다.
        if (spanning) {
            // For a caret, a space is inserted at curr and selected, so the caret becomes a
            // one-character selection just past the closed span.
            editable.insert(curr, " ");
            Selection.setSelection(editable, curr, curr + 1);
        }
    }

    /**
     * UnderLine 키만 적용
     */
    private void addSpan(Editable editable, int prev, int curr, boolean spanning, int oldPrev) {
        int length = curr - prev;
        int newCurr = addSpanInsertSpace(editable, length, curr, spanning, oldPrev);
        // Exclusive start, inclusive end: text typed at newCurr extends the underline, while text
        // typed at prev does not.
        setSpan(editable, prev, newCurr, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 기존 선택된 셀렉션 복구.
        if (length == 0) {
            Selection.setSelection(editable, prev, newCurr);
        }
    }

    /**
     * Negative starts are raised to 0 and ends past the text are lowered to its length before a
     * new UnderlineSpan is attached.
     */
    private void setSpan(Editable editable, int prev, int curr, int flags) {
        if (prev < 0)
            prev = 0;
        if (curr > editable.length())
            curr = editable.length();

        editable.setSpan(new UnderlineSpan(), prev, curr, flags);
    }

    private UnderlineSpan[] getSpan(Editable editable, int prev, int curr) {
        return editable.getSpans(prev, curr, UnderlineSpan.class);
    }
}
