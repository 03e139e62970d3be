// Stand-in for Ringdroid's CheapSoundFile (app code, no published artifact): opens a compressed audio file and reports its channel count, the one member the sound platform reads.
package com.ringdroid.soundfile;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;

public abstract class CheapSoundFile {

    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    protected int channels;

    /**
     * Opens the file with the reader for its extension; null for an unknown extension or a missing file.
     */
    public static CheapSoundFile create(String fileName, ProgressListener progressListener) throws IOException {
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        String lower = fileName.toLowerCase();
        if (!(lower.endsWith(".m4a") || lower.endsWith(".mp4") || lower.endsWith(".aac") || lower.endsWith(".3gp"))) {
            return null;
        }
        CheapSoundFile soundFile = new CheapAAC();
        soundFile.readFile(file);
        return soundFile;
    }

    protected void readFile(File file) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(file.getAbsolutePath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/") && format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    return;
                }
            }
            throw new IOException("No audio track in " + file);
        } finally {
            extractor.release();
        }
    }

    public int getChannels() {
        return channels;
    }
}
