/*
 * Keeps reusable instances in two hash sets, all under the pool's lock. acquire hands out an idle
 * instance, creating one through create when none is idle, and release moves it back to idle.
 */
package com.navercorp.vtech.vodsdk.filter.engine;

import java.util.HashSet;
import java.util.Set;

public abstract class ObjectPool<T> {
    private static final String TAG = "b";
    private Set<T> idle = new HashSet<>();
    private Set<T> inUse = new HashSet<>();

    abstract protected T create();

    public synchronized T acquire() {
        if (idle.isEmpty()) {
            T instance = create();
            idle.add(instance);
        }

        T instance = idle.iterator().next();
        idle.remove(instance);
        inUse.add(instance);

        return instance;
    }

    public synchronized void release(T instance) {
        inUse.remove(instance);
        idle.add(instance);
    }

}
