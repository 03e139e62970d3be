/*
 * Decorates a decoded frame so that its PTS and flags come from the matching input sample. Data,
 * size and frame info are still read from the wrapped frame.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;

import java.nio.ByteBuffer;

/**
 * Overrides PTS and flags of the {@link #frame wrapped frame}.
 */
class PtsOverrideFrame extends Frame
{
    private final Frame frame;
    private final long ptsUs;
    private final int flags;

    PtsOverrideFrame( final Frame frame, final long ptsUs, final int flags )
    {
        this.frame = frame;
        this.ptsUs = ptsUs;
        this.flags = flags;
    }

    @Override
    public ByteBuffer getData()
    {
        return frame.getData();
    }

    @Override
    public int getDataSize()
    {
        return frame.getDataSize();
    }

    @Override
    public FrameInfo getFrameInfo()
    {
        return frame.getFrameInfo();
    }

    @Override
    public void skip()
    {
        // Skip and close go straight to the wrapped frame, so releasing this wrapper releases that
        // frame. Any single-release check is the wrapped frame's own.
        frame.skip();
    }

    @Override
    public void close()
    {
        frame.close();
    }

    @Override
    public int getFlags()
    {
        return flags;
    }

    @Override
    public long getPtsUs()
    {
        return ptsUs;
    }
}
