/*
 * Wraps an extractor and moves each sample's PTS from clip time into timeline time by adding the
 * start time of the current timeline period. Only an AudioClipExtractor or a SilentAudioExtractor
 * is accepted, and both construction and every period change rewind the extractor to zero.
 * changePeriod keeps the same clip identity but rebuilds the AudioClipExtractor around its inner
 * extractor when the clip timing differs. seekToTimeline does the reverse conversion, from
 * timeline time to clip time.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

/**
 * A samples source for a {@link MovieClip}, which adjusts samples according to the {@link MovieClip}'s playback
 * parameters and to its position in the {@link ClipTimeline}.
 */
public class ClipSource
{
    private Extractor extractor;
    private ClipTimeline.ClipPeriod period;

    ClipSource( final Extractor extractor, final ClipTimeline.ClipPeriod period )
    {
        if( (!(extractor instanceof AudioClipExtractor)) && (!(extractor instanceof SilentAudioExtractor)) )
            throw new IllegalArgumentException();

        extractor.seekTo( 0, 0 );

        this.extractor = extractor;
        this.period = period;
    }

    public void changePeriod( ClipTimeline.ClipPeriod newPeriod )
    {
        final MovieClip oldClip = period.getClip();
        final MovieClip newClip = newPeriod.getClip();
        // A period change must keep the same uuid, path and reversed flag; a different clip throws
        // instead of swapping media.
        if( !isSameClip( oldClip, newClip ) ) throw new IllegalArgumentException();

        extractor.seekTo( 0, 0 );

        if( !oldClip.isTimingEqual( newClip ) )
        {
            // only the retiming extractor depends on the clip timing
            if( extractor instanceof AudioClipExtractor )
            {
                Extractor oldExtractor = ( (AudioClipExtractor) extractor ).getExtractor();
                AudioClipExtractor newExtractor = new AudioClipExtractor( oldExtractor, newClip.getStartTimeUs(),
                                                                          newClip.getDurationUs(),
                                                                          newClip.getSpeedRate() );
                extractor = newExtractor;
            }
        }

        this.period = newPeriod;
    }

    private static boolean isSameClip( final MovieClip oldClip, final MovieClip newClip )
    {
        return (oldClip.getUuid().contentEquals( newClip.getUuid() ))
               && (oldClip.getPath().contentEquals( newClip.getPath() ))
               && oldClip.isReversed() == newClip.isReversed();
    }

    public Sample readSample()
    {
        Sample origin = extractor.readSample();
        // The shared EOS sample is compared by identity and returned as is, so callers can keep
        // detecting it with ==. Any other sample gets its PTS plus the period start, e.g. 40000 +
        // 2000000 = 2040000.
        if( origin == Sample.eosSample() ) return origin;
        return new RetimedSample( origin, origin.getPtsUs() + period.getStartTimeUs() );
    }

    public void seekToTimeline( long positionInTimelineUs, int mode )
    {
        final long timeInClipUs = positionInTimelineUs - period.getStartTimeUs();
        // Positions before the period start clamp to clip time zero, e.g. timeline 1500000 with
        // start 2000000 seeks to 0.
        extractor.seekTo( timeInClipUs < 0 ? 0 : timeInClipUs, mode );
    }

    public void release()
    {
        extractor.release();
    }

    public TrackInfo getTrackInfo()
    {
        return extractor.getSelectedTrackInfos().get( 0 );
    }

    public boolean isAudio()
    {
        // True only for a SilentAudioExtractor. An AudioClipExtractor gives false, which makes
        // ClipDecoderFactory build a hardware decoder.
        return extractor instanceof SilentAudioExtractor;
    }

    public ClipTimeline.ClipPeriod getPeriod()
    {
        return period;
    }
}
