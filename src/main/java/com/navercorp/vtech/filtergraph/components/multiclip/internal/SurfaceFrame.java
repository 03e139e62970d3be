/*
 * Frame whose image is not held in memory. Its data is an empty shared buffer of size 0, and
 * releasing it runs one of two callbacks: skipFunc on skip and closeFunc on close.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;

import java.nio.ByteBuffer;

final class SurfaceFrame extends Frame
{
    /**
     * Allocated once and shared by every instance; with zero capacity it holds nothing for readers
     * to change.
     */
    private static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect( 0 );

    private FrameInfo info;
    private long ptsUs;
    private int flags;

    private boolean closed = false;
    private Runnable skipFunc;
    private Runnable closeFunc;

    SurfaceFrame( FrameInfo info, long ptsUs, int flags, Runnable skipFunc, Runnable closeFunc )
    {
        this.info = info;
        this.ptsUs = ptsUs;
        this.flags = flags;
        this.skipFunc = skipFunc;
        this.closeFunc = closeFunc;
    }

    @Override
    public void skip()
    {
        // Skip and close share one closed flag, so only the first of either call runs a callback.
        // Any later call throws IllegalStateException.
        if( closed ) throw new IllegalStateException( "" );
        closed = true;
        this.skipFunc.run();
    }

    @Override
    public void close()
    {
        if( closed ) throw new IllegalStateException( "" );
        closed = true;
        this.closeFunc.run();
    }

    @Override
    public String toString()
    {
        return "InternalSurfaceFrame(info=" + this.getFrameInfo() + ", ptsUs=" + this.getPtsUs() + ", flags=" + this
                .getFlags() + ")";
    }

    @Override
    public ByteBuffer getData()
    {
        return EMPTY_BUFFER;
    }

    @Override
    public int getDataSize()
    {
        return 0;
    }

    @Override
    public int getFlags()
    {
        return flags;
    }

    @Override
    public FrameInfo getFrameInfo()
    {
        return info;
    }

    @Override
    public long getPtsUs()
    {
        return ptsUs;
    }
}
