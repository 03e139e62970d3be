package com.nhn.android.posteditor.rich;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import java.util.Locale;

/**
 * url Link 스타일을 위한 스팬 관리기.
 */
public class PostEditorSpanUrlLink extends PostEditorSpan {

    @Override
    public Class<?> getTypeClass() {
        return URLSpan.class;
    }

    @Override
    public void applySpan(Editable editable, int prev, int curr, boolean closeSpan) {
        // The selected text becomes the URL; for a caret the subsequence is empty, so this
        // overload only strips links.
        applySpan(editable, prev, curr, editable.subSequence(prev, curr).toString(), closeSpan);
    }

    public void applySpan(Editable editable, int prev, int curr, String url, boolean closeSpan) {
        boolean removeSpan = false;

        // 빈 url 또는 https://의 경우 스팬 제거
        if (TextUtils.isEmpty(url) || TextUtils.equals(url.toLowerCase(Locale.getDefault()), "https://")) {
            removeSpan = true;
        }

        boolean spanning = (prev == curr);

        URLSpan[] lspan = getSpan(editable, prev, curr);
        int prevSpanS = Integer.MAX_VALUE;
        int nextSpanE = -1;

        // prev ~ curr영역의 Url Span들을 일단 싹 다 지운다.
        for (URLSpan span : lspan) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);

            // TextUtils.equals treats two nulls as equal, so it also works for spans whose URL is
            // null.
            boolean isSameUrl = TextUtils.equals(span.getURL(), url);
            if (isSameUrl) {
                if (s < prev) {
                    prevSpanS = Math.min(prevSpanS, s);
                }
                if (e > curr) {
                    nextSpanE = Math.max(nextSpanE, e);
                }
                editable.removeSpan(span);
            } else {
                // Another URL: the parts outside prev..curr keep the span's own URL. For example,
                // link a on 5–25 with new link b on 10–20 leaves a on 5–10 and a reopened from 20.
                closeSpanInMiddle(editable, span.getURL(), prev, curr, s, e);
                editable.removeSpan(span);
            }		

            if (!closeSpan && removeSpan) {
                editable.removeSpan(span);
            }
        }

        // 보정
        if (removeSpan)
            return;

        prevSpanS = (prevSpanS > prev) ? prev : prevSpanS;
        nextSpanE = (nextSpanE < curr) ? curr : nextSpanE;
        if (spanning) {
            if (closeSpan) {
                addSpan(editable, url, prevSpanS, nextSpanE, spanning, prev);
            } else {
                closeSpan(editable, url, prevSpanS, nextSpanE, spanning);
            }
        } else {
            if (!closeSpan) {
                closeSpan(editable, url, prevSpanS, nextSpanE, spanning);
            } else {
                addSpan(editable, url, prevSpanS, nextSpanE, spanning, prev);
            }
        }
    }

    /**
     * Span의 중간에서 해당 구간을 중지하기 위해서 해당 구간 전후로 스팬을 가른다. 좌측을 기본으로 한다. 즉, 10~20 구간에서 15에서 구간설정해지를 {@link #closeSpan(Editable,
     * String, int, int, boolean)}하면 10~15, 15~20로 나뉘게 된다.
     */
    private void closeSpanInMiddle(Editable editable, String url, int prev, int curr, int s, int e) {
        // 사이 구간을 닫기 위해 기존 스팬 나눔
        if (s < prev) {
            closeSpan(editable, url, s, prev, false);
        }
        if (curr < e) {
            addSpan(editable, url, curr, e, false, prev);
        }
    }

    /**
     * Url 키만 적용
     */
    private void closeSpan(Editable editable, String url, int prev, int curr, boolean spanning) {
        if (curr <= 0)
            return;

        setSpan(editable, url, prev, curr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 커서 위치에 공백을 넣고 그 공백을 선택한다.
        if (spanning) {
            editable.insert(curr, " ");
            Selection.setSelection(editable, curr, curr + 1);
        }
    }

    /**
     * Url 키만 적용
     */
    private void addSpan(Editable editable, String url, int prev, int curr, boolean spanning, int oldPrev) {
        int length = curr - prev;
        int newCurr = addSpanInsertSpace(editable, length, curr, spanning, oldPrev);
        // Inclusive start, exclusive end: text inserted at prev joins the link, while text
        // inserted at newCurr stays outside.
        setSpan(editable, url, prev, newCurr, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 기존 선택된 셀렉션 복구.
        if (length == 0) {
            Selection.setSelection(editable, prev, newCurr);
        }
    }

    /**
     * Protected so subclasses can attach their own span type; the range is clamped to 0..length
     * first.
     */
    protected void setSpan(Editable editable, String url, int prev, int curr, int flags) {
        if (prev < 0)
            prev = 0;
        if (curr > editable.length())
            curr = editable.length();

        editable.setSpan(new URLSpan(url), prev, curr, flags);
    }

    protected URLSpan[] getSpan(Spannable editable, int prev, int curr) {
        return editable.getSpans(prev, curr, URLSpan.class);
    }
}
