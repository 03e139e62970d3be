/*
 * A TextView that draws a red dot beside its text whenever the supplied DrawRedDotIfTrue callback
 * returns true. On every layout it computes the dot's center from the view's gravity and the text
 * bounds. On every draw it asks the callback and, if the answer is true, prepares the paint and
 * radius and draws the dot. With no callback set, no dot is drawn.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;

public class RedDotTextView extends TextView {
    /**
     * The gap in dp between the text edge and the dot, converted to pixels each time it is used.
     */
    private static final int DEFAULT_REDDOT_LEFT_PADDING = 5;

    private int mHorizontalGravity;
    private int mVerticalGravity;

    private Rect mTextBound = new Rect();

    private int mRedDotLeft;
    private int mRedDotTop;

    private Paint mPaint;
    private float redDotRadius;

    private DrawRedDotIfTrue mDrawRedDotIfTrue;

    public RedDotTextView(Context context) {
        this(context, null);
    }

    public RedDotTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so the measured size is current. The dot position only updates on
        // layout, not when the text changes.
        setRedDotLayoutByGravity();
    }

    private void setRedDotLayoutByGravity() {
        int gravity = this.getGravity();
        // Splits gravity into its horizontal and vertical parts so each axis picks its own case
        // below.
        mHorizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        mVerticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        this.getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), mTextBound);

        switch (mHorizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                // Places the dot just past the right edge of centered text. For example, width
                // 200, text 80 and a 10px gap give 100+40+10 = 150.
                mRedDotLeft = (int) (this.getMeasuredWidth() / 2.0f + mTextBound.width() / 2.0f)
                        + GalleryPickerDataManagerUtils.getDpToPx(getResources(), DEFAULT_REDDOT_LEFT_PADDING);
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                // Mirrors the centered case from the right side. For example, width 200, text 80
                // and a 10px gap give 200-80-10 = 110.
                mRedDotLeft = this.getMeasuredWidth() - mTextBound.width()
                        - GalleryPickerDataManagerUtils.getDpToPx(getResources(), DEFAULT_REDDOT_LEFT_PADDING);
                break;
            case Gravity.LEFT:
            case Gravity.START:
            default:
                // Used for left, start, or no horizontal gravity: the text width plus the gap,
                // measured from x = 0.
                mRedDotLeft = mTextBound.width() + GalleryPickerDataManagerUtils.getDpToPx(getResources(), DEFAULT_REDDOT_LEFT_PADDING);
                break;
        }

        switch (mVerticalGravity) {
            case Gravity.BOTTOM:
                // Places the dot center where the top of bottom-aligned text would be.
                mRedDotTop = this.getMeasuredHeight() - mTextBound.height();
                break;
            case Gravity.CENTER_VERTICAL:
                // Places the dot at the top edge of vertically centered text. For example, height
                // 48 and text 20 give 24-10 = 14.
                mRedDotTop = (int) (this.getMeasuredHeight() / 2.0f - mTextBound.height() / 2.0f);
                break;
            case Gravity.TOP:
            default:
                mRedDotTop = 0;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The callback is asked on every draw, so the caller controls the dot by changing its
        // answer and redrawing.
        if (mDrawRedDotIfTrue != null && mDrawRedDotIfTrue.drawRedDotIfTrue()) {
            initResourceIfNeeded();

            canvas.drawCircle(mRedDotLeft, mRedDotTop, redDotRadius, mPaint);
        }
    }

    private void initResourceIfNeeded() {
        if (null == mPaint) {
            mPaint = new Paint();
            mPaint.setColor(Color.RED);
            mPaint.setAntiAlias(true);
        }

        // The radius is half the reddot_size dimension and is re-read on each draw that shows the
        // dot; the paint is made only once.
        redDotRadius = getResources().getDimensionPixelSize(R.dimen.reddot_size) * 0.5f;
    }

    public void setDrawingRedDot(DrawRedDotIfTrue drawRedDotIfTrue) {
        mDrawRedDotIfTrue = drawRedDotIfTrue;
    }

    public interface DrawRedDotIfTrue {

        // true : draw red dot
        boolean drawRedDotIfTrue();
    }

}
