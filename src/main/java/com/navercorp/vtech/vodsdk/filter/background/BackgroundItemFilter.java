/*
 * Draws one animated sprite layer, made from a PNG sequence or a tiled sheet, over the current
 * frame buffer, scaled to the view's aspect ratio and placed by anchor, offset, scale and
 * rotation. The builder checks its settings and gathers image paths, and `initialize` then loads
 * the sprite and shader and computes the transform. Playback is driven only through the control
 * object: `startAnimation` stores a repeat count and start time, and the next `update` creates a
 * `SpriteAnimator`. Later updates advance it by frame-time deltas and notify the item listener
 * when it ends. `render` draws the current frame only on frames where `update` left the animation
 * playing.
 */
package com.navercorp.vtech.vodsdk.filter.background;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.gles.ShaderProgram;
import com.navercorp.vtech.vodsdk.renderengine.BufferFactory;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.SequenceSprite;
import com.navercorp.vtech.vodsdk.renderengine.Sprite;
import com.navercorp.vtech.vodsdk.renderengine.SpriteAnimator;
import com.navercorp.vtech.vodsdk.renderengine.Texture;
import com.navercorp.vtech.vodsdk.renderengine.TiledSprite;
import com.navercorp.vtech.vodsdk.renderengine.Vector2;
import com.navercorp.vtech.vodsdk.util.storage.FileUtils;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pipeline filter for one background item; its configuration is fixed at build time, while
 * playback state lives in the fields below and changes only inside `update`.
 */
public final class BackgroundItemFilter extends Filter {
    private static final String TAG = "b";
    private final Sprite.Type spriteType;
    private final BackgroundFilter.Alignment anchor;
    private final int rowCount;
    private final int columnCount;
    private final int startFrameIndex;
    private final int repeatStartOffset;
    private final int repeatEndOffset;
    private final int startOffset;
    private final int endOffset;
    private final int frameCount;
    private final int fps;
    private final float scale;
    private final float translateX;
    private final float translateY;
    private final String resourceDirectory;
    private final List<String> filePaths;
    private final BackgroundFilter.Rotation rotation;
    private final SpriteAnimator.BlendMode blendMode;
    private final boolean fromAsset;
    private AssetManager assets;

    private Sprite sprite;
    private SpriteAnimator animator;

    /**
     * Model transform rebuilt by `updateTransform` on init and resize; the texture matrix stays
     * identity.
     */
    private Matrix transformMatrix = Matrix.identity();
    private Matrix textureMatrix = Matrix.identity();
    /**
     * Texture coordinates of the current frame, two floats for each of the four quad corners; the
     * sprite and animator write into this array and it is copied into `vertexBuffer` before each
     * draw.
     */
    private float[] vertexCoords = new float[8];
    private FloatBuffer vertexBuffer = BufferFactory.createFloatBuffer(vertexCoords);
    /**
     * Set by `update` while the animator plays and cleared by every `render`, so a frame is drawn
     * only after an update that left the animator running.
     */
    private boolean animating;

    /**
     * Guards `listener`, which `setListener` changes while `update` reads it.
     */
    private final Object lock = new Object();
    private BackgroundGroupFilter.ItemFinishListener listener;

    /**
     * `startTimeUs`, `pendingRepeat` and `stopRequested` are written through the control and acted
     * on at the next `update`; `lastElapsedUs` lets each update pass only the time since the
     * previous one.
     */
    private long startTimeUs;
    private long lastElapsedUs;
    private boolean stopRequested;
    private int pendingRepeat;
    /**
     * Reported by the control's `isRunning`; cleared on stop, when an animator finishes, or when a
     * new animator does not start running.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    private ShaderProgram textureDrawer;
    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Kind.FULL_RECTANGLE);
    private BackgroundItemFilterControl control;

    private BackgroundItemFilter(BackgroundItemFilterBuilder builder) {
        // The filter id joins the tag, the builder's filter id and the resource directory with
        // `$`.
        super(TAG + "$" + builder.filterId + "$" + builder.resourceDirectory);
        assets = builder.assets;
        resourceDirectory = builder.resourceDirectory;
        filePaths = builder.filePaths;
        fromAsset = builder.fromAsset;
        spriteType = builder.spriteType;
        anchor = builder.anchor;
        scale = builder.scale;
        translateX = builder.translateX;
        translateY = builder.translateY;
        rowCount = builder.rowCount;
        columnCount = builder.columnCount;
        startFrameIndex = builder.spriteStartOffset;
        repeatStartOffset = builder.repeatStartOffset;
        repeatEndOffset = builder.repeatEndOffset;
        startOffset = builder.startOffset;
        endOffset = builder.endOffset;
        frameCount = builder.frameCount;
        fps = builder.fps;
        rotation = builder.rotation;
        blendMode = builder.blendMode;

        control = new BackgroundItemFilterControl(this);
    }

    private void setListener(BackgroundGroupFilter.ItemFinishListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }

    private boolean isRunning() {
        return running.get();
    }

    /**
     * Must run before `update`, `render` or `release`, since they use the sprite and shader
     * created here; the sprite must exist before `updateTransform`, which reads its aspect ratio.
     */
    @Override
    protected void initialize(FrameBuffer currentFb) {
        sprite = createSprite();

        updateTransform(currentFb.getWidth(), currentFb.getHeight());
        textureDrawer = new ShaderProgram(assets, Texture.Type.TEXTURE_2D);
    }

