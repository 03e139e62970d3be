/*
 * Public entry to ObjectPool, whose constructor is package-private; without a validator, every
 * pooled object is reused.
 */
package com.navercorp.vtech.vodsdk.util.pool;

public final class ObjectPools {
    private ObjectPools() {
    }

    public static <T> ObjectPool<T> create(int maxSize, Allocator<T> allocator) {
        return new ObjectPool<>(maxSize, allocator, null);
    }

    public static <T> ObjectPool<T> create(int maxSize, Allocator<T> allocator, Validator<T> validator) {
        return new ObjectPool<>(maxSize, allocator, validator);
    }
}
