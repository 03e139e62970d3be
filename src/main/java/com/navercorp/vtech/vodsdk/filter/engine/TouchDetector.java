/*
 * Turns a stream of normalized TouchEvents into drag, pinch-scale, double-tap and touch-end
 * callbacks through a small state machine. DOWN starts a drag, a second pointer switches to
 * scaling, lifting it ends scaling, and UP or CANCEL returns to idle. Drag motion accumulates in
 * translation and pinch ratios multiply into scale. A listener that returns true has consumed the
 * change, and the value is reset so the next callback reports only new motion.
 */
package com.navercorp.vtech.vodsdk.filter.engine;

import android.graphics.PointF;
import android.util.Log;

import com.navercorp.vtech.vodsdk.renderengine.Vector3;

public class TouchDetector {
    private static final String TAG = TouchDetector.class.getSimpleName();
    /**
     * NONE between gestures. Every other state means a DOWN has been seen and no UP or CANCEL has
     * followed yet.
     */
    private TouchState state = TouchState.NONE;

    private PointF lastPoint = new PointF();
    /**
     * The pointer that went down first. Dragging follows this id because a pointer's index can
     * change as other pointers come and go.
     */
    private int pointerId;
    private Vector3 translation = new Vector3();

    private OnDragListener dragListener;

    private float scale = 1.0f;
    private float scaleDistance;
    private OnScaleListener scaleListener;

    private OnTouchEndListener touchEndListener;

    private long lastTapTime;
    private OnDoubleTapListener doubleTapListener;

    public boolean handleTouchEvent(TouchEvent event) {
        // Accepts DOWN only while idle, and every other action only during a gesture. Anything
        // else, such as a second DOWN, is logged and reported as handled.
        if ((state != TouchState.NONE) ^ (event.getAction() != TouchEvent.TouchAction.DOWN)) {
            Log.w(TAG, "skip touch : " + event.getAction());
            return true;
        }

        switch (event.getAction()) {
            case DOWN:
                int actionIndex = event.getActionIndex();
                lastPoint.set(event.getXAt(actionIndex), event.getYAt(actionIndex));
                pointerId = event.getPointerId(actionIndex);

                // Runs before the state changes, timing this DOWN against the previous tap.
                handleDoubleTap(event);

                state = TouchState.DRAG;
                break;
            case UP:
            case CANCEL:
                // UP and CANCEL end the gesture the same way. The listener sees translation and
                // scale as they stand.
                state = TouchState.NONE;

                if (touchEndListener != null) {
                    touchEndListener.onTouchEnd(this);
                }

                break;
            case MOVE:
                // In SCALE_END, reached after the second pointer lifts, moves are ignored until
                // the gesture ends.
                if (state == TouchState.DRAG) {
                    return handleDrag(event);
                }
                else if (state == TouchState.SCALE) {
                    return handleScale(event);
                }
                break;

            case POINT_DOWN:
                // Records the starting pinch distance between pointer indexes 0 and 1.
                scaleDistance = distance(event);
                state = TouchState.SCALE;
                break;
            case POINT_UP:
                state = TouchState.SCALE_END;
                break;
        }
        return true;
    }

    /**
     * Returns false if the tracked pointer is no longer in the event. Example: lastPoint (0.20,
     * 0.50) with the pointer now at (0.25, 0.45) adds (0.05, -0.05) to translation.
     */
    private boolean handleDrag(TouchEvent event) {
        int pointIndex = event.findPointerIndex(pointerId);
        if (pointIndex == -1) {
            return false;
        }
        float x = event.getXAt(pointIndex);
        float y = event.getYAt(pointIndex);
        float dx = x - lastPoint.x;
        float dy = y - lastPoint.y;
        translation.set(translation.x + dx, translation.y + dy, 0.0f);
        lastPoint.set(x, y);

        // A listener returning true has applied the motion, so translation restarts from zero.
        if (dragListener != null && dragListener.onDrag(this)) {
            translation.set(0, 0, 0);
            lastPoint.set(event.getXAt(pointIndex), event.getYAt(pointIndex));
        }
        return true;
    }

    /**
     * A sample is applied only when the pointers are more than 0.1 apart and the distance changed
     * by less than 0.1 since the last applied sample. Otherwise it returns false and nothing
     * changes. Example: scaleDistance 0.40 and a current distance of 0.44 multiply scale by 1.1,
     * clamped to 0.1..5.0.
     */
    private boolean handleScale(TouchEvent event) {
        float currentDistance = distance(event);
        if (currentDistance <= 0.1f || Math.abs(currentDistance - scaleDistance) >= 0.1f)
            return false;

        scale *= currentDistance / scaleDistance;
        float minScale = 0.1f;
        float maxScale = 5.0f;
        scale = Math.max(minScale, Math.min(maxScale, scale));
        scaleDistance = currentDistance;

        // After a consuming listener, scale restarts at 1, so later callbacks report the ratio
        // since the last consumed one.
        if (scaleListener != null && scaleListener.onScale(this)) {
            scale = 1.0f;
            scaleDistance = distance(event);
        }
        return true;
    }

    /**
     * Measured between pointer indexes 0 and 1, in normalized coordinates where x and y are scaled
     * separately by display width and height.
     */
    private float distance(TouchEvent event) {
        if (event.getPointerCount() < 2) {
            throw new IllegalArgumentException(TAG + ": must be at least two points. (event : " + event.getAction() + " point : " + event.getPointerCount());
        }

        float dx = event.getXAt(0) - event.getXAt(1);
        float dy = event.getYAt(0) - event.getYAt(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Event times are in milliseconds, so a DOWN 40 to 300 ms after the recorded tap counts as a
     * double tap; taps at 1000 and 1200 give 200. On a double tap the first tap's time is kept,
     * and it is cleared only if the listener consumes the tap. Any other gap records this tap as
     * the new start.
     */
    private void handleDoubleTap(TouchEvent event) {
        final long eventTime = event.getEventTime();
        final long delta = eventTime - lastTapTime;
        if (delta <= 300 && delta >= 40) {
            if (doubleTapListener != null && doubleTapListener.onDoubleTap(this)) {
                lastTapTime = 0;
            }
        }
        else {
            lastTapTime = eventTime;
        }
    }

    /**
     * Returns the live vector, which later drags and consumed callbacks modify in place.
     */
    public Vector3 getTranslation() {
        return translation;
    }

    public void setDragListener(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setScaleListener(OnScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setTouchEndListener(OnTouchEndListener touchEndListener) {
        this.touchEndListener = touchEndListener;
    }

    public float getScale() {
        return scale;
    }

    public interface OnDragListener {
        boolean onDrag(TouchDetector touchDetector);
    }

    public interface OnScaleListener {
        boolean onScale(TouchDetector touchDetector);
    }

    public interface OnDoubleTapListener {
        boolean onDoubleTap(TouchDetector touchDetector);
    }

    public interface OnTouchEndListener {
        void onTouchEnd(TouchDetector touchDetector);
    }

    private enum TouchState { NONE, DRAG, SCALE, SCALE_END }
}
