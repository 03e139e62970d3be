/*
 * An unchecked codec error, built from a message or wrapping a platform MediaCodec.CodecException
 * with its message.
 */
package com.navercorp.vtech.media.codec;

import android.media.MediaCodec;

public class CodecException extends RuntimeException {
    public CodecException(String message) {
        super(message);
    }

    public CodecException(MediaCodec.CodecException cause) {
        super(cause.getMessage(), cause);
    }
}
