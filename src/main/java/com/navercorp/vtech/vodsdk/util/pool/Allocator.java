/*
 * Creates and disposes the objects an ObjectPool hands out and discards.
 */
package com.navercorp.vtech.vodsdk.util.pool;

public interface Allocator<T> {
    T allocate();

    void deallocate(T object);
}
