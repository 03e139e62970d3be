/*
 * Colours an auto-complete suggestion by finding where the typed keyword occurs inside it. The
 * search ignores case and spaces. makeSpannableSB calls getFindMatchingIndex and paints the
 * matched range blue and the text on either side black. If the keyword is null, the text comes
 * back with no colour spans.
 */
package com.nhn.android.post.tools;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class AutoCompleteUtils {

    /**
     * Half-open range [startIndex, endIndex) of the match in the original text. Both values are -1
     * when nothing matched.
     */
    private static class IndexInfo {
        public int startIndex;
        public int endIndex;
    }

    /**
     * Spans are set on the original text, so the indexes must refer to trans itself, not to a
     * lowered or space-stripped copy.
     */
    public static SpannableStringBuilder makeSpannableSB(String trans, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder( trans );

        if ( keyword != null ) {
            IndexInfo findMatchingIndex = getFindMatchingIndex(keyword, trans);
            int startIdx = findMatchingIndex.startIndex;
            int endIdx = findMatchingIndex.endIndex;

            // The highlight is applied only when both ends were found, so a partial match at the
            // end of the text gets no blue span.
            if ( startIdx > -1 && endIdx > -1 ) {
                ssb.setSpan(new ForegroundColorSpan(Color.argb(255, 10, 114, 222)), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 나머지 글은 검정색
            if (startIdx > 0) {
                ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, startIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // endIdx is -1 when there was no full match, and then no trailing black span is added.
            if (endIdx > -1 && endIdx < trans.length() ) {
                ssb.setSpan(new ForegroundColorSpan(Color.BLACK), endIdx, trans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * keyword를 group으로 할때 해당 keyword의 시작과 끝 구간을 반환한다.
     */
    private static IndexInfo getFindMatchingIndex(String keyword, String trans) {

        IndexInfo indexInfo = new IndexInfo();

        // keyword
        String keySet = keyword.toLowerCase().replaceAll(" ", "");
        String transLower = trans.toLowerCase(); // trans

        // cnt is how many keyword characters have matched so far, and it also indexes the next
        // keyword character to compare.
        int cnt = 0; // matched count
        int len = keySet.length(); // length for substring
        int startIndex = -1;
        int endIndex = -1;
        char transStr, keyStr;
        for (int i=0; i < transLower.length(); i++) {
            transStr = transLower.charAt(i);
            // Spaces in the text are skipped without resetting the match. So "a bc" matches the
            // keyword "abc" with start 0 and end 4, and the highlight covers the space too.
            if (transStr==' ') continue;
            // With an empty keyword, len is 0, so the loop stops at the first non-space character
            // and both indexes stay -1.
            if (cnt >= len) { break; }
            keyStr = keySet.charAt(cnt);
            if (keyStr == ' ') continue;
            if (transStr != keyStr) {
                // On a mismatch, matching starts again from the first keyword character, one
                // position after where the failed partial match began.
                if (cnt > 0) {
                    // The loop's i++ runs after this assignment, so the scan resumes at startIndex
                    // + 1. For example, with text "aab" and keyword "ab", the match found is at
                    // 1..3.
                    i = startIndex;
                }
                cnt = 0;
                continue;
            }
            if (cnt++ == 0) {
                startIndex = i;
            }
            // The last keyword character has just matched. endIndex is exclusive, so "xAbc" with
            // keyword "ab c" gives start 1 and end 4.
            if (cnt-1 == len-1) {
                endIndex = i+1;
                break;
            }
        }
        indexInfo.startIndex = startIndex;
        indexInfo.endIndex = endIndex;
        return indexInfo;
    }
}
