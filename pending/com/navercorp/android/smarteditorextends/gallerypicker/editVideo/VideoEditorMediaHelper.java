/*
 * Wraps the video SDK for a trim, crop, filter and encode screen: it opens the source through a
 * VideoSDKMediaRetriever, keeps one EncodeParam that both the preview and the final encode read,
 * and drives a VideoGLSurfaceView preview. Callers must run initValues first, which builds the
 * EncodeParam and picks the nearest aspect preset, and then createVideoView before any preview
 * method that uses the view without a null check. Each edit (time range, filter, filter alpha,
 * ratio) is written into the shared EncodeParam as it is applied to the preview. encodeVideo then
 * writes an MP4 under DCIM/SmartEditor and reports through EncodingListener; on completion it
 * releases the view and the retriever.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.editVideo;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerScreenUtility;
import com.nhn.android.videosdklib.EncodeParam;
import com.nhn.android.videosdklib.FilterType;
import com.nhn.android.videosdklib.VideoSDK;
import com.nhn.android.videosdklib.VideoSDKListener;
import com.nhn.android.videosdklib.VideoSDKMediaRetriever;
import com.nhn.android.videosdklib.videoview.MediaInterface;
import com.nhn.android.videosdklib.videoview.VideoGLSurfaceView;

import java.io.File;

public class VideoEditorMediaHelper {

    /**
     * Resolved once, when the class loads, from the public external DCIM folder; SE_DIRECTORY is
     * the output folder for encoded files.
     */
    static final public String DCIM= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    static final public String SE_DIRECTORY = DCIM + "/SmartEditor";
    public static final int TIME_PADDING = 100;
    public static final int MIN_DURATION = 1000;
    /**
     * Upper bound for the selected range, in the same unit as the retriever's getDuration;
     * initValues clips endTime to it.
     */
    public static final int MAX_DURATION = 90 * 1000;
    public static final int THUMB_CNT = 8;

    private VideoGLSurfaceView mVideoView;
    private EncodeParam mEncodeParam;
    private String mVideoPath;
    public int originalVideoWidth;
    public int originalVideoHeight;
    /**
     * The ratio now applied; mRatioOriginal keeps the preset first picked from the source size and
     * is a separate array, so setAspectRatio does not change it.
     */
    private int[] mRatio = {0, 0};
    private int[] mRatioOriginal = {0, 0};


    private Activity mActivity;
    private String mTargetPath;
    private EncodingListener mListener;
    private long encodeStartTime;
    private VideoEditorFilters.VideoFilterType[] mFilterList;
    private FilterType mCurrentFilterType;
    private VideoSDKMediaRetriever mVideoSDKMediaRetriever;

    private MediaInterface mMediaInterface;

    public static final String GIF_PREFIX = "SE";

    /**
     * mkdir creates only the last directory level, so DCIM itself must already exist.
     */
    public static File getNewVideoFile() {
        File smartEditorRoot = new File(SE_DIRECTORY, "");
        if (!smartEditorRoot.exists()) {
            smartEditorRoot.mkdir();
        }
        return new File(smartEditorRoot, getNewFileName());
    }

    /**
     * The name is a millisecond timestamp, so two calls in the same millisecond return the same
     * name.
     */
    public static String getNewFileName() {
        return GIF_PREFIX + System.currentTimeMillis() + ".mp4";
    }

    public VideoEditorMediaHelper(Activity activity, String videoPath, EncodingListener listener) {
        mActivity = activity;
        mVideoPath = videoPath;
        mListener = listener;
    }

    public int getVideoDuration() {
        if (mVideoSDKMediaRetriever != null) {
            return mVideoSDKMediaRetriever.getDuration();
        }
        // -1 means no retriever is open, either before initValues or after destroyVideoSDK.
        return -1;
    }

    public int getSelectedDuration() {
        // Needs initValues to have run, since mEncodeParam is null before that.
        return mEncodeParam.endTime - mEncodeParam.startTime;
    }

    public boolean initValues() {
        // Each call starts from a new EncodeParam, so earlier trims, filters and ratios are
        // dropped.
        mEncodeParam = new EncodeParam();

        if (!getVideoSDKMediaRetriever()) return false;

        if (mVideoSDKMediaRetriever != null) {

            mEncodeParam.startTime = 0;
            // Takes the smaller of the duration and MAX_DURATION: a 120000 duration gives endTime
            // 90000, while 30000 stays 30000.
            mEncodeParam.endTime = MAX_DURATION > mVideoSDKMediaRetriever.getDuration() ? mVideoSDKMediaRetriever.getDuration() : MAX_DURATION;

            // originalVideoWidth and originalVideoHeight keep the source size; the EncodeParam
            // size set here is replaced by a preset in setAspectRatio below.
            originalVideoWidth = mEncodeParam.width = mVideoSDKMediaRetriever.getWidth();
            originalVideoHeight = mEncodeParam.height = mVideoSDKMediaRetriever.getHeight();
            mEncodeParam.filterType = FilterType.NONE;

            int[] ratio = VideoEditorRatioUtils.getNearRatio(mEncodeParam.width, mEncodeParam.height);

            mRatioOriginal = ratio;
            // Safe to call here because the retriever was just opened; setAspectRatio reads its
            // width and height.
            this.setAspectRatio(ratio[0], ratio[1]);

            mFilterList = VideoEditorFilters.getInstance().items;
            mCurrentFilterType = mEncodeParam.filterType;

        } else {
            return false;
        }
        return true;
    }

    public boolean getVideoSDKMediaRetriever() {
        boolean isSuccess = false;
        try {
            // An existing retriever is reused, so calling this again only reports success.
            if (mVideoSDKMediaRetriever == null)
                mVideoSDKMediaRetriever = new VideoSDKMediaRetriever(mVideoPath);

            // Any exception leaves isSuccess false; each exception type chooses its own toast
            // message.
            isSuccess = true;
        } catch (NullPointerException e) {
            Toast.makeText(mActivity, mActivity.getString(R.string.videoeditor_error_temporary),  Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException e) {
            Toast.makeText(mActivity, mActivity.getString(R.string.videoeditor_error_unavailable_codec), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(mActivity, mActivity.getString(R.string.videoeditor_error_unknown), Toast.LENGTH_SHORT).show();
        }
        return isSuccess;
    }

    public void playRecordedVideo(String filePath) {
        // Needs createVideoView first, since both mVideoView and mMediaInterface are used without
        // a null check.
        mVideoView.setVideoRatio(mRatio[0], mRatio[1]);
        mVideoView.getMediaInterface().setDataSource(filePath);
        mVideoView.setFilter(mEncodeParam.filterType);

        mMediaInterface.start();
    }

    public void createVideoView(Activity activity, MediaPlayer.OnCompletionListener onCompletionListener, MediaInterface.OnPlayStartedListener onPlayStartedListener, boolean dimCrop) {
        // The view is built on mActivity; the activity argument is used only for the dp-to-pixel
        // conversions below.
        mVideoView = new VideoGLSurfaceView(mActivity);
        mVideoView.setBackgroundColor(Color.WHITE);
        mMediaInterface = mVideoView.getMediaInterface();
        mMediaInterface.setOnCompletionListener(onCompletionListener);
        mMediaInterface.setOnPlayStartedListener(onPlayStartedListener);
        // Limits preview playback to the EncodeParam range, so initValues must have run.
        mVideoView.getMediaInterface().setPreviewStartTime(mEncodeParam.startTime, false);
        mVideoView.getMediaInterface().setPreviewEndTime(mEncodeParam.endTime);
        mVideoView.setFilter(mEncodeParam.filterType);

        VideoGLSurfaceView.CropView cropView = mVideoView.getFocusedView();
        if (cropView != null) {
            // Crop lines are 2 dp and 1 dp wide, in green and in white at 60% alpha (255 * 0.6 =
            // 153).
            cropView.setLineWidth((int) GalleryPickerScreenUtility.getPixelFromDP(activity, 2), (int) GalleryPickerScreenUtility.getPixelFromDP(activity, 1));
            cropView.setLineColor(Color.rgb(0, 199, 60), Color.argb((int) (255 * 0.6f), 255, 255, 255));
        }

        int alpha = 255;
        // With dimCrop the dim areas are 70% white ((int)(255 * 0.7f) = 178); otherwise they are
        // fully opaque.
        if (dimCrop) alpha = (int) ((255 * 0.7f));

        View leftTopView = mVideoView.getDimViewLT();
        if (leftTopView != null) leftTopView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        View rightBottomView = mVideoView.getDimViewRB();
        if (rightBottomView != null) rightBottomView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
    }



    public void pause() {
        if (mVideoView != null && mVideoView.getMediaInterface().isPlaying()) {
            mVideoView.getMediaInterface().pause();
        }
    }

    public void start() {
        if (mVideoView != null) {
            mVideoView.getMediaInterface().start();
        }
    }

    public void requestRender() {
        if (mVideoView != null) mVideoView.requestRender();
    }

    public void seekTo(int position) {
        if (mVideoView != null) {
            mVideoView.getMediaInterface().seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mVideoView != null && mVideoView.getMediaInterface().isPlaying();
    }

    public boolean isDurationLongEnough() {
        // True only when the source is longer than MAX_DURATION, the same case in which initValues
        // clipped endTime.
        return mVideoSDKMediaRetriever != null && mVideoSDKMediaRetriever.getDuration() > MAX_DURATION;
    }

    public void destroyVideoSDK() {
        // The view goes first; once the retriever is null, getVideoDuration returns -1 and
        // setAspectRatio must not be called.
        releaseVideoView();
        if (mVideoSDKMediaRetriever != null) {
            mVideoSDKMediaRetriever.release();
            mVideoSDKMediaRetriever = null;
        }
    }

    /**
     * Pairs with recreateMediaPlayer, which rebuilds the player on the same MediaInterface.
     */
    public void destroyMediaPlayer() {
        if (mMediaInterface != null) {
            mMediaInterface.destroyMediaPlayer();
        }
    }

    public void recreateMediaPlayer() {
        if (mMediaInterface != null) {
            mMediaInterface.recreateMediaPlayer();
            // Requests a render so a frame is drawn again once the player is rebuilt.
            mVideoView.requestRender();
        }
    }

    public void releaseVideoView() {
        if (mVideoView != null) {
            // Playback is stopped before the player is destroyed; both fields are then cleared, so
            // the null-guarded methods do nothing afterwards.
            if (mVideoView.getMediaInterface().isPlaying()) {
                mVideoView.getMediaInterface().stop();
            }
            mVideoView.getMediaInterface().destroyMediaPlayer();
            mVideoView.destory();
            mVideoView = null;
            mMediaInterface = null;
        }
    }

    /**
     * 적용 비율에 따른 인코딩 사이즈 결정
     */
    public void setAspectRatio(int ratioXvalue, int ratioYvalue) {

        // Each known ratio pair maps to a fixed output size and bitrate; for example 3:2 gives
        // 720x480 at 3500000. Any other pair, 1:1 included, falls through to 640x640 at 4000000.
        mRatio[0] = ratioXvalue;
        mRatio[1] = ratioYvalue;

        if (ratioXvalue == 16 && ratioYvalue == 9) { // 16:9
            mEncodeParam.width = 960;
            mEncodeParam.height = 540;
            mEncodeParam.videoBitrate = 4 * 1000 * 1000;
        } else if (ratioXvalue == 3 && ratioYvalue == 2) { // 3:2
            mEncodeParam.width = 720;
            mEncodeParam.height = 480;
            mEncodeParam.videoBitrate = 3500000;
        } else if (ratioXvalue == 4 && ratioYvalue == 3) { // 4:3
            mEncodeParam.width = 640;
            mEncodeParam.height = 480;
            mEncodeParam.videoBitrate = 3500000;
        } else if (ratioXvalue == 3 && ratioYvalue == 4) { // 3:4
            mEncodeParam.width = 480;
            mEncodeParam.height = 640;
            mEncodeParam.videoBitrate = 3500000;
        } else if (ratioXvalue == 2 && ratioYvalue == 3) { // 2:3
            mEncodeParam.width = 480;
            mEncodeParam.height = 720;
            mEncodeParam.videoBitrate = 3500000;
        } else if (ratioXvalue == 9 && ratioYvalue == 16) { // 9:16
            mEncodeParam.width = 540;
            mEncodeParam.height = 960;
            mEncodeParam.videoBitrate = 4 * 1000 * 1000;
        } else if (ratioXvalue == 2 && ratioYvalue == 1) { // 2:1
            mEncodeParam.width = 960;
            mEncodeParam.height = 480;
            mEncodeParam.videoBitrate = 4 * 1000 * 1000;
        } else {
            mEncodeParam.width = 640;
            mEncodeParam.height = 640;
            mEncodeParam.videoBitrate = 4 * 1000 * 1000;
        }

        // Checks the source size, not the chosen output size: 1920x1080 leaves a remainder of 8 on
        // the height, so the hardware encoder is turned off. The flag is only cleared here, never
        // set to true.
        if (mVideoSDKMediaRetriever.getWidth() % 16 != 0 || mVideoSDKMediaRetriever.getHeight() % 16 != 0) {
            mEncodeParam.bUseHWEncoder = false;
        }

        // Before createVideoView runs the view is null, and the ratio is applied later by
        // playRecordedVideo.
        if (mVideoView != null) {
            mVideoView.setVideoRatio(mRatio[0], mRatio[1]);
        }
    }

    public int getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getMediaInterface().getCurrentPosition();
        }
        return 0;
    }

    public boolean changeFilter(FilterType filterType) {
        // Choosing the filter already in use does nothing and returns false; otherwise the preview
        // and the encode parameters both change, and a paused preview starts playing so the filter
        // is seen.
        if (mCurrentFilterType != filterType) {
            mCurrentFilterType = filterType;
            mVideoView.setFilter(mCurrentFilterType);
            mEncodeParam.filterType = mCurrentFilterType;
            if (!mMediaInterface.isPlaying()) {
                mVideoView.getMediaInterface().start();
            }
            return true;
        }
        return false;
    }

    public void toggleFilterAlphaChangingState(boolean mFilterAlphaChanging) {
        if (mVideoView != null) {
            mVideoView.toggleFilterAlphaChangingState(mFilterAlphaChanging);
        }
    }

    public void setFilterAlpha(float alpha, boolean isFinished) {

        // The preview follows every alpha value, but the encode parameters take it only when
        // isFinished is true, so only the final value is encoded.
        if (isFinished) {
            mEncodeParam.filterAlpha = alpha;
        }

        mVideoView.setFilterAlpha(alpha);

        // While paused no new frame would be drawn, so one render is requested to show the new
        // alpha.
        if (!isPlaying()) {
            requestRender();
        }
    }

    public boolean setXY(float x, float y) {
        return mVideoView.setXY(x, y);
    }

    public float[] getVideoViewportPos() {
        return mVideoView.getInputViewPortPos();
    }

    public void updateTimeSection(int startTime, int endTime) {
        // The same range drives both the encode and the preview's start and end limits.
        mEncodeParam.startTime = startTime;
        mEncodeParam.endTime = endTime;

        mVideoView.getMediaInterface().setPreviewStartTime(mEncodeParam.startTime, true);
        mVideoView.getMediaInterface().setPreviewEndTime(mEncodeParam.endTime);
    }

    public void rotate(boolean clockwise) {
        mVideoView.rotate(clockwise);
    }

    public void resetRotate() {
        mVideoView.resetRotate();
    }

    public int getCurrentRotation() {
        return mVideoView.getCurrentRotation();
    }

    public void showCropViews() {
        mVideoView.showCropViews();
    }

    public void hideCropViews() {
        mVideoView.hideCropViews();
    }

    public void updateVolume() {
        // Reads mute from the shared EncodeParam, the object that getEncodeParam returns.
        if (mEncodeParam.mute) {
            mVideoView.getMediaInterface().setVolume(0.0f);
        } else {
            mVideoView.getMediaInterface().setVolume(1.0f);
        }
    }

    /**
     * 영상 인코딩
     */
    public boolean encodeVideo() {
        String newFileName = VideoEditorMediaHelper.getNewFileName();

        File directory = new File(SE_DIRECTORY);
        if (!directory.exists()) {
            directory.mkdir();
        }

        // The path is stored before encoding starts, so the listener callbacks and getTargetPath
        // see the new file.
        mTargetPath = SE_DIRECTORY + "/" + newFileName;
        // The listener is set on the static VideoSDK, so only one encode can report at a time;
        // both completion and error clear it again.
        VideoSDK.setVideoSDKListener(new VideoSDKListener() {
            @Override
            public void onProgress(final int sessionId, final STATUS state, final int progress) {
                // Progress and completion are posted to the UI thread before the EncodingListener
                // is called.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (state == STATUS.PROGRESSING) {
                            mListener.onProgress(progress);
                        } else if (state == STATUS.COMPLETE) {
                            long encodeEndTime = System.currentTimeMillis();
                            final long encodeTime = encodeEndTime - encodeStartTime;
                            // Scans the new file so it is added to the media store.
                            MediaScannerConnection.scanFile(mActivity, new String[]{mTargetPath}, null, null);
                            VideoSDK.setVideoSDKListener(null);
                            // Releases the preview and the retriever before onFinish, so this
                            // helper cannot preview or encode again until initValues and
                            // createVideoView run again.
                            destroyVideoSDK();
                            mListener.onFinish(mTargetPath);
                        }
                    }
                });
            }

            @Override
            public void onError(int sessionId, int errorType) {
                VideoSDK.setVideoSDKListener(null);
                // Unlike progress, the error is passed on directly on the thread that delivered
                // it.
                mListener.onError();
            }
        });

        // Set before encode starts, so the completion callback can work out the encode time.
        encodeStartTime = System.currentTimeMillis();
        int state = VideoSDK.encode(mVideoPath, mTargetPath, mEncodeParam, null);

        // Only these two return codes count as failure; every other value returns true.
        if (state == -3 || state == 2) {
            return false;
        }
        return true;
    }

    /**
     * Callbacks for encodeVideo: progress values, the output path on success, and a failure
     * signal.
     */
    interface EncodingListener {
        void onProgress(int progress);

        void onFinish(String targetPath);

        void onError();
    }

    public EncodeParam getEncodeParam() {
        return mEncodeParam;
    }

    public VideoEditorFilters.VideoFilterType[] getFilterList() {
        return mFilterList;
    }

    public int[] getOriginalRatio() {
        return mRatioOriginal;
    }

    public int[] getRatio() {
        // Returns the live array, so a caller that writes into it changes the ratio used by
        // playRecordedVideo.
        return mRatio;
    }

    public VideoSDKMediaRetriever getRetriever() {
        return mVideoSDKMediaRetriever;
    }

    public String getTargetPath() {
        return mTargetPath;
    }

    public VideoGLSurfaceView getVideoView() {
        return mVideoView;
    }

    public void setTargetPath(String path) {
        // The next encodeVideo call overwrites this path.
        mTargetPath = path;
    }
}
