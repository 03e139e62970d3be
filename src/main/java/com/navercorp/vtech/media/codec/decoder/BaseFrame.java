/*
 * Holds a decoded frame's data, size, info, time and flags, and turns its two release actions into
 * a one-shot choice: after skip() or close() has been called, any further call to either throws
 * IllegalStateException. The getters return the stored values unchanged.
 */
package com.navercorp.vtech.media.codec.decoder;

import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;

import java.nio.ByteBuffer;

abstract class BaseFrame extends Frame {
    private final ByteBuffer mData;
    private final int mDataSize;
    private final FrameInfo mFrameInfo;
    private final long mPtsUs;
    private final int mFlags;
    private final Runnable mSkipFunc;
    private final Runnable mCloseFunc;

    private boolean mSkippedOrClosed;

    BaseFrame(FrameInfo frameInfo, ByteBuffer data, int dataSize, long ptsUs, int flags, Runnable skipFunc, Runnable closeFunc) {
        mData = data;
        mDataSize = dataSize;
        mFrameInfo = frameInfo;
        mPtsUs = ptsUs;
        mFlags = flags;
        mSkipFunc = skipFunc;
        mCloseFunc = closeFunc;
        mSkippedOrClosed = false;
    }

    @Override
    public final void skip() {
        if (mSkippedOrClosed) {
            throw new IllegalStateException("");
        }

        // The flag is set before the action runs, so an action that throws still leaves the frame
        // marked as used.
        mSkippedOrClosed = true;
        mSkipFunc.run();
    }

    @Override
    public final void close() {
        if (mSkippedOrClosed) {
            throw new IllegalStateException("");
        }

        mSkippedOrClosed = true;
        mCloseFunc.run();
    }

    @Override
    public ByteBuffer getData() {
        return mData;
    }

    @Override
    public int getDataSize() {
        return mDataSize;
    }

    @Override
    public final int getFlags() {
        return mFlags;
    }

    @Override
    public final FrameInfo getFrameInfo() {
        return mFrameInfo;
    }

    @Override
    public final long getPtsUs() {
        return mPtsUs;
    }
}
