/*
 * A decoded video frame from the surface decoder. When there is no output buffer, the second
 * constructor substitutes a shared empty direct buffer with data size 0. toString leaves out the
 * buffer and data size.
 */
package com.navercorp.vtech.media.codec.decoder;

import com.navercorp.vtech.media.codec.FrameInfo;

import java.nio.ByteBuffer;

public class SurfaceFrame extends BaseFrame {
    /**
     * Shared by all instances; its capacity is 0, so nothing can be read from or written to it.
     */
    private static final ByteBuffer sZeroBuffer = ByteBuffer.allocateDirect(0);

    SurfaceFrame(
        FrameInfo frameInfo,
        ByteBuffer byteBuffer,
        int dataSize,
        long ptsUs,
        int flags,
        Runnable releaseFrame,
        Runnable renderFrame) {

        super(frameInfo, byteBuffer, dataSize, ptsUs, flags, releaseFrame, renderFrame);
    }

    SurfaceFrame(
        FrameInfo frameInfo,
        long ptsUs,
        int flags,
        Runnable releaseFrame,
        Runnable renderFrame) {

        super(frameInfo, sZeroBuffer, 0, ptsUs, flags, releaseFrame, renderFrame);
    }

    @Override
    public String toString() {
        return "SurfaceFrame(" +
            "info=" + getFrameInfo() +
            ", ptsUs=" + getPtsUs() +
            ", flags=" + getFlags() +
            ')';
    }
}
