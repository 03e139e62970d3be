/*
 * Italic span that slants text by skewing the paint instead of switching to an italic typeface.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.StyleSpan;

public class SEItalicStyleSpan extends StyleSpan {

	public SEItalicStyleSpan() {
		super(Typeface.ITALIC);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
        // The same -0.25 skew is used for measuring, so layout widths match the drawn text.
        tp.setTextSkewX(-0.25f);
	}
	
	@Override
	public void updateMeasureState(TextPaint tp) {
        tp.setTextSkewX(-0.25f);
	}
}