    @Override
    protected void onResizeEvent(int viewWidth, int viewHeight) {
        updateTransform(viewWidth, viewHeight);
    }

    /**
     * Example with a square sprite, scale 1, no rotation, CENTER anchor and a 1920x1080 view: the
     * view ratio is about 1.78, preScale becomes (1, 1.78), and the matrix is translation (0, 0)
     * times that scale.
     */
    private void updateTransform(int viewWidth, int viewHeight) {
        float aspectRatio = (float) viewWidth / (float) viewHeight;
        Vector2 preScale = computeScaleVector(aspectRatio);
        Vector2 translation = computeAnchorOffset(preScale);
        transformMatrix.setIdentity();
        transformMatrix.translate(translation.x, translation.y, 0);
        transformMatrix.scale(preScale.x, preScale.y, 1);
        transformMatrix.scale(scale, scale, 1);
        transformMatrix.rotateZ((float) Math.toRadians(rotation.getAngle()));
    }

    /**
     * Enlarges one axis so the quad keeps the sprite's proportions on screen; the other axis stays
     * 1. A sprite wider than the view (ratio 2.0 against 1.78) gives x = 2.0 / 1.78 ≈ 1.12, so the
     * quad overflows horizontally and fills the view vertically.
     */
    private Vector2 computeScaleVector(float viewAspectRatio) {
        Vector2 preScale = new Vector2(1, 1);
        float aspectRatio = computeAspectRatio();
        if (aspectRatio < viewAspectRatio) {
            preScale.y *= viewAspectRatio / aspectRatio;
        } else {
            preScale.x *= aspectRatio / viewAspectRatio;
        }
        return preScale;
    }

    private float computeAspectRatio() {
        float aspectRatio = sprite.getAspectRatio();
        // An odd number of quarter turns swaps width and height
        if ((rotation.getAngle() / BackgroundFilter.Rotation.LEFT.getAngle()) % 2 != 0) {
            aspectRatio = 1.0f / aspectRatio;
        }
        return aspectRatio;
    }

    /**
     * Each anchor shifts the centre by the pre-scaled half extent on its axis. With scale 1 and no
     * offsets, TOP and preScale.y 1.78 place the quad from y 0 to 3.56, so its lower edge sits on
     * the view's centre line. CENTER, and any anchor not listed, adds nothing.
     */
    private Vector2 computeAnchorOffset(Vector2 preScale) {
        Vector2 translation = computeTranslation(preScale);
        switch (anchor) {
            case TOP:
                translation.y += preScale.y;
                break;
            case BOTTOM:
                translation.y -= preScale.y;
                break;
            case LEFT:
                translation.x -= preScale.x;
                break;
            case RIGHT:
                translation.x += preScale.x;
                break;
        }

        return translation;
    }

    /**
     * Offsets are in units of the pre-scaled quad's full width or height (2 × preScale), so
     * translateX 0.5 with preScale.x 1 moves right by 1.0. Y is negated, so a positive translateY
     * moves the item down.
     */
    private Vector2 computeTranslation(Vector2 preScale) {
        return new Vector2(translateX * 2.0f * preScale.x, -translateY * 2.0f * preScale.y);
    }

