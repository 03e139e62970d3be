/*
 * Draws a fill proportional to mProgress out of mMaxProgress, plus a 2-pixel black divider at each
 * inner segment boundary. Callers reset with initProgress and advance once per frame with
 * runProgress. Each state change calls invalidate so onDraw repaints.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame counter bar of the GIF recorder: one segment per frame, filled as frames are taken.
 */
public class SEGifProgressBar extends View {
    private final Paint mFillPaint = new Paint();
    private final Paint mGapPaint = new Paint();
    /**
     * Segment count used until setMaxProgress is called.
     */
    private int mMaxProgress = 10;
    private int mProgress;

    public SEGifProgressBar(Context context) {
        this(context, null);
    }

    public SEGifProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setColor(Color.rgb(0x00, 0xc7, 0x3c));
        mGapPaint.setColor(Color.BLACK);
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));
    }

    public void setMaxProgress(int maxProgress) {
        // Values below 1 are raised to 1, so onDraw never divides by zero.
        mMaxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void initProgress() {
        mProgress = 0;
        invalidate();
    }

    /** Fills the next segment. */
    public void runProgress() {
        // Stops at the last segment, so frames taken beyond the maximum don't overfill the bar.
        if (mProgress < mMaxProgress) {
            mProgress++;
            invalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: width 300 and max 10 give segments of 30 px. Progress 4 fills 0..120.
        float segment = getWidth() / (float) mMaxProgress;
        canvas.drawRect(0, 0, segment * mProgress, getHeight(), mFillPaint);
        // Starting at 1 and stopping before the maximum skips the outer edges. With max 10 there
        // are dividers at 30, 60 … 270, each from 1 px before the boundary to 1 px after it.
        for (int i = 1; i < mMaxProgress; i++) {
            canvas.drawRect(segment * i - 1, 0, segment * i + 1, getHeight(), mGapPaint);
        }
    }
}
