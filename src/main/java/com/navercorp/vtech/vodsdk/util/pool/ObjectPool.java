package com.navercorp.vtech.vodsdk.util.pool;

import java.util.ArrayDeque;

/**
 * Keeps released objects for reuse. acquire() hands out a pooled object the validator accepts, or
 * allocates a new one; objects the validator refuses, or released beyond the pool size, are
 * deallocated. The pool size never exceeds the max size. The pooled count is what may still be
 * handed out: the max size less the objects acquired and not yet released.
 */
public class ObjectPool<T> {
    private final ArrayDeque<T> pooled = new ArrayDeque<>();
    private Allocator<T> allocator;
    private Validator<T> validator;
    private int poolSize;
    private int maxSize;
    private int lentCount;

    ObjectPool(int maxSize, Allocator<T> allocator, Validator<T> validator) {
        this.maxSize = maxSize;
        this.poolSize = maxSize;
        this.allocator = allocator;
        this.validator = validator;
    }

    public synchronized T acquire() {
        lentCount++;
        while (!pooled.isEmpty()) {
            T object = pooled.poll();
            if (validator == null || validator.validate(object)) {
                return object;
            }
            allocator.deallocate(object);
        }
        return allocator.allocate();
    }

    public synchronized void release(T object) {
        if (lentCount > 0) lentCount--;
        if (pooled.size() < poolSize) {
            pooled.push(object);
        } else {
            allocator.deallocate(object);
        }
    }

    public synchronized void clear() {
        trim(0);
    }

    public synchronized int getPooledCount() {
        return Math.max(0, maxSize - lentCount);
    }

    public synchronized void setPoolSize(int poolSize) {
        if (poolSize > maxSize) throw new IllegalArgumentException("pool size " + poolSize + " > max size " + maxSize);
        this.poolSize = poolSize;
        trim(poolSize);
    }

    public synchronized void setMaxSize(int maxSize) {
        if (maxSize < poolSize) throw new IllegalArgumentException("max size " + maxSize + " < pool size " + poolSize);
        this.maxSize = maxSize;
    }

    public synchronized int getMaxSize() {
        return maxSize;
    }

    public synchronized void setAllocator(Allocator<T> allocator) {
        this.allocator = allocator;
    }

    public synchronized void setValidator(Validator<T> validator) {
        this.validator = validator;
    }

    private void trim(int size) {
        while (pooled.size() > size) {
            allocator.deallocate(pooled.poll());
        }
    }
}