    @Override
    protected void update(FrameBuffer currentFb, long currentTimeUs, long frameTimeUs) {
        // A stop request wins over a pending start in the same update. It stops the animator but
        // does not release it or call the listener, and it returns before `animating` is set, so
        // nothing is drawn on this frame.
        if (stopRequested) {
            if (animator != null) {
                animator.stop();
            }
            stopRequested = false;
            running.set(false);
            return;
        }

        // A start request builds a fresh animator and fast-forwards it by the time since
        // `startTimeUs`. A late first update, such as start 1,000,000 us and frame 1,250,000 us,
        // begins 250,000 us into the animation. A count of zero or less never triggers this
        // branch.
        if (pendingRepeat > 0) {
            long elapsedTimeUs = frameTimeUs - startTimeUs;
            lastElapsedUs = elapsedTimeUs;
            animator = createAnimator(sprite, pendingRepeat, elapsedTimeUs);
            pendingRepeat = 0;
            animating = animator.isRunning();
            running.set(animating);
        } else if (animator != null && animator.isRunning()) {
            // Advances by the delta from the previous update, not by the absolute elapsed time.
            long elapsedTimeUs = frameTimeUs - startTimeUs;
            animator.update(elapsedTimeUs - lastElapsedUs);
            lastElapsedUs = elapsedTimeUs;
            animating = animator.isRunning();
            // Runs once per playback, because after the animator stops this branch is no longer
            // entered; the listener is called while `lock` is held.
            if (!animating) {
                running.set(false);
                synchronized (lock) {
                    if (listener != null) {
                        listener.onItemAnimationFinished();
                    }
                }
            }
        }
    }

    @Override
    protected void render(FrameBuffer currentFb, long currentTimeUs, long frameTimeUs) {
        if (animating) {
            Texture texture = animator.getTexture(vertexCoords);

            if (texture == null) {
                Log.e(TAG, "texture is null : " + resourceDirectory);
            }

            // `put` moves the buffer position to its end, and `rewind` resets it so the draw reads
            // from index 0 and the next frame's `put` does not overflow the 8-float buffer.
            vertexBuffer.put(vertexCoords);
            vertexBuffer.rewind();
            // The blend function is global GL state and is set on every draw, because other
            // filters may change it between frames.
            applyBlendMode(blendMode);
            textureDrawer.draw(transformMatrix, quad.getVertexArray(),
                    0, quad.getVertexCount(), quad.getCoordsPerVertex(),
                    quad.getVertexStride(), textureMatrix, vertexBuffer, texture, quad.getTexCoordStride());
        }

        // Cleared on every frame, whether or not anything was drawn.
        animating = false;
    }

    /**
     * Assumes `initialize` has run, since the sprite and shader are released without null checks.
     */
    @Override
    protected void release() {
        if (animator != null) {
            animator.stop();
            animator.release(false);
            animator = null;
        }

        sprite.release();
        textureDrawer.release();

        sprite = null;
        textureDrawer = null;
    }

    /**
     * With premultiplied colours: NORMAL gives src + dst·(1−srcAlpha), MULTIPLY gives src·dst,
     * ADDITIVE gives src + dst, and SCREEN gives src + dst·(1−src). A mode not listed leaves the
     * previous blend function in place.
     */
    private void applyBlendMode(SpriteAnimator.BlendMode blendType) {
        switch (blendType) {
            case NORMAL:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case MULTIPLY:
                GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
                break;
            case ADDITIVE:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
                break;
            case SCREEN:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
                break;
        }
    }

    /**
     * A sequence sprite uses every collected path, while a tiled sprite uses only the first path,
     * split into `columnCount` × `rowCount` cells. The asset manager is passed only for
     * asset-based items.
     */
    private Sprite createSprite() throws NullPointerException {
        Sprite sprite;
        if (spriteType == Sprite.Type.SEQUENCE) {
            sprite = fromAsset ? SequenceSprite.createFromAsset(assets, filePaths) : SequenceSprite.createFromFile(filePaths);
        } else {
            sprite = TiledSprite.createFromFilePath(fromAsset ? assets : null, filePaths.get(0), columnCount, rowCount);
        }

        if (sprite == null) {
            throw new NullPointerException("sprite == null");
        }

        // Fills `vertexCoords` with frame 0's texture coordinates so the buffer holds valid data
        // before any animation runs.
        sprite.getTexture(0, vertexCoords);
        return sprite;
    }

