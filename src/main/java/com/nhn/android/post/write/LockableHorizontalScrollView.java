package com.nhn.android.post.write;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The rich editor's menu bar, a horizontal scroll view.
 */
public class LockableHorizontalScrollView extends HorizontalScrollView {

	public LockableHorizontalScrollView(Context context) {
		super(context);
	}

	public LockableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
