/*
 * Counts outstanding work: call increment once per task and decrement when each finishes, and the
 * callback runs whenever the count drops to exactly zero.
 */
package com.navercorp.android.smarteditor.utils;

public class SERefCountedEvent {
    private int refCount = 0;
    private Runnable onFinalDecrement;

    public SERefCountedEvent(Runnable onFinalDecrement) {
        this.onFinalDecrement = onFinalDecrement;
    }

    public void decrement() {
        if (--refCount == 0) {
            onFinalDecrement.run();
        }
    }

    public void increment() {
        refCount++;
    }
}
