package com.nhn.android.post.write.location.searchview.subviews;

import android.content.Context;
import android.widget.TextView;

/**
 * The text of a suggestion row; it shows the styled text that AutoCompleteItemView sets.
 */
public class RichTextView extends TextView {

	public RichTextView(Context context) {
		super(context);
	}
}
