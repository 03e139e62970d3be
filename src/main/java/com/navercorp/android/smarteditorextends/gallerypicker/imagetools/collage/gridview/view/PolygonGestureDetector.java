/*
 * Turns raw MotionEvents into press, click, double-click, long-press, move, scale and cancel
 * callbacks for one polygon touch region, and forwards each to the wrapped PolygonGestureListener.
 * touchEvent sends each masked action to a down, up or move handler. These handlers share state:
 * whether the gesture started inside the region, the last single-finger position, the squared
 * distance between fingers at the start of a pinch, and the last scale. Click and long-press
 * timing uses delayed LONG_PRESS and TAP messages on a main-looper handler, which picks click or
 * long press by whether a finger is still down. The detector also implements the listener
 * interface, so each callback updates its own flags or pending messages before delegating.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollageEditorActivity;

public class PolygonGestureDetector implements PolygonGestureListener {

    /**
     * Set by onPress for a single-finger down inside the region; move and scale handling runs only
     * while it is set, and up or cancel clears it.
     */
    private boolean mHasTouchFocus = false;
    /**
     * Squared slop values, compared directly with the squared distances from distancePoint so no
     * square root is needed.
     */
    private int mTouchSlopSquare;
    private int mDoubleTapSlopSquare;

    /**
     * Start event for the next onMove; each reported move event replaces it, so every onMove
     * covers one step.
     */
    private MotionEvent mPreMotionEvent = null;
    /**
     * Squared distance between the first two pointers at the first multi-touch move; 0 means no
     * baseline has been taken yet.
     */
    private float mBasedOnDistance = 0;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Last scale sent during a pinch; it is sent again with isMultiTouch false when the pinch
     * ends.
     */
    private float mZoomScale = 1.0f;
    private boolean mIsMove = false;
    private boolean mIsZoom = false;

    // Message
    private static final int LONG_PRESS = 2;
    private static final int TAP = 3;

    // timeout
    private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /**
     * True from an accepted down until the next up or cancel; the handler reads it to tell a long
     * press from a click.
     */
    private boolean mStillDown = false;

    /**
     * Copy of the last accepted down, used for the double-tap distance check and passed to the
     * click and long-press callbacks.
     */
    private MotionEvent mCurrentDownEvent = null;
    private MotionEvent mPreviousUpEvent = null;

    private final CollagePolygon mTouchRegion;
    private final PolygonGestureListener mTouchEventListener;
    /**
     * Bound to the main looper, so timed callbacks run on the UI thread.
     */
    private final GestureHandler mHandler;

    /**
     * 터치 이벤트 디텍터 생성자<br>
     * 터치 이벤트의 처리를 위한 GestureDetector standard type이며,<br>
     * 멀티터치를 위해 존재하는 MotionEvent의 여러 액션에 대하여<br>
     * 각 상태값에 따라 필요한 이벤트 콜을 수행한다.
     *
     * @param polygon        터치영역 지정을 위한 패널
     * @param touchEvent
     */
    public PolygonGestureDetector(CollagePolygon polygon, PolygonGestureListener touchEvent) {
        // Both arguments are required.
        if (polygon == null || touchEvent == null) {
            throw new NullPointerException("polygon and touchEvent must not be null.");
        }
        mTouchRegion = polygon.clone();
        mTouchEventListener = touchEvent;
        mHandler = new GestureHandler();
        init();
    }

    /**
     * Reads the slop distances from static fields of CollageEditorActivity and squares them once,
     * for comparison with squared distances.
     */
    private void init() {
        int touchSlop = CollageEditorActivity.touchSlop;
        int doubleTabSlop = CollageEditorActivity.doubleTabSlop;

        mTouchSlopSquare = touchSlop * touchSlop;
        mDoubleTapSlopSquare = doubleTabSlop * doubleTabSlop;
    }

    /**
     * 터치이벤트 처리를 위한 통합 인터페이스 함수<br>
     * 
     * @param event
     * @return
     */
    public boolean touchEvent(MotionEvent event) {
        // Masking strips the pointer index, so POINTER_DOWN and POINTER_UP for any finger reach
        // the same handlers as the first finger. Cancel and every other action return false.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return touchEventActionDown(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return touchEventActionUp(event);
            case MotionEvent.ACTION_MOVE:
                return touchEventActionMove(event);
            case MotionEvent.ACTION_CANCEL:
                onCancel();
        }
        return false;
    }

    private boolean touchEventActionDown(MotionEvent event) {
        // True when more than one pointer is down, meaning this down is an added finger.
        final boolean pointerUp = (event.getPointerCount() > 1);
        final boolean hasTouchFocus = mTouchRegion.contains(event.getX(), event.getY());
        final MotionEvent preMotionEvent;
        final boolean hasDoubleTapMessage;

        preMotionEvent = MotionEvent.obtain(event);
        hasDoubleTapMessage = mHandler.hasMessages(TAP);

        // 이벤트는 일반적으로 단일터치인 경우만 hasTouchFocus가 설정되고,
        // 멀티터치인 경우는 touchFocus가 설정되기전에 2번째 손가락이 눌려진 경우를 체크
        if (!mHasTouchFocus && !hasTouchFocus) {
            // 단일터치와 상관없는 상태, 종료
            return false;
        }

        // A pending TAP means an earlier tap's up came less than DOUBLE_TAP_TIMEOUT ago. Removing
        // it stops that first tap from firing onClick while this down is judged.
        if (hasDoubleTapMessage) mHandler.removeMessages(TAP);
        // A double tap needs a stored first down and up, a still-pending TAP, and a new down close
        // in both time and position to the first.
        if (mCurrentDownEvent != null
                && mPreviousUpEvent != null
                && hasDoubleTapMessage
                && isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, event)) {
            // This is a second tap
            onDoubleClick(event);
        } else {
            // This is a first tap
            mHandler.removeMessages(LONG_PRESS);
            // Only a first finger schedules timers. LONG_PRESS fires TAP_TIMEOUT plus
            // LONGPRESS_TIMEOUT after the down time, so with 100 ms and 500 ms it fires 600 ms
            // after the down. TAP fires after DOUBLE_TAP_TIMEOUT.
            if (!pointerUp) {
                mHandler.sendEmptyMessageAtTime(LONG_PRESS, preMotionEvent.getDownTime()
                        + TAP_TIMEOUT + LONGPRESS_TIMEOUT);

                mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
            }
        }

        // Obtained copies come from a pool, so the old down copy is recycled before it is
        // replaced.
        if (mCurrentDownEvent != null) mCurrentDownEvent.recycle();

        mCurrentDownEvent = MotionEvent.obtain(event);

        // onPress sets focus only for a single finger, so a second finger keeps whatever focus the
        // first finger set.
        onPress(event, pointerUp);
        mPreMotionEvent = preMotionEvent;
        mStillDown = true;

        return true;
    }

    private boolean touchEventActionUp(MotionEvent event) {
        // Focus is tested at the up position, so lifting outside the region cancels the gesture
        // instead of finishing it.
        final boolean hasTouchFocus = mTouchRegion.contains(event.getX(), event.getY());
        mStillDown = false;
        if (mPreviousUpEvent != null) mPreviousUpEvent.recycle();

        mPreviousUpEvent = MotionEvent.obtain(event);

        // The gesture started and ended inside the region: a drag is closed with a final
        // non-moving onMove, or a pinch with a final onScale, and then the flags are reset.
        if (mHasTouchFocus && hasTouchFocus) {
            if (mIsMove) {
                onMove(mPreMotionEvent, event, false, false);
            } else if (mIsZoom) {
                onScale(event, false, mZoomScale);
            }
            mIsZoom = mIsMove = mHasTouchFocus = false;

            return true;
        } else if (mHasTouchFocus && !hasTouchFocus) {
            // onCancel clears all state and pending timers, so no click fires for a finger that
            // left the region.
            onCancel();

            return false;
        }

        // An up without focus only clears the focus flag and is not consumed.
        mHasTouchFocus = false;

        return false;
    }

    private boolean touchEventActionMove(MotionEvent event) {
        boolean isMultiTouch = (event.getPointerCount() > 1);
        int moveDistance = distancePoint(mLastMotionX, mLastMotionY, event.getX(), event.getY());

        // A single-finger move that lands exactly on the last recorded point is ignored.
        if (!isMultiTouch && Math.abs(mLastMotionX - event.getX()) <= 0 && Math.abs(mLastMotionY - event.getY()) <= 0) {
            return false;
        }

        // 싱글터치 이동, 멀티터치 축소/확대
        if (!mHasTouchFocus) {
            return false;
        }

        if (!isMultiTouch) {
            // Movement starts only once the finger is at least touch slop from the last point;
            // after that every change is reported. With slop 8, a move of (5,6) gives 25+36=61,
            // which is below 64, so it is ignored.
            if (mIsMove || moveDistance >= mTouchSlopSquare) {
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();

                onMove(mPreMotionEvent, event, true, false);

                // The current event becomes the start of the next step, so onMove gets
                // step-by-step deltas.
                mPreMotionEvent = MotionEvent.obtain(event);
                mIsMove = true;

                return true;
            }
        } else if (isMultiTouch) {
            // Only the first two pointers are used, and the first multi-touch move sets the
            // baseline squared distance.
            float base = distancePoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            if (mBasedOnDistance == 0) {
                mBasedOnDistance = base;
            }

            // Both squared distances are square-rooted, so the scale is a ratio of real spans. A
            // baseline of 10000 (span 100) and a current value of 22500 (span 150) give 1.5.
            float scale =
                    getScale((float) Math.sqrt(mBasedOnDistance), (float) Math.sqrt(base));
            onScale(event, true, scale);
            mZoomScale = scale;
            mIsZoom = true;

            return true;
        }

        return false;
    }

    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
            MotionEvent secondDown) {
        // The second down must come within DOUBLE_TAP_TIMEOUT of the first up and lie within the
        // double-tap slop of the first down. Coordinates are truncated to int before squaring.
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    /**
     * A single-finger press grants focus and sets the last position used by the slop check.
     */
    public void onPress(MotionEvent event, boolean isMultiTouch) {
        if (!isMultiTouch) {
            mHasTouchFocus = true;
            mLastMotionX = event.getX();
            mLastMotionY = event.getY();
        }
        mTouchEventListener.onPress(event, isMultiTouch);
    }

    public void onCancel() {
        // Resets every gesture flag and the pinch baseline, and drops pending timers, so nothing
        // fires after a cancel.
        mIsZoom = mIsMove = mHasTouchFocus = mStillDown = false;
        mBasedOnDistance = 0;
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(TAP);
        mTouchEventListener.onCancel();
    }

    public void onClick(MotionEvent event) {
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
        mHandler.removeMessages(TAP);
        mTouchEventListener.onClick(event);
    }

    public void onDoubleClick(MotionEvent event) {
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
        mHandler.removeMessages(TAP);
        mTouchEventListener.onDoubleClick(event);
    }

    public void onMove(MotionEvent startEvent, MotionEvent endEvent, boolean isMove,
            boolean isDrag) {
        // If a pinch was in progress and this is not a drag, the pinch is finished with the last
        // scale instead of reporting a move. Otherwise the move drops pending long-press and tap
        // messages before notifying.
        if (!isDrag && mIsZoom) {
            onScale(endEvent, false, mZoomScale);
            mIsZoom = false;
            mBasedOnDistance = 0;
        } else {
            mHandler.removeMessages(LONG_PRESS);
            mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
            mHandler.removeMessages(TAP);

            mTouchEventListener.onMove(startEvent, endEvent, isMove, isDrag);
        }
    }

    /**
     * Any scale drops pending long-press and tap messages. A single-touch, final scale also clears
     * the baseline, so the next pinch measures from scratch.
     */
    public void onScale(MotionEvent event, boolean isMultiTouch, float scaleFactor) {
        mHandler.removeMessages(LONG_PRESS);
        mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
        mHandler.removeMessages(TAP);

        mTouchEventListener.onScale(event, isMultiTouch, scaleFactor);

        if (!isMultiTouch) {
            mBasedOnDistance = 0;
        }
    }

    public void onLongPress(MotionEvent event) {
        // Removing TAP keeps a long press from also producing a click.
        mHandler.removeMessages(TAP);

        mTouchEventListener.onLongPress(event);
    }

    /**
     * 2점의 좌표사이의 거리의 제곱을 구하는 함수
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return 2점 사이 거리의 제곱
     */
    public static int distancePoint(float x1, float y1, float x2, float y2) {
        // Differences are truncated to int before squaring, so fractions are lost: (3.9, 0) gives
        // 9, and offsets under 1 px count as 0.
        int newX = (int) (x1 - x2);
        int newY = (int) (y1 - y2);
        return newX * newX + newY * newY;
    }

    private static float getScale(float base, float scaled) {
        // Returns scaled divided by base. A zero base is replaced by scaled, giving a ratio of 1,
        // and if both are zero the result is 1, which avoids division by zero.
        if (base == 0) base = scaled;
        if (base == 0) return 1;
        return scaled / base;
    }

    private class GestureHandler extends Handler {
        GestureHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LONG_PRESS:
                    // LONG_PRESS with the finger still down is a long press; if the finger has
                    // already lifted, it counts as a click.
                    if (mStillDown) {
                        onLongPress(mCurrentDownEvent);
                    } else {
                        onClick(mCurrentDownEvent);
                    }
                    break;
                case TAP:
                    // TAP fires after DOUBLE_TAP_TIMEOUT with no second down and counts as a
                    // single click. If the finger is still down, nothing happens here and
                    // LONG_PRESS decides.
                    if (!mStillDown) {
                        onClick(mCurrentDownEvent);
                    }
                    break;
                // Only LONG_PRESS and TAP are ever sent to this handler.
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }
}
