/*
 * Wraps a GLTextureView around a VfxRenderer it creates at construction, exposing the renderer's
 * inputs, filter chain, caches, capture, recording, face detection and image matrices through thin
 * forwarding methods. Setters that change what is shown follow up with requestRender, which this
 * class overrides to notify both the view and the renderer. The view listens to its own touches
 * and hands them to the renderer, refusing outside touch listeners. onPause and onResume are
 * forwarded to the renderer, and on detach the renderer is destroyed unless that was turned off by
 * the XML attribute or the setter.
 */
package com.navercorp.android.vfx.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.renderscript.Matrix4f;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.io.input.VfxInput;
import com.navercorp.android.vfx.lib.io.input.video.VideoInterface;
import com.navercorp.android.vfx.lib.listener.TextureMovieEncodeListener;
import com.navercorp.android.vfx.lib.listener.VfxCaptureListener;
import com.navercorp.android.vfx.lib.listener.VfxDrawFrameListener;
import com.navercorp.android.vfx.lib.listener.VfxFaceDetectionListener;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.List;

public class VfxGLTextureView extends GLTextureView implements View.OnTouchListener {
    /**
     * Every forwarding method goes through this field, and setRenderer replaces it.
     */
    private VfxRenderer mRenderer = null;
    /**
     * Remembered so getScaleType has an answer without a renderer; it starts as FIT_XY and is
     * pushed into the renderer during init.
     */
    private ScaleType mScaleType = ScaleType.FIT_XY;
    /**
     * Defaults to true when inflated from XML without the attribute, but stays false with the
     * Context-only constructor.
     */
    private boolean mDestroyRendererWhenDetached;

    public VfxGLTextureView(Context context) {
        super(context);
        init(context);
    }

