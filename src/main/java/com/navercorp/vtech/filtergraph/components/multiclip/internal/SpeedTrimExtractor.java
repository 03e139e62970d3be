package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.media.MediaCodec;

import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.util.List;

/**
 * Decorator of {@link Extractor} which applies a start time, a duration and a speed rate onto the samples
 * extracted. Samples outside the trimmed range are marked with an additional flag.
 */
final class SpeedTrimExtractor implements ExtractorHelper
{
    private final long startTimeUs;
    private final long endTimeUs;
    private final long durationUs;
    private final float speedRate;
    private final Extractor extractor;

    /**
     * Once set, every read returns the EOS sample until seekTo clears it.
     */
    private boolean eosReached;

    SpeedTrimExtractor( final Extractor extractor, final long startTimeUs, final long durationUs,
                        final float speedRate )
    {
        this.extractor = extractor;

        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.endTimeUs = startTimeUs + durationUs;
        this.speedRate = speedRate;

        this.eosReached = false;

        // The first read starts at the trim start rather than at the beginning of the file.
        extractor.seekTo( startTimeUs, 0 );
    }

    @Override
    public List<TrackInfo> getTrackInfos()
    {
        return extractor.getTrackInfos();
    }

    @Override
    public List<TrackInfo> getSelectedTrackInfos()
    {
        return extractor.getSelectedTrackInfos();
    }

    @Override
    public void selectTrack( final int index )
    {
        // Track selection stays whatever the wrapped extractor already has.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unselectTrack( final int index )
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Sample readSample()
    {
        // After the end, the wrapped extractor is not read any further.
        if( eosReached ) return Sample.eosSample();

        final Sample result = extractor.readSample();
        // Reading continues past endTimeUs until a sync frame at or beyond it arrives; that sample
        // is still returned (flagged below), and only later calls return EOS.
        if( isEosSample( result ) || isPastEnd( result ) )
        {
            eosReached = true;
            if( isEosSample( result ) ) return Sample.eosSample();
        }

        final long ptsUs = toScaledPts( result.getPtsUs() );
        final int oldFlags = result.getFlags();
        final int newFlags;
        // Out-of-range samples are still returned, only marked, so the caller decides what to
        // drop.
        if( ptsUs < 0 || ptsUs >= toScaledPts( endTimeUs ) )
        {
            // flag 8 marks samples outside the trimmed range
            newFlags = oldFlags | 8;
        }
        else
        {
            newFlags = oldFlags;
        }

        return new RetimedSample( result, ptsUs, newFlags );
    }

    private static boolean isEosSample( final Sample sample )
    {
        return sample == Sample.eosSample();
    }

    private boolean isPastEnd( final Sample result )
    {
        final long ptsUs = toScaledPts( result.getPtsUs() );
        return ptsUs >= toScaledPts( endTimeUs )
               && hasFlag( result.getFlags(), MediaCodec.BUFFER_FLAG_SYNC_FRAME );
    }

    private static boolean hasFlag( final int flags, final int flag )
    {
        return ( flags & flag ) != 0;
    }

    @Override
    public void seekTo( final long timeUs, int mode )
    {
        // seek mode 2 is replaced by mode 0
        if( mode == 2 )
        {
            mode = 0;
        }

        // timeUs is re-timed; it is mapped back to original media time before the wrapped
        // extractor sees it.
        extractor.seekTo( toOriginalPts( timeUs ), mode );
        this.eosReached = false;
    }

    /**
     * Converts a re-timed pts within the SpeedTrimExtractor to its corresponding original pts.
     *
     * @param time A re-timed pts within the SpeedTrimExtractor.
     * @return The corresponding original pts.
     */
    private long toOriginalPts( final long time )
    {
        // Example: start 1,000,000, time 1,000,000, rate 2 gives 2,999,999.5, truncated to
        // 2,999,999, so an exact product lands 1 µs earlier.
        return (long) ( startTimeUs + ( (double) time * speedRate ) - 0.5 );
    }

    /**
     * Converts an original pts to it's corresponding re-timed pts within the SpeedTrimExtractor.
     *
     * @param ptsUs The original pts.
     * @return The corresponding re-timed pts within the SpeedTrimExtractor.
     */
    private long toScaledPts( final long ptsUs )
    {
        // Example: start 1,000,000, pts 3,000,000, rate 2 gives 1,000,000. The cast truncates
        // toward zero, so the +0.5 rounds half up only for non-negative results.
        return (long) ( (double) ( ptsUs - startTimeUs ) / speedRate + 0.5 );
    }

    @Override
    public void release()
    {
        extractor.release();
    }

    @Override
    public Extractor getExtractor()
    {
        return extractor;
    }
}
