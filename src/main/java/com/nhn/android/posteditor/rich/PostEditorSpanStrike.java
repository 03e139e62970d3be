package com.nhn.android.posteditor.rich;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class PostEditorSpanStrike extends PostEditorSpan {

    @Override
    public Class<?> getTypeClass() {
        return StrikethroughSpan.class;
    }

    @Override
    public void applySpan(Editable editable, int prev, int curr, boolean closeSpan) {
        // With only a cursor, closeSpan inserts a space at the end and selects it, so the next
        // keystroke replaces it.
        boolean spanning = (prev == curr);

        StrikethroughSpan[] lspan = getSpan(editable, prev, curr);
        // Sentinels meaning no strike span extends past the range; they are clamped back to prev
        // and curr after the loop.
        int prevSpanS = Integer.MAX_VALUE;
        int nextSpanE = -1;

        boolean closeAlreadyDone = false;

        // prev ~ curr영역의 Strike Span들을 일단 싹 다 지운다.
        for (StrikethroughSpan span : lspan) {
            int s = editable.getSpanStart(span);
            if (s < prev) {
                prevSpanS = Math.min(prevSpanS, s);
            }
            int e = editable.getSpanEnd(span);
            if (e > curr) {
                nextSpanE = Math.max(nextSpanE, e);
            }
            editable.removeSpan(span);

            // A false closeSpan splits each overlapping span around prev..curr and skips the merge
            // below.
            if (!closeSpan) {
                closeSpanInMiddle(editable, prev, curr, s, e);
                closeAlreadyDone = true;
            }
        }

        // 보정
        if (closeAlreadyDone)
            return;

        // Widen to the outermost overlapping span: span 3..9 with selection 5..6 gives 3..9.
        prevSpanS = (prevSpanS > prev) ? prev : prevSpanS;
        nextSpanE = (nextSpanE < curr) ? curr : nextSpanE;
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
            // The right part reopens with an exclusive start, so the space inserted at curr stays
            // outside it; the left part is closed exclusive.
            addSpan(editable, curr, e, false, prev);
        }

        if (prev == curr) {
            // s ~ e구간에 close span하기 위해 공백 추가.
            editable.insert(prev, " ");
            Selection.setSelection(editable, prev, prev+1);
        }
    }

    /**
     * Strike 키만 적용
     */
    private void closeSpan(Editable editable, int prev, int curr, boolean spanning) {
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
     * Strike 키만 적용
     */
    private void addSpan(Editable editable, int prev, int curr, boolean spanning, int oldPrev) {
        int length = curr - prev;
        int newCurr = addSpanInsertSpace(editable, length, curr, spanning, oldPrev);
        // Exclusive start, inclusive end. The end is whatever addSpanInsertSpace returns, not
        // necessarily curr.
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

        editable.setSpan(new StrikethroughSpan(), prev, curr, flags);
    }

    private StrikethroughSpan[] getSpan(Spannable editable, int prev, int curr) {
        return editable.getSpans(prev, curr, StrikethroughSpan.class);
    }
}
