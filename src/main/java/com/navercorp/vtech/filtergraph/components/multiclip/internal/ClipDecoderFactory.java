package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.media.codec.Decoder;
import com.navercorp.vtech.media.codec.decoder.ByteBufferHwDecoder;

/**
 * A factory for objects implementing the {@link ClipDecoder} interface.
 *
 * @see #createDecoder()
 */
class ClipDecoderFactory
{
    private final ClipSource source;

    /**
     * Creates a new decoder factory given the supplied {@link ClipSource}.
     *
     * @param source The {@link ClipSource} to be decoded.
     */
    ClipDecoderFactory( ClipSource source )
    {
        this.source = source;
    }

    /**
     * Method which actually creates the {@link ClipDecoder}.
     * This method may occupy hardware codec instances as this method delegates {@link HwClipDecoder} for sources
     * that are not silent.
     *
     * @return The created {@link ClipDecoder}.
     * @see Decoder
     */
    public ClipDecoder createDecoder()
    {
        // isAudio() is true only for SilentAudioExtractor-backed sources. They get the codec-free
        // silent decoder, so no hardware decoder is taken.
        if( source.isAudio() ) return new SilentAudioDecoder( source );

        // The decoder is configured from the first selected track of the source.
        final Decoder decoder = ByteBufferHwDecoder.newDecoder( source.getTrackInfo() );
        return new HwClipDecoder( source, decoder );
    }
}
