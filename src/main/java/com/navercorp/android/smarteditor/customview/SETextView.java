/*
 * A TextView subclass that only forwards the two standard constructors and adds no behavior.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SETextView extends TextView {
	public SETextView(Context context) {
		super(context);
	}

	public SETextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
