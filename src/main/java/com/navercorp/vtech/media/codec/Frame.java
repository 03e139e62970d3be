/*
 * Defines the frame contract shared by decoding and encoding code: payload buffer, size, format
 * info, presentation time in microseconds, and flags, plus skip and close. A single stateless
 * end-of-stream frame is shared by all callers. Its data accessors throw, so code must recognize
 * it before reading any payload.
 */
package com.navercorp.vtech.media.codec;

import android.media.MediaCodec;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

/**
 * A frame to be decoded or encoded.
 *
 * Callers must release the resources using close() method if it is no longer referenced.
 */
public abstract class Frame implements AutoCloseable {
    /**
     * Source-retention marker for int parameters that carry the FLAG_ values below; it has no
     * effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BufferFlag {
    }

    /**
     * These flags take the MediaCodec buffer flag values, so flags read from a codec buffer can be
     * tested against them directly.
     */
    public static final int FLAG_KEY_FRAME = MediaCodec.BUFFER_FLAG_KEY_FRAME;
    public static final int FLAG_CODEC_CONFIG = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
    public static final int FLAG_END_OF_STREAM = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
    public static final int FLAG_PARTIAL_FRAME = MediaCodec.BUFFER_FLAG_PARTIAL_FRAME;

    /**
     * eosFrame always returns this one instance.
     */
    private static final Frame sEosFrame = new EosFrame();

    public static Frame eosFrame() {
        return sEosFrame;
    }

    public abstract ByteBuffer getData();

    public abstract int getDataSize();

    public abstract FrameInfo getFrameInfo();

    public abstract long getPtsUs();

    public abstract int getFlags();

    public abstract void skip();

    @Override
    public abstract void close();

    @Override
    public String toString() {
        // Calls every accessor, so it throws for a subclass whose accessors throw; EosFrame
        // overrides it for that reason.
        return "Frame(Info=" + getFrameInfo() +
                ", ptsUs=" + getPtsUs() +
                ", flags=" + getFlags() +
                ", size=" + getDataSize() + ")";
    }

    /**
     * Every accessor except skip, close and toString throws. skip and close do nothing, so closing
     * the shared instance any number of times is harmless.
     */
    private static final class EosFrame extends Frame {
        @Override
        public ByteBuffer getData() {
            throw new UnsupportedOperationException("EosFrame.getData() is called");
        }

        @Override
        public int getDataSize() {
            throw new UnsupportedOperationException("EosFrame.getDataSize() is called");
        }

        @Override
        public FrameInfo getFrameInfo() {
            throw new UnsupportedOperationException("EosFrame.getFrameInfo() is called");
        }

        @Override
        public long getPtsUs() {
            throw new UnsupportedOperationException("EosFrame.getPtsUs() is called");
        }

        @Override
        public int getFlags() {
            throw new UnsupportedOperationException("EosFrame.getFlags() is called");
        }

        @Override
        public void skip() {
        }

        @Override
        public void close() {
        }

        @Override
        public String toString() {
            return "EosFrame";
        }
    }
}
