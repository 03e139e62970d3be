/*
 * A tag input that draws a '#' before the typed text. It widens the left compound padding by the
 * prefix width and paints the prefix into that space.
 */
package com.nhn.android.post.write.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import org.apache.commons.lang3.StringUtils;

public class PostTagEditor extends EditText {

    private Rect mPrefixRect = new Rect();
    private String mPrefix = "#";

    public PostTagEditor(Context context) {
        super(context);
    }

    public PostTagEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostTagEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final TextPaint paint = getPaint();
        // Measures the prefix first so that getCompoundPaddingLeft has its width during layout.
        // Before the first measure the rect is empty and adds nothing.
        paint.getTextBounds(mPrefix, 0, mPrefix.length(), mPrefixRect);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn at the unwidened padding edge on the text baseline, and only while the field is
        // focused or holds text.
        if (this.hasFocus() || StringUtils.isNotEmpty(getText().toString())) {
            final int l = super.getCompoundPaddingLeft();
            final int baseline = getBaseline();
            final TextPaint paint = getPaint();
            canvas.drawText(mPrefix, l, baseline, paint);
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        return (super.getCompoundPaddingLeft() + this.mPrefixRect.width());
    }

}
