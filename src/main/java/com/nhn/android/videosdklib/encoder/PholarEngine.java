/*
 * Wraps a native video engine as a process-wide singleton. encode, convertGif, combine and
 * truncate each store a TaskModel in mCurrentTask and start a native job; a Timer then polls
 * nativeGetEngineProcess every 50 ms and turns the engine state into listener progress, complete
 * or error callbacks. Hardware encoding goes through HybridTranscoder instead, whose callbacks
 * feed the same publish methods and can fall back to the software path. A separate retriever
 * section keeps one opened media path for MediaInfo queries, and frame capture results arrive from
 * native code through nativeCallbackCapture and are reposted to the main thread.
 */
package com.nhn.android.videosdklib.encoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.videosdklib.EncodeParam;
import com.nhn.android.videosdklib.SignatureInfo;
import com.nhn.android.videosdklib.VideoSDK;
import com.nhn.android.videosdklib.VideoSDKListener;
import com.nhn.android.videosdklib.VideoSDKMediaRetriever;
import com.nhn.android.videosdklib.VideoSDKPolicy;
import com.nhn.android.videosdklib.hwencoder.HybridTranscoder;
import com.nhn.android.videosdklib.hwencoder.HybridTranscoderParams;
import com.nhn.android.videosdklib.policy.DevicePolicy;
import com.nhn.android.videosdklib.util.Logger;
import com.nhn.android.videosdklib.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * PholarEngine wrapper class
 */
public class PholarEngine {
    private static final String TAG = "PholarEngine";

    /**
     * Capture states passed by native code to callbackCapture; STOPPED and COMPLETE end a capture
     * run, and only SUCCESS carries a frame to deliver.
     */
    static final int CAPTURE_STATE_SUCCESS = 0;
    static final int CAPTURE_STATE_FAILED = 1;
    static final int CAPTURE_STATE_STOPPED = 2;
    static final int CAPTURE_STATE_COMPLETE = 3;

    /**
     * Engine states read from result[0] of nativeGetEngineProcess; the poller handles FAILED and
     * COMPLETE itself and treats every other value as running.
     */
    static final int ENGINE_STATE_INIT = 0;
    static final int ENGINE_STATE_PREPARE = 1;
    static final int ENGINE_STATE_RUNNING = 2;
    static final int ENGINE_STATE_STOPPED = 3;
    static final int ENGINE_STATE_COMPLETE = 4;
    static final int ENGINE_STATE_FAILED = 5;

    /** singleton object */
    private static PholarEngine mPholarEngine = new PholarEngine();

    /**
     * Poller for software jobs; stopTimerTask nulls it, and the task body returns early once it is
     * null.
     */
    private Timer mTimer;

    private TimerTask mTask;

    /**
     * Transcoder of the current hardware job; stop() uses it only while the current task is job
     * type 1 with hwEncoding set.
     */
    private HybridTranscoder mHWEncoder;

    private VideoSDKListener mListener;

    /**
     * Main-looper handler, created lazily in publishFrameListener and cleared by
     * releaseFrameListener; posted runnables recheck it so a release drops frames still queued.
     */
    private Handler mUiHandler;

    /**
     * The single active job, or null when idle. Starting any job replaces it, publishError and
     * publishComplete clear it, and progress or completion is only published while it is set.
     */
    private TaskModel mCurrentTask;
    /** librarys */
    static {
        // Dependencies load before the PholarEngine library. A failed load is only logged, so the
        // class still initializes and a later native call throws UnsatisfiedLinkError.
        loadLib("PholarFilter");

        loadLib("avutil-54");
        loadLib("avcodec-56");
        loadLib("avformat-56");
        loadLib("avfilter-5");
        loadLib("swscale-3");
        loadLib("swresample-1");

        loadLib("PholarEngine");
    }

    /** get instance */
    public final static synchronized PholarEngine getInstance() {
        // The instance is created eagerly during class initialization, so this method only returns
        // that one object.
        return mPholarEngine;
    }

    /**
     * Path currently opened with nativeOpenMedia; non-empty means a media is open. mMediaInfo
     * caches the info for exactly this path and is cleared with it.
     */
    private String mRetriverPath;
    private MediaInfo mMediaInfo;

