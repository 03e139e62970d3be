/*
 * Picks the decoder for one clip extractor: image sources get a SurfaceImageSource drawing into
 * the given SurfaceTexture, and movie sources get a hardware surface decoder set up from the
 * selected track and the operating rate selector, wrapped in VideoDecoderImpl.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import android.graphics.SurfaceTexture;

import com.navercorp.vtech.media.codec.CodecException;
import com.navercorp.vtech.media.codec.Decoder;
import com.navercorp.vtech.media.codec.OperatingRateSelector;
import com.navercorp.vtech.media.codec.decoder.SurfaceHwDecoder;

class DecoderFactory {
    private final ClipExtractor extractor;
    private final OperatingRateSelector rateSelector;
    private final SurfaceTexture surfaceTexture;

    DecoderFactory(ClipExtractor extractor, OperatingRateSelector operatingRateSelector, SurfaceTexture surfaceTexture) {
        this.extractor = extractor;
        this.rateSelector = operatingRateSelector;
        this.surfaceTexture = surfaceTexture;
    }

    public VideoDecoder createDecoder() throws CodecException {
        VideoDecoder decoder;

        // create VideoDecoder
        if (extractor.isRawExtractor()) {
            decoder = new SurfaceImageSource(extractor, surfaceTexture);
        } else {
            // A CodecException from creating the hardware decoder propagates to the caller, and
            // the extractor is not released here.
            Decoder codec = SurfaceHwDecoder.newDecoder(extractor.getTrackInfo(), rateSelector, surfaceTexture);
            decoder = new VideoDecoderImpl(extractor, codec);
        }

        return decoder;
    }
}
