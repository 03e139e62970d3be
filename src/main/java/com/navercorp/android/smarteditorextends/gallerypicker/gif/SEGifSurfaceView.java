/*
 * Camera preview owner for the GIF recorder. Starting the preview takes two conditions, tracked in
 * two flags. startPreview records that a preview is wanted, but opens the camera only once
 * surfaceCreated has marked the surface ready. surfaceCreated re-runs startPreview if a preview
 * was asked for earlier. surfaceDestroyed releases the camera but keeps the wish, so a recreated
 * surface resumes the preview. The frame callback, flash and focus all act on the one mCamera, and
 * each is a no-op or returns false while it is null.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera preview of the GIF recorder: opens the back or front camera on this surface, feeds
 * preview frames to the fragment's callback, and handles flash, switching and tap focus.
 */
@SuppressWarnings("deprecation")
public class SEGifSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SEGifSurfaceView";

    /**
     * Null until startPreview opens a camera, and again after releaseCamera.
     */
    private Camera mCamera;
    /**
     * Camera id used by Camera.open and getCameraInfo. It starts at the back-facing constant and
     * switchCamera toggles it.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera.PreviewCallback mPreviewCallback;
    /**
     * True between surfaceCreated and surfaceDestroyed. startPreview returns early while it is
     * false.
     */
    private boolean mSurfaceReady;
    /**
     * Records whether the preview should be running. startPreview sets it and stopPreview clears
     * it. releaseCamera leaves it as it is, so surfaceCreated and switchCamera know whether to
     * restart the preview.
     */
    private boolean mPreviewWanted;

    public SEGifSurfaceView(Context context) {
        this(context, null);
    }

    public SEGifSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setmPreviewCallback(Camera.PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
        if (mCamera != null) {
            // A camera that is already open gets the callback at once. Otherwise startPreview
            // attaches it when it opens one.
            mCamera.setPreviewCallback(previewCallback);
        }
    }

    public int getCurrentCameraId() {
        return mCameraId;
    }

    public void startPreview() {
        // Set before the surface check, so an early call is carried out later by surfaceCreated.
        mPreviewWanted = true;
        if (!mSurfaceReady) {
            return;
        }
        try {
            if (mCamera == null) {
                // Opens lazily, keeping an already open camera across repeated calls.
                mCamera = Camera.open(mCameraId);
            }
            if (mCamera == null) {
                return;
            }
            // Recomputed on every start, because switchCamera may have changed the camera id.
            mCamera.setDisplayOrientation(displayOrientation());
            mCamera.setPreviewDisplay(getHolder());
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failure to open or start is only logged, and the preview stays off.
            Log.e(TAG, "Camera preview failed", e);
        }
    }

    public void stopPreview() {
        mPreviewWanted = false;
        if (mCamera != null) {
            // Unlike releaseCamera, this keeps the camera open. The callback is cleared before
            // stopping, so no further frames reach the fragment.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void switchCamera() {
        // Restarts the preview on the other camera only if one was wanted. releaseCamera does not
        // change that flag.
        boolean wanted = mPreviewWanted;
        releaseCamera();
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (wanted) {
            startPreview();
        }
    }

    /**
     * Turns the torch on or off; false when the camera has no such mode.
     */
    public boolean updateCameraFlash(boolean on) {
        if (mCamera == null) {
            return false;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> modes = params.getSupportedFlashModes();
            // A null list means the camera reports no flash modes. Either way the mode is left
            // unchanged and false is returned.
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            params.setFlashMode(mode);
            mCamera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            // getParameters and setParameters throw RuntimeException when the camera rejects the
            // call, and that is reported as false.
            return false;
        }
    }

    /**
     * Focuses and meters on the area (camera coordinates, -1000..1000); false when the camera
     * can't focus on an area.
     */
    public boolean focus(Rect area) {
        if (mCamera == null || area == null) {
            return false;
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            // A maximum of 0 means the camera can't focus on an area.
            if (params.getMaxNumFocusAreas() <= 0) {
                return false;
            }
            List<Camera.Area> areas = new ArrayList<>();
            // The weight 1000 is the highest a Camera.Area accepts. With a single area the weight
            // has no effect on the result.
            areas.add(new Camera.Area(area, 1000));
            params.setFocusAreas(areas);
            if (params.getMaxNumMeteringAreas() > 0) {
                // Metering uses the same area only where the camera supports metering areas;
                // otherwise only focus is set.
                params.setMeteringAreas(areas);
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(params);
            // With a null callback nothing is told when focusing ends. true means only that the
            // request was made.
            mCamera.autoFocus(null);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's image is mirrored, so its angle is reversed. Sensor orientation
            // 270 gives 90 for the front camera, while a back camera at 90 stays at 90.
            return (360 - info.orientation % 360) % 360;
        }
        return info.orientation % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mPreviewWanted) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marked not ready before release, so a startPreview call made after this waits for the
        // next surfaceCreated.
        mSurfaceReady = false;
        releaseCamera();
    }
}
