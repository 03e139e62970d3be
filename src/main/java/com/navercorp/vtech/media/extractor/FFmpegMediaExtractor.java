/*
 * Gives FFmpegExtractor the same track model as the platform wrapper. The constructor opens the
 * path and turns each track format into a TrackInfo. The selected list mirrors the native
 * selection. readSample copies each sample from a 4 MiB buffer shared by all instances, then
 * advances the native cursor.
 */
package com.navercorp.vtech.media.extractor;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.ffmpeg.FFmpegExtractor;

public class FFmpegMediaExtractor implements MediaExtractor {
    public FFmpegMediaExtractor(String path) throws IOException {
        mPath = path;
        mMediaExtractor = new FFmpegExtractor(mPath);

        mTrackInfos = makeTrackInfos(mMediaExtractor);
        mSelectedTrackInfos = new ArrayList<>();
    }

    private static List<TrackInfo> makeTrackInfos(final FFmpegExtractor mediaExtractor) {
        final List<TrackInfo> trackInfos = new ArrayList<>();
        // List position equals native track index. readSample depends on this when it maps
        // getSampleTrackIndex() back into mTrackInfos.
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            final TrackInfo trackInfo = TrackInfoFactory.createTrackInfo(i, mediaExtractor.getTrackFormat(i));
            trackInfos.add(trackInfo);
        }
        return Collections.unmodifiableList(trackInfos);
    }

    @Override
    public List<TrackInfo> getSelectedTrackInfos() {
        return Collections.unmodifiableList(mSelectedTrackInfos);
    }

    @Override
    public void selectTrack(int index) {
        if (index < 0 || index >= mTrackInfos.size())
            throw new IllegalArgumentException("invalid index " + index);

        // A repeat selection does nothing, which keeps the list free of duplicates and calls the
        // native selectTrack only once per index.
        for (TrackInfo ti : mSelectedTrackInfos) {
            if (ti.getTrackIndex() == index) {
                return;
            }
        }

        TrackInfo trackInfo = mTrackInfos.get(index);
        mSelectedTrackInfos.add(trackInfo);
        mMediaExtractor.selectTrack(index);
    }

    @Override
    public void unselectTrack(int index) {
        if (index < 0 || index >= mTrackInfos.size())
            throw new IllegalArgumentException("invalid index " + index);

        // Unselecting an index that is valid but not selected changes nothing.
        Iterator<TrackInfo> iterator = mSelectedTrackInfos.iterator();
        while (iterator.hasNext()) {
            TrackInfo ti = iterator.next();
            if (ti.getTrackIndex() == index) {
                iterator.remove();
                mMediaExtractor.unselectTrack(index);
                break;
            }
        }
    }

    @Override
    public Sample readSample() {
        ByteBuffer byteBuffer = readSampleData();
        if (byteBuffer == null) {
            return Sample.eosSample();
        } else {
            // These are read before advance(), which moves the native extractor past the sample
            // they describe.
            long sampleTime = mMediaExtractor.getSampleTime();
            int flags = mMediaExtractor.getSampleFlags();
            int trackIndex = mMediaExtractor.getSampleTrackIndex();
            TrackInfo trackInfo = mTrackInfos.get(trackIndex);
            mMediaExtractor.advance();
            return Sample.create(trackInfo, byteBuffer, sampleTime, flags);
        }
    }

    @Nullable
    private ByteBuffer readSampleData() {
        synchronized (sReadBuffer) {
            sReadBuffer.clear();
            int sampleSize = mMediaExtractor.readSampleData(sReadBuffer, 0);
            // A negative size is reported as end of stream through a null return, which readSample
            // turns into the shared EOS sample. A size of zero returns the shared empty buffer
            // instead of a copy.
            if (sampleSize < 0) {
                return null;    // EOF
            }
            if (sampleSize == 0) {
                return sZeroSizedBuffer;
            }

            // The copy is sized to the remaining bytes and flipped, so its position is 0 and its
            // limit is the sample size. Without it, the next read into the shared buffer would
            // overwrite this sample's data.
            ByteBuffer ret = ByteBuffer.allocate(sReadBuffer.remaining());
            ret.put(sReadBuffer);
            ret.flip();
            return ret;
        }
    }

    @Override
    public void seekTo(long us, int method) {
        mMediaExtractor.seekTo(us, method);
    }

    @Override
    public void release() {
        mMediaExtractor.release();
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public List<TrackInfo> getTrackInfos() {
        return mTrackInfos;
    }

    private final String mPath;
    private final FFmpegExtractor mMediaExtractor;
    private final List<TrackInfo> mTrackInfos;
    private final List<TrackInfo> mSelectedTrackInfos;

    private static final ByteBuffer sReadBuffer = ByteBuffer.allocate(4 * 1024 * 1024);
    private static final ByteBuffer sZeroSizedBuffer = ByteBuffer.allocate(0);
}
