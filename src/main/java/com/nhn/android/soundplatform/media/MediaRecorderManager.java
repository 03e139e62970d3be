/*
 * Records microphone audio as AAC in MPEG-4 with pause and resume. On a fresh start the first
 * segment goes straight to the output file, and each segment after a pause goes to a numbered
 * chunk file in the same directory; makeResultFile then appends those chunks onto the output.
 * Recorded time is computed from startTime and pauseTime, and whatever remains of
 * MAX_RECORD_DURATION caps each segment. recordState moves to RECORDING on start, to PAUSE on
 * pause and to RELEASE on release, and returns to NONE on reset. Failures inside start are
 * reported through the OnInfoListener instead of being thrown.
 */
package com.nhn.android.soundplatform.media;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.nhn.android.soundplatform.utils.ClockUtils;
import com.nhn.android.soundplatform.utils.SoundFileHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaRecorderManager {

    public static final int MAX_FILE_ATTACH_DURATION = 60 * 60 * 1000;  //ms, 1시간
    /**
     * Equals 1,800,500 ms; start and prepareMediaRecorder measure the remaining time against this
     * value.
     */
    public static final int MAX_RECORD_DURATION = (30 * 60 * 1000) + 500; // ms, 30분

    private final int NONE = 0;
    private final int RECORDING = 1;
    private final int HAS_CHUNK_FILE = 2;
    private final int PAUSE = 3;
    private final int RELEASE = 4;

    private MediaRecorder mediaRecorder;
    private List<String> chunkFilePathList = new ArrayList<>();
    /**
     * NONE means the recorder is already prepared on the output path; any other state makes start
     * open a new chunk file.
     */
    private int recordState = NONE;
    private MediaRecorder.OnInfoListener onInfoListener;
    private String storageDir;
    private final String resultRecordFilePath;

    /**
     * While recording, getPosition is the current time minus startTime; while paused, it is
     * pauseTime minus startTime.
     */
    private long startTime;
    private long pauseTime;


    /**
     * @param remain         MS
     */
    public MediaRecorderManager(String outputFilePath, int remain) throws IOException, IllegalStateException {
        mediaRecorder = new MediaRecorder();

        resultRecordFilePath = outputFilePath;
        File resultFile = new File(outputFilePath);
        storageDir = resultFile.getParentFile().getPath();

        // A positive remain continues an earlier session. The manager starts paused with
        // getPosition already at remain ms, so the next start records into a chunk file and runs
        // only up to the rest of the cap.
        if (remain > 0) {
            fakePause(remain);
        } else {
            init();
        }
    }

    private void init() throws IOException, IllegalStateException {
        makeStorageDir();

        recordState = NONE;

        // The recorder is prepared on the final path, so a recording that is never paused leaves
        // no chunks to merge.
        prepareMediaRecorder(resultRecordFilePath);
    }

    private void makeStorageDir() {
        File dir = new File(storageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SoundFileHelper.makeNoMediaFile(dir);
    }

    public void start() {
        if (recordState != NONE) {
            try {
                // Example: after 29 minutes have been recorded, remain is 60,500 ms, which also
                // becomes the new chunk's maximum duration.
                int remain = MAX_RECORD_DURATION - getPosition();
                if (remain <= 0) {
                    //이미 최대 시간까지 녹음 되었으므로...
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(mediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
                    }
                    return;
                }

                // The chunk index is the list size before the add, so chunks are named 0.m4a,
                // 1.m4a and so on in recording order.
                prepareMediaRecorder(storageDir + "/" + chunkFilePathList.size() + ".m4a");
                chunkFilePathList.add(storageDir + "/" + chunkFilePathList.size() + ".m4a");
            } catch (IOException e) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(mediaRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
                }
                return;
            } catch (IllegalStateException e) {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(mediaRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
                }
                return;
            }

        }
        try {
            mediaRecorder.start();
        } catch (Throwable e) {
            if (onInfoListener != null) {
                onInfoListener.onInfo(mediaRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            }
            return;
        }

        recordState = RECORDING;
        // Shifts startTime forward by the paused span. Example: started at 1,000, paused at 5,000
        // (position 4,000) and resumed at 8,000, startTime becomes 4,000, so at 9,000 the position
        // reads 5,000. On the first start both fields are 0, and startTime becomes the current
        // time.
        startTime += ClockUtils.getElapsedRealTime() - pauseTime;

    }


    public int getPosition() {
        long pt = recordState == PAUSE ? pauseTime : ClockUtils.getElapsedRealTime();

        return recordState == NONE ? 0 : (int) (pt - startTime);
    }

    public void release() {
        recordState = RELEASE;

        if (mediaRecorder != null) {
            mediaRecorder.release();
        }

        deleteFile();
        mediaRecorder = null;
    }

    public void reset() throws IOException, IllegalStateException {
        startTime = 0;
        pauseTime = 0;
        mediaRecorder.reset();
        deleteFile();
        deleteChunkFile();
        init();
    }

    public void pause() {
        pauseTime = ClockUtils.getElapsedRealTime();
        // Stop followed by reset leaves the recorder idle, so the next start has to prepare it
        // again on a new chunk file.
        mediaRecorder.stop();
        mediaRecorder.reset();
        recordState = PAUSE;
    }

    private void fakePause(int remain) {
        recordState = PAUSE;
        startTime = SystemClock.elapsedRealtime();
        pauseTime = startTime + remain;

        mediaRecorder.reset();
    }


    private void prepareMediaRecorder(String outputPath) throws IOException, IllegalStateException {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs the audio source set before the output format, and the format set
        // before the encoder and prepare.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //44100hz = CD sample
        mediaRecorder.setAudioSamplingRate(44100);

        //Bit Rate 가 높을수록 음질은 좋아지지만 필요한 공간도 따라서 늘어납니다.
        mediaRecorder.setAudioEncodingBitRate(96000);

        //두 채널로 녹음을 하게 되면, 차지하는 공간이 두 채널만큼 늘어난다.
        mediaRecorder.setAudioChannels(2);
        mediaRecorder.setOutputFile(outputPath);
        // Limits this segment to what is left of the total cap, after which the recorder reports
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to the listener.
        mediaRecorder.setMaxDuration(MAX_RECORD_DURATION - getPosition()); //ms

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        mediaRecorder.prepare();
    }

    public void setOnInfoListener(MediaRecorder.OnInfoListener listener) {
        mediaRecorder.setOnInfoListener(listener);
        onInfoListener = listener;
    }

    private void deleteFile() {
        File file = new File(resultRecordFilePath);
        if (file.exists() && file.isFile()) {
            SoundFileHelper.renameAndDeleteFile(file);
        }

    }

    public void deleteRecordStorage() {
        File dir = new File(storageDir);
        if (dir.exists() && dir.isDirectory()) {
            deleteFileDir(dir);
        }
    }

    private void deleteFileDir(File dir) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteFileDir(file);
            }
            SoundFileHelper.renameAndDeleteFile(file);
        }

        SoundFileHelper.renameAndDeleteFile(dir);
    }

    public String makeResultFile() {
        for (String chunkPath : chunkFilePathList) {
            // Chunks are appended in recording order; on the first failed append the method
            // returns null and leaves the chunk files in place.
            if (!SoundFileHelper.append(resultRecordFilePath, chunkPath)) {
                return null;
            }
        }

        deleteChunkFile();

        return resultRecordFilePath;
    }

    public void deleteChunkFile() {
        for (String chunkPath : chunkFilePathList) {
            SoundFileHelper.renameAndDeleteFile(new File(chunkPath));
        }
        chunkFilePathList.clear();
    }

    public void changePauseTime(int delay) {
        // Adds delay ms to the recorded position. While paused, getPosition grows by delay, and
        // start keeps that offset because it subtracts pauseTime; for example, a delay of 500
        // turns a 4,000 ms position into 4,500.
        pauseTime += delay;
    }

    public boolean isPaused() {
        return recordState == PAUSE;
    }

    public boolean isRecording() {
        return (recordState == RECORDING || recordState == HAS_CHUNK_FILE);
    }
}
