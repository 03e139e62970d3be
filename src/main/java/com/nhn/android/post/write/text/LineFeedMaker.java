/*
 * Appends a single newline to a builder only while a line feed is reserved, then clears the
 * reservation so later calls add nothing.
 */
package com.nhn.android.post.write.text;

import android.text.SpannableStringBuilder;

public class LineFeedMaker {
    private boolean reserved = false;

    public void findLineFeed(SpannableStringBuilder spannableStringBuilder) {
        if (reserved == false) {
            return;
        }

        spannableStringBuilder.append("\n");
        reserved = false;
    }

    public boolean isReserved() {
        return reserved;
    }
}
