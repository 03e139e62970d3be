/*
 * Shares one object among several handles that all hold the same AtomicInteger count. The first
 * handle starts the count at 1, each copy increments it, and each handle's release decrements it
 * once. The deleter runs when the count reaches zero.
 */
package com.navercorp.vtech.filtergraph.util;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCount2<T> {
    public interface Deleter<T> {
        void delete(T object);
    }

    /**
     * Per-handle flag that makes a second release on the same handle a no-op. It is a plain field,
     * not atomic.
     */
    private boolean released = false;
    private final T object;
    private final AtomicInteger refCount;
    private final Deleter deleter;

    public RefCount2(T object, Deleter<T> deleter) {
        this.object = object;
        this.refCount = new AtomicInteger(1);
        this.deleter = deleter;
    }

    public RefCount2(RefCount2<T> other) {
        other.refCount.incrementAndGet();

        this.refCount = other.refCount;
        this.object = other.object;
        this.deleter = other.deleter;
    }

    public void release() {
        if (released) return;
        released = true;

        if (this.refCount.decrementAndGet() == 0) {
            this.deleter.delete(object);
        }
    }

    public T getObject() throws IllegalStateException {
        // Fails on a handle that has been released, or once every handle sharing the count has
        // been released.
        if (released || this.refCount.get() == 0) throw new IllegalStateException("");
        return this.object;
    }
}
