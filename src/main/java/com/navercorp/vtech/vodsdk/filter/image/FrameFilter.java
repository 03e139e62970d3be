/*
 * Builds and drives a filter that draws one image quad through a FrameRenderer. The builder picks
 * the source (a file path or GIF playback data), bakes its transform fields into a renderer sized
 * to the image, and hands that renderer to ImageFilter or ImagePlaybackFilter. At run time
 * initialize, onResizeEvent, update and render all forward to the renderer. The renderer's render
 * step calls back into the subclass's draw with the finished matrix, quad and opacity. Transform
 * changes arrive through a control object that holds the filter weakly.
 */
package com.navercorp.vtech.vodsdk.filter.image;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;

import java.lang.ref.WeakReference;

public abstract class FrameFilter extends Filter {

    private static final String TAG = "c";

    /**
     * When true a resize rescales the quad vertices; when false, the initial value, a resize
     * recomputes the fit scale instead.
     */
    private boolean keepAspectRatio = false;

    private final FrameRenderer renderer;

    /**
     * Returned by getFilterControl; ImagePlaybackFilter overrides that method to return its own
     * control instead.
     */
    private FrameFilterControl control;

    FrameFilter(FrameRenderer renderer) {
        super(TAG);
        this.renderer = renderer;
        // Registers draw as the renderer's frame callback, so draw runs from inside
        // renderer.render() with the matrix, quad and opacity the renderer holds at that moment.
        this.renderer.setListener(this::draw);
        control = new FrameFilterControl(this);
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        // Sizes the projection, fit scale and quad to this framebuffer; subclasses call
        // super.initialize before creating their GL resources.
        renderer.prepare(currentFb);
    }

    private void setTranslation(float x, float y) {
        renderer.setTranslation(x, y);
    }

    private void setScale(float x, float y) {
        renderer.setScale(x, y);
    }

    private void setRotation(float angle) {
        renderer.setRotation(angle);
    }

    private void setOpacity(float opacity) {
        renderer.setOpacity(opacity);
    }

    /**
     * Both branches rebuild the projection for the new size and mark the renderer dirty, so the
     * transform is recomputed on the next update rather than here.
     */
    @Override
    protected void onResizeEvent(int width, int height) {
        if (keepAspectRatio) {
            renderer.resizeQuad(width, height);
        } else {
            renderer.updateFitScale(width, height);
        }
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Recomputes the matrices only if a setter or a resize marked them dirty since the last
        // frame.
        renderer.updateIfDirty(currentFb);
    }

