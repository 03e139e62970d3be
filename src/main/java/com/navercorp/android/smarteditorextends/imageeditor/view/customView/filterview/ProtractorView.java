/*
 * Draws a protractor dial for choosing a rotation angle. The dial is a ring of small and large
 * dots on a circle of radius 450 whose centre lies above the view, so only the lower arc is
 * visible. A fixed triangle pointer and the integer angle sit at the bottom centre. A horizontal
 * drag is converted to an angle relative to the last released angle, snapped to 0 near zero and
 * clamped to ±45. Each change is reported to the listener and rotates the dots on redraw. The view
 * starts hidden, and its measured size ignores the parent's constraints.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.utils.NClicks;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;

/**
 * 회전각 지정용 각도기 뷰
 */
public class ProtractorView extends View {

    private static final int PIVOT_DEGREE     = 36;
    private static final int TEXT_SIZE        = ScreenUtils.dpToPixel(12);
    private static final int TRI_SIZE         = ScreenUtils.dpToPixel(9);

    private static final float DISTANCE_BETWEEN_DOTS = 78.53982f;
    private static final int RADIUS                  = 450;
    private static final int SMALL_DOT_RADIUS        = 3;
    private static final int BIG_DOT_RADIUS          = 6;

    private static final double MAX_ANGLE = 45;

    private Paint mDashCirclePaint;
    private Paint mDashRCirclePaint;
    private Paint mTriPointPaint;
    private TextPaint mTextPaint;

    private float mRotateDegree;
    private float mLastRotateAngle;

    private double touchDownX;

    private OnAngleChangeListener angleChangeListener;

    /**
     * Centre above the top edge: −450 × cos 36° ≈ −364.1, so the circle's bottom reaches about
     * 85.9px into the view.
     */
    private float centerY = -(float) (RADIUS * (Math.cos(Math.toRadians(PIVOT_DEGREE))));
    private float centerX;

    /**
     * Chord width at the pivot angle plus a large dot on each side: (450 × sin 36° + 6) × 2 ≈
     * 541.0px.
     */
    private static final double WIDTH = ((RADIUS * Math.sin(Math.toRadians(PIVOT_DEGREE)) + BIG_DOT_RADIUS) * 2);

