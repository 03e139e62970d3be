/*
 * Immutable samples returned by the extractors. create builds a SampleImpl holding the track, data
 * buffer, size, presentation time in microseconds and flags. eosSample hands out a single shared
 * end-of-stream marker whose getters all throw.
 */
package com.navercorp.vtech.media.extractor;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public abstract class Sample {
    public static final int FLAG_KEY_FRAME = 1;  // MediaExtractor.SAMPLE_FLAG_SYNC
    public static final int FLAG_ENCRYPTED = 1 << 1;  // MediaExtractor.SAMPLE_FLAG_ENCRYPTED
    public static final int FLAG_PARTIAL_FRAME = 1 << 2;

    /**
     * Source-retention IntDef with flag=true, so lint accepts ORed combinations such as
     * FLAG_KEY_FRAME | FLAG_ENCRYPTED (value 3), and nothing is kept at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = { FLAG_KEY_FRAME, FLAG_ENCRYPTED, FLAG_PARTIAL_FRAME }, flag = true)
    public @interface SampleFlag {
    }

    /**
     * Uses data.capacity() as the size, which matches the extractors' exactly sized copies. When
     * only part of a buffer is valid, use the overload that takes dataSize.
     */
    static Sample create(TrackInfo trackInfo, ByteBuffer data, long ptsUs, @SampleFlag int flags) {
        return new SampleImpl(trackInfo, data, data.capacity(), ptsUs, flags);
    }

    static Sample create(TrackInfo trackInfo, ByteBuffer data, int dataSize, long ptsUs, @SampleFlag int flags) {
        return new SampleImpl(trackInfo, data, dataSize, ptsUs, flags);
    }

    public static Sample eosSample() {
        return sEosSample;
    }

    /**
     * One instance serves every end of stream, so callers can detect it by comparing a sample with
     * eosSample() rather than reading its fields.
     */
    private static final Sample sEosSample = new EosSample();

    public abstract TrackInfo getTrackInfo();

    public abstract ByteBuffer getData();

    public abstract int getDataSize();

    public abstract long getPtsUs();

    @SampleFlag
    public abstract int getFlags();

    private static final class SampleImpl extends Sample {
        private SampleImpl(TrackInfo trackInfo, ByteBuffer data, int dataSize, long ptsUs, @SampleFlag int flags) {
            mTrackInfo = trackInfo;
            // The buffer is stored as given, not copied, so later writes to it show through
            // getData().
            mData = data;
            mDataSize = dataSize;
            mPtsUs = ptsUs;
            mFlags = flags;
        }

        @Override
        public String toString() {
            return "Sample(" +
                    "trackInfo=" + getTrackInfo() +
                    ", pts=" + getPtsUs() +
                    ", flags=" + getFlags() +
                    ", size=" + getDataSize() +
                    ')';
        }

        @Override
        public TrackInfo getTrackInfo() {
            return mTrackInfo;
        }

        @Override
        public ByteBuffer getData() {
            return mData;
        }

        @Override
        public int getDataSize() {
            return mDataSize;
        }

        @Override
        public long getPtsUs() {
            return mPtsUs;
        }

        @SampleFlag
        @Override
        public int getFlags() {
            return mFlags;
        }

        private final TrackInfo mTrackInfo;
        private final ByteBuffer mData;
        private final int mDataSize;
        private final long mPtsUs;
        private final int mFlags;
    }

    /**
     * Has no track, data, time or flags. Every getter throws UnsupportedOperationException, so
     * code must check for end of stream before it reads any field.
     */
    private static final class EosSample extends Sample {
        @Override
        public TrackInfo getTrackInfo() {
            throw new UnsupportedOperationException("");
        }

        @Override
        public ByteBuffer getData() {
            throw new UnsupportedOperationException("");
        }

        @Override
        public int getDataSize() {
            throw new UnsupportedOperationException("");
        }

        @Override
        public long getPtsUs() {
            throw new UnsupportedOperationException("");
        }

        @SampleFlag
        @Override
        public int getFlags() {
            throw new UnsupportedOperationException("");
        }

        @Override
        public String toString() {
            return "EosSample";
        }
    }
}
