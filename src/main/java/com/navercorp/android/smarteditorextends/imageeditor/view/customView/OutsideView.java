/*
 * Draws translucent black over the area outside a crop rectangle and leaves the rectangle itself
 * clear. setCropRect copies the given rectangle into a field, and onDraw paints four bands around
 * it. The top and bottom bands span the full width, and the left and right strips span only the
 * rectangle's height, so no corner is painted twice.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims everything outside the crop rectangle.
 */
public class OutsideView extends View {
    private final Paint dimPaint = new Paint();
    private final Rect cropRect = new Rect();

    public OutsideView(Context context) {
        this(context, null);
    }

    public OutsideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    /**
     * Copies the values instead of keeping the caller's Rect, and does not invalidate, so the
     * caller must request a redraw.
     */
    public void setCropRect(Rect rect) {
        if (rect == null) {
            cropRect.setEmpty();
        } else {
            cropRect.set(rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rectangle, including the one set by setCropRect(null), draws no dimming at all.
        if (cropRect.isEmpty()) return;
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, w, h, dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, w, cropRect.bottom, dimPaint);
    }
}