    /**
     * Set by requestFrameLists when the native request succeeds and cleared by a STOPPED or
     * COMPLETE capture callback; while set, new requests are refused with 5.
     */
    private boolean mCaptureProcessing;

    /**
     * Job record: jobType is 0 for combine, 1 for encode and GIF, 2 for truncate, and is reported
     * to the listener. lastProgress starts at -1 so the first polled value, even 0, counts as a
     * change and is published.
     */
    private class TaskModel {
        public int jobType;
        public long startTime;
        public String srcPath;
        public String destPath;
        public EncodeParam encodeParam;
        public SignatureInfo signature;

        public boolean hwEncoding;
        public int lastProgress;

        public TaskModel(int type, String src, String dest, EncodeParam param, SignatureInfo signature) {
            jobType = type;
            srcPath = src;
            destPath = dest;
            encodeParam = param;
            this.signature = signature;
            startTime = System.currentTimeMillis();
            lastProgress = -1;
        }
    }

    /** constructor */
    private PholarEngine() {
    }

    /**
     * Encoding
     *
     * @param src        - source video file path
     * @param dest       - dest video file path
     * @param encodeParam- encode Params
     */
    public int encode(String src, String dest, EncodeParam encodeParam, SignatureInfo signature) {
        // encodeParam must be non-null, as its fields are read here and by every later step.
        Logger.d(TAG, "encode src:" + src + "\n"
                + " encode dest:" + dest + "\n"
                + " width:" + encodeParam.width + "\n"
                + " height:" + encodeParam.height + "\n"
                + " startTime:" + encodeParam.startTime + "\n"
                + " endTime:" + encodeParam.endTime);

        // job type 1: encoding
        mCurrentTask = new TaskModel(1, src, dest, encodeParam, signature);

        Utils.checkParentFolder(mCurrentTask.destPath);

        // -3: not enough space
        if (Utils.getAvailableSpace(dest) <= Utils.estimateVideoSize(src, encodeParam)) {
            // Reports -3 when free space at dest is not larger than the estimated output size;
            // publishError also clears mCurrentTask.
            publishError(mCurrentTask.jobType, -3);
            return -3;
        }

        // Hardware is used only when the request asks for it and all four policy checks pass;
        // otherwise the software path runs. The hardware branch returns 0 once its transcoder is
        // running.
        if (encodeParam.bUseHWEncoder &&
                VideoSDKPolicy.canHWEncode() &&
                VideoSDKPolicy.checkResolution(encodeParam.width, encodeParam.height) &&
                !VideoSDKPolicy.isInDeviceBlackList() &&
                !VideoSDKPolicy.containedContentBlackList(src)) {
            return encodeByHWEncoder(mCurrentTask);
        } else {
            return encodeBySWEncoder(mCurrentTask);
        }
    }

    /**
     * Gif
     *
     * @param src        - source video file path
     * @param dest       - dest video file path
     */
    public int convertGif(String src, String dest, int duration) {
        Logger.d(TAG, "convertGif src:" + src + "\n"
                + " encode dest:" + dest + "\n"
                + " minDuration:" + duration);

        // A default EncodeParam with only minDuration set and hardware disabled, so the software
        // path always runs; the job is reported as type 1 like encoding.
        EncodeParam encodeParam = new EncodeParam();
        encodeParam.minDuration = duration;
        encodeParam.bUseHWEncoder = false;
        mCurrentTask = new TaskModel(1, src, dest, encodeParam, null);

        Utils.checkParentFolder(mCurrentTask.destPath);

        // Here the estimate is simply the source file length.
        if (Utils.getAvailableSpace(dest) <= new File(src).length()) {
            publishError(mCurrentTask.jobType, -3);
            return -3;
        }

        return encodeBySWEncoder(mCurrentTask);
    }

