/*
 * A span that draws and measures text with a PostEditorTypeface's Typeface, faking bold or italic
 * that the paint had but the new face lacks.
 */
package com.nhn.android.posteditor.rich;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class PostEditorTypefaceSpan extends TypefaceSpan {
    private final PostEditorTypeface newType;

    public PostEditorTypefaceSpan(PostEditorTypeface aType) {
        // The family only feeds the superclass; both update methods are overridden without calling
        // super, so drawing uses the Typeface.
        super(aType.getFamily());
        newType = aType;
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = (oldTypeface == null) ? 0 : oldTypeface.getStyle();
        // Example: paint style BOLD_ITALIC (3) with a BOLD (1) face gives 3 & ~1 = 2, so italic is
        // faked by skewing.
        int fakeStyle = oldStyle & ~tf.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType.getTypeface());
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType.getTypeface());
    }

    public PostEditorTypeface getNewType() {
        return newType;
    }
}
