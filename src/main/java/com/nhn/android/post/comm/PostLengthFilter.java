/*
 * Caps an EditText at max characters, can reject any input containing a line feed, and tells a
 * listener whenever input is cut or refused.
 */
package com.nhn.android.post.comm;

import android.text.InputFilter;
import android.text.Spanned;

public class PostLengthFilter extends InputFilter.LengthFilter {

    public interface LengthFilterListener {
        public void excessLimit(int max);        
    }

	private LengthFilterListener listener;

    private int max;
    private boolean allowedLineFeed;
    public PostLengthFilter(int max, boolean allowedLineFeed, LengthFilterListener listener) {
        super(max);
        this.max = max;
        this.allowedLineFeed = allowedLineFeed;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole change is rejected, so a pasted block containing one line feed is dropped
        // entirely, without calling the listener.
        if (!allowedLineFeed && source.toString().contains("\n")) {
            return "";
        }

        // Room left once the replaced range is freed. Example: max 10, a dest of 8 chars and 2
        // chars being replaced give 10 - 6 = 4, so a 6-char source is cut to 4.
        int keep = max - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            if (listener != null) {
                listener.excessLimit(max);
            }
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            if (listener != null) {
                listener.excessLimit(max);
            }

            keep += start;
            // Cutting right after a high surrogate would split a pair, so that char is dropped
            // too; if nothing remains, the input is refused.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