    public VfxGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vfx);
        mDestroyRendererWhenDetached = typedArray.getBoolean(R.styleable.vfx_destroyRendererWhenDetached, true);
        typedArray.recycle();
        init(context);
    }

    /**
     * The GL version and config chooser are set before the renderer is attached.
     * super.setOnTouchListener bypasses this class's throwing override so the view can register
     * itself.
     */
    private void init(Context context) {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mRenderer = new VfxRenderer(context);
        mRenderer.setScaleType(mScaleType);
        setRenderer(mRenderer);
        super.setOnTouchListener(this);
        setRenderMode(0);
    }

    /**
     * The previous renderer is not destroyed when a new one is set here.
     */
    public void setRenderer(VfxRenderer vfxRenderer) {
        super.setRenderer(vfxRenderer);
        this.mRenderer = vfxRenderer;
    }

    public void setImageBitmap(Bitmap bitmap, boolean keep) {
        mRenderer.setImageBitmap(bitmap, keep);
        requestRender();
    }

    public void setImageFile(String filepath) {
        // Passes -1 for both sizes through unchanged, leaving their meaning to the renderer.
        setImageFile(filepath, -1, -1);
    }

    public void setImageFile(String filepath, int width, int height) {
        mRenderer.setImagePath(filepath, width, height);
        requestRender();
    }

    public void setImageAsset(AssetManager assetManager, String filepath) {
        setImageAsset(assetManager, filepath, -1, -1);
    }

    public void setImageAsset(AssetManager assetManager, String filepath, int width, int height) {
        mRenderer.setImageAsset(assetManager, filepath, width, height);
        requestRender();
    }

    /**
     * outWidthHeightRotation is handed to the renderer together with the frame listener.
     */
    public void setVideoFile(String filepath, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener, int[] outWidthHeightRotation) {
        mRenderer.setVideoPath(filepath, onFrameAvailableListener, outWidthHeightRotation);
        requestRender();
    }

    public void setVfxInput(VfxInput.Factory vfxInputFactory) {
        mRenderer.setVfxInput(vfxInputFactory);
        requestRender();
    }
    public VideoInterface getVideoInterface() {
        return mRenderer.getVideoInterface();
    }

    /**
     * Every camera frame triggers requestRender before the caller's listener, which may be null,
     * is called.
     */
    public void setCamera(final int cameraId, final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener, final int faceCameraImageRotation) {
        SurfaceTexture.OnFrameAvailableListener listener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                requestRender();
                if (onFrameAvailableListener != null) {
                    onFrameAvailableListener.onFrameAvailable(surfaceTexture);
                }
            }
        };

        mRenderer.setCamera(cameraId, listener, faceCameraImageRotation);
        requestRender();
    }

    public void addFilter(VfxBaseFilter addingFilter) {
        mRenderer.addFilter(addingFilter);
    }

    public void clearFilter() {
        mRenderer.clearFilter();
    }

    public void removeFilter(VfxBaseFilter removingFilter) {
        mRenderer.removeFilter(removingFilter);
    }

    /**
     * Filter chain edits and queries go straight to the renderer and, unlike the input setters, do
     * not request a render.
     */
    public void replaceAllFilter(final VfxBaseFilter filter, final VfxBaseFilter newFilter) {
        mRenderer.replaceAllFilter(filter, newFilter);
    }

    public boolean isAppliedFilter(VfxBaseFilter filter) {
        return mRenderer.isAppliedFilter(filter);
    }

    public int getIndexOfFilter(VfxBaseFilter filter) {
        return mRenderer.getIndexOfFilter(filter);
    }

    public void setDrawFrameListener(VfxDrawFrameListener vfxDrawFrameListener) {
        mRenderer.setDrawFrameListener(vfxDrawFrameListener);
    }

    public void addDrawFrameListener(VfxDrawFrameListener vfxDrawFrameListener) {
        mRenderer.addDrawFrameListener(vfxDrawFrameListener);
    }

    public void clearDrawFrameListeners() {
        mRenderer.clearDrawFrameListeners();
    }

    public int getMaxTextureSize() {
        return mRenderer.getMaxTextureSize();
    }

    public String getGpuVendor() {
        if (mRenderer != null) {
            return mRenderer.getGpuVendor();
        }
        return null;
    }

    public String getGpuRenderer() {
        if (mRenderer != null) {
            return mRenderer.getGpuRenderer();
        }
        return null;
    }

    @Override
    public void onPause() {
        // The view is paused before the renderer.
        super.onPause();
        mRenderer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mRenderer.onResume();
        // Redraws after resuming so the view shows the current input again.
        requestRender();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // mRenderer keeps the destroyed instance; setRenderer is the way to install a fresh one.
        if (mRenderer != null && mDestroyRendererWhenDetached) {
            destroyRenderer();
        }
    }

    public void destroyRenderer() {
        mRenderer.destroy();
    }

    public void setScaleType(ScaleType scaleType) {
        // Stored even when there is no renderer, then forwarded and followed by a redraw so the
        // new layout shows.
        mScaleType = scaleType;

        if (mRenderer != null) {
            mRenderer.setScaleType(scaleType);
        }

        requestRender();
    }

    public ScaleType getScaleType() {
        // The renderer's scale type takes precedence whenever a renderer exists.
        if (mRenderer != null) {
            return mRenderer.getScaleType();
        }

        return mScaleType;
    }

    public void requestCapture(Context context, String filePrefix, String fileExtension, VfxCaptureListener vfxCaptureListener) {
        // The capture request is handed to the renderer first and a frame is requested after it.
        mRenderer.capture(context, filePrefix, fileExtension, vfxCaptureListener);
        requestRender();
    }

    public void startRecording(String outputFile, String fileExtension, int width, int height, int bitRate, float[] transformMatrix) {
        mRenderer.startRecording(outputFile, fileExtension, width, height, bitRate, transformMatrix);
    }

    public void stopRecording(Context context, TextureMovieEncodeListener listener) {
        mRenderer.stopRecording(context, listener);
    }

    public int getInputWidth() {
        // Reads the size of the sprite held by the input registered under "default"; it fails if
        // that input or its image is absent.
        return mRenderer.getInputManager().getInput("default").getImage().getWidth();
    }

    public int getInputHeight() {
        return mRenderer.getInputManager().getInput("default").getImage().getHeight();
    }

    /**
     * The matrix setters and getters pass Matrix4f objects straight through to the renderer.
     */
    public void setImageMatrix(Matrix4f matrix) {
        mRenderer.setImageMatrix(matrix);
    }

    public Matrix4f getImageMatrix() {
        return mRenderer.getImageMatrix();
    }

    public Matrix4f getImageScaleTypeMatrix() {
        return mRenderer.getImageScaleTypeMatrix();
    }

    public Matrix4f getDisplayingImageTransformMatrix() {
        return mRenderer.getDisplayingImageTransformMatrix();
    }

    /**
     * The cache methods key cached images by cachingKey, and changedFilters is handed over with
     * each caching call.
     */
    public void cacheCurrentInput(final String cachingKey, final List<VfxBaseFilter> changedFilters) {
        mRenderer.cacheCurrentInput(cachingKey, changedFilters);
    }

    public void cacheCurrentOutput(final String cachingKey, final List<VfxBaseFilter> changedFilters) {
        mRenderer.cacheCurrentOutput(cachingKey, changedFilters);
    }

    public void releaseCacheImage(final String cachingKey) {
        mRenderer.releaseCacheImage(cachingKey);
    }

    public void useCacheAsInput(final String cachingKey) {
        mRenderer.useCacheAsInput(cachingKey);
    }

    public void useCacheAsOutput(final String cachingKey) {
        mRenderer.useCacheAsOutput(cachingKey);
    }

    public void disuseCacheAsInput() {
        mRenderer.disuseCacheAsInput();
    }

    public void disuseCacheAsOutput() {
        mRenderer.disuseCacheAsOutput();
    }

    public boolean isFilteringEnabled() {
        return mRenderer.isFilteringEnabled();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return mRenderer.onTouch(view, motionEvent);
    }

    /**
     * Final and always throwing, because replacing the listener would cut the renderer off from
     * touch events; to use touches, intercept events and still let the renderer receive them.
     */
    @Override
    public final void setOnTouchListener(OnTouchListener onTouchListener) {
        throw new RuntimeException("VfxGlTextureView have own TouchListener. You have to intercept TouchEvent to use TouchEvent on VfxGlTextureView. But you need to be careful, Renderer needs TouchEvent.");
    }

    @Override
    public void requestRender() {
        // The view's redraw is requested first and then the renderer is notified; the setters in
        // this class rely on both happening.
        super.requestRender();
        mRenderer.requestRender();
    }

    public void findFaces(int maxFace, int minFaceImageWidth, int minFaceImageHeight, VfxFaceDetectionListener vfxFaceDetectionListener, boolean isLandmarkSmoothingEnabled) {
        // Reserves a face detection run with the given limits, then requests a frame.
        mRenderer.reserveFaceDetection(maxFace, minFaceImageWidth, minFaceImageHeight, vfxFaceDetectionListener, isLandmarkSmoothingEnabled);
        requestRender();
    }

    public void setTransformFilterFor(VfxRenderer.TransformFor transformFor) {
        mRenderer.setTransformFilterFor(transformFor);
    }

    public void setDefaultColor(float r, float g, float b, float a) {
        mRenderer.setDefaultColor(r, g, b, a);
    }

    public float[] getDefaultColor() {
        return mRenderer.getDefaultColor();
    }

    public VfxSprite getInputSprite(String key) {
        return mRenderer.getInputSprite(key);
    }

    public boolean isDestroyRendererWhenDetached() {
        return mDestroyRendererWhenDetached;
    }

    public void setDestroyRendererWhenDetached(boolean destroyRendererWhenDetached) {
        this.mDestroyRendererWhenDetached = destroyRendererWhenDetached;
    }

    /**
     * Ways the renderer can fit the input image into the view, with the same constant names as
     * android.widget.ImageView.ScaleType; FIT_XY is the default here.
     */
    public enum ScaleType {
        MATRIX,

        CENTER,

        CENTER_CROP,

        CENTER_INSIDE,

        FIT_START,

        FIT_CENTER,

        FIT_END,

        FIT_XY
    }
}
