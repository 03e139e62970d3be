/*
 * Checks an extractor against its timeline period and builds a ClipSource from it. A
 * SilentAudioExtractor is passed through unchanged. A MediaExtractor is wrapped in an
 * AudioClipExtractor built from the clip's start time, duration and speed rate, and any other
 * extractor type is rejected.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.ImageClip;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.MediaExtractor;

class ClipSourceFactory
{
    private final Extractor extractor;
    private final ClipTimeline.ClipPeriod period;

    ClipSourceFactory( final Extractor extractor, final ClipTimeline.ClipPeriod period )
    {
        if( (!(extractor instanceof MediaExtractor)) && (!(extractor instanceof SilentAudioExtractor)) )
            throw new IllegalArgumentException();

        final MovieClip clip = period.getClip();
        // A MediaExtractor is refused both for image clips and for reversed clips, which this
        // class treats alike as still images.
        if( (extractor instanceof MediaExtractor) && isStillImage( clip ) )
        {
            throw new IllegalArgumentException();
        }

        this.extractor = extractor;
        this.period = period;
    }

    private static boolean isStillImage( MovieClip clip )
    {
        return ( clip instanceof ImageClip ) || ( clip.isReversed() );
    }

    public ClipSource createSource()
    {
        if( extractor instanceof SilentAudioExtractor )
        {
            return new ClipSource( extractor, period );
        }
        else
        {
            final MovieClip clip = period.getClip();
            // The wrapper takes its timing from the clip, not from the period.
            Extractor audioExtractor = new AudioClipExtractor( extractor, clip.getStartTimeUs(), clip.getDurationUs(),
                                                               clip.getSpeedRate() );
            return new ClipSource( audioExtractor, period );
        }
    }
}