    private int encodeBySWEncoder(final TaskModel task) {
        Logger.d(TAG, "start SW encoder");
        task.hwEncoding = false;

        // A signature is applied only when its bitmap exists with positive width and height. It is
        // redrawn into a new ARGB_8888 bitmap, and that copy is recycled right after
        // nativeSetSignature returns. nativeSetSignature is called on both branches, so every
        // software job sets it before nativeEncode.
        if(task.signature != null && task.signature.signature != null && task.signature.signature.getWidth() > 0 && task.signature.signature.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(task.signature.signature.getWidth(), task.signature.signature.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(task.signature.signature, 0, 0, new Paint());

            nativeSetSignature(task.signature.posX, task.signature.posY, bitmap);

            bitmap.recycle();
        } else {
            nativeSetSignature(-1, -1, null);
        }

        // The same EncodingParam object is passed as both params and com_params.
        EncodingParam params = new EncodingParam(task.encodeParam);

        int res = nativeEncode(task.srcPath, task.destPath, params, params);
        Logger.d(TAG, "encode ret:" + res);
        // A non-zero result means the native job did not start; it is reported under job type 1
        // and no poller is created.
        if (res != 0) {
            publishError(1, res);
            return res;
        }

        // Any earlier poller is cancelled before a new Timer is assigned; the task then first runs
        // after 100 ms and repeats every 50 ms.
        stopTimerTask();
        mTimer = new Timer();
        createTimerTask();
        mTimer.schedule(mTask, 100, 50);

        return res;
    }

    private int encodeByHWEncoder(final TaskModel task) {
        Logger.d(TAG, "start HW encoder");
        task.hwEncoding = true;
        mHWEncoder = new HybridTranscoder();

        // Progress 100 is treated as completion and any other value as progress. These callbacks
        // do not update task.lastProgress.
        if(mHWEncoder.init(new HybridTranscoder.ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                if(progress == 100)
                    publishComplete();
                else
                    publishProgress(progress);
            }

            @Override
            public void onFailed(String log) {
                // While task.lastProgress is zero or below, the same task is rerun in software,
                // which resets hwEncoding so stop() takes the native path. A log containing "Not
                // support input color format" also marks the device in DevicePolicy. Otherwise
                // error -1 is reported for job type 1.
                if(task.lastProgress <= 0) { // HW 처리중 오류 발생시 SW처리
                    Logger.w(TAG, "Fail over to SW Encoding");
                    if (!TextUtils.isEmpty(log) && log.contains("Not support input color format")) {
                        DevicePolicy.INSTANCE.setUnsupportedColorSpaceDevice(true);
                    }
                    encodeBySWEncoder(task);
                } else {
                    publishError(1, -1);
                    Logger.w(TAG, log);
                }
            }
        }, new HybridTranscoderParams(task.srcPath, task.destPath, task.encodeParam, task.signature))) {

            // The result arrives through the callbacks, so 0 here only means the run started; a
            // failed init goes straight to the software path.
            mHWEncoder.run();
            return 0;

        } else {
            return encodeBySWEncoder(task);
        }
    }

    /**
     * Combine
     *
     * @param srcList   - source video file paths
     * @param dest      - combined video file path
     */
    public int combine(String[] srcList, String dest) {
        // Job type 0 with no single source path or EncodeParam.
        Logger.d(TAG, "combine src_length:" + srcList.length + "\n"
                + " combine dest:" + dest);

        // job type 0: combining
        mCurrentTask = new TaskModel(0, null, dest, null, null);

        Utils.checkParentFolder(dest);

        // list file for the native concat
        File txtFile = getUniqueNewTXTFile();
        if (txtFile == null) {
            publishError(0, -1);
            return -1;
        }
        String fileName = txtFile.getAbsolutePath();
        File file = new File(fileName);

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            // Each source becomes a line of the form file '<path>' followed by CRLF. A single
            // quote in a path is written as '\'' (close, escaped quote, reopen), so a'b.mp4 is
            // written as file 'a'\''b.mp4'. The bytes use the platform default charset.
            for (String src : srcList) {
                fout.write("file '".getBytes());
                fout.write(src.replace("'", "'\\''").getBytes());
                fout.write("'\r\n".getBytes());
            }

            fout.flush();
            fout.close();
        } catch (IOException e) {
            // A write failure ends the job with error -1 before nativeCombine runs.
            e.printStackTrace();
            publishError(0, -1);
            return -1;
        } finally {
            // Closing again in finally releases the stream when a write throws before the close in
            // the try block.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ignored) {
                }
            }
        }

        // The native side receives the list file's path, not the source paths.
        int res = nativeCombine(fileName, dest);

        if (res != 0) {
            publishError(0, res);
            return res;
        }

        stopTimerTask();
        mTimer = new Timer();
        createTimerTask();
        mTimer.schedule(mTask, 100, 50);

        return res;
    }

    /**
     * video 영상을 자르기
     *
     * @param src       - 원본 영상 파일 경로
     * @param dst       - 대상 영상 파일 경로
     * @param startTick - 자르기 시작 tick
     * @param endTick   - 자르기 끝 tick
     */
    public int truncate(String src, String dst, long startTick, long endTick) {
        // job type 2: truncating
        mCurrentTask = new TaskModel(2, src, dst, null, null);

        Utils.checkParentFolder(dst);

        // The native call takes a start and a duration, so a range of 2000 to 5000 ticks becomes
        // start 2000 and duration 3000.
        int res = nativeTruncate(src, dst, startTick, endTick - startTick);

        if (res != 0) {
            publishError(2, res);
            return res;
        }

        stopTimerTask();
        mTimer = new Timer();
        createTimerTask();
        mTimer.schedule(mTask, 100, 50);

        return res;
    }

    /**
     * video 영상을 자르기
     *
     * @param src         - 원본 영상 파일 경로
     * @param dst         - 대상 영상 파일 경로
     * @param endtime - 자르기 끝 tick
     */
    public int truncate(String src, String dst, long endtime) {
        Logger.d(TAG, "truncate src:" + src + "\n"
                + " dst:" + dst + "\n"
                + " duration:" + endtime);

        mCurrentTask = new TaskModel(2, src, dst, null, null);

        Utils.checkParentFolder(dst);

        // Starts at 0 and passes endtime as the duration, keeping the part from the beginning to
        // endtime.
        int res = nativeTruncate(src, dst, 0, endtime);

        if (res != 0) {
            publishError(2, res);
            return res;
        }

        stopTimerTask();
        mTimer = new Timer();
        createTimerTask();
        mTimer.schedule(mTask, 100, 50);

        return res;
    }

    /**
     * 진행중인 flow 중지 - encodeVideo, CombineVideo, TruncateVideo 각각에 진행중인 작업을
     * 모두 종료한다.
     */
    public void stop() {
        Logger.d(TAG, "stop");

        if(mCurrentTask == null)
            return;

        // A hardware encode is stopped through its transcoder. Otherwise polling is cancelled
        // first, so no further progress or error is published, and then the native job is stopped;
        // mCurrentTask is left as is.
        if(mCurrentTask.jobType == 1 &&
                mCurrentTask.hwEncoding) {
            mHWEncoder.stop();
        } else {
            stopTimerTask();
            nativeStop();
        }
    }

    /**
     * 로깅 설정
     */
    public void setLog(boolean isShowLogcat) {
        nativeSetLog(isShowLogcat);
    }

    /**
     * 미디어 객체를 핸들링할 수 있는 미디어 포인터를 오픈
     * @param src        - open할 비디오 파일 경로
     */
    public synchronized int initMediaRetriver(String src) {
        // Only one media can be open: any second open, even of the same path, returns -4 until
        // closeMediaRetriver succeeds.
        if(!TextUtils.isEmpty(mRetriverPath)) {
            Logger.w(TAG, "initMediaRetriver failed - already opened " + "oldSrc:"+mRetriverPath);
            return -4;
        }

        int err = nativeOpenMedia(src);
        Logger.d(TAG, "initMediaRetriver " + "src:" + src + "\nres:" + err);
        // The path is recorded only on success, so a failed open leaves the retriever closed.
        if(err == 0) {
            mRetriverPath = src;
        }

        return err;
    }

    /**
     * 미디어 객체에서 file의 상세 인코딩 정보 얻음
     */
    public synchronized MediaInfo getMediaInfo(String src) {
        // When src is the open path, the info is fetched once and reused until closeMediaRetriver.
        // Otherwise the file is opened, queried and closed again; if opening fails, including with
        // -4 because another path is open, an empty MediaInfo is returned.
        if(mRetriverPath != null
                && mRetriverPath.equals(src)) {
            if(mMediaInfo == null) {
                mMediaInfo = new MediaInfo();

                nativeGetMediaInfo(mMediaInfo);
            }

            return mMediaInfo;
        }
        int err = initMediaRetriver(src);
        MediaInfo rtMedia = new MediaInfo();
        if (err != 0) {
            return rtMedia;
        }
        nativeGetMediaInfo(rtMedia);

        closeMediaRetriver();
        return rtMedia;
    }

    /**
     * 미디어 객체 핸들링 정지
     * @return errocode
     */
    public synchronized int closeMediaRetriver() {
        // Returns -5 when nothing is open; path and cached info are cleared only when the native
        // close returns 0.
        if(TextUtils.isEmpty(mRetriverPath)) {
            Logger.w(TAG, "closeMediaRetriver failed - source was not opened");
            return -5;
        }
        int err = nativeCloseMedia();
        Logger.d(TAG, "closeMediaRetriver " + "src:" + mRetriverPath + "\nres:" + err);
        if(err == 0) {
            mRetriverPath = null;
            mMediaInfo = null;
        }

        return err;
    }

    /**
     * 프레임 캡쳐 요청
     * @param timeList    - 요청 시간 목록
     * @param baseFrame   - native로 그대로 전달되는 값
     * @param cropRatioX  - 비율 X
     * @param cropRatioY  - 비율 Y
     * @param width     - 요청 capture의 width값
     * @param height    - 요청 capture의 height값
     * @param allFrame  - capture가 한번 진행시 모든 Frame을 요청하는지 time이후로 직후의 1Frame만 획득할 것인지 설정
     * @param listener    - 결과 전달 리스너
     * @return 동시에 2개 이상의 프레임을 요청할 경우 에러 처리
     */
    public int requestFrameLists(long[] timeList, int baseFrame, int cropRatioX, int cropRatioY, int width, int height, boolean allFrame, VideoSDKMediaRetriever.OnFrameListener listener) {
        // The flag is set before the native call so a second request is refused at once, and it is
        // reset when the request fails. timeList must hold at least one entry, as its first
        // element is logged.
        if(mCaptureProcessing) {
            return 5;
        }
        mCaptureProcessing = true;
        mFrameListener = listener;
        // Native code calls back the method named by the last argument, nativeCallbackCapture.
        int res = nativeRequestFrameLists(timeList, baseFrame, cropRatioX, cropRatioY, width, height, allFrame, "nativeCallbackCapture");

        Logger.d(TAG, "requestFrameLists time:" + timeList[0] +
                " rX:"+cropRatioX +
                " rY:"+cropRatioY +
                " w:"+width +
                " h:"+height +
                " result:"+res);
        if(res != 0) {
            mCaptureProcessing = false;
        }
        return res;
    }

    /**
     * Timestamp에 해당하는 Frame을 요청중일때 종료 요청
     */
    public void cancelFrameLists() {
        Logger.d(TAG, "cancelFrameLists - mCapture:"+mCaptureProcessing);
        // Nothing is sent to native code unless a capture is running; the flag itself is cleared
        // later by the STOPPED callback.
        if(!mCaptureProcessing) return;

        nativeCancelFrameLists();
    }

    /**
     * @see VideoSDKMediaRetriever.OnFrameListener
     */
    public void callbackCapture(int state, long time, Bitmap bitmap, int progress, int totalProgress) {
        Logger.d(TAG, "callbackCapture state:" + state + " time:" + time);
        if(state == CAPTURE_STATE_STOPPED || state == CAPTURE_STATE_COMPLETE) {
            mCaptureProcessing = false;
        }
        // Without a listener the native bitmap is recycled and the frame dropped.
        if(mFrameListener == null) {
            if(bitmap != null) bitmap.recycle();
            return;
        }
        // On success the native bitmap is copied as mutable and then recycled, and only the copy
        // is delivered; a zero-sized or null frame delivers null. time is narrowed to int. Any
        // other state delivers zeros and no bitmap.
        if(state == CAPTURE_STATE_SUCCESS) {
            Bitmap copyBmp = null;
            if(bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0 ) {
                copyBmp = bitmap.copy(bitmap.getConfig(), true);

            }
            if(bitmap != null) bitmap.recycle();

            publishFrameListener(state, (int)time, copyBmp, progress, totalProgress);
        } else {
            publishFrameListener(state, 0, null, 0, 0);
        }
    }

    private VideoSDKMediaRetriever.OnFrameListener mFrameListener;

    /**
     * Delivery is posted to the main thread; listener and handler are checked again when the
     * runnable runs, since releaseFrameListener may have run in between.
     */
    private void publishFrameListener(final int state, final int time, final Bitmap bmp, final int progress, final int totalProgress) {
        if(mFrameListener == null) return;
        if(mUiHandler == null) mUiHandler = new Handler(Looper.getMainLooper());

        mUiHandler.post(new Runnable() {
            public void run() {
                if(mFrameListener == null || mUiHandler == null) return;
                mFrameListener.onFrame(state, time, bmp, progress, totalProgress);
            }
        });
    }

    /**
     * mCurrentTask is cleared even without a listener, so later progress or completion for the
     * same job is ignored.
     */
    private void publishError(int type, int detailCode) {
        Logger.w(TAG, "onError jobType:" + type + " reason:" + detailCode);

        if(mListener!=null) mListener.onError(type, detailCode);

        mCurrentTask = null;
    }

    private void publishProgress(int progress) {
        if(mListener != null && mCurrentTask != null) {
            mListener.onProgress(mCurrentTask.jobType, VideoSDKListener.STATUS.PROGRESSING, progress);
        }
    }

    private void publishComplete() {
        if(mCurrentTask == null) return;

        // Time runs from TaskModel creation, so it includes the space check and any
        // hardware-to-software fallback. In debug builds a toast shows it with the HW or SW mode.
        final long consumedTime = System.currentTimeMillis() - mCurrentTask.startTime;
        Logger.d(TAG, "=== Complete consumedTime:" + consumedTime);

        if(VideoSDK.IS_DEBUG) {
            final boolean hwMode = mCurrentTask.hwEncoding;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VideoSDK.getAppContext(), (hwMode ? "HW " : "SW ") + "Encoded: " + consumedTime, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Listeners receive completion as a COMPLETE status with progress 100, after which the job
        // is cleared.
        if(mListener != null)
            mListener.onProgress(mCurrentTask.jobType, VideoSDKListener.STATUS.COMPLETE, 100);

        mCurrentTask = null;
    }

    /**
     * listener 설정, encodeVideo 진행시 값들이 전달됨
     *
     * @param listener - 이벤트 수신부
     * @see VideoSDKListener
     */
    public void setListener(VideoSDKListener listener) {
        Logger.d(TAG, "setListener listener:" + (listener == null));
        mListener = listener;
    }

    public VideoSDKListener getListener() {
        return mListener;
    }

    /**
     * Wrapped App's Name
     */
    public boolean setAppName(String app) {
        Logger.d(TAG, "setAppName name:" + app);

        // app must be non-null; its bytes use the platform default charset.
        return nativeSetAppName(app.getBytes());
    }

    /**
     * Calendar months start at 0, hence month + 1. The result is the year followed by two-digit
     * month, day, hour, minute and second and three-digit milliseconds, with no separators.
     */
    private static String getYYYYMMDDHHMMSS() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int ms = calendar.get(Calendar.MILLISECOND);

        return String.format(Locale.getDefault(),
                "%d%02d%02d%02d%02d%02d%03d", year, (month + 1), day, hour, minute, second, ms);
    }

    /**
     * Names follow prefix_timestamp_N plus suffix, starting at N = 0 and counting up while a file
     * exists, so a clash within the same millisecond turns _0 into _1, _2 and so on.
     */
    private static File createUniqueFile(String name, String extension, File dirPath)
            throws IOException {
        final String prefix = name;
        final String suffix = extension;
        final String timeStamp = getYYYYMMDDHHMMSS();
        final int BUF_LEN = 0;
        String fileName = String.format("%s_%s_%d%s", prefix, timeStamp, BUF_LEN, suffix);
        File file = new File(dirPath, fileName);

        int num = 0;
        while (file.exists()) {
            String filename = String.format("%s_%s_%d%s", prefix, timeStamp, ++num, suffix);
            file = new File(dirPath, filename);
        }

        file.createNewFile();
        return file;
    }

    /**
     * getExternalCacheDir can return null, in which case this throws; getUniqueNewTXTFile catches
     * it.
     */
    private static File getCacheDir() {
        File cacheDir = new File(VideoSDK.getAppContext().getExternalCacheDir().getAbsolutePath());

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * Any exception becomes null, which combine reports as error -1.
     */
    private static File getUniqueNewTXTFile() {
        try {
            return createUniqueFile("sb", ".txt", getCacheDir());
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The task runs on the Timer's own thread, so software-job listener callbacks arrive there,
     * not on the main thread.
     */
    private void createTimerTask() {
        mTask = new TimerTask() {
            @Override
            public void run() {
                if(mTimer == null || mCurrentTask == null) {
                    return;
                }

                // result[0] is the engine state and result[1] the progress, or the error code when
                // the state is FAILED. A null or short array ends the job with -1.
                int[] result = nativeGetEngineProcess();
                if(result == null || result.length < 2) {
                    stopTimerTask();
                    publishError(mCurrentTask.jobType, -1);
                    return;
                }

                int state = result[0];
                if (state == ENGINE_STATE_FAILED) {
                    stopTimerTask();
                    publishError(mCurrentTask.jobType, result[1]);
                    return;
                }

                int progress = result[1];

                // Unchanged progress is skipped, so polled values 42, 42, 43 publish 42 and 43
                // only.
                switch (state) {
                    default:
                        // running
                        if(mCurrentTask.lastProgress == progress)
                            return;

                        mCurrentTask.lastProgress = progress;
                        publishProgress(progress);
                        break;
                    // Polling is stopped before completion is published, so no later tick can
                    // report the same job again.
                    case ENGINE_STATE_COMPLETE:
                        Logger.d(TAG, "onProgress sw jobType:" + mCurrentTask.jobType + " complete");
                        stopTimerTask();
                        publishComplete();
                        break;
                }
            }
        };
    }

    /**
     * Timer.cancel does not interrupt a task already running, which is why the task body rechecks
     * mTimer.
     */
    private void stopTimerTask() {
        if (mTimer == null)
            return;

        mTimer.cancel();
        mTask = null;
        mTimer = null;
    }

    private static void loadLib(String libName) {
        try {
            System.loadLibrary(libName);
            Logger.d(TAG, "JNI loaded - str");
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "JNI Can't load " + libName);
        }
    }

    /**
     * Called from native code by name for frame captures; it only forwards to callbackCapture.
     */
    public void nativeCallbackCapture(final int state, final long time, Bitmap bitmap, int progress, int totalProgress) {
        callbackCapture(state, time, bitmap, progress, totalProgress);
    }

    public native boolean nativeSetAppName(byte[] name);

    public native void nativeSetLog(boolean isShowLog);

    public native int[] nativeGetEngineProcess();

    public native int nativeSetEncodeParam(EncodingParam par);

    public native int nativeEncode(String src, String dst, EncodingParam params,
                                   EncodingParam com_params);

    public native int nativeSetSignature(int posX, int posY, Bitmap bitmap);

    public native int nativeCombine(String srclist, String dst);

    public native int nativeTruncate(String src, String dst, long startTick, long duration);

    public native int nativeOpenMedia(String src);

    public native int nativeCloseMedia();

    public native boolean nativeGetMediaInfo(MediaInfo mediaInfo);

    /**
     * callbackFunName names the Java method native code invokes with each capture result.
     */
    public native int nativeRequestFrameLists(long[] timeList, int baseFrame, int cropRatioX, int cropRatioY, int width, int height, boolean allFrame, String callbackFunName);

    public native void nativeCancelFrameLists();

    public native void nativeStop();

    /**
     * Pending posted frames are dropped once both are null; a running capture keeps going, and its
     * native bitmaps are then recycled in callbackCapture.
     */
    public void releaseFrameListener() {
        mFrameListener = null;
        mUiHandler = null;
    }

}
