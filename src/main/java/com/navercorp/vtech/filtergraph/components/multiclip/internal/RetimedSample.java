/*
 * Immutable copy of a sample's track info, data reference and size, paired with a new PTS and
 * optionally new flags. The data buffer is the one the origin returned; it is not duplicated here.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.nio.ByteBuffer;

class RetimedSample extends Sample
{
    private final long ptsUs;
    private final int flags;
    private final TrackInfo trackInfo;
    private final ByteBuffer data;
    private final int dataSize;

    /**
     * Used when the flags change too, as in SpeedTrimExtractor, which sets bit 8 on samples
     * outside the trimmed range.
     */
    RetimedSample( final Sample origin, final long ptsUs, final int flags )
    {
        this.trackInfo = origin.getTrackInfo();
        this.data = origin.getData();
        this.dataSize = origin.getDataSize();

        this.ptsUs = ptsUs;
        this.flags = flags;
    }

    /**
     * Keeps the origin's flags; ClipSource uses this form to add the period start to each PTS.
     */
    RetimedSample( final Sample origin, final long ptsUs )
    {
        this.trackInfo = origin.getTrackInfo();
        this.data = origin.getData();
        this.dataSize = origin.getDataSize();
        this.flags = origin.getFlags();

        this.ptsUs = ptsUs;
    }

    @Override
    public String toString()
    {
        return "InternalSample(TrackInfo=" + trackInfo + ", ptsUs=" + ptsUs + ", flags=" + flags + ", size="
               + dataSize + ")";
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
    public long getPtsUs()
    {
        return ptsUs;
    }

    @Override
    public TrackInfo getTrackInfo()
    {
        return trackInfo;
    }
}
