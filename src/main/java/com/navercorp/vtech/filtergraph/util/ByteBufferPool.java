/*
 * Hands out direct ByteBuffers from a bounded object pool, reconfiguring the pool whenever a
 * positive request size differs from the last one. acquire installs an allocator that makes direct
 * buffers of exactly the requested size and a validator that accepts any buffer at least that
 * large, then takes a buffer from the pool. release clears a buffer's position and limit before
 * handing it back, and releaseAll clears the pool.
 */
package com.navercorp.vtech.filtergraph.util;

import com.navercorp.vtech.vodsdk.util.pool.Allocator;
import com.navercorp.vtech.vodsdk.util.pool.ObjectPool;
import com.navercorp.vtech.vodsdk.util.pool.ObjectPools;
import com.navercorp.vtech.vodsdk.util.pool.Validator;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferPool {
    private final ObjectPool<ByteBuffer> pool;
    /**
     * Last positive size passed to acquire; it starts at 0, so the first positive request always
     * installs a new allocator and validator.
     */
    private int capacity;

    public ByteBufferPool(int maxPoolSize) {
        this.pool = ObjectPools.create(maxPoolSize, new Allocator<ByteBuffer>() {
            @Override
            public ByteBuffer allocate() {
                // Until a positive size is requested, the pool can only create zero-capacity
                // buffers.
                return ByteBuffer.allocateDirect(0);
            }

            @Override
            public void deallocate(ByteBuffer object) {
            }
        });
    }

    public boolean hasAvailable() {
        return pool.getPooledCount() > 0;
    }

    public int getPooledCount() {
        return pool.getPooledCount();
    }

    public ByteBuffer acquire(final int size) {
        if (size < 0) throw new IllegalArgumentException();
        // A size of 0 keeps the current allocator and validator, so acquire(1024) followed by
        // acquire(0) still returns buffers of at least 1024 bytes.
        if (size > 0 && capacity != size) {
            this.pool.setAllocator(new Allocator<ByteBuffer>() {
                @Override
                public ByteBuffer allocate() {
                    return ByteBuffer.allocateDirect(size);
                }

                @Override
                public void deallocate(ByteBuffer object) {

                }
            });
            this.pool.setValidator(new Validator<ByteBuffer>() {
                @Override
                public boolean validate(ByteBuffer object) {
                    // Buffers larger than the request also pass, so a 4096-byte buffer can be
                    // reused when 1024 bytes are asked for.
                    return object.capacity() >= size;
                }
            });
            this.capacity = size;
        }
        return this.pool.acquire();
    }

    public void release(ByteBuffer buffer) {
        ((Buffer) buffer).clear();
        this.pool.release(buffer);
    }

    public void releaseAll() {
        this.pool.clear();
    }
}
