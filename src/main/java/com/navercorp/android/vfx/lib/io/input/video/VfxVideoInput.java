/*
 * Plays a video file through MediaPlayer into an external OES texture via a SurfaceTexture, then
 * copies each announced frame into a regular sprite (mImage) sized to the video. setVideo only
 * wraps the caller's frame listener and raises mInvalidateVideo, and the next onPreDrawFrame
 * rebuilds the external texture and SurfaceTexture and hands the player a new Surface. The wrapped
 * listener sets mIsFrameValid, which onPreDrawFrame consumes to latch and draw the frame with the
 * SurfaceTexture's transform matrix. onPostDrawFrame keeps playback inside the [start, end]
 * sections in timeSet by looping at the end and seeking over gaps, then posts the position to the
 * main thread.
 */
package com.navercorp.android.vfx.lib.io.input.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxExternalTransformFilter;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VfxVideoInput extends VfxVideoBaseInput {
    /**
     * Created lazily in prepareVideo and nulled by release, destroyInUIThread and onPause.
     */
    private VideoPlayer mPlayer;
    private SurfaceTexture mSurfaceTexture = null;
    private Surface mSurface = null;
    /**
     * Wrapper built by setVideo; it marks frames valid before forwarding to the caller's listener.
     */
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener;
    /**
     * Caller's listener, kept so create and onResume can wrap it again after a release.
     */
    private SurfaceTexture.OnFrameAvailableListener mOriginalOnFrameAvailableListener;
    /**
     * External texture the SurfaceTexture writes into; recreated whenever mInvalidateVideo is
     * consumed.
     */
    private VfxSprite mVideoInputTexture = null;
    private String mPath;
    /**
     * Set by setVideo and consumed by the next onPreDrawFrame, so texture and SurfaceTexture
     * creation happen in the draw path rather than in the caller.
     */
    private boolean mInvalidateVideo = false;
    /**
     * Raised by the frame listener, cleared before updateTexImage and by VideoPlayer.destroy.
     */
    private boolean mIsFrameValid = false;

    /**
     * Play sections as [startMs, endMs] pairs in time order. onPrepared resets it to one section
     * covering the whole duration, and setPlayTimeSection replaces it.
     */
    private ArrayList<long[]> timeSet = new ArrayList<>();
    /**
     * Limits gap handling to one seek per stay inside a gap, so repeated frames in the gap do not
     * issue repeated seeks.
     */
    private boolean needSeek = true;
    private float[] mTransformMatrix = new float[16];
    /**
     * Size override from the caller; used only when both entries are positive, otherwise the
     * player's reported size is used.
     */
    private int[] videoSize;

    public VfxVideoInput(VfxContext vfxContext, String path, SurfaceTexture.OnFrameAvailableListener listener, int[] videoSize) {
        super(vfxContext, null, false, false);

        mPath = path;
        mOriginalOnFrameAvailableListener = listener;
        // Both sprites start empty and get GL storage only in onPreDrawFrame.
        mImage = new VfxSprite();
        mVideoInputTexture = new VfxSprite();
        this.videoSize = videoSize;
    }

    @Override
    public void create() {
        // Releasing first lets create be called repeatedly without leaking the previous player,
        // surface or textures.
        release();

        mInvalidateVideo = false;
        setVideo(mOriginalOnFrameAvailableListener);
    }

    @Override
    public void release() {
        mImage.release();
        mVideoInputTexture.release();
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mPlayer != null) {
            mPlayer.destroy();
            mPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void destroyInUIThread() {
        // Unlike release, leaves the sprites alone and frees only the player and surfaces.
        if (null != mPlayer) {
            mPlayer.destroy();
            mPlayer = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onPreDrawFrame() {
        if (mInvalidateVideo) {
            mInvalidateVideo = false;
            mIsFrameValid = false;
            mVideoInputTexture.release();
            // SurfaceTexture can only feed a GL_TEXTURE_EXTERNAL_OES texture, so the sprite is
            // recreated with that target before prepareVideo binds to its handle.
            mVideoInputTexture.create(mVfxContext, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            prepareVideo(mOnFrameAvailableListener);
        }
        if (mSurfaceTexture != null && mIsFrameValid) {
            int[] videoSize;
            // Example: an override of {1280, 720} is used as is; {0, 0} or null falls back to
            // mPlayer.getVideoSize().
            if (this.videoSize != null && this.videoSize[0] > 0 && this.videoSize[1] > 0) {
                videoSize = this.videoSize;
            } else {
                videoSize = mPlayer.getVideoSize();
            }

            // Reallocates mImage only when missing or resized, e.g. going from 1920x1080 to
            // 1280x720.
            if (videoSize != null && (!mImage.isCreated() ||
                    mImage.getWidth() != videoSize[0] || mImage.getHeight() != videoSize[1])) {
                mImage.release();
                mImage.create(mVfxContext, videoSize[0], videoSize[1]);
            }
            // Cleared before updateTexImage so a frame announced after this point is picked up on
            // a later pass.
            mIsFrameValid = false;
            mSurfaceTexture.updateTexImage();
            // getTimestamp reports the latched frame's time in nanoseconds.
            setTimestamp(mSurfaceTexture.getTimestamp());

            // The filter is created and released within each drawn frame.
            final VfxExternalTransformFilter videoInput = new VfxExternalTransformFilter();
            videoInput.create(mVfxContext);
            {
                mSurfaceTexture.getTransformMatrix(mTransformMatrix);
                float[] m = mVideoInputTexture.getTextureMatrix();
                // Swaps in the SurfaceTexture transform only for this draw and restores the
                // sprite's own matrix afterwards.
                mVideoInputTexture.setTextureMatrix(mTransformMatrix);
                videoInput.drawFrame(mImage, mVideoInputTexture, mImage.getRoi());
                mVideoInputTexture.setTextureMatrix(m);
            }
            videoInput.release();
        }
    }

    @Override
    public void onPostDrawFrame() {
        if (null != mPlayer && null != mPlayer.mMediaPlayer && null != timeSet && !timeSet.isEmpty()) {
            long endTime = 0;
            // Both branches pick the last section's end; with one section that is the same
            // element.
            if (timeSet.size() == 1) {
                endTime = timeSet.get(0)[1];
            } else {
                endTime = timeSet.get(timeSet.size() - 1)[1];
            }

            // Stays -1 if getCurrentPosition throws, which skips the section logic for this frame.
            int currentPos = -1;
            try {
                currentPos = mPlayer.mMediaPlayer.getCurrentPosition();
            } catch (Exception e) {
            }

            if (currentPos != -1) {
                if (currentPos >= endTime) {
                    // onComplete notifies the completion listener and restarts from the first
                    // section's start.
                    mPlayer.onComplete();
                    needSeek = true;
                } else {
                    // jump over the gap between consecutive play sections
                    boolean inGap = false;
                    // Checks consecutive pairs. Example: sections [[0,2000],[5000,8000]] at 3000
                    // ms match i=0, since 2000 <= 3000 and 5000 > 3000, so the player seeks to
                    // 5000.
                    for (int i = 0; i < timeSet.size() && i != timeSet.size() - 1; i++) {
                        if (timeSet.get(i)[1] <= currentPos &&
                                timeSet.get(i + 1)[0] > currentPos) {
                            // needSeek allows a single seek while the position is still inside the
                            // gap. It is set back to true once no gap holds the position.
                            inGap = true;
                            if (needSeek) {
                                mPlayer.seekTo((int) timeSet.get(i + 1)[0]);
                                needSeek = false;
                            }
                            break;
                        }
                    }
                    if (!inGap) {
                        needSeek = true;
                    }
                }
            }
        }

        if (null != mPlayer && null != mPlayer.mMediaPlayer) {
            // Posts to the main-thread handler, which reads the position only when the runnable
            // runs.
            mPlayer.notifyPosition();
        }
    }

    @Override
    public void onPause() {
        // Frees the player, surfaces and textures; onResume builds everything again.
        release();
    }

    @Override
    public void onResume() {
        create();
        // create has already wrapped the listener through setVideo; this call rebuilds the wrapper
        // the same way and leaves mInvalidateVideo raised for the next onPreDrawFrame.
        setVideo(mOriginalOnFrameAvailableListener);
    }

    public void setVideo(final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        // With no path, nothing is wrapped and mInvalidateVideo stays false, so no player is ever
        // made.
        if (mPath == null) {
            return;
        }

        mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Frames that arrive after the player is destroyed are ignored and do not raise
                // mIsFrameValid.
                if (null == mPlayer || null == mPlayer.mMediaPlayer) {
                    return;
                }
                mIsFrameValid = true;

                if (onFrameAvailableListener != null) {
                    onFrameAvailableListener.onFrameAvailable(surfaceTexture);
                }
            }
        };

        mInvalidateVideo = true;
    }

    private void prepareVideo(SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        try {
            // The old SurfaceTexture is released before a new one is bound to the recreated
            // texture handle.
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            mSurfaceTexture = new SurfaceTexture(mVideoInputTexture.getTextureHandle());
            mSurfaceTexture.setOnFrameAvailableListener(onFrameAvailableListener);

            // The player is made only once. Later calls recreate the SurfaceTexture and
            // hand the player a new Surface for it.
            if (mPlayer == null) {
                // If construction throws, such as for a missing file, the catch below only prints
                // it, mPlayer stays null and onPreDrawFrame does not retry.
                mPlayer = new VideoPlayer(mPath);
            }
            Surface surface = new Surface(mSurfaceTexture);
            mPlayer.mMediaPlayer.setSurface(surface);
            // The previous Surface is released only after the player has been switched to the new
            // one.
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = surface;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public VideoInterface getInterface() {
        // Null before the first onPreDrawFrame preparation and after release.
        return mPlayer;
    }

    /**
     * Wraps one MediaPlayer and shares timeSet and mIsFrameValid with the enclosing input.
     */
    private class VideoPlayer implements VideoInterface, MediaPlayer.OnPreparedListener {
        private MediaPlayer mMediaPlayer;
        private String mVideoPath;

        private OnCompleteListener mediaCompletionListener;
        private PositionListener positionListener;
        private Handler handler;

        public VideoPlayer(String path) {
            this.mVideoPath = path;
            // Position callbacks are posted to the main looper.
            this.handler = new Handler(Looper.getMainLooper());
            initMediaPlayer();
        }

        private void initMediaPlayer() {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    onComplete();
                }
            });

            if (mVideoPath != null) {
                File src = new File(mVideoPath);
                // A missing file releases the player and throws. An IOException from setDataSource
                // is only printed, and preparation is still attempted.
                if (src.exists()) {
                    try {
                        mMediaPlayer.setDataSource(mVideoPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    throw new IllegalArgumentException("Source file not found");
                }
            }
            try {
                // Preparation is asynchronous; playback starts in onPrepared.
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                // The player is released before rethrowing so the failed instance is not kept.
                mMediaPlayer.release();
                mMediaPlayer = null;
                throw e;
            }
        }

        @Override
        public void setBgm(String bgmPath) {
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
                boolean hasVideoTrack = false;
                for (MediaPlayer.TrackInfo trackInfoElement : trackInfo) {
                    // check track type
                    if (trackInfoElement.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        hasVideoTrack = true;
                        break;
                    }
                }
                // accept only video file
                if (!hasVideoTrack) {
                    return;
                }
            }
            timeSet.clear();
            // Example: a 10000 ms clip gives a single section [[0, 10000]].
            timeSet.add(new long[]{0, mediaPlayer.getDuration()});
            mMediaPlayer.start();
        }

        @Override
        public void setMediaCompletionListener(OnCompleteListener mediaCompletionListener) {
            this.mediaCompletionListener = mediaCompletionListener;
        }

        /**
         * Used both for MediaPlayer completion and for section ends, so playback loops.
         */
        public void onComplete() {
            if (mediaCompletionListener != null) {
                mediaCompletionListener.onCompletion();
            }
            this.start();
        }

        @Override
        public void start() {
            // Restarts from the first section's start, not from zero.
            mMediaPlayer.seekTo((int) timeSet.get(0)[0]);
            mMediaPlayer.start();
        }

        @Override
        public void pause() {
            if (mMediaPlayer != null) mMediaPlayer.pause();
        }

        @Override
        public void resume() {
            if (mMediaPlayer != null) mMediaPlayer.start();
        }

        @Override
        public void stop() {
            if (mMediaPlayer != null) mMediaPlayer.stop();
        }

        @Override
        public void seekTo(int msec) {
            if (mMediaPlayer != null) mMediaPlayer.seekTo(msec);
        }

        @Override
        public boolean isPlaying() {
            return (mMediaPlayer != null && mMediaPlayer.isPlaying());
        }

        @Override
        public int[] getVideoSize() {
            if (mMediaPlayer != null) {
                return new int[]{
                        mMediaPlayer.getVideoWidth(),
                        mMediaPlayer.getVideoHeight()
                };
            }
            return null;
        }

        @Override
        public void destroy() {
            try {
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                    // Listeners are cleared before release so no callback reaches a released
                    // player.
                    mMediaPlayer.setOnCompletionListener(null);
                    mMediaPlayer.setOnErrorListener(null);
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.setOnSeekCompleteListener(null);
                    mMediaPlayer.release();
                }

            } catch (IllegalStateException e) {
            } finally {
                // Runs even when pause throws IllegalStateException, so the player, the outer
                // frame flag and the handler are always cleared.
                mMediaPlayer = null;
                mIsFrameValid = false;
                handler = null;
            }
        }

        @Override
        public void setPlayTimeSection(ArrayList<long[]> times) {
            // Stores the caller's list itself, so later changes to it affect section handling,
            // then seeks to the first start.
            timeSet = times;
            seekTo((int) timeSet.get(0)[0]);
        }

        @Override
        public void setSeekCompleteListener(final OnSeekCompleteListener seekCompleteListener) {
            if (null != mMediaPlayer) {
                // Without a MediaPlayer, no listener is registered and the request is dropped.
                mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        if (null != seekCompleteListener) {
                            seekCompleteListener.onSeekComplete();
                        }
                    }
                });
            }
        }

        @Override
        public int getCurrentPosition() {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
            // Reports 0 when no player exists.
            return 0;
        }

        @Override
        public void setMute(boolean mute) {
            if (mMediaPlayer != null) {
                // Muting sets both channels to 0; unmuting restores full volume.
                float vol = (mute) ? 0.0f : 1.0f;
                mMediaPlayer.setVolume(vol, vol);
            }
        }

        public void notifyPosition() {
            if (positionListener != null) {
                handler.post(positionNotifier);
            }
        }

        @Override
        public void setMediaPositionListener(PositionListener positionListener) {
            this.positionListener = positionListener;
        }

        /**
         * Checks again when it runs, since the player may be destroyed between the post and the
         * run.
         */
        private Runnable positionNotifier = new Runnable() {
            @Override
            public void run() {
                if (positionListener != null && mMediaPlayer != null) {
                    positionListener.onPosition(mMediaPlayer.getCurrentPosition());
                }
            }
        };
    }

}
