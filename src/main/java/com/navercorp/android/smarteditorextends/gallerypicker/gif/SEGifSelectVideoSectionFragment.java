/*
 * Plays a chosen video muted on a TextureView, builds a strip of thumbnails across its length,
 * lets the user drag a 3000 ms selection window over that strip, and on Next captures 24 frames
 * from the window for the hosting SEGifCreateActivity. Control runs as a chain of seeks:
 * onViewCreated calls initViews, initValues and initVideo, then prepareAsync runs once a surface
 * exists, and onPrepared starts playback with the texture hidden and seeks after 500 ms. Each seek
 * completion arms a flag that the next texture update turns into one thumbnail and one further
 * seek, until the strip is full and looping of the window begins. Videos under 3000 ms skip the
 * strip, and their first seek completion goes straight to frame capture. The progress counters,
 * flags and posted runnables are shared by all these callbacks, so onPause, the back key and
 * initStates must reset them together.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.io.IOException;

public class SEGifSelectVideoSectionFragment extends Fragment implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, SEGifCreateActivity.TouchEventListener {

    /**
     * Number of frames captured for the GIF; runProgress_Bitmap divides by a literal 24, so the
     * two must change together.
     */
    private final int mGifBitImageCount = 24;
    /**
     * First seek position in ms, issued 500 ms after playback starts; initStates also restores
     * seekTargetSec to it.
     */
    private final int initseekTargetSec = 50;
    private ImageView mBtnNext;
    private ImageView mBtnBack;
    private TextureView mTextureView;
    private FrameLayout mPreviewContainer;
    private MediaMetadataRetriever mMediaRetriever;
    private MediaPlayer mMediaPlayer;
    private Context mContext;

    private FrameLayout mProgressbarBitmapContainer;
    private ProgressBar mProgressbarSnapshot;
    private ProgressBar mProgressbarBitmap;
    private ImageView mImageViewSeekbar;
    private LinearLayout mListViewSnapShot;
    private View mTrimDimLeft, mTrimDimRight;

    /**
     * Length in ms read from the retriever metadata; stays 0 when the metadata is missing.
     */
    private int mVideoDuration;

    private int mDisplayWidth;

    /**
     * Thumbnails needed to cover the display width; stays -1 for videos under 3000 ms, so
     * comparisons against it never trigger thumbnail capture for them.
     */
    private int mSnapShotCount = -1;
    private int mSnapShotCountProgress = 0;
    /**
     * Set when a seek completes and consumed by onSurfaceTextureUpdated, so a thumbnail is grabbed
     * only after the seeked frame has reached the texture.
     */
    private boolean getSnapShot = false;
    private String mVideoPath;
    /**
     * True from Next until all GIF frames are captured; the back key uses it to cancel capture
     * instead of leaving.
     */
    private boolean mIsStartedGetBitmapProcess = false;
    /**
     * Start of the selected window in ms, already clamped by setCurrentPosition.
     */
    private int mCurrentPosition = 0;
    private SEGifHelper.SEGifSelectListener mSelectListener;
    /**
     * The seek-complete listener starts frame capture only while this is 0, so a second chain is
     * not posted once capture is running.
     */
    private int mGifBitmapImageCountProgress = 0;
    /**
     * Ideal playback position in ms for the next GIF frame; -1 means getBitmapAndFinish takes the
     * current position as its starting point.
     */
    int seekTargetSec = initseekTargetSec;
    private boolean mIsTouchDownOnSeekBar = false;
    private boolean mIsTouchDownOnSeekBarLayout = false;
    private float mTouchDownX = 0;
    private float mSeekBarOriginalX = 0;
    /**
     * Set on pause and on back so a GetSnapShotRunnable that is already posted does nothing.
     */
    private boolean isGetSnapShotCancel = false;
    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        // Returning false makes MediaPlayer also call the completion listener after the dialog is
        // requested.
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            ((SEGifCreateActivity) getActivity()).showDialog(null);
            return false;
        }
    };
    /**
     * Posted 500 ms after onPrepared; the seek it issues ends in mOnSeekCompleteListener, which
     * starts either thumbnail capture or, for short videos, frame capture.
     */
    private Runnable StartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                seekTo(initseekTargetSec);
            }
        }
    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Long video with thumbnails still missing: arm the flag so the next texture update
            // captures one.
            if (mVideoDuration >= 3000 && mSnapShotCountProgress < mSnapShotCount) {
                getSnapShot = true;
            } else if (mIsStartedGetBitmapProcess || mVideoDuration < 3000) {
                if (mGifBitmapImageCountProgress == 0) {
                    mTextureView.postDelayed(GetBitmapAndFisnihRunnable, 50);
                }
            }
        }
    };
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears frames kept by the activity and stops the loop, then seeks to the window
            // start; that seek's completion starts frame capture, and the visible overlay blocks
            // touches in dispatchedTouchEvent.
            if (v == mBtnNext) {
                ((SEGifCreateActivity) getActivity()).releaseOriginalBitmap();
                removeRepeatCallback();
                mIsStartedGetBitmapProcess = true;
                seekTo(mCurrentPosition);
                mProgressbarBitmapContainer.setVisibility(View.VISIBLE);
                mProgressbarBitmapContainer.bringToFront();
            } else if (v == mBtnBack) {
                getActivity().onBackPressed();
            }
        }
    };

    public SEGifSelectVideoSectionFragment() {

    }

    /**
     * Posted 3000 ms after each setCurrentPosition; re-seeking to the window start is what loops
     * playback over the selected window.
     */
    private Runnable RepeatVideoRunnable = new Runnable() {
        @Override
        public void run() {
            setCurrentPosition(mCurrentPosition);
        }
    };

    private Runnable GetSnapShotRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isGetSnapShotCancel) getSnapShot();
        }
    };

    private Runnable GetBitmapAndFisnihRunnable = new Runnable() {
        @Override
        public void run() {
            getBitmapAndFinish();
        }
    };

    /**
     * Puts the screen into the same state getSnapShot reaches after its last thumbnail, but only
     * while the texture has no surface; any exception is ignored.
     */
    private Runnable ExceptionRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mTextureView.isAvailable()) {
                try {
                    setCurrentPosition(0);
                    mTextureView.setAlpha(1);
                    mProgressbarSnapshot.setVisibility(View.GONE);
                    initPreviewSize();
                    mImageViewSeekbar.setVisibility(View.VISIBLE);
                    mTrimDimLeft.setVisibility(View.VISIBLE);
                    mTrimDimRight.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Stops and releases the player and the retriever, then drops every pending runnable; a
     * failure releasing the retriever is rethrown unchecked.
     */
    public void finalizeResources(){
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if(mMediaRetriever != null){
            try {
                mMediaRetriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            mMediaRetriever = null;
        }
        removeAllCallback();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.se_gif_select_video_layout, null);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mContext must be set before initValues, and initViews must run before it because
        // initValues changes the views that initViews looks up.
        this.mContext = getActivity();
        this.initViews(view);
        if (this.initValues(view)) {
            this.initVideo();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns false only when the retriever cannot open the path, after asking the activity for
     * its dialog; initVideo is then skipped.
     */
    private boolean initValues(View view) {
        mVideoPath = getArguments().getString("se_arg_key_gif_video_path");
        mMediaRetriever = new MediaMetadataRetriever();

        try {
            mMediaRetriever.setDataSource(mVideoPath);
        } catch (Exception e) {
            ((SEGifCreateActivity) getActivity()).showDialog(null);
            return false;
        }
        String time = mMediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (time != null) {
            mVideoDuration = Integer.parseInt(time);
        }

        // Too short to use: shows a toast and finishes the activity, but the rest of this method
        // still runs.
        if (this.mVideoDuration < 500) {
            Toast.makeText(mContext, getString(R.string.gifmaker_toast_unavailable_video), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mDisplayWidth = size.x;
        final FrameLayout bottomLayout = (FrameLayout) view.findViewById(R.id.se_gif_select_video_bottom);

        // Under 3000 ms the whole clip is the selection, so the trim bar and thumbnail progress
        // are hidden and the frame-capture overlay is shown at once.
        if (mVideoDuration < 3000) {
            bottomLayout.setVisibility(View.INVISIBLE);
            mProgressbarBitmapContainer.setVisibility(View.VISIBLE);
            mProgressbarBitmapContainer.bringToFront();
            removeRepeatCallback();
            mProgressbarSnapshot.setVisibility(View.GONE);
            mImageViewSeekbar.setVisibility(View.GONE);
            ((SEGifCreateActivity) getActivity()).isSelectedVideoShort = true;
        } else {
            // Seekbar width is the share of the display that 3000 ms covers, width × 3000 /
            // duration; e.g. 1080 px and 12000 ms give 270 px, raised to the minimum when smaller.
            int duration = (int) (mDisplayWidth / (mVideoDuration / 3000.0F));
            int minWidth = mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_height) / 2;
            duration = ((duration < minWidth) ? minWidth : duration);
            mImageViewSeekbar.getLayoutParams().width = duration;

            // Each dim is a full display width wide, one placed just left of the seekbar and one
            // just right of it, so everything outside the window is shaded.
            mTrimDimLeft.getLayoutParams().width = mDisplayWidth;
            mTrimDimRight.getLayoutParams().width = mDisplayWidth;
            mTrimDimLeft.setX(-mDisplayWidth);
            mTrimDimRight.setX(duration);
            mTrimDimLeft.bringToFront();
            mTrimDimRight.bringToFront();

            int thumWidth = mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_snapshot_width);
            // Rounds up so the strip fills the display; e.g. 1080 px with 100 px thumbnails gives
            // 10 remainder 80, so 11 thumbnails.
            mSnapShotCount = (mDisplayWidth / thumWidth);
            boolean isDarty = (mDisplayWidth % thumWidth != 0) ? true : false;
            if (isDarty) {
                mSnapShotCount += 1;
            }
        }

        // Runs once, removing itself first, and gives the preview container the parent's height
        // minus its top, the seekbar row and the bottom bar; returning false cancels this draw so
        // the new height is laid out first.
        mPreviewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mPreviewContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPreviewContainer.getLayoutParams();
                    layoutParams.height = ((View) mPreviewContainer.getParent()).getMeasuredHeight() -
                            mPreviewContainer.getTop() -
                            getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_height) -
                            getResources().getDimensionPixelSize(R.dimen.se_gif_select_video_bottom_height);
                    mPreviewContainer.setLayoutParams(layoutParams);
                } catch (Exception e) {
                }
                return false;
            }
        });
        return true;
    }

    private void initVideo() {

        // onPause releases the retriever, so it is recreated here when the fragment resumes.
        if (mMediaRetriever == null) {
            mMediaRetriever = new MediaMetadataRetriever();
            mMediaRetriever.setDataSource(mVideoPath);
        }

        // Each call builds a fresh player and releases any previous one, so the listeners below
        // must be set again every time.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mVideoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.setOnPreparedListener(this);
        // When playback reaches the end while thumbnails are still missing, the next one is
        // captured directly.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mListViewSnapShot != null) {
                    if (mListViewSnapShot.getChildCount() < mSnapShotCount) {
                        getSnapShot();
                    }
                }
            }
        });
        // Prepare now only if the texture already has a surface; otherwise
        // onSurfaceTextureAvailable attaches it and prepares.
        if (mTextureView.isAvailable()) {
            Surface surface = new Surface(mTextureView.getSurfaceTexture());
            mMediaPlayer.setSurface(surface);
            surface.release();
            mMediaPlayer.prepareAsync();
        }
        // Looping of the selection is done by RepeatVideoRunnable, not by the player.
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setVolume(0, 0);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);

    }

    private void initViews(View view) {
        mPreviewContainer = (FrameLayout) view.findViewById(R.id.se_gif_video_preview_container);
        mTextureView = (TextureView) view.findViewById(R.id.se_gif_texture_view);
        mTextureView.setSurfaceTextureListener(this);
        mBtnNext = (ImageView) view.findViewById(R.id.se_btn_gif_select_video_next);
        mBtnNext.setColorFilter(Color.BLACK);
        mBtnBack = (ImageView) view.findViewById(R.id.se_btn_gif_select_video_close);
        mBtnNext.setOnClickListener(mClickListener);
        mBtnBack.setOnClickListener(mClickListener);

        mProgressbarBitmapContainer = (FrameLayout) view.findViewById(R.id.se_gif_select_video_progressbar_bitmap_container);
        mProgressbarBitmap = (ProgressBar) view.findViewById(R.id.se_gif_select_video_progressbar_bitmap);
        mProgressbarSnapshot = (ProgressBar) view.findViewById(R.id.se_gif_select_video_progressbar_snapshot);
        mListViewSnapShot = (LinearLayout) view.findViewById(R.id.se_gif_listview_snapshot);
        mImageViewSeekbar = (ImageView) view.findViewById(R.id.se_gif_trim_seekbar);
        mTrimDimLeft = view.findViewById(R.id.se_gif_trim_dim_left);
        mTrimDimRight = view.findViewById(R.id.se_gif_trim_dim_right);
    }

    /**
     * Fits the video into display width by container height while keeping its aspect ratio;
     * requires a prepared player and a measured container.
     */
    public void initPreviewSize() {

        final float videoWidth = mMediaPlayer.getVideoWidth();
        final float videoHeight = mMediaPlayer.getVideoHeight();
        final float deviceWidth = mDisplayWidth;
        final float deviceHeight = mPreviewContainer.getMeasuredHeight();

        ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
        // Video fits: landscape scales up by the tighter axis, e.g. 640×360 into 1080×1200 uses
        // min(1.6875, 3.33) and gives 1080×608; portrait scales by height only.
        if (videoWidth <= deviceWidth && videoHeight <= deviceHeight) {
            float scaleRatio;
            if (videoWidth > videoHeight) {
                scaleRatio = Math.min(deviceWidth / videoWidth, deviceHeight / videoHeight);
            } else {
                scaleRatio = deviceHeight / videoHeight;
            }
            // Adding 0.5 before the int cast rounds to the nearest pixel, so 607.5 becomes 608.
            lp.width = (int) (videoWidth * scaleRatio + 0.5f);
            lp.height = (int) (videoHeight * scaleRatio + 0.5f);
        } else {
            float scaleRatio;
            // Video too large: shrink by the axis that needs the smaller ratio so both edges fit.
            if (videoWidth > deviceWidth && videoHeight > deviceHeight) {
                if (deviceWidth / videoWidth < deviceHeight / videoHeight) {
                    scaleRatio = deviceWidth / videoWidth;
                } else {
                    scaleRatio = deviceHeight / videoHeight;
                }
            } else if (videoWidth > deviceWidth) {
                scaleRatio = deviceWidth / videoWidth;
            } else if (videoHeight > deviceHeight) {
                scaleRatio = deviceHeight / videoHeight;
            } else {
                scaleRatio = 1f;
            }
            lp.width = (int) (videoWidth * scaleRatio + 0.5f);
            lp.height = (int) (videoHeight * scaleRatio + 0.5f);
        }
        mTextureView.setLayoutParams(lp);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(new Surface(surface));
            mMediaPlayer.prepareAsync();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (surface != null) {
            surface.release();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // The flag is cleared before posting so one seek yields exactly one thumbnail; posting
        // runs the capture after this callback returns.
        if (getSnapShot) {
            getSnapShot = false;
            mTextureView.post(GetSnapShotRunnable);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Sizes the preview before checking tracks, so the texture has its final size when
        // thumbnails are grabbed.
        initPreviewSize();

        if (mp != null) {
            MediaPlayer.TrackInfo[] info = mp.getTrackInfo();
            boolean isNoVideoTrack = true;
            for (int i = 0; i < info.length; i++) {
                if (info[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    isNoVideoTrack = false;
                    break;
                }
            }
            // A file with no video track cannot produce frames, so the dialog is requested and
            // playback never starts.
            if (isNoVideoTrack) {
                ((SEGifCreateActivity) getActivity()).showDialog(null);
                return;
            }
        }

        // Playback starts with the texture transparent: frames still render for getBitmap while
        // the user sees nothing until the strip is ready.
        mMediaPlayer.start();
        mTextureView.setAlpha(0);
        mTextureView.postDelayed(StartRunnable, 500);
    }

    public void seekTo(int currentPosition) {
        mMediaPlayer.seekTo(currentPosition);
    }

    /**
     * Clamps the window to fit: with a 10000 ms video, 8500 becomes 7000; under 3000 ms it is
     * always 0.
     */
    public void setCurrentPosition(int currentPosition) {
        if (mVideoDuration >= 3000) {
            if ((currentPosition + 3000) > mVideoDuration)
                currentPosition = mVideoDuration - 3000;
        } else {
            currentPosition = 0;
        }
        mCurrentPosition = currentPosition;
        seekTo(currentPosition);
        mMediaPlayer.start();
        // Removing first keeps a single pending loop runnable, so only the latest window restarts
        // after 3000 ms.
        removeRepeatCallback();
        mTextureView.postDelayed(RepeatVideoRunnable, 3000);
    }

    public void removeAllCallback() {

        if (mTextureView != null) {
            mTextureView.removeCallbacks(RepeatVideoRunnable);
            mTextureView.removeCallbacks(GetSnapShotRunnable);
            mTextureView.removeCallbacks(GetBitmapAndFisnihRunnable);
            mTextureView.removeCallbacks(StartRunnable);
            mTextureView.removeCallbacks(ExceptionRunnable);
        }
    }

    /**
     * Stops the window loop only; other pending runnables stay posted.
     */
    private void removeRepeatCallback() {
        mTextureView.removeCallbacks(RepeatVideoRunnable);
    }

    public void getSnapShot() {

        // Guards against extra thumbnails when both the completion listener and a seek completion
        // reach this.
        if (mListViewSnapShot != null && mListViewSnapShot.getChildCount() >= mSnapShotCount) {
            return;
        }
        mSnapShotCountProgress += 1;
        runProgress_Thumb();
        int videoWidth = mTextureView.getMeasuredWidth();
        int videoHeight = mTextureView.getMeasuredHeight();

        int thumbWidth = mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_snapshot_width);
        int thumbHeight = mContext.getResources().getDimensionPixelSize(R.dimen.se_gif_seekbar_height);

        Bitmap bm;
        // Same aspect ratio as the thumbnail: capture directly at thumbnail size.
        if (videoWidth * thumbHeight == videoHeight * thumbWidth) {
            bm = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        } else {
            int dwidth = thumbWidth;
            int dheight = thumbHeight;
            // Otherwise picks an integer divisor of the texture size; e.g. 1080×608 with 100×150
            // thumbnails gives bw 10, 1500 ≥ 1080 so sc is 608/150 = 4, capturing 270×152.
            int bw = videoWidth / dwidth;
            float sc;
            if (bw * thumbHeight >= videoWidth) {
                sc = (int) (videoHeight / dheight);
            } else {
                sc = bw;
            }
            bm = Bitmap.createBitmap((int) (videoWidth / sc), (int) (videoHeight / sc), Bitmap.Config.ARGB_8888);
        }

        // getBitmap copies the current texture frame into bm scaled to its size, and CENTER_CROP
        // then fills the thumbnail slot.
        Bitmap bm2 = mTextureView.getBitmap(bm);
        ImageView child = new ImageView(mContext);
        child.setImageBitmap(bm2);
        int gifSnapMargin = mContext.getResources().getDimensionPixelSize(R.dimen.gp_gif_snapshot_padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbWidth - (gifSnapMargin * 2), thumbHeight);
        layoutParams.leftMargin = gifSnapMargin;
        layoutParams.rightMargin = gifSnapMargin;
        child.setLayoutParams(layoutParams);
        child.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mListViewSnapShot.addView(child);

        if (mSnapShotCountProgress < mSnapShotCount) {
            // Steps of duration/(count - 1) spread the seeks across the clip; e.g. 12000 ms and 11
            // thumbnails give 1200 ms, so after the third thumbnail the seek goes to 3600, never
            // past the end.
            int seekDuration = mVideoDuration / (mSnapShotCount - 1);

            int duration;
            if (seekDuration * (mSnapShotCountProgress) <= mVideoDuration) {
                duration = seekDuration * (mSnapShotCountProgress);
            } else {
                duration = mVideoDuration;
            }
            seekTo(duration);

        } else {
            // Strip complete: starts looping at 0, reveals the texture, re-fits the preview and
            // shows the trim bar; -1 makes frame capture start from the current position.
            setCurrentPosition(0);
            mTextureView.setAlpha(1);
            mProgressbarSnapshot.setVisibility(View.GONE);
            initPreviewSize();
            mImageViewSeekbar.setVisibility(View.VISIBLE);
            mTrimDimLeft.setVisibility(View.VISIBLE);
            mTrimDimRight.setVisibility(View.VISIBLE);
            seekTargetSec = -1;
        }
    }


    /**
     * Reschedules itself while the player runs, capturing one frame per tick until 24 exist, then
     * reports to the listener.
     */
    public void getBitmapAndFinish() {
        if (mGifBitmapImageCountProgress < mGifBitImageCount) {

            int imageWidth, imageHeight;
            // Uses the on-screen texture size, falling back to the video size when the view is not
            // measured.
            if (mTextureView.getMeasuredWidth() != 0) {
                imageWidth = mTextureView.getMeasuredWidth();
            } else {
                imageWidth = mMediaPlayer.getVideoWidth();
            }
            if (mTextureView.getMeasuredHeight() != 0) {
                imageHeight = mTextureView.getMeasuredHeight();
            } else {
                imageHeight = mMediaPlayer.getVideoHeight();
            }
            int cropPixel = 500;

            // Caps the longer edge at 500 px keeping the ratio, e.g. 1080×608 becomes 500×281; a
            // zero edge falls back to 500×500.
            if (imageWidth > imageHeight) {
                if (imageWidth > cropPixel) {
                    imageHeight = imageHeight * cropPixel / imageWidth;
                    imageWidth = cropPixel;
                }
            } else {
                if (imageHeight > cropPixel) {
                    imageWidth = imageWidth * cropPixel / imageHeight;
                    imageHeight = cropPixel;
                }
            }
            if (imageWidth == 0 || imageHeight == 0) {
                imageWidth = imageHeight = cropPixel;
            }

            if (mMediaPlayer != null) {
                mGifBitmapImageCountProgress += 1;
                runProgress_Bitmap();

                int curPosition = mMediaPlayer.getCurrentPosition();
                int video_duration = mVideoDuration > 3000 ? 3000 : mVideoDuration;
                // Frames are spread over at most 3000 ms: 3000/23 gives 130 ms between frames.
                int seekDuration = video_duration / (mGifBitImageCount - 1);


                if (seekTargetSec == -1) {
                    seekTargetSec = curPosition;
                }
                int offSeekDuration = 0;
                // Shortens the next delay by how far playback has passed the target, capped at one
                // step; e.g. target 7000 and position 7040 give a 90 ms delay and a new target of
                // 7130.
                if (curPosition - seekTargetSec >= 0) {
                    offSeekDuration = curPosition - seekTargetSec;
                    if (offSeekDuration > seekDuration) {
                        offSeekDuration = seekDuration;
                    }
                }
                seekTargetSec += seekDuration;
                if (seekTargetSec > mVideoDuration) {
                    seekTargetSec = mVideoDuration;
                }
                // The next tick is posted before this frame is copied, so copy time does not add
                // to the interval.
                mTextureView.postDelayed(GetBitmapAndFisnihRunnable, seekDuration - offSeekDuration);

                Bitmap bitmapOrg = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                Bitmap bitmapCopy = mTextureView.getBitmap(bitmapOrg);
                ((SEGifCreateActivity) getActivity()).addBitmapToOriginalBitmap(bitmapCopy);
            }
        } else {
            // Runs on the tick after the 24th frame and reports the full video length, not the
            // window.
            mSelectListener.onCompleteSelectBitmaps(mVideoDuration);
            mIsStartedGetBitmapProcess = false;
        }
    }

    private void runProgress_Bitmap() {
        int percentage = 0;
        if (mGifBitImageCount <= mGifBitmapImageCountProgress) {
            percentage = 100;
        } else {
            // e.g. 12 frames give 12 × 4.1666 = 50 percent.
            percentage = (int) (mGifBitmapImageCountProgress * (100f / 24f));
        }
        mProgressbarBitmap.setProgress(percentage);
    }

    private void runProgress_Thumb() {
        int percentage = 0;
        if (mSnapShotCount <= mSnapShotCountProgress) {
            percentage = 100;
        } else {
            // e.g. 4 of 11 thumbnails give 36 percent; any count at or past the total shows 100.
            percentage = (int) (100f / mSnapShotCount * mSnapShotCountProgress);
        }

        mProgressbarSnapshot.setProgress(percentage);
    }

    public void setSelectListener(SEGifHelper.SEGifSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    @Override
    public void onPause() {
        // Full teardown: pending runnables, the player and the retriever go, and counters and the
        // strip reset so onResume rebuilds thumbnails from scratch with the same mSnapShotCount.
        removeAllCallback();

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mSnapShotCountProgress = 0;
        if (mProgressbarSnapshot != null) {
            mProgressbarSnapshot.setProgress(0);
        }
        isGetSnapShotCancel = true;
        if (mListViewSnapShot != null) {
            mListViewSnapShot.removeAllViews();
        }
        mIsStartedGetBitmapProcess = false;
        mGifBitmapImageCountProgress = 0;
        if (mProgressbarBitmap != null) mProgressbarBitmap.setProgress(0);
        if (mProgressbarBitmapContainer != null)
            mProgressbarBitmapContainer.setVisibility(View.GONE);

        if (mMediaRetriever != null) {
            try {
                mMediaRetriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            mMediaRetriever = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SEGifCreateActivity activity = (SEGifCreateActivity) getActivity();
        // Nothing is rebuilt while the activity shows its dialog or is gone.
        if (activity != null && !activity.isDialogShowing()) {

            isGetSnapShotCancel = false;
            if (mProgressbarSnapshot != null) {
                mProgressbarSnapshot.setVisibility(View.VISIBLE);
            }
            // Rebuilds the player and, through its preparation, the thumbnail chain.
            initVideo();
            if (mImageViewSeekbar != null && mTrimDimLeft != null && mTrimDimRight != null) {
                // Puts the window back at the start; the right dim is placed only once the seekbar
                // has a measured width.
                mImageViewSeekbar.setX(0);
                mTrimDimLeft.setX(-mDisplayWidth);
                if (mImageViewSeekbar.getMeasuredWidth() != 0) {
                    mTrimDimRight.setX(mImageViewSeekbar.getMeasuredWidth());
                }
            }
        }
    }

    @Override
    public boolean dispatchedBackKeyEvent() {
        // During frame capture, back cancels capture, drops captured frames, resumes looping the
        // window and returns false.
        if (this.mIsStartedGetBitmapProcess) {
            this.mIsStartedGetBitmapProcess = false;
            this.mProgressbarBitmapContainer.setVisibility(View.GONE);
            removeAllCallback();
            this.mGifBitmapImageCountProgress = 0;
            this.seekTargetSec = -1;
            this.mProgressbarBitmap.setProgress(0);
            setCurrentPosition(mCurrentPosition);
            ((SEGifCreateActivity) getActivity()).releaseOriginalBitmap();
            return false;
        } else {
            // Otherwise stops any pending snapshot work and returns true.
            isGetSnapShotCancel = true;
            removeAllCallback();
            return true;
        }
    }

    @Override
    public boolean dispatchedTouchEvent(MotionEvent event) {
        // Touches are swallowed while either progress indicator is visible, so the window cannot
        // move during capture; returns true in that case and false otherwise.
        if (mProgressbarBitmapContainer.getVisibility() == View.VISIBLE || mProgressbarSnapshot.getVisibility() == View.VISIBLE) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float originalX = event.getX();
                float originalY = event.getY();
                mTouchDownX = originalX;
                mSeekBarOriginalX = mImageViewSeekbar.getX();
                Rect rect = new Rect();
                mImageViewSeekbar.getGlobalVisibleRect(rect);
                // Records whether the press began on the seekbar or on the thumbnail strip; only
                // these two flags decide MOVE and UP handling.
                mIsTouchDownOnSeekBar = rect.left < originalX && rect.right > originalX && rect.top < originalY && rect.bottom > originalY;
                mListViewSnapShot.getGlobalVisibleRect(rect);
                mIsTouchDownOnSeekBarLayout = rect.left < originalX && rect.right > originalX && rect.top < originalY && rect.bottom > originalY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsTouchDownOnSeekBar) {
                    mMediaPlayer.pause();
                    originalX = event.getX();
                    float moveDiff = originalX - mTouchDownX;
                    float moveX = mSeekBarOriginalX + moveDiff;
                    // Past an edge the seekbar stays put, and the anchor is reset to the finger
                    // and seekbar positions so the drag continues from the edge without a jump.
                    if(moveX < 0 || moveX > mDisplayWidth-mImageViewSeekbar.getWidth()){
                        mTouchDownX = event.getX();
                        mSeekBarOriginalX = mImageViewSeekbar.getX();
                        break;
                    }
                    mImageViewSeekbar.setX(moveX);
                    mTrimDimLeft.setX(-mDisplayWidth + moveX);
                    mTrimDimRight.setX(moveX + mImageViewSeekbar.getMeasuredWidth());
                    // Maps x to time as duration × x / width, e.g. 12000 ms at x 540 of 1080 gives
                    // 6000, clamped so the 3000 ms window fits.
                    int duration = (int) ((mVideoDuration * moveX) / mDisplayWidth);
                    if ((duration + 3000) > mVideoDuration) {
                        duration = mVideoDuration - 3000;
                    }
                    seekTo(duration);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(mIsTouchDownOnSeekBar) {
                    // Ending a drag makes the window start where the player actually is and
                    // resumes the loop.
                    setCurrentPosition(mMediaPlayer.getCurrentPosition());
                }else if(mIsTouchDownOnSeekBarLayout){
                    float touchX;
                    // A tap on the strip moves the seekbar there, clamped so it stays within the
                    // right edge, and starts the window at the mapped time.
                    if(event.getX() > mDisplayWidth-mImageViewSeekbar.getWidth()){
                        touchX = mDisplayWidth - mImageViewSeekbar.getWidth();
                    }else{
                        touchX = event.getX();
                    }
                    mImageViewSeekbar.setX(touchX);
                    mTrimDimLeft.setX(-mDisplayWidth + touchX);
                    mTrimDimRight.setX(touchX + mImageViewSeekbar.getMeasuredWidth());
                    int duration = (int) ((mVideoDuration * touchX) / mDisplayWidth);
                    setCurrentPosition(duration);
                }
                break;
        }
        return false;
    }

    /**
     * Resets counters and flags to their starting values; views, the player and pending runnables
     * are left as they are.
     */
    public void initStates() {
        mSnapShotCount = -1;
        mSnapShotCountProgress = 0;
        mIsStartedGetBitmapProcess = false;
        mCurrentPosition = 0;
        mGifBitmapImageCountProgress = 0;
        seekTargetSec = initseekTargetSec;
        isGetSnapShotCancel = false;
    }
}
