/*
 * Robolectric shadow for MediaCodec that, once createInputSurface has been called, feeds the codec
 * one input sample from inside each output dequeue. An encoder fed through a surface therefore
 * keeps producing output without anything being drawn. The surface it returns wraps a bare
 * SurfaceTexture that the shadow never reads. native_start resets the frame count and the
 * end-of-stream flag. signalEndOfInputStream only sets the flag, which the next fed sample then
 * carries.
 */
package com.navercorp.cineditor;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's codecs with an encoder's input surface: each frame drawn on it reaches the encoder
 * as one input sample (30 fps), so the encoder emits a frame whenever it is asked for one.
 */
@Implements(MediaCodec.class)
public class SurfaceInputCodec extends ShadowMediaCodec {
    /**
     * Integer division gives 33333 µs per frame, so the fourth sample (frames = 3) is stamped
     * 99999.
     */
    private static final long FRAME_US = 1_000_000L / 30;

    @RealObject
    private MediaCodec codec;
    private boolean surfaceInput;
    private boolean endOfStream;
    private long frames;

    @Implementation
    protected Surface createInputSurface() {
        surfaceInput = true;
        return new Surface(new SurfaceTexture(0));
    }

    @Implementation
    protected void signalEndOfInputStream() {
        endOfStream = true;
    }

    @Override
    @Implementation
    protected void native_start() {
        super.native_start();
        frames = 0;
        endOfStream = false;
    }

    @Override
    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        // frames becomes -1 once the end-of-stream sample is queued, which stops feeding until
        // native_start resets it. surfaceInput is not reset there, so a restarted codec keeps
        // feeding.
        if (surfaceInput && frames >= 0) {
            int index = codec.dequeueInputBuffer(0);
            // With a zero timeout, no input buffer may be free. Then nothing is queued and frames
            // stays put, so the same timestamp is tried on the next dequeue.
            if (index >= 0) {
                codec.getInputBuffer(index).put((byte) 0);
                codec.queueInputBuffer(index, 0, 1, frames * FRAME_US,
                        endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                frames = endOfStream ? -1 : frames + 1;
            }
        }
        return super.native_dequeueOutputBuffer(info, timeoutUs);
    }
}
