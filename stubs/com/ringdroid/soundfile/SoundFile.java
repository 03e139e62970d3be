// Stand-in for Ringdroid's SoundFile (app code, no published artifact): reads an audio file's compressed frames and writes a range of them to an .m4a file, with the members the sound platform calls.
package com.ringdroid.soundfile;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SoundFile {

    public interface ProgressListener {
        /** Returns false to stop reading. */
        boolean reportProgress(double fractionComplete);
    }

    public static class InvalidInputException extends Exception {
        public InvalidInputException(String message) {
            super(message);
        }
    }

    private MediaFormat format;
    private final List<byte[]> frames = new ArrayList<>();
    private final List<Long> frameTimesUs = new ArrayList<>();

    /**
     * Ringdroid's SoundFile.create returns null for a file whose extension it does not support,
     * but this stub reads any file that MediaExtractor can open and throws only when it finds no
     * audio track.
     */
    public static SoundFile create(String path, ProgressListener progressListener) throws IOException, InvalidInputException {
        File file = new File(path);
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(path);
        }
        SoundFile soundFile = new SoundFile();
        soundFile.read(path, progressListener);
        return soundFile;
    }

    private void read(String path, ProgressListener progressListener) throws IOException, InvalidInputException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                throw new InvalidInputException("No audio track in " + path);
            }
            format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                byte[] frame = new byte[size];
                buffer.position(0);
                buffer.get(frame, 0, size);
                frames.add(frame);
                long timeUs = extractor.getSampleTime();
                frameTimesUs.add(timeUs);
                if (progressListener != null && durationUs > 0 && !progressListener.reportProgress((double) timeUs / durationUs)) {
                    break;
                }
                buffer.clear();
                extractor.advance();
            }
        } finally {
            extractor.release();
        }
    }

    public int getNumFrames() {
        return frames.size();
    }

    /**
     * Writes numFrames frames from startFrame on to an MPEG-4 audio file; times start at 0.
     */
    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // Frames here are compressed samples copied out unchanged, while Ringdroid's SoundFile
        // decodes to PCM and re-encodes the range as AAC, so frame indices need not match the
        // library's.
        int start = Math.max(0, startFrame);
        int end = Math.min(frames.size(), start + Math.max(0, numFrames));
        MediaMuxer muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int track = muxer.addTrack(format);
            muxer.start();
            long baseUs = start < end ? frameTimesUs.get(start) : 0;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = start; i < end; i++) {
                byte[] frame = frames.get(i);
                info.set(0, frame.length, frameTimesUs.get(i) - baseUs, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                muxer.writeSampleData(track, ByteBuffer.wrap(frame), info);
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
    }
}
