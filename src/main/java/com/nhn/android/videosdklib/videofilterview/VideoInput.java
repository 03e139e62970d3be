/*
 * Feeds decoded video into the GL filter chain. A MediaPlayer renders into a Surface that wraps a
 * SurfaceTexture on an external OES texture. Each onFrameAvailable marks a new frame and asks the
 * GLSurfaceView to render; drawFrame on the GL thread then latches that frame and its texture
 * transform before the base renderer draws it. initWithGLContext creates the texture and hands its
 * Surface to the nested Player, so no picture appears before GL init. Player owns the MediaPlayer
 * and the preview range, and its synchronized methods run one at a time whether called from the
 * frame callback, the MediaPlayer listeners or callers.
 */
package com.nhn.android.videosdklib.videofilterview;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import com.nhn.android.videosdklib.processlib.GLTextureOutputRenderer;
import com.nhn.android.videosdklib.videoview.MediaInterface;

import java.io.IOException;

/**
 * The source of the filter chain: plays a video with a MediaPlayer into an external texture and
 * draws each new frame, panned by its viewport, for its targets. Its MediaInterface plays only the
 * preview range [start, end] and reports completion at its end.
 */
public class VideoInput extends GLTextureOutputRenderer implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "VideoInput";

    /**
     * The view is kept only to request a render whenever a new frame arrives.
     */
    private final GLSurfaceView view;
    private final Player player = new Player();
    /**
     * The SurfaceTexture's texture-coordinate matrix. It is identity until the first frame is
     * latched and is sent as u_Transform on every draw.
     */
    private final float[] transform = new float[16];
    /**
     * Value 0 means the external texture has not been created yet. Both init and destroy check it.
     */
    private final int[] texture = new int[1];
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int transformHandle;
    /**
     * Volatile because onFrameAvailable sets it on the SurfaceTexture's callback thread, while
     * drawFrame reads and clears it on the GL thread.
     */
    private volatile boolean frameAvailable;
    private int viewWidth;
    private int viewHeight;
    /**
     * The current pan in pixels, always within the last limits given to moveViewPort. It is
     * compared against new values to skip moves that change nothing.
     */
    private int offsetX;
    private int offsetY;

    public VideoInput(GLSurfaceView view) {
        this.view = view;
        android.opengl.Matrix.setIdentityM(transform, 0);
    }

    /**
     * The render size follows the view. The stored size is what getViewPortPos reports.
     */
    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        setRenderSize(width, height);
    }

    public MediaInterface getMediaInterface() {
        return player;
    }

    /**
     * Pans the video by (x, y) pixels, held within (-limitX..limitX, -limitY..limitY).
     *
     * @return true when the viewport moved
     */
    public boolean moveViewPort(int x, int y, int limitX, int limitY) {
        // Only the magnitude of each limit is used. For example, x = 50 with limitX = -30 clamps
        // to 30, and x = -50 clamps to -30.
        int newX = Math.max(-Math.abs(limitX), Math.min(Math.abs(limitX), x));
        int newY = Math.max(-Math.abs(limitY), Math.min(Math.abs(limitY), y));
        // When the clamped position equals the current pan, nothing is set and false is returned.
        if (newX == offsetX && newY == offsetY) {
            return false;
        }
        offsetX = newX;
        offsetY = newY;
        // Only the origin moves; the size stays the renderer's current width and height. The y
        // offset is passed with its sign flipped.
        setViewPort(offsetX, -offsetY, getWidth(), getHeight());
        return true;
    }

    /** {viewport x, viewport y, view width, view height}: the pan of the video in the view. */
    public float[] getViewPortPos() {
        // Reports the view size, not the video size, in a new array each call.
        return new float[]{offsetX, offsetY, viewWidth, viewHeight};
    }

    @Override
    protected void initWithGLContext() {
        // The texture, SurfaceTexture and Surface are created only once. Later inits reuse them
        // and only rerun the base setup.
        if (texture[0] == 0) {
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
            // External OES textures accept only linear or nearest filtering and clamp-to-edge
            // wrapping.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            surfaceTexture = new SurfaceTexture(texture[0]);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
            // If a MediaPlayer already exists it gets the Surface now; otherwise
            // recreateMediaPlayer attaches it when it builds one.
            player.setSurface(surface);
        }
        // texture_in is set before the base init runs, so the external texture is already recorded
        // as the input.
        texture_in = texture[0];
        super.initWithGLContext();
    }

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        transformHandle = GLES20.glGetUniformLocation(programHandle, "u_Transform");
    }

    @Override
    protected String getVertexShader() {
        // Texture coordinates go through the SurfaceTexture matrix, which corrects the flip and
        // crop of the decoder's buffer for each frame.
        return "attribute vec4 a_Position;\n"
                + "attribute vec2 a_TexCoord;\n"
                + "uniform mat4 u_Transform;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main() {\n"
                + "   v_TexCoord = (u_Transform * vec4(a_TexCoord, 0.0, 1.0)).xy;\n"
                + "   gl_Position = a_Position;\n"
                + "}\n";
    }

    @Override
    protected String getFragmentShader() {
        // An external texture can only be read with samplerExternalOES under this extension; a
        // sampler2D cannot sample it.
        return "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES u_Texture0;\n"
                + "varying vec2 v_TexCoord;\n"
                + "void main(){\n"
                + "   gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n"
                + "}\n";
    }

    @Override
    protected void drawFrame() {
        // A new image is latched only when one was signalled; otherwise the last latched image is
        // redrawn with the same transform. The flag is cleared before updateTexImage, so a frame
        // that arrives during the update sets it again and is not lost.
        if (surfaceTexture != null && frameAvailable) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
            // The matrix can change from frame to frame, so it is read again after every latch.
            surfaceTexture.getTransformMatrix(transform);
        }
        super.drawFrame();
    }

    @Override
    protected void passShaderValues() {
        // Replaces the base pass entirely, without calling super, because the input must be bound
        // to the external OES target. The stride 4 * 2 is two 4-byte floats per vertex, and
        // curRotation selects the texture-coordinate set.
        renderVertices.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureVertices[curRotation].position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, textureVertices[curRotation]);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture_in);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glUniformMatrix4fv(transformHandle, 1, false, transform, 0);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // The flag is set before the render request, so the render it triggers latches this frame.
        // The preview end is checked on every decoded frame.
        frameAvailable = true;
        player.checkPreviewEnd();
        view.requestRender();
    }

    @Override
    public void destroy() {
        // Each resource is released at most once, because each reference or id is cleared after
        // release; a second destroy does nothing.
        super.destroy();
        player.destroyMediaPlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (texture[0] != 0) {
            GLES20.glDeleteTextures(1, texture, 0);
            texture[0] = 0;
        }
    }

    /** The MediaPlayer behind the input, limited to the preview range. */
    private static class Player implements MediaInterface {
        private MediaPlayer mediaPlayer;
        private Surface surface;
        private String path;
        /**
         * True only between a successful onPrepared and destroyMediaPlayer. While it is false,
         * most queries return defaults and playback calls are deferred or dropped.
         */
        private boolean prepared;
        /**
         * Records a start requested before preparation finished. pause and stop cancel it.
         */
        private boolean playWhenPrepared;
        /**
         * Kept so each newly created MediaPlayer gets the same volume.
         */
        private float volume = 1.0f;
        private int previewStartMs;
        /**
         * Preview bounds in milliseconds. An end of 0 or less means play to the end of the video.
         */
        private int previewEndMs;
        private MediaPlayer.OnCompletionListener completionListener;
        private MediaPlayer.OnErrorListener errorListener;
        private OnPlayStartedListener playStartedListener;

        synchronized void setSurface(Surface surface) {
            this.surface = surface;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public synchronized void setDataSource(String path) {
            this.path = path;
            // Every new path discards the current player and prepares a fresh one.
            recreateMediaPlayer();
        }

        @Override
        public synchronized void recreateMediaPlayer() {
            // The old player is always released first. With no path set, no new player is created.
            destroyMediaPlayer();
            if (path == null) {
                return;
            }
            final MediaPlayer player = new MediaPlayer();
            // Stored before prepareAsync, so onPrepared can tell this player apart from one that
            // has since been replaced.
            mediaPlayer = player;
            player.setVolume(volume, volume);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(mp -> onPrepared(mp));
            player.setOnCompletionListener(mp -> onComplete(mp));
            // When no error listener is set this returns false, and MediaPlayer then reports
            // completion through the completion listener.
            player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(mp, what, extra));
            try {
                player.setDataSource(path);
                // Preparation finishes later in onPrepared. Until then, prepared stays false.
                player.prepareAsync();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot open " + path, e);
                // A synchronous open failure is reported as MEDIA_ERROR_UNKNOWN with extra 0. The
                // player stays assigned but is never prepared.
                if (errorListener != null) {
                    errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        private synchronized void onPrepared(MediaPlayer mp) {
            // Ignores a late prepare callback from a player that has already been replaced.
            if (mp != mediaPlayer) {
                return;
            }
            prepared = true;
            // Playback starts from the preview start. A start of 0 needs no seek.
            if (previewStartMs > 0) {
                mp.seekTo(previewStartMs);
            }
            if (playWhenPrepared) {
                playWhenPrepared = false;
                // start re-enters this lock, which Java monitors allow, and now finds prepared
                // true.
                start();
            }
        }

        private void onComplete(MediaPlayer mp) {
            // The listener is read once into a local, because this method is not synchronized and
            // the field can be reset meanwhile.
            MediaPlayer.OnCompletionListener listener = completionListener;
            if (listener != null) {
                listener.onCompletion(mp);
            }
        }

        /** Ends the play at the preview end: pauses, rewinds to the start and reports completion. */
        synchronized void checkPreviewEnd() {
            // Example: with an end of 5000 ms and a position of 5010 ms, playback pauses, rewinds
            // to the preview start and reports completion. It does nothing when no end is set,
            // when the player is not prepared or when it is paused.
            if (!prepared || previewEndMs <= 0 || !mediaPlayer.isPlaying()) {
                return;
            }
            if (mediaPlayer.getCurrentPosition() >= previewEndMs) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(previewStartMs);
                onComplete(mediaPlayer);
            }
        }

        @Override
        public synchronized void destroyMediaPlayer() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Reset even when no player exists, so later calls treat the player as unprepared.
            prepared = false;
        }

        @Override
        public synchronized void start() {
            if (!prepared) {
                // A start before preparation is deferred and performed by onPrepared.
                playWhenPrepared = true;
                return;
            }
            mediaPlayer.start();
            // The listener fires only when playback actually starts, not when a start is deferred.
            if (playStartedListener != null) {
                playStartedListener.onPlayStarted();
            }
        }

        @Override
        public synchronized void pause() {
            playWhenPrepared = false;
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public synchronized void stop() {
            playWhenPrepared = false;
            if (prepared) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // Stop pauses and rewinds rather than calling MediaPlayer.stop, so the player
                // stays prepared and can start again.
                mediaPlayer.seekTo(previewStartMs);
            }
        }

        @Override
        public String getVideoPath() {
            return path;
        }

        @Override
        public synchronized boolean isPlaying() {
            return prepared && mediaPlayer.isPlaying();
        }

        @Override
        public synchronized int getCurrentPosition() {
            // Before preparation, the position reported is the preview start.
            return prepared ? mediaPlayer.getCurrentPosition() : previewStartMs;
        }

        @Override
        public synchronized void seekTo(int position) {
            // A seek before preparation is dropped; onPrepared seeks to the preview start instead.
            if (prepared) {
                mediaPlayer.seekTo(position);
            }
        }

        /** The length of the preview range (the whole video when no end is set). */
        @Override
        public synchronized int getDuration() {
            // Examples: start 2000 with no end and a 10000 ms video gives 8000; start 2000 with
            // end 7000 gives 5000. A start past the end gives 0.
            int end = previewEndMs > 0 ? previewEndMs : getDurationAsIgnoringPreviewTime();
            return Math.max(0, end - previewStartMs);
        }

        @Override
        public synchronized int getDurationAsIgnoringPreviewTime() {
            return prepared ? mediaPlayer.getDuration() : 0;
        }

        @Override
        public synchronized boolean canPlay() {
            return prepared;
        }

        @Override
        public synchronized int getVideoWidth() {
            return prepared ? mediaPlayer.getVideoWidth() : 0;
        }

        @Override
        public synchronized int getVideoHeight() {
            return prepared ? mediaPlayer.getVideoHeight() : 0;
        }

        @Override
        public synchronized void setVolume(float volume) {
            // The volume is stored even without a player, so the next one gets it.
            this.volume = volume;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        }

        @Override
        public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnPlayStartedListener(OnPlayStartedListener listener) {
            playStartedListener = listener;
        }

        @Override
        public synchronized void setPreviewStartTime(int ms, boolean toPlay) {
            // When prepared, the player seeks at once; otherwise onPrepared seeks later. With
            // toPlay, playback starts or is deferred.
            previewStartMs = ms;
            if (prepared) {
                mediaPlayer.seekTo(ms);
            }
            if (toPlay) {
                start();
            }
        }

        @Override
        public synchronized void setPreviewEndTime(int ms) {
            // The end is only stored here. checkPreviewEnd enforces it on the next decoded frame.
            previewEndMs = ms;
        }

        @Override
        public int getPreviewStartTime() {
            return previewStartMs;
        }

        @Override
        public int getPreviewEndTime() {
            return previewEndMs;
        }
    }
}
