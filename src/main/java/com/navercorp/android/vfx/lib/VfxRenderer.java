/*
 * Renders frames for a GL surface. Each frame reads one input image, passes it through the filter
 * list, and copies the result to the "display", "capture" and "movie" outputs that are registered.
 * The filters draw back and forth between two temporary sprites. A crop filter is held back and
 * drawn last. A transform filter is, by default, turned into a matrix on the display outputs
 * instead of being drawn. Public setters that need GL work queue Runnables with addPreDrawJob
 * rather than run it on the calling thread. Most of them lock mVfxContext, which is also held for
 * the whole of each GL callback. Cache keys let a filtered snapshot stand in for the input, or
 * replace the filtered output entirely.
 */
package com.navercorp.android.vfx.lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.renderscript.Matrix4f;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.vfx.lib.Utils.VfxFaceDetector;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.filter.VfxCropFilter;
import com.navercorp.android.vfx.lib.filter.VfxFilter;
import com.navercorp.android.vfx.lib.filter.VfxTransformFilter;
import com.navercorp.android.vfx.lib.io.VfxBaseIO;
import com.navercorp.android.vfx.lib.io.input.VfxCameraInput;
import com.navercorp.android.vfx.lib.io.input.VfxImageInput;
import com.navercorp.android.vfx.lib.io.input.VfxInput;
import com.navercorp.android.vfx.lib.io.input.VfxInputManager;
import com.navercorp.android.vfx.lib.io.input.video.VfxVideoBaseInput;
import com.navercorp.android.vfx.lib.io.input.video.VfxVideoInput;
import com.navercorp.android.vfx.lib.io.input.video.VideoInterface;
import com.navercorp.android.vfx.lib.io.output.VfxDisplayOutput;
import com.navercorp.android.vfx.lib.io.output.VfxImageOutput;
import com.navercorp.android.vfx.lib.io.output.VfxMovieOutput;
import com.navercorp.android.vfx.lib.io.output.VfxOutput;
import com.navercorp.android.vfx.lib.io.output.VfxOutputManager;
import com.navercorp.android.vfx.lib.listener.TextureMovieEncodeListener;
import com.navercorp.android.vfx.lib.listener.VfxCaptureListener;
import com.navercorp.android.vfx.lib.listener.VfxDrawFrameListener;
import com.navercorp.android.vfx.lib.listener.VfxFaceDetectionListener;
import com.navercorp.android.vfx.lib.resource.VfxFBuffer;
import com.navercorp.android.vfx.lib.resource.VfxProgram;
import com.navercorp.android.vfx.lib.resource.VfxShader;
import com.navercorp.android.vfx.lib.resource.VfxTexture;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.resource.manager.VfxResourceManager;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements GLSurfaceView.Renderer, so the three on* callbacks below are the entry points from
 * the render thread; everything else is called from outside and shares state with them through the
 * mVfxContext monitor.
 */
public class VfxRenderer implements GLSurfaceView.Renderer {
    /**
     * Serves as the lock for every synchronized block in this class, besides holding the input and
     * output managers, timestamps and default color.
     */
    private final VfxContext mVfxContext;
    /**
     * Given to each display output created in onSurfaceChanged; onDrawFrame switches it to MATRIX
     * whenever a transform filter is diverted to the display.
     */
    private VfxGLTextureView.ScaleType mScaleType = VfxGLTextureView.ScaleType.FIT_XY;
    private List<VfxDrawFrameListener> mDrawFrameListeners;

    /**
     * Key of the input each frame reads; the setImage*, setVideoPath, setCamera and setVfxInput
     * methods always store under "default", and useCacheAsInput can point this at a cache key
     * instead.
     */
    private String mInputKey = "default";
    /**
     * DISPLAY keeps a VfxTransformFilter out of the drawing chain and applies it as a display
     * matrix; IMAGE lets it draw into the image like any other filter.
     */
    public enum TransformFor {
        DISPLAY,
        IMAGE,
    }
    private TransformFor mTransformFor = TransformFor.DISPLAY;
    /**
     * While non-null, onDrawFrame skips all filtering and sends the cached input stored under this
     * key to the outputs.
     */
    private String mCacheOutputKey = null;

