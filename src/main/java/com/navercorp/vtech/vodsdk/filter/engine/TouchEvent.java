/*
 * Wraps a pooled copy of an Android MotionEvent and reports pointer coordinates normalized to the
 * display. x is divided by the width, and y is flipped so that 0 is the bottom and 1 the top.
 * Instances come only from the static pool, through obtain or obtainWithAction. They go back
 * through recycle, which also recycles the wrapped copy. addHistory appends one event's samples to
 * another's history so consecutive moves can be merged.
 */
package com.navercorp.vtech.vodsdk.filter.engine;

import android.view.MotionEvent;

public class TouchEvent {

    /**
     * Values match MotionEvent's masked action codes, so fromValue maps getActionMasked results
     * directly.
     */
    public enum TouchAction {
        DOWN(0),
        UP(1),
        MOVE(2),
        CANCEL(3),
        OUTSIDE(4),
        POINT_DOWN(5),
        POINT_UP(6),
        INVALID(-1);

        private final int value;

        TouchAction(int value) {
            this.value = value;
        }

        private int getValue() {
            return value;
        }

        /**
         * Linear scan over the constants. Codes with no constant here map to INVALID instead of
         * failing.
         */
        public static TouchAction fromValue(int value) {
            for (TouchAction p : values()) {
                if (p.getValue() == value) {
                    return p;
                }
            }
            return INVALID;
        }
    }

    /**
     * Reciprocals of the display size, set in init, so each coordinate read is a single multiply.
     */
    private float invWidth;
    private float invHeight;

    private MotionEvent event;
    /**
     * One pool shared by every caller of obtain and obtainWithAction.
     */
    private static TouchEventPool pool = new TouchEventPool();

    public static TouchEvent obtain(MotionEvent event, int displayWidth, int displayHeight) {
        return pool.obtainEvent(event, displayWidth, displayHeight);
    }

    /**
     * Builds a single-pointer event from raw values. With a display size of 1, getX returns x
     * unchanged while getY returns 1 - y. The temporary MotionEvent can be recycled here because
     * init keeps its own copy.
     */
    public static TouchEvent obtainWithAction(long downTime, long eventTime, final TouchAction action, float x, float y) {
        MotionEvent moE = obtainMotionEvent(downTime, eventTime, action.getValue(), x, y);
        TouchEvent touchEvent = pool.obtainEvent(moE, 1, 1);
        moE.recycle();
        return touchEvent;
    }

    private static MotionEvent obtainMotionEvent(long downTime, long eventTime, int action, float x, float y) {
        return MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
    }

    private TouchEvent() {
    }

    private void init(MotionEvent event, int displayWidth, int displayHeight) {
        // MotionEvent.obtain(event) makes a copy, so the caller keeps its own event and must
        // recycle it. A display size of zero gives infinite scale factors.
        this.event = MotionEvent.obtain(event);
        this.invWidth = 1.0f / displayWidth;
        this.invHeight = 1.0f / displayHeight;
    }

    /**
     * Appends the historical and current pointer coordinates of another event to this event,
     * one batch per history entry plus one for the current sample, each stamped with its own time.
     *
     * @param other the event whose history is appended
     */
    void addHistory(TouchEvent other) {
        // Every appended batch carries the time of the sample it holds.
        MotionEvent otherEvent  = other.getMotionEvent();
        int hisSize             = otherEvent.getHistorySize();
        int pointerCount        = otherEvent.getPointerCount();
        MotionEvent me          = event;

        MotionEvent.PointerCoords[] pointerCoords = null;
        for (int i = 0 ; i < hisSize ; ++i) {
            pointerCoords = new MotionEvent.PointerCoords[pointerCount];
            for (int j = 0 ; j < pointerCount ; ++j) {
                pointerCoords[j] = new MotionEvent.PointerCoords();
                otherEvent.getHistoricalPointerCoords(j, i, pointerCoords[j]);
            }
            me.addBatch(otherEvent.getHistoricalEventTime(i), pointerCoords, otherEvent.getMetaState());
        }
        // The other event's current sample goes last, after its history, so the samples stay in
        // time order.
        pointerCoords = new MotionEvent.PointerCoords[pointerCount];
        for (int j = 0 ; j < pointerCount ; ++j) {
            pointerCoords[j] = new MotionEvent.PointerCoords();
            otherEvent.getPointerCoords(j, pointerCoords[j]);
        }
        me.addBatch(otherEvent.getEventTime(), pointerCoords, otherEvent.getMetaState());
    }

    public void recycle() {
        // The null check makes a second recycle a no-op, so the instance is never released into
        // the pool twice. Until the pool hands the object out again, every accessor would throw
        // NullPointerException.
        if (event != null) {
            event.recycle();
            event = null;

            pool.recycleEvent(this);
        }
    }

    public TouchAction getAction() {
        return TouchAction.fromValue(event.getActionMasked());
    }

    public int getActionIndex() {
        return event.getActionIndex();
    }

    public long getEventTime() {
        return event.getEventTime();
    }

    public float getX() {
        return event.getX() * invWidth;
    }

    public float getY() {
        // Flipped, so raw y 250 on a 1000-pixel-high display reads 0.75.
        return 1.0f - event.getY() * invHeight;
    }

    public int getPointerCount() {
        return event.getPointerCount();
    }

    public int getPointerId(int pointIndex) {
        return event.getPointerId(pointIndex);
    }

    public int findPointerIndex(int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public float getXAt(int pointIndex) {
        return event.getX(pointIndex) * invWidth;
    }

    public float getYAt(int pointIndex) {
        return 1.0f - event.getY(pointIndex) * invHeight;
    }

    public int getHistorySize() {
        return event.getHistorySize();
    }

    public float getHistoricalX(int pos) {
        // Historical values are for the first pointer only, as with
        // MotionEvent.getHistoricalX(int).
        return event.getHistoricalX(pos) * invWidth;
    }

    public float getHistoricalY(int pos) {
        return 1.0f - event.getHistoricalY(pos) * invHeight;
    }

    private MotionEvent getMotionEvent() { return event; }

    private static class TouchEventPool extends ObjectPool<TouchEvent> {

        @Override
        protected TouchEvent create() {
            return createEvent();
        }

        protected TouchEvent createEvent() {
            return new TouchEvent();
        }

        /**
         * These methods and ObjectPool's all lock the same pool object, and the lock is reentrant,
         * so acquiring and initializing happen as one step.
         */
        private synchronized TouchEvent obtainEvent(MotionEvent event, int displayWidth, int displayHeight) {
            TouchEvent instance = super.acquire();
            instance.init(event, displayWidth, displayHeight);
            return instance;
        }

        private synchronized void recycleEvent(TouchEvent event) {
            super.release(event);
        }
    }

}
