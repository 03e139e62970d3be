/*
 * Buffers TouchEvents in a blocking deque, folding consecutive MOVE events into one so the
 * consumer sees fewer moves, each carrying history. Events in the queue belong to it until poll
 * hands them out. clear and release recycle whatever remains.
 */
package com.navercorp.vtech.vodsdk.filter.engine;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class TouchEventQueue {

    public static TouchEventQueue create() {
        return new TouchEventQueue();
    }

    private BlockingDeque<TouchEvent> events = new LinkedBlockingDeque<>();

    private TouchEventQueue() {
    }

    public void enqueue(TouchEvent itnewTouchEvent) {
        // Takes the newest event off the tail to compare it with the new one. A MOVE following a
        // MOVE is appended into the old event's history, and the new wrapper is recycled: [DOWN,
        // MOVE a] plus MOVE b leaves [DOWN, MOVE a+b]. Otherwise both events go back in order.
        TouchEvent oldTouchEvent = events.pollLast();
        if (oldTouchEvent == null) {
            events.add(itnewTouchEvent);
            return;
        }

        if (canMerge(oldTouchEvent, itnewTouchEvent)) {
            oldTouchEvent.addHistory(itnewTouchEvent);
            itnewTouchEvent.recycle();
            events.add(oldTouchEvent);
        } else {
            events.add(oldTouchEvent);
            events.add(itnewTouchEvent);
        }
    }

    private boolean canMerge(TouchEvent firstEvt, TouchEvent secondEvt) {
        return (firstEvt != null && secondEvt != null &&
                (firstEvt.getAction() == TouchEvent.TouchAction.MOVE && secondEvt.getAction() == TouchEvent.TouchAction.MOVE) );
    }

    /**
     * Oldest first; returns null when the queue is empty. The caller then owns the event and is
     * responsible for recycling it.
     */
    public TouchEvent poll() {
        return events.poll();
    }

    /**
     * Removes all of the elements from this deque.
     * The deque will be empty after this call returns.
     */
    public void clear() {
        TouchEvent event;
        while ((event = events.poll()) != null) {
            event.recycle();
        }
    }

    public void release() {
        // Nulling the deque makes a repeated release a no-op.
        if (events != null) {
            for (TouchEvent event : events) {
                event.recycle();
            }
            events.clear();
            events = null;
        }
    }
}
