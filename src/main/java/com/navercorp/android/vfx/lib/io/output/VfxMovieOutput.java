/*
 * Streams each drawn sprite texture into an MP4 encoder. setEncoderConfig, also called by the
 * constructor, stores the file, size, bitrate, transform and optional mime type, frame rate and
 * I-frame interval, and marks a start request. The next onPreDrawFrame turns that into an encoder
 * config using the current EGL context and starts recording. While on, onPostDrawFrame passes the
 * texture handle and frame timestamp to the encoder. Every state change is synchronized on this
 * instance, so config and stop calls from other threads are serialised with the draw callbacks.
 */
package com.navercorp.android.vfx.lib.io.output;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.io.output.movie.grafika.TextureMovieEncoder;
import com.navercorp.android.vfx.lib.listener.TextureMovieEncodeListener;

import java.io.File;

public class VfxMovieOutput extends VfxOutput {
    private int mWidth;
    private int mHeight;
    private int mBitRate;
    private float[] mTransformMat;
    private File mMovieOutputFile;
    private TextureMovieEncoder.EncoderConfig mEncoderConfig;

    /**
     * States move OFF to REQUEST_ON in setEncoderConfig, REQUEST_ON to ON in onPreDrawFrame, and
     * back to OFF in stopEncoding.
     */
    private final int ENCODING_OFF = 0;
    private final int ENCODING_ON = 1;
    private final int ENCODING_REQUEST_ON = 2;
    private String mMimeType = null;
    /**
     * null and -1 are passed to the encoder config unchanged.
     */
    private int mFrameRate = -1;
    private int mIFrameInterval = -1;
    private int mEncodingState = ENCODING_OFF;
    private TextureMovieEncoder mTextureMovieEncoder = new TextureMovieEncoder();

    public VfxMovieOutput(VfxContext vfxContext, String path, String name, int width, int height, int bitRate, float[] transformMat) {
        this(vfxContext, path, name, width, height, bitRate, transformMat, null, -1, -1);
    }


    public VfxMovieOutput(VfxContext vfxContext, String path, String name, int width, int height, int bitRate, float[] transformMat, String mimeType, int frameRate, int iFrameInterval) {
        // Starts with no sprite, yet onPostDrawFrame reads getImage() once encoding is on, so a
        // sprite must be set before the first encoded frame.
        super(vfxContext, null, false, false);

        setEncoderConfig(path, name, width, height, bitRate, transformMat, mimeType, frameRate, iFrameInterval);

    }

    @Override
    public void create() {

    }

    @Override
    public void release() {

    }

    @Override
    public void destroyInUIThread() {

    }

    @Override
    public void onPreDrawFrame() {
        synchronized (this) {

            if (mEncodingState == ENCODING_REQUEST_ON) {
                // eglGetCurrentContext returns the context current on the calling thread, so it is
                // read here in a draw callback and not in setEncoderConfig, which may run where no
                // context is current.
                mEncoderConfig = new TextureMovieEncoder.EncoderConfig(
                        mMovieOutputFile, mWidth, mHeight, mBitRate,
                        EGL14.eglGetCurrentContext(),
                        this.mMimeType,
                        this.mFrameRate,
                        this.mIFrameInterval);

                // A new config while recording restarts it: the old recording is stopped with no
                // listener.
                if (mTextureMovieEncoder.isRecording()) {
                    mTextureMovieEncoder.stopRecording(null);
                }
                mTextureMovieEncoder.startRecording(mEncoderConfig);
                mEncodingState = ENCODING_ON;
            }
        }
    }

    @Override
    public void onPostDrawFrame() {
        synchronized (this) {

            if (mEncodingState == ENCODING_ON) {

                mTextureMovieEncoder.setTextureId(getImage().getTextureHandle());
                mTextureMovieEncoder.frameAvailable(mTransformMat, getTimestamp());

                // Blocks until all GL commands finish, so the texture is fully rendered before the
                // encoder, which gets only its handle, samples it.
                GLES20.glFinish();
            }
        }
    }

    @Override
    public void onPause() {
        // release is empty, so pausing does not stop an active recording.
        release();
    }

    @Override
    public void onResume() {

    }

    public void setEncoderConfig(String path,
                                 String name,
                                 int width,
                                 int height,
                                 int bitRate,
                                 float[] transformMat) {
        setEncoderConfig(path, name, width, height, bitRate, transformMat, null, -1, -1);
    }

    public void setEncoderConfig(String path,
                                 String name,
                                 int width,
                                 int height,
                                 int bitRate,
                                 float[] transformMat,
                                 String mimeType,
                                 int frameRate,
                                 int iFrameInterval) {
        synchronized (this) {

            File file = new File(path);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            this.mMovieOutputFile = new File(path + "/" + name + ".mp4");
            this.mWidth = width;
            this.mHeight = height;
            this.mBitRate = bitRate;


            // A null transform becomes the 4x4 identity.
            if (transformMat == null) {
                transformMat = new float[]{
                        1.f, 0.f, 0.f, 0.f,
                        0.f, 1.f, 0.f, 0.f,
                        0.f, 0.f, 1.f, 0.f,
                        0.f, 0.f, 0.f, 1.f
                };
            }
            this.mTransformMat = transformMat;


            this.mEncodingState = ENCODING_REQUEST_ON;

            this.mMimeType = mimeType;
            this.mFrameRate = frameRate;
            this.mIFrameInterval = iFrameInterval;
        }
    }

    public void stopEncoding(Context context, final TextureMovieEncodeListener listener) {
        stopEncoding(context, listener, true);
    }

    /**
     * Overwrites the disposable flag and requests a media scan of the output file even if nothing
     * was recorded; context must be non-null.
     */
    public void stopEncoding(Context context, final TextureMovieEncodeListener listener, boolean isDisposable) {
        synchronized (this) {
            mIsDisposable = isDisposable;

            mTextureMovieEncoder.stopRecording(listener);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mMovieOutputFile)));

            mEncodingState = ENCODING_OFF;

        }
    }

}
