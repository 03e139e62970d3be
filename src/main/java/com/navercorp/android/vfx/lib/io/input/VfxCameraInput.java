/*
 * Feeds live camera frames into the effect pipeline by binding an Android Camera preview to an
 * external OES texture and copying each new frame into the upright sprite mImage. setCamera only
 * records the requested camera and raises mInvalidateCamera; the camera is actually reopened on
 * the next onPreDrawFrame, where GL work can run. The frame-available listener, which may run on
 * another thread, sets the volatile mIsFrameValid flag. onPreDrawFrame consumes that flag, latches
 * the frame with updateTexImage and draws it through the SurfaceTexture transform.
 */
package com.navercorp.android.vfx.lib.io.input;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxExternalTransformFilter;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

public class VfxCameraInput extends VfxInput {

    private Camera mCamera = null;
    private SurfaceTexture mSurfaceTexture = null;

    private int mCameraID;
    private SurfaceTexture.OnFrameAvailableListener mOriginalOnFrameAvailableListener;
    private SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener;
    /**
     * External OES texture that the SurfaceTexture writes camera frames into; mImage receives the
     * transformed copy.
     */
    private VfxSprite mCameraInputTexture = null;
    private int mDisplayOrientation;

    private boolean mInvalidateCamera = false;
    /**
     * Set by the wrapped listener and cleared by onPreDrawFrame, so each delivered frame is drawn
     * at most once.
     */
    private volatile boolean mIsFrameValid = false;
    private float[] mTransformMatrix = new float[16];
    private Camera.Size mPreviewSize;

    /**
     * Camera Input.
     */
    public VfxCameraInput(VfxContext vC, int cameraID,
                          SurfaceTexture.OnFrameAvailableListener listener,
                          int displayOrientation) {
        super(vC, null, false, false);

        this.mCameraID = cameraID;
        this.mOriginalOnFrameAvailableListener = listener;
        this.mDisplayOrientation = displayOrientation;

        mImage = new VfxSprite();
        mCameraInputTexture = new VfxSprite();
    }

    @Override
    public void create() {
        mInvalidateCamera = false;
        // The postfix increment makes the stored ID differ from the argument, so setCamera cannot
        // return early. For example, with ID 0 it passes 0, the field becomes 1, the check fails
        // and the field is set back to 0.
        setCamera(mCameraID++, mOriginalOnFrameAvailableListener, mDisplayOrientation);
    }

    @Override
    public void onPreDrawFrame() {
        if (mInvalidateCamera) {
            // Clearing the frame flag drops any frame signalled for the previous camera's
            // SurfaceTexture before it is replaced.
            mInvalidateCamera = false;
            mIsFrameValid = false;

            releaseCamera();

            mCameraInputTexture.release();
            // The texture is recreated before prepareCamera, because the new SurfaceTexture is
            // built on its handle.
            mCameraInputTexture.create(mVfxContext, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            mCamera = getCameraInstance(mCameraID);
            if (mCamera == null) {
                // If the camera cannot be opened, the flag is already cleared, so no retry happens
                // until setCamera is called again.
                return;
            }

            Camera.Parameters p = mCamera.getParameters();
            if (p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(p);

            prepareCamera(mOnFrameAvailableListener);
            playCamera();

            int width = mPreviewSize.width;
            int height = mPreviewSize.height;
            // Sideways orientations swap the preview axes: a 1280x720 preview at 90 degrees gives
            // a 720x1280 mImage.
            if (mDisplayOrientation % 180 != 0) {
                width = mPreviewSize.height;
                height = mPreviewSize.width;
            }

            mImage.release();
            mImage.create(mVfxContext, width, height);
        }

        if (mSurfaceTexture != null && mIsFrameValid) {
            mIsFrameValid = false;

            mSurfaceTexture.updateTexImage();

            setTimestamp(mSurfaceTexture.getTimestamp());

            VfxExternalTransformFilter filter = new VfxExternalTransformFilter();
            filter.create(mVfxContext);

            mSurfaceTexture.getTransformMatrix(mTransformMatrix);

            // The SurfaceTexture matrix is applied only for this draw, and the sprite's own matrix
            // is restored afterwards.
            float[] originTextureMatrix = mCameraInputTexture.getTextureMatrix();
            mCameraInputTexture.setTextureMatrix(mTransformMatrix);
            filter.drawFrame(mImage, mCameraInputTexture, mImage.getRoi());
            mCameraInputTexture.setTextureMatrix(originTextureMatrix);

            filter.release();
        }
    }

    @Override
    public void onPostDrawFrame() { }

    @Override
    public void onPause() {
        release();
    }

    @Override
    public void onResume() {
        create();
        // This runs the same ID-increment trick as create, so the camera is reopened on the next
        // frame.
        setCamera(mCameraID++, mOriginalOnFrameAvailableListener, mDisplayOrientation);
    }

    @Override
    public void release() {
        releaseCamera();

        mImage.release();
        mCameraInputTexture.release();

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void destroyInUIThread() {
        releaseCamera();

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    public void setCamera(int cameraID,
                          final SurfaceTexture.OnFrameAvailableListener listener,
                          int displayOrientation) {
        // Asking again for the current camera changes nothing, not even the listener or
        // orientation.
        if (this.mCameraID == cameraID) {
            return;
        }

        final VfxCameraInput self = this;
        this.mCameraID = cameraID;
        // Wraps the caller's listener so that every frame also sets mIsFrameValid, and the caller
        // is notified only when it is non-null.
        this.mOnFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                self.mIsFrameValid = true;
                if (listener != null) {
                    listener.onFrameAvailable(surfaceTexture);
                }
            }
        };
        this.mDisplayOrientation = displayOrientation;
        this.mInvalidateCamera = true;
    }

    private Camera getCameraInstance(int cameraID){
        Camera camera = null;
        try {
            camera = Camera.open(cameraID);
        } catch (Exception e){
            e.printStackTrace();
        }
        return camera;
    }

    private void prepareCamera(SurfaceTexture.OnFrameAvailableListener listener) {
        try {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }

            Camera.Parameters parameters;
            parameters = mCamera.getParameters();
            // The preview size is recorded here because onPreDrawFrame uses it to size mImage.
            mPreviewSize = parameters.getPreviewSize();

            mSurfaceTexture = new SurfaceTexture(mCameraInputTexture.getTextureHandle());
            mSurfaceTexture.setOnFrameAvailableListener(listener);

            mCamera.setDisplayOrientation(mDisplayOrientation);
            mCamera.setPreviewTexture(mSurfaceTexture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playCamera() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    private void releaseCamera() {
        // Does nothing when no camera is open, so it can be called repeatedly.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }
}
