/*
 * Makes direct float buffers in native byte order, 4 bytes per float; the array form copies the
 * values and rewinds to position 0.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class BufferFactory {
    private BufferFactory() {
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = createFloatBuffer(values.length);
        buffer.put(values).position(0);
        return buffer;
    }

    public static FloatBuffer createFloatBuffer(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