    private SpriteAnimator createAnimator(final Sprite sprite, int repeat, long elapsedTimeUs) {
        // Frees the previous animator before it is replaced. The caller assigns the new one to the
        // field, so only one animator stays alive.
        if (animator != null) {
            animator.release(false);
        }

        SpriteAnimator.Options options = new SpriteAnimator.Options();
        options.inBlendMode = blendMode;
        options.inRepeat = repeat;
        options.inStartFrameIndex = startFrameIndex;
        options.inFrameDuration = getFrameDuration();

        SpriteAnimator animator = SpriteAnimator.create(sprite, options);
        animator.start();
        // The first update uses the full elapsed time, which places a late-started animation at
        // the right frame.
        animator.update(elapsedTimeUs);
        return animator;
    }

    /**
     * Integer arithmetic truncates: startOffset 0, frameCount 48, endOffset 0 and fps 24 give 1000
     * × 48 / 24 = 2000. The `fps > 0` check in `build` prevents division by zero.
     */
    long getFrameDuration() {
        return 1000 * (startOffset + frameCount + endOffset) / fps;
    }

    /**
     * Only records the request; the animator is created on the render thread at the next `update`.
     */
    private void startAnimation(int repeat, long startTimeUs) {
        pendingRepeat = repeat;
        this.startTimeUs = startTimeUs;
    }

