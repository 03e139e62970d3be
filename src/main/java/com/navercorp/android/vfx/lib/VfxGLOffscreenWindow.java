/*
 * Drives a VfxRenderer against an offscreen EGL pbuffer of fixed size instead of a view, and reads
 * the rendered result back as a Bitmap. The constructor creates the display, an RGBA8888 ES 2
 * config, a context and the pbuffer, and makes them current on the calling thread, so later
 * drawing and readback belong on that same thread. setRenderer must come before the filter, image,
 * camera and bitmap methods, which dereference mRenderer; it replays the surface-created and
 * surface-changed callbacks a view would send, and requestRender then draws synchronously.
 * getBitmap flips the "display" output, optionally applies its scale-type matrix and copies the
 * pixels, and destroy tears everything down.
 */
package com.navercorp.android.vfx.lib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.renderscript.Matrix4f;
import android.util.Log;

import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.filter.VfxTransformFilter;
import com.navercorp.android.vfx.lib.io.output.VfxDisplayOutput;
import com.navercorp.android.vfx.lib.io.output.VfxOutput;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class VfxGLOffscreenWindow {
    /**
     * Pbuffer size in pixels, which is also the size reported to the renderer and the target size
     * when a scale type is applied; destroy sets both to -1.
     */
    private int mWidth;
    private int mHeight;

    private EGL10 mEGL;
    private EGLDisplay mEGLDisplay;
    private EGLConfig mEGLConfig;
    private EGLContext mEGLContext;
    private EGLSurface mEGLSurface;
    private GL10 mGL;

    private VfxRenderer mRenderer = null;
    private VfxGLTextureView.ScaleType mScaleType = VfxGLTextureView.ScaleType.FIT_XY;

    public VfxGLOffscreenWindow(int width, int height) {
        mWidth = width;
        mHeight = height;
        int[] versions = new int[2];
        // EGL attribute lists are key/value pairs ended by EGL_NONE; these size the pbuffer to the
        // requested width and height.
        final int[] surfaceAttribs = {
                EGL10.EGL_WIDTH, mWidth,
                EGL10.EGL_HEIGHT, mHeight,
                EGL10.EGL_NONE
        };

        // EGL display initialization
        mEGL = (EGL10) EGLContext.getEGL();
        mEGLDisplay = mEGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("Unable to get EGL10 display");
        }
        // eglInitialize fills versions with the major and minor EGL version of the display.
        if (!mEGL.eglInitialize(mEGLDisplay, versions)) {
            mEGLDisplay = null;
            throw new RuntimeException("Unable to initialize EGL14");
        }

        // Config selection needs the initialized display, so it has to follow eglInitialize.
        mEGLConfig = getConfig();
        if (mEGLConfig == null) {
            throw new RuntimeException("Unable to find a suitable EGLConfig");
        }

        // request OpenGL ES 2.0 target
        final int CONTEXT_CLIENT_VERSION = 0x3098;
        int[] contextAttrs = {
                CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        // EGL_NO_CONTEXT as the share context means textures are not shared with any other
        // context.
        mEGLContext = mEGL.eglCreateContext(mEGLDisplay, mEGLConfig, EGL10.EGL_NO_CONTEXT, contextAttrs);
        mEGLSurface = mEGL.eglCreatePbufferSurface(mEGLDisplay, mEGLConfig, surfaceAttribs);

        // The pbuffer serves as both draw and read surface, which is what the pixel readback in
        // getBitmap relies on.
        mEGL.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        // This GL handle is the one handed to every renderer callback.
        mGL = (GL10) mEGLContext.getGL();
    }

    /**
     * Asks for one config with 8 bits per colour channel and alpha, no depth or stencil buffer,
     * renderable by ES 2; it returns the first match, or null when eglChooseConfig reports
     * failure, which the constructor turns into an exception.
     */
    private EGLConfig getConfig() {
        final int EGL_OPENGL_ES2_BIT = 0x0004;
        final int[] configAttribs = {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!mEGL.eglChooseConfig(mEGLDisplay, configAttribs, configs, 1, numConfigs)) {
            Log.w("ImageEglSurface", "unable to find RGB8888  EGLConfig");
            return null;
        }

        return configs[0];
    }

    /**
     * No surface events arrive offscreen, so both callbacks are replayed at once with the pbuffer
     * size; setting a new renderer does not destroy the previous one.
     */
    public void setRenderer(VfxRenderer renderer) {
        mRenderer = renderer;
        mRenderer.onSurfaceCreated(mGL, mEGLConfig);
        mRenderer.onSurfaceChanged(mGL, mWidth, mHeight);
    }

    /**
     * Draws one frame immediately on the caller's thread; it does nothing before setRenderer or
     * after destroy.
     */
    public void requestRender() {
        if (mRenderer == null) {
            return;
        }
        mRenderer.onDrawFrame(mGL);
    }

    /**
     * Without the scale type the bitmap keeps the output sprite's own size.
     */
    public Bitmap getBitmap() {
        return getBitmap(false);
    }

    public Bitmap getBitmap(boolean applyScaleType) {
        // Requires a renderer; the output registered as "display" supplies the last rendered
        // image.
        VfxOutput output = mRenderer.getOutputManager().getOutput("display");
        VfxSprite outputImage = output.getImage();

        // 1. Get vflipped output image
        VfxSprite targetImage = new VfxSprite();
        targetImage.create(mRenderer.getVfxContext(), outputImage.getWidth(), outputImage.getHeight());
        drawTextureTransformedImage(targetImage, outputImage, VfxSprite.vFlipTextureMat);
        outputImage = targetImage;
        // Kept separately so the flipped sprite can still be released after outputImage is
        // replaced by the scaled sprite.
        VfxSprite flippedImage = targetImage;

        // 2. apply scale type
        if (applyScaleType && output instanceof VfxDisplayOutput) {
            Matrix4f scaleTypeTransformMatrix = ((VfxDisplayOutput) output).getImageScaleTypeMatrix();
            if (scaleTypeTransformMatrix != null) {
                targetImage = new VfxSprite();
                targetImage.create(mRenderer.getVfxContext(), mWidth, mHeight);
                drawVertexTransformImage(targetImage, outputImage, scaleTypeTransformMatrix.getArray());
                outputImage = targetImage;
            }
        }

        // Four bytes per pixel to match ARGB_8888, so 1080x1080 needs 4,665,600 bytes and 1280x720
        // needs 3,686,400.
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(outputImage.getWidth() * outputImage.getHeight() * 4).order(ByteOrder.nativeOrder());
        outputImage.readData(pixelBuffer);

        Bitmap bitmap = Bitmap.createBitmap(outputImage.getWidth(), outputImage.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixelBuffer);
        // The temporary sprites are released once their pixels have been copied into the bitmap.
        flippedImage.release();
        outputImage.release();
        return bitmap;
    }

    /**
     * Temporarily installs textureTransformMatrix on the source sprite, renders it through a fresh
     * VfxTransformFilter over the whole target ROI, then releases the filter and restores the
     * saved matrix, so the output sprite looks unchanged to the renderer afterwards.
     */
    private void drawTextureTransformedImage(VfxSprite targetImage, VfxSprite currentImage, float[] textureTransformMatrix) {
        // backup current texture matrix
        float[] currentTextureTransormMatrix = currentImage.getTextureMatrix();

        // set transform matrix on current image
        currentImage.setTextureMatrix(VfxSprite.vFlipTextureMat);
        currentImage.setTextureMatrix(textureTransformMatrix);

        // transform texture
        VfxTransformFilter transformFilter = new VfxTransformFilter();
        transformFilter.create(mRenderer.getVfxContext());
        transformFilter.drawFrame(targetImage, currentImage, targetImage.getRoi());
        transformFilter.prepareRelease();
        transformFilter.release();

        // restore texture matrix
        currentImage.setTextureMatrix(currentTextureTransormMatrix);
    }

    /**
     * Follows the same save, draw and restore pattern as drawTextureTransformedImage, but the
     * matrix moves the quad's vertices instead of its texture coordinates, which is how the
     * scale-type layout lands in a target of window size.
     */
    private void drawVertexTransformImage(VfxSprite targetImage, VfxSprite currentImage, float[] vertexTransformMatrix) {
        float[] currentVertexTransormMatrix = currentImage.getVertexMatrix();

        currentImage.setVertexMatrix(VfxSprite.vFlipTextureMat);
        currentImage.setVertexMatrix(vertexTransformMatrix);

        VfxTransformFilter transformFilter = new VfxTransformFilter();
        transformFilter.create(mRenderer.getVfxContext());
        transformFilter.drawFrame(targetImage, currentImage, targetImage.getRoi());
        transformFilter.prepareRelease();
        transformFilter.release();

        currentImage.setVertexMatrix(currentVertexTransormMatrix);
    }

    /**
     * Destroys the pbuffer, then, while the display is valid, unbinds the context from this thread
     * before destroying it and terminating the display. Fields fall back to EGL sentinels and
     * sizes to -1, and the renderer is destroyed and dropped, so requestRender becomes a no-op and
     * the GPU getters return null.
     */
    public void destroy() {
        mEGL.eglDestroySurface(mEGLDisplay, mEGLSurface);

        if (mEGLDisplay != EGL10.EGL_NO_DISPLAY) {
            mEGL.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            mEGL.eglDestroyContext(mEGLDisplay, mEGLContext);
            mEGL.eglTerminate(mEGLDisplay);
        }

        mEGLDisplay = EGL10.EGL_NO_DISPLAY;
        mEGLConfig = null;
        mEGLContext = EGL10.EGL_NO_CONTEXT;
        mEGLSurface = EGL10.EGL_NO_SURFACE;
        mWidth = mHeight = -1;

        if (mRenderer != null) {
            if (mRenderer instanceof VfxRenderer) {
                mRenderer.destroy();
            }
            mRenderer = null;
        }
    }

    /**
     * The filter and input methods forward to the renderer and so need setRenderer first; the
     * input setters also draw a frame straight away.
     */
    public void addFilter(VfxBaseFilter addingFilter) {
        mRenderer.addFilter(addingFilter);
    }

    public void removeFilter(VfxBaseFilter removingFilter) {
        mRenderer.removeFilter(removingFilter);
    }

    public void clearFilter() {
        mRenderer.clearFilter();
    }

    public void setImageBitmap(Bitmap bitmap, boolean keep) {
        mRenderer.setImageBitmap(bitmap, keep);
        requestRender();
    }

    public void setImageFile(String filepath) {
        mRenderer.setImagePath(filepath);
        requestRender();
    }

    public void setImageAsset(AssetManager assetManager, String filepath) {
        mRenderer.setImageAsset(assetManager, filepath);
        requestRender();
    }

    /**
     * Wraps the caller's listener so each camera frame is drawn before it is passed on; the
     * caller's listener may be null.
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

    /**
     * Returns null when no renderer is attached.
     */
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

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}