    @Override
    protected final void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Final, so every subclass draws only through the renderer callback, with GL blending set
        // up around it.
        renderer.render();
    }

    /**
     * Called by the renderer between enabling and disabling GL blending; implementations issue the
     * GL draw for the quad.
     */
    protected abstract void draw(Matrix mvpMatrix, ImageRect imageRect, float opacity);

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    @Override
    protected abstract void release();

    /**
     * Handle given out to callers for changing a live filter; each method looks up the filter and
     * does nothing once it has been garbage-collected.
     */
    public static class FrameFilterControl implements IFilterControl {

        /**
         * Weak so that a held control does not keep the filter and its GL resources reachable.
         */
        private WeakReference<FrameFilter> frame;

        FrameFilterControl(FrameFilter frameFilter) {
            this.frame = new WeakReference<>(frameFilter);
        }

        @Override
        public void setVisible(boolean value) {
            FrameFilter frameFilter = frame.get();
            if (frameFilter != null) {
                frameFilter.setVisible(value);
            }
        }

        @Override
        public void setEnabled(boolean value) {
            FrameFilter frameFilter = frame.get();
            if (frameFilter != null) {
                frameFilter.setEnabled(value);
            }
        }

        /**
         * The transform setters write into the renderer under its lock and mark it dirty; the new
         * values show up at the next update, not immediately.
         */
        public void setTranslation(float x, float y) {
            FrameFilter frameFilter = frame.get();
            if (frameFilter != null) {
                frameFilter.setTranslation(x, y);
            }
        }

        public void setScale(float x, float y) {
            FrameFilter frameFilter = frame.get();
            if (frameFilter != null) {
                frameFilter.setScale(x, y);
            }
        }

        public void setRotation(float value) {
            FrameFilter frameFilter = frame.get();
            if (frameFilter != null) {
                frameFilter.setRotation(value);
            }
        }

        public void setOpacity(float value) {
            FrameFilter frameFilter = frame.get();
            if (frameFilter != null) {
                frameFilter.setOpacity(value);
            }
        }
    }


    /**
     * Each mode maps to a GL blend function chosen in FrameRenderer.applyBlend.
     */
    public enum BlendMode {
        NORMAL,
        MULTIPLY,
        ADDITIVE,
        SCREEN
    }

    /**
     * Collects the initial transform for a new filter. Translation and pivot are fractions of the
     * framebuffer size, rotation is in degrees, and scale multiplies the image's own size. Pivot
     * and blend mode have no setter here, so every filter built this way uses pivot (0, 0) and
     * NORMAL blending.
     */
    public final static class FrameFilterBuilder {

        private final AssetManager assetManager;
        private final Source2<?> source;
        private float translateX = 0.0f;
        private float translateY = 0.0f;
        private float scaleX = 1.0f;
        private float scaleY = 1.0f;
        private float pivotX = 0f;
        private float pivotY = 0f;
        private float rotation = 0f;
        private float opacity = 1.0f;
        private BlendMode blendMode = BlendMode.NORMAL;

        public FrameFilterBuilder(AssetManager assetManager, String filePath) {
            this.assetManager = assetManager;
            this.source = new Source2<>(filePath);
        }

        public FrameFilterBuilder(AssetManager assetManager, GifPlaybackInfo imageCacheData) {
            this.assetManager = assetManager;
            this.source = new Source2<>(imageCacheData);
        }

        /**
         * A null file path or null playback info fails every instanceof test and then throws
         * NullPointerException from value.getClass(), not the IllegalArgumentException.
         */
        public FrameFilter build() throws IllegalArgumentException {
            Object value = source.get();

            if (value instanceof Bitmap) {
                return buildFromBitmap((Bitmap) value);
            } else if (value instanceof String) {
                return buildFromFile((String) value);
            } else if (value instanceof GifPlaybackInfo) {
                return buildFromCache((GifPlaybackInfo) value);
            }

            throw new IllegalArgumentException(TAG + " : this image source type is not supported." + value.getClass());
        }

        private ImageFilter buildFromBitmap(Bitmap bitmap) {
            return new ImageFilter(assetManager, bitmap, createRenderer(bitmap.getWidth(), bitmap.getHeight()));
        }

        private ImageFilter buildFromFile(String filePath) throws IllegalArgumentException {
            // Recycling right after construction is possible because ImageFilter keeps its own
            // copy of the bitmap; the renderer is sized from the decoded pixel dimensions.
            Bitmap bitmap = loadBitmap(filePath);
            ImageFilter filter = new ImageFilter(assetManager, bitmap, createRenderer(bitmap.getWidth(), bitmap.getHeight()));
            bitmap.recycle();
            return filter;
        }

        private static Bitmap loadBitmap(String imageFilePath) {
            // decodeFile returns null for a missing or undecodable file, and that null is turned
            // into an IllegalArgumentException naming the path.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
            if (bitmap == null) {
                throw new IllegalArgumentException(TAG + " : Invalid Image File : " + imageFilePath);
            }

            return bitmap;
        }

        private ImagePlaybackFilter buildFromCache(GifPlaybackInfo imageCacheData) {
            // The renderer size comes from the GIF cache dimensions, so all frames are drawn onto
            // one quad of that size.
            return new ImagePlaybackFilter(assetManager, imageCacheData, createRenderer(imageCacheData.getWidth(), imageCacheData.getHeight()));
        }

        /**
         * Snapshots the builder fields at build time; setters called on the builder afterwards do
         * not affect filters already built.
         */
        private FrameRenderer createRenderer(int frameWidth, int frameHeight) {
            return new FrameRenderer.RendererBuilder(frameWidth, frameHeight)
                    .setTranslateX(translateX)
                    .setTranslateY(translateY)
                    .setScaleX(scaleX)
                    .setScaleY(scaleY)
                    .setPivotX(pivotX)
                    .setPivotY(pivotY)
                    .setRotation(rotation)
                    .setOpacity(opacity)
                    .setBlendMode(blendMode)
                    .build();
        }

        public FrameFilterBuilder setTranslateX(float translateX) {
            this.translateX = translateX;
            return this;
        }

        public FrameFilterBuilder setTranslateY(float translateY) {
            this.translateY = translateY;
            return this;
        }

        public FrameFilterBuilder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public FrameFilterBuilder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public FrameFilterBuilder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public FrameFilterBuilder setOpacity(float opacity) {
            this.opacity = opacity;
            return this;
        }
    }

    /**
     * Immutable holder for whichever source object a constructor received.
     */
    private static class Source2<T> {
        private final T value;

        private Source2(T value) {
            this.value = value;
        }

        T get() {
            return value;
        }
    }
}
