/*
 * A GridView with just the two standard view constructors and no behaviour of its own.
 */
package com.nhn.android.post.media.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the image gallery screen.
 */
public class GridViewSpecial extends GridView {

	public GridViewSpecial(Context context) {
		super(context);
	}

	public GridViewSpecial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
