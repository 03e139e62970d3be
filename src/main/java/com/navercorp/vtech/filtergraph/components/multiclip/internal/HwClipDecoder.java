package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.util.Log;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.media.codec.Decoder;
import com.navercorp.vtech.media.codec.Frame;
import com.navercorp.vtech.media.codec.TryAgainException;
import com.navercorp.vtech.media.extractor.Sample;

import java.util.LinkedList;
import java.util.Queue;

/**
 * An implementation of {@link ClipDecoder} which applies the {@link ClipTimeline.ClipPeriod#getStartTimeUs() period
 * start time} of the wrapped {@link ClipSource} onto the produced frames.
 *
 * This implementation is backed by a hardware decoder.
 */
class HwClipDecoder implements ClipDecoder
{
    private final ClipSource source;
    private final Decoder decoder;
    /**
     * Samples already accepted by the decoder, in send order. The nth output frame takes the pts
     * and flags of the nth entry.
     */
    private final Queue<Sample> pendingSamples;

    private boolean inputEnded;
    private boolean outputEnded;
    /**
     * A sample read from the source but refused with TryAgainException. It is retried on the next
     * feed so it is not lost.
     */
    private Sample pendingSample;

    /**
     * Creates a new {@code HwClipDecoder} reading samples from the given {@link ClipSource} and feeding them to the
     * given {@link Decoder}.
     *
     * @param source  The {@link ClipSource} providing samples.
     * @param decoder The decoder which acts as a consumer for the samples provided by the {@code source}.
     */
    HwClipDecoder( final ClipSource source, final Decoder decoder )
    {
        if( source.isAudio() ) throw new IllegalArgumentException();

        this.source = source;
        this.decoder = decoder;
        pendingSamples = new LinkedList<>();

        inputEnded = false;
        outputEnded = false;
        pendingSample = null;
    }

    /**
     * Returns a frame read from the {@link #decoder}.
     *
     * The PTS and flags of the frame will be overridden with those of the corresponding sample fed to {@link
     * #decoder}; if no such sample exists, the frame is skipped and a {@link TryAgainException} is thrown.
     *
     * @return A frame read from the decoder.
     * @throws TryAgainException if a frame is not currently available, but more data for decoding may be provided
     *                           later.
     */
    @Override
    public Frame readFrame() throws TryAgainException
    {
        if( outputEnded ) return Frame.eosFrame();

        // Fills the decoder until it refuses input or the EOS sample has been sent, before asking
        // for output.
        while( feedDecoder() )
        {
            // gather samples until #feedDecoder() returns false
        }

        Frame frame = decoder.receiveFrame();

        if( frame == Frame.eosFrame() )
        {
            outputEnded = true;
        }
        else
        {
            // The EOS sample also enters the queue, but the EOS frame returns above without taking
            // from it.
            Sample sample = pendingSamples.poll();

            if( sample == null )
            {
                String errMsg = "decoder has produced a larger number of frames than the number of input samples ";
                errMsg += " info=" + frame.getFrameInfo();
                // The unmatched frame is skipped so its decoder buffer is returned before the
                // exception.
                frame.skip();
                Log.w( "MEAudioDecImpl", errMsg );

                throw new TryAgainException( "MEAudioDecImpl: " + errMsg );
            }

            // override PTS
            frame = new PtsOverrideFrame( frame, sample.getPtsUs(), sample.getFlags() );
        }

        return frame;
    }

    /**
     * Feeds the {@link #decoder} with a sample read from the {@link ClipSource}.
     * Once the {@link Sample#eosSample() EOS sample} has been fed, no more samples are read.
     *
     * @return {@code true} if a sample was fed to the decoder; {@code false} if the input has ended or the decoder
     * has not accepted any sample.
     */
    private boolean feedDecoder()
    {
        if( inputEnded ) return false;

        // try to feed the decoder with the cached sample if there's any
        Sample sample = pendingSample;
        if( sample == null ) sample = source.readSample();
        pendingSample = sample;

        try
        {
            // The sample is queued only after sendSample succeeds, so refused samples never
            // desynchronise the frame/sample pairing.
            decoder.sendSample( sample );
            pendingSamples.add( sample );
        }
        catch( TryAgainException exc )
        {
            return false;
        }
        pendingSample = null;

        // Comparison is by identity with the shared EOS instance.
        if( sample == Sample.eosSample() )
        {
            inputEnded = true;
        }

        return true;
    }

    @Override
    public void seekTo( final long positionUs, final int mode )
    {
        source.seekToTimeline( positionUs, mode );
        // After the flush, queued samples have no output to pair with, so resetState must clear
        // them.
        decoder.flush();

        resetState();
    }

    private void resetState()
    {
        inputEnded = false;
        outputEnded = false;
        pendingSamples.clear();
        pendingSample = null;
    }

    @Override
    public void setEnabledTracks( final boolean releaseExtractor, final boolean releaseDecoder )
    {
        // State is cleared before anything is released, even when both flags are false.
        this.resetState();

        if( releaseExtractor ) source.release();
        if( releaseDecoder ) decoder.release();
    }

    @Override
    public void setClip( final ClipTimeline.ClipPeriod newPeriod )
    {
        source.changePeriod( newPeriod );
        // Restarts at the new period's start, which is clip-local time 0.
        this.seekTo( newPeriod.getStartTimeUs(), 0 );
    }

    @Override
    public ClipSource getSource()
    {
        return source;
    }
}
