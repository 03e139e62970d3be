// Stand-in for the native FFmpeg extractor (JNI library not available): delegates to android.media.MediaExtractor.
package org.ffmpeg;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FFmpegExtractor {
    private final MediaExtractor mExtractor = new MediaExtractor();

    public FFmpegExtractor(String path) throws IOException {
        mExtractor.setDataSource(path);
    }

    public int getTrackCount() {
        return mExtractor.getTrackCount();
    }

    public MediaFormat getTrackFormat(int index) {
        return mExtractor.getTrackFormat(index);
    }

    public void selectTrack(int index) {
        mExtractor.selectTrack(index);
    }

    public void unselectTrack(int index) {
        mExtractor.unselectTrack(index);
    }

    public long getSampleTime() {
        return mExtractor.getSampleTime();
    }

    public int getSampleFlags() {
        return mExtractor.getSampleFlags();
    }

    public int getSampleTrackIndex() {
        return mExtractor.getSampleTrackIndex();
    }

    public boolean advance() {
        return mExtractor.advance();
    }

    public int readSampleData(ByteBuffer buffer, int offset) {
        return mExtractor.readSampleData(buffer, offset);
    }

    public void seekTo(long timeUs, int mode) {
        mExtractor.seekTo(timeUs, mode);
    }

    public void release() {
        mExtractor.release();
    }
}
