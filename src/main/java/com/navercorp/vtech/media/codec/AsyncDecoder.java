/*
 * Declares a decoder driven by callbacks. It pulls samples through onSampleRequired and pushes
 * decoded frames, errors and output format changes to the Callback it was given.
 */
package com.navercorp.vtech.media.codec;

import com.navercorp.vtech.media.extractor.Sample;

public interface AsyncDecoder {
    abstract class Callback {
        public abstract Sample onSampleRequired(AsyncDecoder decoder);

        public abstract void onFrameAvailable(AsyncDecoder decoder, Frame frame);

        public abstract void onError(AsyncDecoder decoder, CodecException error);

        public abstract void onOutputFormatChanged(AsyncDecoder decoder, FrameInfo newFormat);
    }

    void setCallback(Callback cb);

    void start();

    void flush();

    void stop();

    void reset();

    void release();
}
