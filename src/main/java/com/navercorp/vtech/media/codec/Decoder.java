/*
 * Declares a pull-style decoder: send samples in, receive frames out, and retry on
 * TryAgainException.
 */
package com.navercorp.vtech.media.codec;

import com.navercorp.vtech.media.extractor.Sample;

public interface Decoder {
    void sendSample(Sample sample) throws TryAgainException;

    Frame receiveFrame() throws TryAgainException;

    void flush();

    void release();
}
