/*
 * Italic StyleSpan that sets a fixed -0.25 horizontal skew on the paint before the base italic
 * style runs, in the draw pass and in the measure pass alike.
 */
package com.nhn.android.posteditor.rich;

import android.text.TextPaint;
import android.text.style.StyleSpan;

public class PostEditorItalicSpan extends StyleSpan {
    public PostEditorItalicSpan() 
    {
        super(android.graphics.Typeface.ITALIC);
    }

    @Override
    public void updateDrawState(TextPaint ds) 
    {
        ds.setTextSkewX(-0.25f);      
        super.updateDrawState(ds);
    }
    
    @Override
    public void updateMeasureState(TextPaint paint) 
    {
        paint.setTextSkewX(-0.25f);          
        super.updateMeasureState(paint);
    }
}
