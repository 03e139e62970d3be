/*
 * Wraps the platform android.media.MediaExtractor behind the MediaExtractor interface. The
 * constructor opens the path and builds one TrackInfo per track. selectTrack and unselectTrack
 * keep a local list of chosen tracks in step with the native selection. readSample copies each
 * sample out of a read buffer shared by all instances, then advances. Any call after release()
 * goes to a released native extractor, so release() should come last.
 */
package com.navercorp.vtech.media.extractor;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AndroidMediaExtractor implements MediaExtractor {
    public AndroidMediaExtractor(String path) throws IOException {
        mPath = path;
        mMediaExtractor = new android.media.MediaExtractor();
        try {
            // If opening the source fails, the native extractor is released before the exception
            // is rethrown, so a failed constructor leaves no native extractor open.
            mMediaExtractor.setDataSource(mPath);
        } catch (IOException | RuntimeException e) {
            mMediaExtractor.release();
            throw e;
        }

        mTrackInfos = makeTrackInfos(mMediaExtractor);
        mSelectedTrackInfos = new ArrayList<>();
    }

    private static List<TrackInfo> makeTrackInfos(final android.media.MediaExtractor mediaExtractor) {
        final List<TrackInfo> trackInfos = new ArrayList<>();
        // One TrackInfo per native track index, so position i in the list always holds the track
        // whose getTrackIndex() is i; selectTrack and readSample rely on this when they index
        // mTrackInfos.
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

        // Selecting an already selected track returns early, so the list holds no duplicates and
        // the native extractor is not asked twice.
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

        // An index that is in range but not selected is ignored, without any call to the native
        // extractor.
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
            // Time, flags and track index describe the current sample, so they must be read before
            // advance() moves to the next one.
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
        // The 4 MiB read buffer is static, so this lock keeps reads from different instances from
        // overwriting each other. A negative size becomes a null return, which readSample turns
        // into the shared end-of-stream sample.
        synchronized (sReadBuffer) {
            sReadBuffer.clear();
            int sampleSize = mMediaExtractor.readSampleData(sReadBuffer, 0);
            if (sampleSize < 0) {
                return null;    // EOF
            }
            if (sampleSize == 0) {
                return sZeroSizedBuffer;
            }

            // Copies the bytes between the read buffer's position and limit into a new buffer
            // sized exactly to them, then flips it so it reads from 0. Sample.create later takes
            // this capacity as the sample size.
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
    private final android.media.MediaExtractor mMediaExtractor;
    private final List<TrackInfo> mTrackInfos;
    private final List<TrackInfo> mSelectedTrackInfos;

    private static final ByteBuffer sReadBuffer = ByteBuffer.allocate(4 * 1024 * 1024);
    private static final ByteBuffer sZeroSizedBuffer = ByteBuffer.allocate(0);
}