    /**
     * One-shot request: set by reserveFaceDetection, used on the next frame and then cleared.
     */
    private VfxFaceDetector mFaceDetector = null;
    /**
     * Reset at the start of each filtered frame; if several transform or crop filters are listed,
     * the last one wins.
     */
    private VfxTransformFilter mTransformFilter;
    private VfxCropFilter mCropFilter;

    /**
     * Drawn in list order each frame; the list is changed immediately, but GL creation and release
     * are deferred to pre-draw jobs.
     */
    private List<VfxBaseFilter> mFilters = new ArrayList<>();

    public VfxRenderer(final Context context) {
        mVfxContext = new VfxContext(context);
        mDrawFrameListeners = new ArrayList<>();
    }

    /**
     * A new surface invalidates earlier GL objects, so each filter already in the list is released
     * and created again against the fresh context.
     */
    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
        synchronized (mVfxContext) {
            mVfxContext.onSurfaceCreated(unused);
            synchronized (mVfxContext) {
                for (VfxBaseFilter filter : mFilters) {
                    filter.prepareRelease();
                    filter.release();
                    filter.create(mVfxContext);
                }
            }
        }
    }

    /**
     * Registers a new "display" output on every size change, replacing the previous one and
     * carrying over the current scale type.
     */
    @Override
    public void onSurfaceChanged(final GL10 unused, final int width, final int height) {
        synchronized (mVfxContext) {
            mVfxContext.onSurfaceChanged(width, height);
            VfxDisplayOutput output = new VfxDisplayOutput(mVfxContext, false);
            output.setScaleType(mScaleType);
            mVfxContext.getOutputManager().putOutput("display", output);
        }
    }

    @Override
    public void onDrawFrame(final GL10 unused) {
        synchronized (mVfxContext) {
            // Runs first, so that whatever the context does here happens before this frame reads
            // inputs, filters and outputs.
            mVfxContext.onPreDrawFrame();

            if (!mDrawFrameListeners.isEmpty()) {
                for (int i=0;i<mDrawFrameListeners.size();i++)
                    mDrawFrameListeners.get(i).preDrawFrame();
            }

            float[] defaultColor = mVfxContext.getDefaultColor();

            // Clears framebuffer 0 to the default color first, so a frame that ends early still
            // shows a plain background.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(defaultColor[0], defaultColor[1], defaultColor[2], defaultColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // 두 스프라이트를 번갈아 가며 필터 결과를 그립니다.
            final VfxSprite[] images = new VfxSprite[2];
            int imagesIndex = 0;

            for (int i = 0; i< images.length; i++)
                images[i] = new VfxSprite();

            // Filtering only happens when no cached output is in use; otherwise images stay empty
            // and the cached image goes straight to the outputs.
            if (mCacheOutputKey == null) {
                VfxInput input = mVfxContext.getInputManager().getInput(mInputKey);

                // Without a usable image, the frame ends after the clear: no output is updated and
                // neither onPostDrawFrame nor postDrawFrame is called.
                if (input == null || input.getImage() == null || !input.getImage().isCreated())
                    return;

                long timestamp = input.getTimestamp();
                // -1 means the input has no timestamp; the fallback converts uptime milliseconds
                // to nanoseconds, e.g. 1500 ms becomes 1,500,000,000.
                if (timestamp == -1)
                    timestamp = SystemClock.uptimeMillis() * 1000000L;
                mVfxContext.updateTimestamp(timestamp);

                // Both sprites take the input's size and start fully transparent.
                for (int i = 0; i < 2; i++) {
                    final VfxSprite sprite = images[i];
                    sprite.create(mVfxContext, input.getImage().getWidth(), input.getImage().getHeight());
                    sprite.clear(0, 0, 0, 0);
                }
                // The input always lands in images[0], the starting source of the chain.
                mVfxContext.getInputManager().getInput(mInputKey).copyFromImage(images[imagesIndex]);

                mTransformFilter = null;
                mCropFilter = null;

                int index = 0;
                // Each drawn filter reads images[imagesIndex] and writes the other sprite. With
                // three plain filters the sources are 0, 1, 0 and the result ends in images[1].
                // Filters that are null or not yet created are skipped without flipping.
                for (VfxBaseFilter filter : mFilters) {
                    if (filter != null && filter.isCreated()) {
                        index = (imagesIndex + 1) % images.length;

                        // Crop and display-mode transform filters are only remembered here and
                        // imagesIndex stays put, so they take effect after every other filter,
                        // wherever they sit in the list.
                        if (filter instanceof  VfxCropFilter) {
                            mCropFilter = (VfxCropFilter) filter;
                        } else if(filter instanceof  VfxTransformFilter && mTransformFor == TransformFor.DISPLAY) {
                            mTransformFilter = (VfxTransformFilter) filter;
                        } else {
                            filter.drawFrame(images[index], images[imagesIndex], images[index].getRoi());
                            imagesIndex = index;
                        }
                    }
                }
            }

            // Detection runs on the raw input image, not the filtered result, once per
            // reservation.
            if (mFaceDetector !=null) {
                VfxInput input = mVfxContext.getInputManager().getInput(mInputKey);

                if (mFaceDetector.isSyncToGL())
                    mFaceDetector.findFacesSyncGL(mVfxContext, input.getImage());
                else
                    mFaceDetector.findFacesAsyncGL(mVfxContext, input.getImage());
                mFaceDetector = null;
            }

            // Rather than drawing, the transform is applied through setImageMatrix to every
            // display output, and the scale type is forced to MATRIX so that matrix is used.
            if (mTransformFilter != null) {
                setScaleType(VfxGLTextureView.ScaleType.MATRIX);
                VfxTransformHelper helper = new VfxTransformHelper();
                PointF translation = mTransformFilter.getTranslationOffset();
                PointF scale = mTransformFilter.getScaleFactor();
                Matrix4f transformMatrix = helper.getTransformMatrix(translation.x,
                        translation.y,
                        scale.x,
                        scale.y,
                        mTransformFilter.getRotationDegree());
                setImageMatrix(transformMatrix);
            }

            // The crop target is resized to the crop region when needed: a 1920x1080 chain with a
            // 640x480 region recreates the other sprite at 640x480 before drawing into it.
            if (mCropFilter != null) {
                int index = (imagesIndex + 1) % images.length;
                int cropWidth = mCropFilter.getCropRegion().width();
                int cropHeight = mCropFilter.getCropRegion().height();
                if (images[index].getWidth() != cropWidth || images[index].getHeight() != cropHeight) {
                    images[index].release();
                    images[index].create(mVfxContext, cropWidth, cropHeight);
                }

                mCropFilter.drawFrame(images[index], images[imagesIndex], images[index].getRoi());
                imagesIndex = index;
            }

            VfxOutput displayOutput = mVfxContext.getOutputManager().getOutput("display");
            if (displayOutput != null) {
                // Sends either the last sprite the chain wrote or the cached image when a cache
                // output key is set.
                displayOutput.copyToImage(mCacheOutputKey == null ? images[imagesIndex] : getInputManager().getInput(mCacheOutputKey).getImage());
            }

            VfxOutput captureOutput = mVfxContext.getOutputManager().getOutput("capture");
            // Reuses the display output's finished image when there is one, so capture gets
            // exactly what is shown; otherwise it copies from the same source as the display
            // would.
            if (captureOutput != null) {
                if (displayOutput != null && displayOutput.getImage() != null && displayOutput.getImage().isCreated())
                    captureOutput.setImage(displayOutput.getImage());
                else
                    captureOutput.copyToImage(mCacheOutputKey == null ? images[imagesIndex] : getInputManager().getInput(mCacheOutputKey).getImage());
            }

            VfxOutput movieOutput = mVfxContext.getOutputManager().getOutput("movie");
            if (movieOutput != null) {
                if (displayOutput != null && displayOutput.getImage() != null && displayOutput.getImage().isCreated())
                    movieOutput.setImage(displayOutput.getImage());
                else
                    movieOutput.copyToImage(mCacheOutputKey == null ? images[imagesIndex] : getInputManager().getInput(mCacheOutputKey).getImage());
                // Stamps the movie frame with the context timestamp updated above, from the input
                // or from the uptime fallback.
                movieOutput.setTimestamp(mVfxContext.getTimestamp());
            }

            // The sprites live for one frame only and are released before the post-draw step.
            for (int i = 0; i< images.length; i++)
                images[i].release();
            mVfxContext.onPostDrawFrame();

            if (!mDrawFrameListeners.isEmpty())
                for (int i=0;i<mDrawFrameListeners.size();i++)
                    mDrawFrameListeners.get(i).postDrawFrame(Math.abs(1E09 / mVfxContext.getDeltaTime()));
        }
    }

    /**
     * Null or already recycled bitmaps are ignored. Otherwise the input is built in a pre-draw job
     * and replaces "default", whatever mInputKey currently is.
     */
    public void setImageBitmap(final Bitmap bitmap, final boolean recycleBitmap) {
        if (bitmap != null && !bitmap.isRecycled())
        {
            synchronized (mVfxContext) {
                mVfxContext.addPreDrawJob(new Runnable() {
                    @Override
                    public void run() {
                        VfxImageInput input = new VfxImageInput(mVfxContext, bitmap, recycleBitmap);
                        mVfxContext.getInputManager()
                                .putInput("default", input);
                    }
                });
            }
        }
    }

    /**
     * Delegates with -1 for both width and height.
     */
    public void setImagePath(String path) {
        setImagePath(path, -1, -1);
    }

    public void setImagePath(final String path, final int width, final int height) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    VfxImageInput input = new VfxImageInput(mVfxContext, path, width, height);
                    mVfxContext.getInputManager()
                            .putInput("default", input);
                }
            });
        }
    }

    /**
     * Delegates with -1 for both width and height.
     */
    public void setImageAsset(AssetManager assetManager, final String path) {
        setImageAsset(assetManager, path, -1, -1);
    }

    public void setImageAsset(final AssetManager assetManager, final String path, final int width, final int height) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    VfxImageInput input = new VfxImageInput(mVfxContext, assetManager, path, width, height);
                    mVfxContext.getInputManager()
                            .putInput("default", input);
                }
            });
        }
    }

    /**
     * The job reads videoSize when it runs, so changes the caller makes to the array before the
     * next pre-draw pass are seen.
     */
    public void setVideoPath(final String path, final SurfaceTexture.OnFrameAvailableListener listener, int[] videoSize) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    VfxVideoInput input = new VfxVideoInput(mVfxContext, path, listener, videoSize);
                    mVfxContext.getInputManager().putInput("default", input);
                }
            });
        }
    }

    /**
     * The factory is called later, inside the pre-draw job, with the context; its result becomes
     * the "default" input.
     */
    public void setVfxInput(final VfxInput.Factory factory) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    mVfxContext.getInputManager().putInput("default", factory.createVfxInput(mVfxContext));
                }
            });
        }
    }

    /**
     * Returns null unless the "default" input is video-based; this reads "default", not mInputKey,
     * and takes no lock.
     */
    public VideoInterface getVideoInterface() {
        VfxInput input = mVfxContext.getInputManager().getInput("default");
        if (input instanceof VfxVideoBaseInput)
            return ((VfxVideoBaseInput) input).getInterface();
        return null;
    }

    public void setCamera(final int cameraID,
                          final SurfaceTexture.OnFrameAvailableListener listener,
                          final int displayOrientation) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    VfxCameraInput input = new VfxCameraInput(mVfxContext, cameraID, listener, displayOrientation);
                    mVfxContext.getInputManager().putInput("default", input);
                }
            });
        }
    }

    /**
     * The filter joins the list at once but is created only in the pre-draw job; until then
     * onDrawFrame skips it because isCreated is false.
     */
    public void addFilter(final VfxBaseFilter filter) {
        synchronized (mVfxContext) {
            mFilters.add(filter);
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    filter.create(mVfxContext);
                }
            });
        }
    }

    /**
     * The list is emptied immediately so the next frame draws no filters; prepareRelease runs on
     * the caller's thread, and safeRelease runs later in the job over a copy of the old list.
     */
    public void clearFilter() {
        synchronized (mVfxContext) {
            final List<VfxBaseFilter> tmpFilterList = new LinkedList<>();
            for (VfxBaseFilter filter : mFilters) {
                filter.prepareRelease();
                tmpFilterList.add(filter);
            }
            mFilters.clear();

            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    for (VfxBaseFilter filter : tmpFilterList) {
                        filter.safeRelease();
                    }
                }
            });
        }
    }

    /**
     * The filter is prepared and released even if it was not in the list.
     */
    public void removeFilter(final VfxBaseFilter filter) {
        synchronized (mVfxContext) {
            filter.prepareRelease();
            mFilters.remove(filter);
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    filter.safeRelease();
                }
            });
        }
    }

    /**
     * Every element equal to oldFilter is replaced immediately. The job releases oldFilter and
     * creates newFilter only when they are different objects, so passing the same filter twice
     * does nothing.
     */
    public void replaceAllFilter(final VfxBaseFilter oldFilter, final VfxBaseFilter newFilter) {
        synchronized (mVfxContext) {
            Collections.replaceAll(mFilters, oldFilter, newFilter);
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    if (oldFilter != newFilter) {
                        oldFilter.prepareRelease();
                        oldFilter.release();
                        newFilter.create(mVfxContext);
                    }
                }
            });
        }
    }

    /**
     * Uses equals through List.contains, while getIndexOfFilter below compares by identity.
     */
    public boolean isAppliedFilter(final VfxBaseFilter filter) {
        synchronized (mVfxContext) {
            return mFilters.contains(filter);
        }
    }

    /**
     * Returns the position of the first element that is the same object, or -1 if none is.
     */
    public int getIndexOfFilter(final VfxBaseFilter filter) {
        synchronized (mVfxContext) {
            int index = 0;
            for (VfxBaseFilter _filter : mFilters) {
                if (_filter == filter) {
                    return index;
                }
                index++;
            }
            return -1;
        }
    }

    /**
     * Replaces all existing listeners with this single one.
     */
    public void setDrawFrameListener(final VfxDrawFrameListener listener) {
        synchronized (mVfxContext) {
            mDrawFrameListeners.clear();
            mDrawFrameListeners.add(listener);
        }
    }

    public void addDrawFrameListener(final VfxDrawFrameListener listener) {
        synchronized (mVfxContext) {
            mDrawFrameListeners.add(listener);
        }
    }

    public void clearDrawFrameListeners() {
        synchronized (mVfxContext) {
            mDrawFrameListeners.clear();
        }
    }

    /**
     * Reads the context's GL info without taking the lock.
     */
    public int getMaxTextureSize() {
        return mVfxContext.getGLInfo().getMaxTextureSize();
    }

    public String getGpuVendor() {
        return mVfxContext.getGLInfo().getGpuVendor();
    }

    public String getGpuRenderer() {
        return mVfxContext.getGLInfo().getGpuRenderer();
    }

    public void onResume() {
        synchronized (mVfxContext) {

        }
    }

    public void onPause() {
        synchronized (mVfxContext) {

        }
    }

    /**
     * Every filter gets the event along with the window size and the display's scale-type matrix;
     * filters get nothing when no display output exists. The event is always reported as consumed.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        synchronized (mVfxContext) {
            for (Iterator iterator = mFilters.iterator(); iterator.hasNext();) {
                VfxBaseFilter filter = (VfxBaseFilter) iterator.next();
                VfxDisplayOutput displayOutput = (VfxDisplayOutput) mVfxContext.getOutputManager().getOutput("display");
                if (displayOutput != null)
                    filter.onTouch(view, motionEvent, mVfxContext.getWindowWidth(), mVfxContext.getWindowHeight(), displayOutput.getImageScaleTypeMatrix());
            }
            return true;
        }
    }

    /**
     * Not synchronized. It updates the display outputs that exist now, and the stored value is
     * applied to ones onSurfaceChanged creates later.
     */
    public void setScaleType(VfxGLTextureView.ScaleType scaleType) {
        mScaleType = scaleType;
        for (VfxBaseIO output : mVfxContext.getOutputManager().getMap().values()) {
            if (output instanceof VfxDisplayOutput)
                ((VfxDisplayOutput)output).setScaleType(mScaleType);
        }
    }

    /**
     * Only registers a "capture" output, replacing any earlier one; the image is supplied by the
     * next onDrawFrame.
     */
    public void capture(Context context, String absoluteFilePath, String fileFormat, VfxCaptureListener listener) {
        synchronized (mVfxContext) {
            VfxImageOutput output = new VfxImageOutput(mVfxContext, context, null, absoluteFilePath, fileFormat, listener, true);
            mVfxContext.getOutputManager().putOutput("capture", output);
        }
    }

    /**
     * Missing sizes come from the "default" input's image, and a missing bitrate is
     * width*height*32, e.g. 1280x720 gives 29,491,200. Nothing is registered when there is no
     * "default" input.
     */
    public void startRecording(String absoluteFilePath,
                               String fileFormat,
                               int outputWidth,
                               int outputHeight,
                               int outputBitrate,
                               float[] hint) {
        synchronized (mVfxContext) {
            VfxInput input = mVfxContext.getInputManager().getInput("default");
            if (input != null) {
                if (outputWidth <= 0) {
                    outputWidth = input.getImage().getWidth();
                }
                if (outputHeight <= 0) {
                    outputHeight = input.getImage().getHeight();
                }
                if (outputBitrate <= 0) {
                    outputBitrate = outputWidth * outputHeight * 32;
                }

                VfxMovieOutput output = new VfxMovieOutput(mVfxContext, absoluteFilePath, fileFormat, outputWidth, outputHeight, outputBitrate, hint);
                mVfxContext.getOutputManager().putOutput("movie", output);
            }
        }
    }

    /**
     * Stops encoding on the "movie" output if present; the output stays registered under that key.
     */
    public void stopRecording(Context context, TextureMovieEncodeListener listener) {
        synchronized (mVfxContext) {
            VfxMovieOutput output = (VfxMovieOutput) mVfxContext.getOutputManager().getOutput("movie");
            if (output != null) {
                output.stopEncoding(context, listener);
            }
        }
    }

    /**
     * All work runs in a pre-draw job, so the reserved-key RuntimeException is thrown there, not
     * to the caller. The current input is copied through a plain VfxFilter, then the given filters
     * are applied back and forth. Filters not yet created are created just for this pass and
     * released afterwards. If no usable input exists, nothing is stored.
     */
    public void cacheCurrentInput(final String key, final List<VfxBaseFilter> filters) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {

                    if ("default".equals(key)) {
                        throw new RuntimeException("\"default\" is reserved key.");
                    }
                    VfxInput input = mVfxContext.getInputManager().getInput(mInputKey);

                    if (input != null && input.getImage() != null && input.getImage().isCreated()) {
                        VfxSprite[] images = new VfxSprite[2];
                        int imagesIndex = 0;
                        for (int i = 0; i < 2; i++) {
                            images[i] = new VfxSprite();
                            images[i].create(mVfxContext, input.getImage().getWidth(), input.getImage().getHeight());
                            images[i].clear(0, 0, 0, 0);
                        }

                        VfxFilter filter = new VfxFilter();
                        filter.create(mVfxContext);
                        filter.drawFrame(images[imagesIndex], input.getImage(), images[imagesIndex].getRoi());
                        filter.release();

                        if (filters != null) {
                            for (int i = 0; i < filters.size(); i++) {
                                int index = (imagesIndex + 1) % images.length;

                                VfxBaseFilter baseFilter = filters.get(i);
                                if (baseFilter.isCreated()) {
                                    baseFilter.drawFrame(images[index], images[imagesIndex], images[index].getRoi());
                                } else {
                                    baseFilter.create(mVfxContext);
                                    baseFilter.drawFrame(images[index], images[imagesIndex], images[index].getRoi());
                                    baseFilter.release();
                                }

                                imagesIndex = index;
                            }
                        }

                        // The last sprite written becomes a new input under the key, replacing any
                        // input already stored there.
                        VfxImageInput cacheImage = new VfxImageInput(mVfxContext, images[imagesIndex], false, true);
                        mVfxContext.getInputManager()
                                .putInput(key, cacheImage);

                        for (int i = 0; i < images.length; i++)
                            images[i].release();
                    }
                }
            });
        }
    }

    /**
     * Works like cacheCurrentInput, but starts from the display output's image, so the snapshot
     * has that image's size rather than the input's.
     */
    public void cacheCurrentOutput(final String key, final List<VfxBaseFilter> filters) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    if ("default".equals(key)) {
                        throw new RuntimeException("\"default\" is reserved key.");
                    }
                    VfxOutput output = mVfxContext.getOutputManager().getOutput("display");

                    if (output != null && output.getImage() != null && output.getImage().isCreated()) {
                        VfxSprite[] images = new VfxSprite[2];
                        int imagesIndex = 0;
                        for (int i = 0; i < 2; i++) {
                            images[i] = new VfxSprite();
                            images[i].create(mVfxContext, output.getImage().getWidth(), output.getImage().getHeight());
                            images[i].clear(0, 0, 0, 0);
                        }

                        VfxFilter filter = new VfxFilter();
                        filter.create(mVfxContext);
                        filter.drawFrame(images[imagesIndex], output.getImage(), images[imagesIndex].getRoi());
                        filter.release();

                        if (filters != null) {
                            for (int i = 0; i < filters.size(); i++) {
                                int index = (imagesIndex + 1) % images.length;

                                VfxBaseFilter baseFilter = filters.get(i);
                                if (baseFilter.isCreated()) {
                                    baseFilter.drawFrame(images[index], images[imagesIndex], images[index].getRoi());
                                } else {
                                    baseFilter.create(mVfxContext);
                                    baseFilter.drawFrame(images[index], images[imagesIndex], images[index].getRoi());
                                    baseFilter.release();
                                }

                                imagesIndex = index;
                            }
                        }

                        VfxImageInput cacheImage = new VfxImageInput(mVfxContext, images[imagesIndex], false, true);
                        mVfxContext.getInputManager()
                                .putInput(key, cacheImage);

                        for (int i = 0; i < images.length; i++)
                            images[i].release();
                    }
                }
            });
        }
    }

    /**
     * Removal happens in a pre-draw job, not immediately.
     */
    public void releaseCacheImage(final String key) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    mVfxContext.getInputManager().removeInput(key);
                }
            });
        }
    }

    /**
     * mInputKey changes inside the job, and only if the key holds a created image; otherwise the
     * current input stays in use.
     */
    public void useCacheAsInput(final String key) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    VfxImageInput input = (VfxImageInput)mVfxContext.getInputManager().getInput(key);
                    if (key != null && input != null && input.getImage() != null && input.getImage().isCreated()) {
                        mInputKey = key;
                    }
                }
            });
        }
    }

    /**
     * Inside the job, mCacheOutputKey is set only when the key holds a created image; from then on
     * onDrawFrame skips filtering.
     */
    public void useCacheAsOutput(final String key) {
        synchronized (mVfxContext) {
            mVfxContext.addPreDrawJob(new Runnable() {
                @Override
                public void run() {
                    VfxImageInput input = (VfxImageInput)mVfxContext.getInputManager().getInput(key);
                    if (input != null && input.getImage() != null && input.getImage().isCreated()) {
                        mCacheOutputKey = key;
                    }
                }
            });
        }
    }

    /**
     * Takes effect at once, while useCacheAsInput waits for a pre-draw job; a useCacheAsInput job
     * still queued will run after this and set the key again.
     */
    public void disuseCacheAsInput() {
        synchronized (mVfxContext) {
            mInputKey = "default";
        }
    }

    /**
     * Takes effect at once, so the next frame filters normally again.
     */
    public void disuseCacheAsOutput() {
        synchronized (mVfxContext) {
            mCacheOutputKey = null;
        }
    }

    /**
     * Logs the mMaxId counter of each GL resource class under a short tag.
     */
    private void printResourceIds() {
        Log.d("Tex",""+VfxTexture.mMaxId);
        Log.d("FBuf",""+VfxFBuffer.mMaxId);
        Log.d("VBuf",""+VfxVBuffer.mMaxId);
        Log.d("Pro",""+VfxProgram.mMaxId);
        Log.d("Sha",""+VfxShader.mMaxId);
    }

    public VfxResourceManager getResourceManager() {
        return mVfxContext.getResourceManager();
    }

    public VfxInputManager getInputManager() {
        return mVfxContext.getInputManager();
    }

    public VfxOutputManager getOutputManager() {
        return mVfxContext.getOutputManager();
    }

    /**
     * Applies the same matrix to every registered display output.
     */
    public void setImageMatrix(Matrix4f matrix4f) {
        synchronized (mVfxContext) {
            for (VfxBaseIO output : mVfxContext.getOutputManager().getMap().values()) {
                if (output instanceof VfxDisplayOutput)
                    ((VfxDisplayOutput)output).setImageMatrix(matrix4f);
            }
        }
    }

    /**
     * Returns the matrix of the first display output the map yields, or null if there is none; no
     * lock is taken.
     */
    public Matrix4f getImageMatrix() {
        for (VfxBaseIO output : mVfxContext.getOutputManager().getMap().values()) {
            if (output instanceof VfxDisplayOutput)
                return ((VfxDisplayOutput)output).getMatrix();
        }
        return null;
    }

    /**
     * Returns null when no "display" output is registered.
     */
    public Matrix4f getImageScaleTypeMatrix() {
        Iterator iterator = mFilters.iterator();
        VfxDisplayOutput displayOutput = (VfxDisplayOutput) mVfxContext.getOutputManager().getOutput("display");
        if (displayOutput != null)
            return displayOutput.getImageScaleTypeMatrix();
        return null;
    }

    /**
     * Like getImageMatrix, this uses the first display output found in the map.
     */
    public Matrix4f getDisplayingImageTransformMatrix() {
        for (VfxBaseIO output : mVfxContext.getOutputManager().getMap().values()) {
            if (output instanceof VfxDisplayOutput)
                return ((VfxDisplayOutput)output).getDisplayingImageTransformMatrix();
        }
        return null;
    }

    public void requestRender() {
        synchronized (mVfxContext) {
            mVfxContext.requestRender();
        }
    }

    /**
     * Replaces any reservation not yet used; onDrawFrame runs it once and clears it.
     */
    public void reserveFaceDetection(int targetWidth,
                                     int targetHeight,
                                     int minimumFaceSize,
                                     VfxFaceDetectionListener listener,
                                     boolean detectSyncToGL) {
        synchronized (mVfxContext) {
            mFaceDetector = new VfxFaceDetector(targetWidth, targetHeight, minimumFaceSize, listener, detectSyncToGL);
        }
    }

    /**
     * With IMAGE, the next filtered frame draws VfxTransformFilter into the image like any other
     * filter.
     */
    public void setTransformFilterFor(TransformFor transformFor) {
        synchronized (mVfxContext) {
            mTransformFor = transformFor;
        }
    }


    public void setDefaultColor(float red, float green, float blue, float alpha) {
        synchronized (mVfxContext) {
            mVfxContext.setDefaultColor(red, green, blue, alpha);
        }
    }

    public float[] getDefaultColor() {
        synchronized (mVfxContext) {
            return mVfxContext.getDefaultColor();
        }
    }

    /**
     * Returns the input's sprite only when it exists and is created; otherwise null.
     */
    public VfxSprite getInputSprite(String key) {
        synchronized (mVfxContext) {
            VfxInput input = mVfxContext.getInputManager().getInput(key);

            if (input != null && input.getImage() != null && input.getImage().isCreated())
                return input.getImage();
            return null;
        }
    }

    /**
     * clearFilter locks mVfxContext again on the same thread, which Java monitors allow; its
     * release job is queued before the context is destroyed.
     */
    public void destroy() {
        synchronized (mVfxContext) {
            clearFilter();
            mVfxContext.destroy();
        }
    }

    public VfxGLTextureView.ScaleType getScaleType() {
        return mScaleType;
    }

    public VfxContext getVfxContext() {
        return mVfxContext;
    }

    /**
     * False exactly while a cached output replaces the filtered frame, matching the branch
     * onDrawFrame takes.
     */
    public boolean isFilteringEnabled() {
        if (mCacheOutputKey == null) {
            return true;
        }

        return false;
    }
}
