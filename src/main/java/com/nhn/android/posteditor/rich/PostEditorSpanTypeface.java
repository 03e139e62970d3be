/*
 * Applies or ends a typeface span over a caret or a selection. applySpan collects the
 * PostEditorTypefaceSpan objects over prev..curr and splits those with a different Typeface around
 * the range. It merges the bounds of those with the same Typeface, removes all of them, and then
 * opens or closes one span of the new face over the merged range. The three-argument applySpan
 * uses the face stored by setFace.
 */
package com.nhn.android.posteditor.rich;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

public class PostEditorSpanTypeface extends PostEditorSpan {
    PostEditorTypeface face;

    @Override
    public Class<?> getTypeClass() {
        return TextAppearanceSpan.class;
    }

    @Override
    public void applySpan(Editable editable, int prev, int curr, boolean closeSpan) {
        applySpan(editable, prev, curr, face, closeSpan);
    }

    public void applySpan(Editable editable, int prev, int curr, PostEditorTypeface newType, boolean closeSpan) {
        boolean spanning = (prev == curr);

        PostEditorTypefaceSpan[] lspan = getSpan(editable, prev, curr);
        int prevSpanS = Integer.MAX_VALUE;
        int nextSpanE = -1;

        // prev ~ curr영역의 Typeface Span들을 일단 싹 다 지운다.
        for (PostEditorTypefaceSpan span : lspan) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);

            // 기존 타입과 설정하려는 타입이 다른 경우 span이 closing되야 한다.
            if (span.getNewType().getTypeface() != newType.getTypeface()) {
                // Typefaces are compared by reference. Example: face A on 10–20 with new face B
                // applied to 12–15 rebuilds A as 10–12 and from 15 onward, and then the original
                // 10–20 span is removed.
                closeSpanInMiddle(editable, span.getNewType(), prev, curr, s, e);
            } else {
                // Same face: keep the outermost start and end so the new span absorbs the old one;
                // for example, A on 10–20 with A applied to 12–15 gives a merged range of 10–20.
                if (s < prev) {
                    prevSpanS = Math.min(prevSpanS, s);
                }
                if (e > curr) {
                    nextSpanE = Math.max(nextSpanE, e);
                }
            }
            editable.removeSpan(span);
        }

        // 보정
        prevSpanS = (prevSpanS > prev) ? prev : prevSpanS;
        // The sentinels MAX_VALUE and -1 fall back to prev and curr when nothing was merged, so
        // the range never shrinks below prev..curr.
        nextSpanE = (nextSpanE < curr) ? curr : nextSpanE;
        if (spanning) {
            if (closeSpan) {
                addSpan(editable, newType, prevSpanS, nextSpanE, spanning, prev);
            } else {
                closeSpan(editable, newType, prevSpanS, nextSpanE, spanning);
            }
        } else {
            if (!closeSpan) {
                closeSpan(editable, newType, prevSpanS, nextSpanE, spanning);
            } else {
                addSpan(editable, newType, prevSpanS, nextSpanE, spanning, prev);
            }
        }
    }

    /**
     * Span의 중간에서 해당 구간을 중지하기 위해서 해당 구간 전후로 스팬을 가른다. 좌측을 기본으로 한다. 즉, 10~20 구간에서 15에서 구간설정해지를 {@link #closeSpan(Editable,
     * PostEditorTypeface, int, int, boolean)}하면 10~15, 15~20로 나뉘게 된다.
     */
    private void closeSpanInMiddle(Editable editable, PostEditorTypeface newType, int prev, int curr, int s, int e) {
        // 사이 구간을 닫기 위해 기존 스팬 나눔
        if (s < prev) {
            closeSpan(editable, newType, s, prev, false);
        }
        if (curr < e) {
            addSpan(editable, newType, curr, e, false, prev);
        }
    }

    /**
     * Typeface 키만 적용
     */
    private void closeSpan(Editable editable, PostEditorTypeface newType, int prev, int curr, boolean spanning) {
        if (curr <= 0)
            return;

        // Exclusive on both ends, so text typed at either edge of the closed span gets no typeface
        // from it.
        setSpan(editable, newType, prev, curr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 커서 위치에 공백을 넣고 그 공백을 선택한다.
        if (spanning) {
            editable.insert(curr, " ");
            Selection.setSelection(editable, curr, curr + 1);
        }
    }

    /**
     * Typeface 키만 적용
     */
    private void addSpan(Editable editable, PostEditorTypeface newType, int prev, int curr, boolean spanning, int oldPrev) {
        int length = curr - prev;
        int newCurr = addSpanInsertSpace(editable, length, curr, spanning, oldPrev);
        // Inclusive start, exclusive end: text inserted at prev joins the span, while text
        // inserted at newCurr does not.
        setSpan(editable, newType, prev, newCurr, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 기존 선택된 셀렉션 복구.
        if (length == 0) {
            Selection.setSelection(editable, prev, newCurr);
        }
    }

    /**
     * Offsets go to Editable.setSpan without clamping, so callers must keep them within 0..length.
     */
    private void setSpan(Editable editable, PostEditorTypeface newType, int prev, int curr, int flags) {
        editable.setSpan(new PostEditorTypefaceSpan(newType), prev, curr, flags);
    }

    private PostEditorTypefaceSpan[] getSpan(Spannable editable, int prev, int curr) {
        return editable.getSpans(prev, curr, PostEditorTypefaceSpan.class);
    }

    public void setFace(PostEditorTypeface face) 
    {
      this.face = face;
    }
}
