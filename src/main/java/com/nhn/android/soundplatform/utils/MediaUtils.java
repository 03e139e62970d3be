/*
 * Probes how many audio channels the device microphone really records, and reads media durations.
 * getDeviceChannelCount records about half a second of stereo AAC into a file in the given
 * directory through makeTempRecordFile. It then parses that file with CheapAAC to read back the
 * channel count. getDuration prepares a MediaPlayer on a file just long enough to ask for its
 * length.
 */
package com.nhn.android.soundplatform.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.ringdroid.soundfile.CheapAAC;
import com.ringdroid.soundfile.CheapSoundFile;

import java.io.IOException;

public class MediaUtils {

    /**
     * Returned when the path is null or the file could not be parsed into a sound file.
     */
    public static final int UNKOWN_CHANNEL_COUNT = -1;

    private static int getChannelCount(final String tempFilePath) throws IOException {

        if (tempFilePath == null) {
            return UNKOWN_CHANNEL_COUNT;
        }

        CheapSoundFile cheapSoundFile = CheapAAC.create(tempFilePath, new CheapSoundFile.ProgressListener() {
            @Override
            public boolean reportProgress(double fractionComplete) {
                return false;
            }
        });

        // A null parse result gives UNKOWN_CHANNEL_COUNT instead of an exception.
        if (cheapSoundFile == null) {
            return UNKOWN_CHANNEL_COUNT;
        }

        return cheapSoundFile.getChannels();
    }

    public static int getDeviceChannelCount(String tempDirPath) throws IOException {

        String tempPath = makeTempRecordFile(tempDirPath);

        return getChannelCount(tempPath);
    }

    public static String makeTempRecordFile(String tempRecordDirPath) throws IOException {

        // 0.5sec record test
        MediaRecorder recorder = new MediaRecorder();
        long time = ClockUtils.getElapsedRealTime();

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        // Two channels are requested; the count read back from the file shows whether the device
        // actually recorded two.
        recorder.setAudioChannels(2);

        // The file name is the elapsed-time stamp, for example dir + "/123456.m4a"; nothing here
        // creates the directory.
        final String path = tempRecordDirPath + "/" + time + ".m4a";
        recorder.setOutputFile(path);

        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }

        try {
            // Records for roughly 500 ms; an interrupt only shortens the recording.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        try {
            // stop() can throw when too little data was captured; that is ignored and the path is
            // still returned.
            recorder.stop();
        } catch (Throwable e) {
        }
        recorder.release();

        return path;
    }

    public static int getDuration(String filePath) {

        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            // An unreadable file gives 0 instead of an exception.
            return 0;
        }

        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();

        return duration;
    }
}
