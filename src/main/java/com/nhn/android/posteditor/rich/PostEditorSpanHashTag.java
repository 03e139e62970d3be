/*
 * Reuses the URL link span logic for hashtag spans: the inherited applySpan splits and merges the
 * ranges, while these overrides create and query PostEditorHashTagSpan instead of URLSpan.
 */
package com.nhn.android.posteditor.rich;

import android.text.Editable;
import android.text.Spannable;

public class PostEditorSpanHashTag extends PostEditorSpanUrlLink {

    @Override
    public Class<?> getTypeClass() {
        return PostEditorHashTagSpan.class;
    }

    @Override
    protected void setSpan(Editable editable, String url, int start, int end, int flags) {
        // Clamps the range to the text bounds so setSpan never receives offsets outside 0..length.
        if (start < 0) start = 0;
        if (end > editable.length()) end = editable.length();

        editable.setSpan(new PostEditorHashTagSpan(url), start, end, flags);
    }

    @Override
    protected PostEditorHashTagSpan[] getSpan(Spannable editable, int start, int end) {
        return editable.getSpans(start, end, PostEditorHashTagSpan.class);
    }
}
