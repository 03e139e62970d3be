/*
 * Records frames from a GL texture into an MP4 file on a private HandlerThread. startRecording
 * creates the thread and posts prepare, which builds the encoder, its input surface, the muxer and
 * an EGL context shared with the caller's. frameAvailable posts one drawFrame per frame using the
 * texture id from setTextureId. stopRecording posts a final drain, the release of every resource
 * and the looper's exit. mLock guards the recording flag, handler and texture id, while codec,
 * muxer and EGL fields are touched only by posted work on the encoder thread, in posting order.
 */
package com.navercorp.android.vfx.lib.io.output.movie.grafika;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.navercorp.android.vfx.lib.listener.TextureMovieEncodeListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Records a GL texture into an MP4 file: frames are drawn on an encoder thread into the input
 * surface of a MediaCodec video encoder, whose output goes to a MediaMuxer.
 */
public class TextureMovieEncoder {
    private static final String TAG = "TextureMovieEncoder";

    /**
     * The texture coordinate passes through uTexMatrix, the transform given to frameAvailable,
     * before sampling.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * Interleaved x, y, u, v for a triangle strip over clip space: 4 floats per vertex, so a
     * 16-byte stride.
     */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f};

    /**
     * Settings read once by prepare on the encoder thread. sharedEglContext becomes the share
     * context of the encoder's EGL context, so the caller's texture names are valid there.
     */
    public static class EncoderConfig {
        final File mOutputFile;
        final int mWidth;
        final int mHeight;
        final int mBitRate;
        final EGLContext mEglContext;
        final String mMimeType;
        final int mFrameRate;
        final int mIFrameInterval;

        public EncoderConfig(File outputFile, int width, int height, int bitRate, EGLContext sharedEglContext,
                             String mimeType, int frameRate, int iFrameInterval) {
            mOutputFile = outputFile;
            mWidth = width;
            mHeight = height;
            mBitRate = bitRate;
            mEglContext = sharedEglContext;
            // A null MIME type gives AVC, a frame rate of zero or less gives 30, and a key-frame
            // interval of zero or less gives 1.
            mMimeType = mimeType != null ? mimeType : MediaFormat.MIMETYPE_VIDEO_AVC;
            mFrameRate = frameRate > 0 ? frameRate : 30;
            mIFrameInterval = iFrameInterval > 0 ? iFrameInterval : 1;
        }
    }

    private final Object mLock = new Object();
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Cleared by stopRecording before its posted work runs, so frameAvailable calls after a stop
     * are dropped even while earlier frames are still queued.
     */
    private volatile boolean mRecording;
    private int mTextureId;

    private EncoderConfig mConfig;
    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * Stays -1 until the encoder reports its output format and drainEncoder adds the track.
     */
    private int mTrackIndex = -1;
    private boolean mMuxerStarted;
    private Surface mInputSurface;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private int mProgram;
    private FloatBuffer mQuad;

    public void startRecording(final EncoderConfig config) {
        synchronized (mLock) {
            // A second start while recording is ignored, and its config is discarded.
            if (mRecording) {
                Log.w(TAG, "Encoder already running");
                return;
            }
            mRecording = true;
            mThread = new HandlerThread(TAG);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        // Because the handler queue runs in order, prepare runs on the new thread ahead of any
        // frame posted later.
        mHandler.post(() -> prepare(config));
    }

    public void stopRecording(final TextureMovieEncodeListener listener) {
        final Handler handler;
        synchronized (mLock) {
            if (!mRecording) {
                return;
            }
            mRecording = false;
            handler = mHandler;
        }
        // Runs after every drawFrame already queued, so those frames are encoded before end of
        // stream is signalled. The listener is called on the encoder thread after the muxer is
        // closed.
        handler.post(() -> {
            File output = mConfig != null ? mConfig.mOutputFile : null;
            drainEncoder(true);
            releaseAll();
            // quitSafely lets messages already due run and then ends the thread; no further work
            // is posted because mRecording is now false.
            handler.getLooper().quitSafely();
            if (listener != null) {
                listener.onEncodeFinished(output);
            }
        });
    }

    public boolean isRecording() {
        synchronized (mLock) {
            return mRecording;
        }
    }

    public void setTextureId(final int id) {
        synchronized (mLock) {
            mTextureId = id;
        }
    }

    public void frameAvailable(final float[] transform, final long timestampNs) {
        final Handler handler;
        final int texture;
        synchronized (mLock) {
            if (!mRecording) {
                return;
            }
            handler = mHandler;
            texture = mTextureId;
        }
        // The matrix is copied because the caller may reuse the array before the posted draw runs.
        // The texture id is read now, so a later setTextureId does not affect a frame already
        // posted.
        final float[] matrix = transform.clone();
        handler.post(() -> drawFrame(texture, matrix, timestampNs));
    }

    private void prepare(EncoderConfig config) {
        mConfig = config;
        mBufferInfo = new MediaCodec.BufferInfo();
        try {
            MediaFormat format = MediaFormat.createVideoFormat(config.mMimeType, config.mWidth, config.mHeight);
            // With the surface colour format, frames reach the encoder through the input surface
            // rather than through buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.mBitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.mFrameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.mIFrameInterval);
            mEncoder = MediaCodec.createEncoderByType(config.mMimeType);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            mInputSurface = mEncoder.createInputSurface();
            mEncoder.start();
            // The muxer is not started here; it needs the track format, which only arrives in
            // drainEncoder.
            mMuxer = new MediaMuxer(config.mOutputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Failed to start the encoder", e);
            // On failure, whatever was made so far is freed and mEncoder ends null, so later
            // drawFrame and drainEncoder calls return at once. mRecording stays true until
            // stopRecording.
            releaseAll();
            return;
        }
        mTrackIndex = -1;
        mMuxerStarted = false;

        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version lands in version[0] and the minor in version[1].
        EGL14.eglInitialize(mEglDisplay, version, 0, version, 1);
        // EGL_RECORDABLE_ANDROID asks for a config whose surfaces can feed a video encoder; only
        // the first match is taken.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(mEglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0);
        // Sharing with the caller's context makes the texture drawn in drawFrame visible here.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], config.mEglContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], mInputSurface,
                new int[]{EGL14.EGL_NONE}, 0);
        // Made current on the encoder thread, where all later GL calls of this class run.
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgram, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgram);
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound to 0 so drawFrame can position the buffer from its first float.
        mQuad.put(QUAD).position(0);
    }

    /**
     * Returns the shader handle without checking compile status.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private void drawFrame(int texture, float[] transform, long timestampNs) {
        if (mEncoder == null) {
            return;
        }
        // Pending output is drained before each new frame so the encoder is not left waiting for
        // its output buffers to be taken.
        drainEncoder(false);
        GLES20.glViewport(0, 0, mConfig.mWidth, mConfig.mHeight);
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Uniform and attribute locations are looked up on every frame rather than cached.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uTexMatrix"), 1, false, transform, 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int coord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        // One buffer feeds both attributes: position starts at float 0 and texture coordinate at
        // float 2, each 16 bytes apart.
        mQuad.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        mQuad.position(2);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The frame is stamped with its nanosecond timestamp before the swap, and the swap submits
        // it to the encoder.
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, timestampNs);
        EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    private void drainEncoder(boolean endOfStream) {
        if (mEncoder == null) {
            return;
        }
        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }
        while (true) {
            // Waits up to 10000 microseconds, or 10 ms, for each output buffer.
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // During recording, an empty queue ends the drain. At end of stream the loop keeps
                // waiting until the end-of-stream buffer arrives.
                if (!endOfStream) break;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The encoder reports its output format before any data, so this is where the
                // track is added and the muxer started.
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = mEncoder.getOutputBuffer(index);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data is already carried by the format passed to addTrack, so it
                    // is not written as a sample.
                    mBufferInfo.size = 0;
                }
                // Data arriving before the muxer starts is dropped.
                if (mBufferInfo.size != 0 && mMuxerStarted && data != null) {
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            } else {
                // Any other negative code also ends the drain.
                break;
            }
        }
    }

    /**
     * Each resource is freed only if present and its field is reset, so a repeated call does
     * nothing more. The muxer is stopped only if started, since MediaMuxer rejects stop before
     * start.
     */
    private void releaseAll() {
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
        if (mMuxer != null) {
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
            mMuxer = null;
        }
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The program is deleted while the encoder context is still current.
            GLES20.glDeleteProgram(mProgram);
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            EGL14.eglTerminate(mEglDisplay);
        }
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
        mEglContext = EGL14.EGL_NO_CONTEXT;
        mEglSurface = EGL14.EGL_NO_SURFACE;
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
    }
}
