/*
 * Typeface span that applies the Typeface held in an SETypefaceValue when drawing and measuring,
 * while only the family name is handed to TypefaceSpan. If the paint's previous typeface had bold
 * or italic that the new typeface lacks, fake bold or skew simulates it.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class SETypefaceStyleSpan extends TypefaceSpan {
	/**
	 * Read on every draw and measure, so a later setTypeface on this value affects the next layout
	 * or redraw.
	 */
	private final SETypefaceValue mTypeFaceInfo;

	public SETypefaceStyleSpan(SETypefaceValue value) {
		super(value.getFamily());
        mTypeFaceInfo = value;
	}
	
    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as style 0, so nothing is faked.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // These are the styles the old typeface had and the new one lacks. For example, old
        // BOLD_ITALIC (3) and new ITALIC (2) give 1, so only fake bold is set.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

	@Override
	public void updateDrawState(TextPaint ds) {
		applyCustomTypeFace(ds, mTypeFaceInfo.getTypeface());
	}
	
	@Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, mTypeFaceInfo.getTypeface());
    }
	
	public SETypefaceValue getTypefaceInfo() {
		return mTypeFaceInfo;
	}

}