    private void requestStop() {
        stopRequested = true;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    /**
     * Collects item settings, with the asset manager and filter id taken from the parent config.
     * Setters return the builder for chaining, and `build` checks everything once at the end.
     */
    public static class BackgroundItemFilterBuilder {
        private final String resourceDirectory;
        private final Sprite.Type spriteType;
        private List<String> filePaths = new ArrayList<>();
        private boolean fromAsset = false;
        private String filterId;
        private BackgroundFilter.BackgroundFilterBuilder config;
        private AssetManager assets;
        private BackgroundFilter.Alignment anchor = BackgroundFilter.Alignment.CENTER;
        private float scale = 1.0f;
        private float translateX = 0.0f;
        private float translateY = 0.0f;
        private int rowCount = 1;
        private int columnCount = 1;
        private int spriteStartOffset = 0;
        private int repeatStartOffset = 0;
        /**
         * -1 is the lowest value `hasInvalidRepeat` accepts.
         */
        private int repeatEndOffset = -1;
        private int startOffset = 0;
        private int endOffset = 0;
        private int frameCount = 1;
        private int fps = 24;
        private BackgroundFilter.Rotation rotation = BackgroundFilter.Rotation.NONE;
        private SpriteAnimator.BlendMode blendMode = SpriteAnimator.BlendMode.NORMAL;

        BackgroundItemFilterBuilder(BackgroundFilter.BackgroundFilterBuilder config, Sprite.Type spriteType, String resourceDirectory, boolean fromAsset) {
            this.config = config;
            assets = config.assetManager;
            filterId = config.filterId;
            this.spriteType = spriteType;
            this.resourceDirectory = resourceDirectory;
            this.fromAsset = fromAsset;
        }

        // Collects the PNG files of the resource directory unless file paths are already set
        private void loadFiles() {
            // Paths set beforehand are kept. If listing fails, the error is logged and the list
            // stays empty instead of failing the build.
            if (filePaths.isEmpty()) {
                try {
                    filePaths = FileUtils.listFiles(resourceDirectory, fromAsset ? assets : null, true, new FileUtils.FilenameFilter() {
                        @Override
                        public boolean accept(String filename) {
                            return filename.toLowerCase().endsWith(".png");
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "Directory Not found : " + resourceDirectory, e);
                }
            }
        }

        /**
         * Passes when either a directory name or explicit paths exist; it does not check that the
         * directory contains any PNG files.
         */
        private boolean hasNoResources() {
            return TextUtils.isEmpty(resourceDirectory) && filePaths.isEmpty();
        }

        /**
         * Checks run in a fixed order and the first failure throws. `loadFiles` runs only after
         * all values pass.
         */
        BackgroundItemFilter build() {
            if (assets == null) {
                throw new NullPointerException(TAG + "Builder : AssetManager is null");
            }

            if (TextUtils.isEmpty(filterId)) {
                throw new IllegalArgumentException(TAG + "Builder : Id is empty");
            }

            if (hasNoResources()) {
                throw new IllegalArgumentException(TAG + "Builder : Empty Resource");
            }

            if (hasInvalidRepeat()) {
                throw new IllegalArgumentException(TAG + "Builder : Invalid repeat data. "
                        + " repeatStartOffset : " + repeatStartOffset + ", repeatEndOffset : " + repeatEndOffset);
            }

            if (scale < 0) {
                throw new IllegalArgumentException(TAG + "Builder : Invalid scale : " + scale);
            }

            if (rowCount <= 0 || columnCount <= 0) {
                throw new IllegalArgumentException(TAG + "Builder : Invalid row/column count. row : " + rowCount + ", column : " + columnCount);
            }

            if (spriteStartOffset < 0) {
                throw new IllegalArgumentException(TAG + "Builder : Invalid sprite start offset : " + spriteStartOffset);
            }

            if (startOffset < 0 || endOffset < 0) {
                throw new IllegalArgumentException(TAG + "Builder : Invalid start/end offset." +
                        " startOffset : " + startOffset + ", endOffset : " + endOffset);
            }

            if (frameCount <= 0) {
                throw new IllegalArgumentException(TAG + "Builder : Invalid frameCount : " + frameCount);
            }

            if (fps <= 0) {
                throw new IllegalArgumentException(TAG + "Builder : Invalid fps : " + fps);
            }

            loadFiles();

            // A tiled sheet's frame count always comes from its grid, so 4 columns × 3 rows give
            // 12 and override `setFrameCount`.
            if (spriteType == Sprite.Type.TILED) {
                frameCount = columnCount * rowCount;
            }
            return new BackgroundItemFilter(this);
        }

        private boolean hasInvalidRepeat() {
            return repeatStartOffset < 0 || repeatEndOffset < -1;
        }

        public BackgroundFilter.BackgroundFilterBuilder getConfig() {
            return config;
        }

        public BackgroundItemFilterBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public BackgroundItemFilterBuilder setFrameCount(int frameCount) {
            this.frameCount = frameCount;
            return this;
        }

        public BackgroundItemFilterBuilder setAnchor(BackgroundFilter.Alignment anchor) {
            this.anchor = anchor;
            return this;
        }

        public BackgroundItemFilterBuilder setRotation(BackgroundFilter.Rotation rotation) {
            this.rotation = rotation;
            return this;
        }

        public BackgroundItemFilterBuilder setBlendMode(SpriteAnimator.BlendMode blendMode) {
            this.blendMode = blendMode;
            return this;
        }

        public BackgroundItemFilterBuilder setTranslateX(float translateX) {
            this.translateX = translateX;
            return this;
        }

        public BackgroundItemFilterBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public BackgroundItemFilterBuilder setTranslateY(float translateY) {
            this.translateY = translateY;
            return this;
        }
    }

    /**
     * Holds the filter weakly so the control does not keep it alive. Once the filter is collected,
     * every call does nothing and `isRunning` returns false.
     */
    static class BackgroundItemFilterControl implements IFilterControl {
        private WeakReference<BackgroundItemFilter> filterRef;

        private BackgroundItemFilterControl(BackgroundItemFilter filter) {
            filterRef = new WeakReference<>(filter);
        }

        @Override
        public void setVisible(boolean visible) {
            BackgroundItemFilter filter = filterRef.get();
            if (filter != null) {
                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            BackgroundItemFilter filter = filterRef.get();
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }

        void setListener(BackgroundGroupFilter.ItemFinishListener listener) {
            BackgroundItemFilter filter = filterRef.get();
            if (filter != null) {
                filter.setListener(listener);
            }
        }

        boolean isRunning() {
            BackgroundItemFilter filter = filterRef.get();
            return filter != null && filter.isRunning();
        }

        /**
         * Forwards to the filter, which acts at its next `update`; a repeat count of zero or less
         * starts nothing.
         */
        void startAnimation(int pendingRepeat, long startTimeUs) {
            BackgroundItemFilter filter = filterRef.get();
            if (filter != null) {
                filter.startAnimation(pendingRepeat, startTimeUs);
            }
        }

        /**
         * Takes effect at the next `update`, which stops the animator without calling the finish
         * listener.
         */
        void requestStop() {
            BackgroundItemFilter filter = filterRef.get();
            if (filter != null) {
                filter.requestStop();
            }
        }
    }
}
