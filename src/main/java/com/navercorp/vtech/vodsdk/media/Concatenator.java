package com.navercorp.vtech.vodsdk.media;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the added clips into one output file in native code on a background thread. Progress,
 * cancellation and errors come back through the callbacks below, which native code invokes.
 */
public class Concatenator {

    private static final String TAG = "Concatenator";

    private static final boolean VERBOSE = false;

    /**
     * Reported to the error callback when concatVideo runs with no clips; native code is never
     * reached in that case.
     */
    private static final int ERROR_EMPTY_INPUT_CLIP = -100;

    static {
        // The FFmpeg libraries are loaded before Concat-jni, so they are already resident when it
        // is linked.
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("Concat-jni");
    }

    private List<String> mInputClips;
    private final String mOutputClip;

    private long mNativeHandle;

    private ErrorCallback mErrorCallback;
    private CancelCallback mCancelCallback;
    private ProcessCallback mProcessCallback;

    /**
     * Static, so it is shared by every instance: starting a job on any instance cancels and waits
     * for whichever job is running.
     */
    private static Thread mConcatThread;

    /**
     * CONCATENATION OPTION
     *
     */
    public enum PtsOption {
        MAX_PTS,
        MIN_PTS
    }

    public interface ErrorCallback {
        void onError(final int errorCode);
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface ProcessCallback {
        void onProcess(float complete);
    }
    public Concatenator(final String outputFilePath) {
        mInputClips = new ArrayList<String>();
        mOutputClip = outputFilePath;
    }

    public void addInputClip(final String clipPath) {
        mInputClips.add(clipPath);
    }

    /**
     * MAX_PTS passes findMaxPts=true to native code, and MIN_PTS passes false. The clip list is
     * copied into an array first, so later addInputClip calls do not change a job already started.
     */
    public void concatVideo(final PtsOption ptsOption) {

        if (mInputClips.isEmpty()) {
            Log.w(TAG, "input clip is empty");
            if (mErrorCallback != null)
                mErrorCallback.onError(ERROR_EMPTY_INPUT_CLIP);
            return;
        }

        final String[] srcVideos = new String[mInputClips.size()];
        for (int i = 0; i < mInputClips.size(); ++i) {
            srcVideos[i] = mInputClips.get(i);
        }

        // Waiting for the old thread to finish means its nativeRelease has run before
        // nativeInitialize is called again.
        final Thread concatThread = mConcatThread;
        if (concatThread != null) {
            cancel();
            try {
                concatThread.join();
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        nativeInitialize();
        mConcatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until native concatenation ends or is cancelled. Native state is released
                // after that, and only then is the shared thread field cleared.
                concatVideo(srcVideos, mOutputClip, ptsOption == PtsOption.MAX_PTS);
                nativeRelease();
                mConcatThread = null;
            }
        });
        mConcatThread.start();
    }

    /**
     * Uses MIN_PTS by default.
     */
    public void concatVideo() {
        concatVideo(PtsOption.MIN_PTS);
    }

    /**
     * Does nothing when no concatenation thread exists.
     */
    public void cancelConcat() {
        if (mConcatThread != null) {
            cancel();
        }
    }

    /*
     * Callbacks
     */

    /**
     * called from native code for informing concatenating progress
     * @param complete concatenating progress
     */
    @SuppressWarnings("unused")
    private void concatVideoCallback(float complete) {
        // The field is read once, so the callback tested for null is the same one called.
        // cancelCallback and errorCallback follow the same pattern.
        ProcessCallback callback = mProcessCallback;
        if (callback != null) {
            callback.onProcess(complete);
        }
    }

    /**
     * called from native code for informing cancellation of concatenating
     */
    @SuppressWarnings("unused")
    private void cancelCallback() {
        final CancelCallback cb = mCancelCallback;
        if (cb != null) {
            cb.onCancel();
        }
    }

    /**
     * called from native code for informing error during concatenating
     * @param errorCode explains kind of errors.
     */
    @SuppressWarnings("unused")
    private void errorCallback(int errorCode) {
        Log.e(TAG, "Error occurred: " + errorCode);
        final ErrorCallback cb = mErrorCallback;
        if (cb != null) {
            cb.onError(errorCode);
        }
    }

    /**
     * Set cancel callback
     * @param callback cancel callback to be set
     */
    public void setCancelCallback(CancelCallback callback) {
        mCancelCallback = callback;
    }

    /**
     * set error callback
     * @param callback error callback to be set
     */
    public void setErrorCallback(ErrorCallback callback) {
        mErrorCallback = callback;
    }

    /**
     * set process callback
     * @param callback process callback to be set
     */
    public void setProcessCallback(ProcessCallback callback) {
        mProcessCallback = callback;
    }

    /**
     * Concatenate multiple video clips
     * @param inputClips input video clips to concatenate
     * @param outputClip output video clip
     * @param findMaxPts bool to find max pts
     */
    private native void concatVideo(final String[] inputClips, final String outputClip,
                                    final boolean findMaxPts);

    /**
     * Cancel video concatenation
     */
    private native void cancel();

    /**
     * Initialize native codes to prepare concatenation
     * Must be called first before the real concatenation process
     */
    private native void nativeInitialize();

    /**
     * Release allocated resources of underlying libraries
     */
    private native void nativeRelease();
}
