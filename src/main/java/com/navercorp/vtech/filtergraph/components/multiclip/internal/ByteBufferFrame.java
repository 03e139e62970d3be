package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;

import java.nio.ByteBuffer;

/**
 * A byte buffer-based implementation of {@link Frame}.
 * The caller can create a new frame by supplying a buffer, its size, info about the stream, PTS, flags and a
 * callback to run when the frame is skipped or closed.
 */
public class ByteBufferFrame extends Frame
{
    private final ByteBuffer data;
    /**
     * Number of valid bytes in data, reported as is by getDataSize.
     */
    private final int dataSize;
    private final FrameInfo info;
    private final long ptsUs;
    private final int flags;
    private final Runnable closeFunc;

    /**
     * skip and close share this flag, so the two together may run closeFunc only once.
     */
    private boolean closed;

    ByteBufferFrame( final ByteBuffer data, final int dataSize, final FrameInfo info, final long ptsUs,
                     final int flags, final Runnable closeFunc )
    {
        this.data = data;
        this.dataSize = dataSize;
        this.info = info;
        this.ptsUs = ptsUs;
        this.flags = flags;
        this.closeFunc = closeFunc;
    }

    @Override
    public void skip()
    {
        // A second skip or close throws instead of running closeFunc again.
        if( closed ) throw new IllegalStateException( "" );
        closed = true;
        // skip and close both release through the same callback.
        this.closeFunc.run();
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
        return "ByteBufferFrame(Info=" + info + ", ptsUs=" + ptsUs + ", flags=" + flags + ", size=" + dataSize
               + ")";
    }

    @Override
    public ByteBuffer getData()
    {
        return data;
    }

    @Override
    public int getDataSize()
    {
        return dataSize;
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
