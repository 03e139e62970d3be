/*
 * Produces zero-filled audio frames of a fixed size, with a PTS that climbs from the period start;
 * no samples are read or decoded. The PCM format comes from the source's track info, and the frame
 * duration follows from the 4096-byte buffer. A frame counter drives both the PTS and the end of
 * stream, and seekTo and setClip only reposition that counter.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.FrameInfo;
import com.navercorp.vtech.media.codec.TryAgainException;
import com.navercorp.vtech.media.extractor.TrackInfo;

import java.nio.ByteBuffer;

/**
 * An {@link ClipDecoder} implementation which emits silent audio data, starting from the {@link
 * ClipTimeline.ClipPeriod#getStartTimeUs() start time} of the {@link ClipSource} until its {@link
 * ClipTimeline.ClipPeriod#getDurationUs() duration}.
 */
class SilentAudioDecoder implements ClipDecoder
{
    private final long durationUs;
    private final FrameInfo frameInfo;
    private final ByteBuffer buffer;
    private final ClipSource source;
    private final long frameDurationUs;

    private int frameIndex;

    SilentAudioDecoder( ClipSource source )
    {
        if( !source.isAudio() ) throw new IllegalArgumentException();

        this.source = source;
        final TrackInfo trackInfo = source.getTrackInfo();
        final int sampleRate = trackInfo.getSampleRate();
        final int channelCount = trackInfo.getChannelCount();
        final int bitsPerSample = trackInfo.getBitsPerSample();

        durationUs = source.getPeriod().getDurationUs();

        // A new direct buffer starts zeroed and is never written, so every frame carries silence.
        buffer = ByteBuffer.allocateDirect( 4096 );
        frameInfo = FrameInfo.createAudioFrameInfo( sampleRate, channelCount, bitsPerSample );
        // Bytes divided by channels and by bytes per sample give sample frames per buffer, which
        // then become microseconds. For example, at 44100 Hz stereo 16-bit: 4096/2/2 = 1024, and
        // 1000000*1024/44100 = 23219.
        frameDurationUs = 1000 * 1000L * ( buffer.capacity() / channelCount / ( bitsPerSample >> 3 ) ) / sampleRate;

        frameIndex = 0;
    }

    @Override
    public Frame readFrame() throws TryAgainException
    {
        // The duration is read from the current period, so it follows setClip. The test is
        // strictly greater: with 100000 us and 23219 us frames, indices 0 to 4 are emitted (92876
        // <= 100000) and index 5 ends.
        if( frameIndex * frameDurationUs > source.getPeriod().getDurationUs() ) return Frame.eosFrame();

        // Each frame gets its own read-only view, so a consumer that moves its position never
        // disturbs the shared buffer.
        return new ByteBufferFrame( buffer.asReadOnlyBuffer(), buffer.capacity(), frameInfo,
                                    frameIndex++ * frameDurationUs + source.getPeriod().getStartTimeUs(), 0,
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            //noop runnable
                                        }
                                    } );
    }

    @Override
    public void seekTo( long positionUs, int mode )
    {
        final long timeUs = positionUs - source.getPeriod().getStartTimeUs();
        // Rounds down to a whole frame, e.g. 50000 us into the clip gives index 2 with 23219 us
        // frames.
        frameIndex = (int) ( ( timeUs < 0 ? 0 : timeUs ) / frameDurationUs );
    }

    @Override
    public void setEnabledTracks( final boolean releaseExtractor, final boolean releaseDecoder )
    {
        //noop method
    }

    @Override
    public void setClip( ClipTimeline.ClipPeriod newPeriod )
    {
        source.changePeriod( newPeriod );
        this.seekTo( newPeriod.getStartTimeUs(), 0 );
    }

    @Override
    public ClipSource getSource()
    {
        return source;
    }
}