    public ProtractorView(Context context) {
        this(context, null);
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtractorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        setVisibility(GONE);

        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(TEXT_SIZE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTriPointPaint = new Paint();

        // 각도가 0인 상태일때 하단 좌우로 작은 점이 있는 부분
        Path smallPath = new Path();
        smallPath.addCircle(0.0f, 0.0f, SMALL_DOT_RADIUS, Path.Direction.CCW);

        // Use the small circle to create a PathDashPathEffect.
        PathDashPathEffect smallEffect =
                new PathDashPathEffect(smallPath, 15.707964f, -1.0f, PathDashPathEffect.Style.ROTATE);

        mDashCirclePaint = new Paint();
        mDashCirclePaint.setColor(ContextCompat.getColor(context, R.color.se_imageeditor_protractor_small_dot));
        mDashCirclePaint.setPathEffect(smallEffect);
        mDashCirclePaint.setStrokeWidth(6);
        mDashCirclePaint.setStyle(Paint.Style.STROKE);

        // 각도가 0인 상태일때 정 중앙 상단에 있는 부분
        Path bigPath = new Path();
        bigPath.addCircle(0.0f, 0.0f, BIG_DOT_RADIUS, Path.Direction.CCW);
        PathDashPathEffect bigEffect =
                new PathDashPathEffect(bigPath, DISTANCE_BETWEEN_DOTS, -1.0f, PathDashPathEffect.Style.ROTATE);

        mDashRCirclePaint = new Paint();
        mDashRCirclePaint.setColor(ContextCompat.getColor(context, R.color.se_imageeditor_protractor_big_dot));
        mDashRCirclePaint.setPathEffect(bigEffect);
        mDashRCirclePaint.setStrokeWidth(12);
        mDashRCirclePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height covers the visible arc, one large dot and two triangle sizes: ceil(−364.1 + 450 +
        // 6 + 2 × TRI_SIZE).
        setMeasuredDimension((int) WIDTH, (int) Math.ceil(centerY + RADIUS + BIG_DOT_RADIUS + TRI_SIZE * 2));
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Set only on the first layout, so later layouts keep the original centre.
        if (centerX == 0) {
            centerX = getMeasuredWidth() / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text and triangle are drawn before the canvas rotation, so only the dots turn with the
        // angle.
        canvas.drawText(String.valueOf((int) mRotateDegree), centerX,
                centerY + RADIUS - (TEXT_SIZE + 2 * SMALL_DOT_RADIUS) / 2, mTextPaint);

        drawTriangle(canvas, mTriPointPaint, (int) centerX, getMeasuredHeight() - TRI_SIZE, TRI_SIZE);

        canvas.rotate(mRotateDegree, centerX, centerY);
        canvas.drawCircle(centerX, centerY, RADIUS, mDashCirclePaint);
        canvas.drawCircle(centerX, centerY, RADIUS, mDashRCirclePaint);
    }

    /**
     * Draws an upward-pointing triangle of the given width, centred on (cx, cy).
     */
    private void drawTriangle(Canvas canvas, Paint paint, int cx, int cy, int width) {
        int halfWidth = width / 2;
        Path path = new Path();
        path.moveTo(cx, cy - halfWidth);
        path.lineTo(cx - halfWidth, cy + halfWidth);
        path.lineTo(cx + halfWidth, cy + halfWidth);
        path.lineTo(cx, cy - halfWidth);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point anchors the whole drag; a click event is reported through
                // NClicks on each touch-down.
                touchDownX = event.getX();
                NClicks.broadcastNclicks(getContext(), "3cr.rotate45");
                break;
            case MotionEvent.ACTION_MOVE:

                // The horizontal offset is treated as an arc on the radius: for a last angle of 10
                // and a 100px drag to the left, 10 + asin(100/450) ≈ 10 + 12.84 = 22.84.
                float rotateDegree = mLastRotateAngle + (float) Math.toDegrees(Math.asin((touchDownX - event.getX()) / RADIUS));
                // Values within 1° of zero snap to 0. An offset wider than RADIUS makes asin
                // return NaN; every comparison then fails, and the angle is pinned by the sign
                // branch below.
                if (Math.abs(rotateDegree) < 1) {
                    rotateDegree = 0;
                }

                // Past the limit, the sign of the previously stored angle, not of the new value,
                // decides between −45 and 45.
                if (Math.abs(rotateDegree) < MAX_ANGLE) {
                    mRotateDegree = rotateDegree;
                } else if (mRotateDegree < 0) {
                    mRotateDegree = -45;
                } else {
                    mRotateDegree = 45;
                }

                if (angleChangeListener != null) {
                    angleChangeListener.onAngleChanged(mRotateDegree);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The released angle becomes the base for the next drag.
                mLastRotateAngle = mRotateDegree;
                break;
        }
        // Always consumes events so that move and up events keep arriving after down.
        return true;
    }

    /**
     * Also resets the drag base so the next drag continues from this angle. The value is neither
     * clamped nor reported to the listener.
     */
    public void setRotateDegree(float degree) {
        mRotateDegree = degree;
        mLastRotateAngle = mRotateDegree;
        invalidate();
    }

    public void setPrimaryTintColor(int color) {
        mTextPaint.setColor(color);
        mTriPointPaint.setColor(color);
        invalidate();
    }

    public void setOnAngleChangedListener(OnAngleChangeListener listener) {
        angleChangeListener = listener;
    }

    public interface OnAngleChangeListener {
        void onAngleChanged(float angle);
    }

}
