/*
 * Holds a filter's extra images in numbered slots and advances their animation clocks, together
 * with those of the overlay sprites, on each drawFrame call. Each public image setter and frame
 * editor routes its work. If there is no context yet, or a release is pending, the work waits in
 * mCreateJobQueue for the next create(). Otherwise it is posted to the context as a pre-draw job,
 * and the underscore variant that runs later changes mImages. Each ImageCreator holds one image
 * source and rebuilds its sprite lazily in onPreDrawFrame whenever it has been invalidated.
 * create() and release() bracket this lifecycle, and prepareRelease() and safeRelease() split
 * release into a request and a later release.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Matrix4f;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxAnimatedSprite;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;
import com.navercorp.android.vfx.lib.sprite.VfxSpriteBatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class VfxBaseFilter {
    /**
     * ImageCreator reads this mode when it rebuilds. ORIGIN uses the built sprite as it is, and
     * VERTICAL_FLIP copies it through a sprite batch into a new sprite. Only setImageAsset accepts
     * a mode; every other setter leaves the default ORIGIN.
     */
    public static final int IMAGE_MODE_ORIGIN = 0;
    public static final int IMAGE_MODE_VERTICAL_FLIP = 1;

    protected String mFilterName = "BaseFilter";

    /**
     * Null before create() and after release(). The setters test it to choose between queuing and
     * posting, and isCreated() requires it to be non-null.
     */
    protected VfxContext mVfxContext = null;

    private boolean mIsCreated = false;
    /**
     * Set by prepareRelease() and cleared by release(). While it is true, setters queue their jobs
     * for the next create() instead of posting them to the context.
     */
    private boolean mReleaseRequested = false;

    protected boolean mDrawable = true;

    /**
     * Keyed by a caller-chosen slot index. Setting a slot that is already used releases the old
     * creator first. release() does not clear this map, so the image sources survive into a later
     * create().
     */
    protected Map<Integer, ImageCreator> mImages = new HashMap<>();
    /**
     * Holds setter jobs made while no context is usable. create() drains it under the filter lock,
     * on the thread that calls create().
     */
    private Queue<Runnable> mCreateJobQueue = new LinkedList<>();

    // interface methods -------------------------------------------------------------------------||

    public void create(VfxContext vfxContext) {
        // This is the same lock the setters take to choose their route. A setter that waits on it
        // sees the new context afterwards and posts its job as a pre-draw job, so no job is left
        // queued and never run.
        synchronized (this) {
            mVfxContext = vfxContext;
            // The queued jobs run before the loop below, so creators made by queued setters exist
            // by then. Creators kept from before a release() are marked for rebuild against the
            // new context.
            runAllRunnable(mCreateJobQueue);
            for (ImageCreator imageCreator : mImages.values()) {
                imageCreator.create();
            }

            // The flag is set last, so isCreated() turns true only after the queued jobs and the
            // invalidation have finished.
            mIsCreated = true;
        }
    }

    /**
     * This base version draws nothing and does not read src, vBuffer or roi. It reads the
     * timestamp once so that every image and overlay ticks with the same value. onPreDrawFrame
     * runs first, so an image set since the last frame is rebuilt and ticked in the same call. The
     * overlays map must not be null. Null or uncreated images and overlays are logged and skipped.
     */
    public void drawFrame(VfxSprite src, Map<Integer, VfxSprite> overlays, VfxVBuffer vBuffer, Rect roi) {
        final long timestamp = mVfxContext.getTimestamp();

        for (ImageCreator imageCreator : mImages.values()) {
            imageCreator.onPreDrawFrame();

            if (imageCreator.getImage() != null && imageCreator.getImage().isCreated()) {
                imageCreator.getImage().setTimestamp(timestamp);
                imageCreator.getImage().tick();
            }
            else {
                Log.w(mFilterName, "BaseFilter > drawFrame() > Invalid image.");
            }
        }

        for (VfxSprite overlay : overlays.values()) {
            if (overlay != null && overlay.isCreated() == true) {
                overlay.setTimestamp(timestamp);
                overlay.tick();
            } else {
                Log.w(mFilterName, "BaseFilter > drawFrame() > Invalid sprite.");
            }
        }
    }

    /**
     * Wraps the single overlay in a map under key 0. A null overlay reaches the loop and is logged
     * there as an invalid sprite.
     */
    public void drawFrame(VfxSprite src, VfxSprite overlay, VfxVBuffer vBuffer, Rect roi) {
        Map<Integer, VfxSprite> overlays = new HashMap<>();
        overlays.put(0, overlay);
        drawFrame(src, overlays, vBuffer, roi);
    }

    /**
     * Passes a null vBuffer to the full overload.
     */
    public void drawFrame(VfxSprite src, Map<Integer, VfxSprite> overlays, Rect roi) {
        drawFrame(src, overlays, null, roi);
    }

    public void drawFrame(VfxSprite src, VfxSprite overlay, Rect roi) {
        Map<Integer, VfxSprite> overlays = new HashMap<>();
        overlays.put(0, overlay);
        drawFrame(src, overlays, roi);
    }

    /**
     * Only sets a flag; nothing is freed here. After this call, setters queue their work for the
     * next create(), and safeRelease() performs the actual release.
     */
    public void prepareRelease() {
        mReleaseRequested = true;
    }

    /**
     * Releases each creator's sprite but keeps the creators and their sources. Clearing
     * mReleaseRequested lets setters made after a later create() post pre-draw jobs again.
     */
    public void release() {
        synchronized (this) {
            mIsCreated = false;

            for (ImageCreator imageCreator : mImages.values()) {
                imageCreator.release();
            }

            mVfxContext = null;
            mReleaseRequested = false;
        }
    }

    /**
     * Does nothing unless prepareRelease() was called since the last release(). Calling it twice
     * in a row therefore releases once.
     */
    public void safeRelease() {
        if (mReleaseRequested == true) {
            release();
        }
    }

    // image/sprite loading ----------------------------------------------------------------------||

    public void setImageSprite(final int index, final VfxSprite sprite) {
        (
            new Runnable() {
                // The wrapper Runnable runs at once on the caller's thread; it only decides where
                // the real job goes.
                @Override
                public void run() {
                    // The context is locked only after the filter lock is let go, as the render
                    // thread holds the context while create() and release() take the filter lock.
                    VfxContext context = null;
                    synchronized (VfxBaseFilter.this) {
                        // With no context, or with a release pending, the job waits for the next
                        // create(). Otherwise the context is copied out so the job can be posted
                        // after the filter lock is let go.
                        if (mVfxContext == null || mReleaseRequested == true) {
                            mCreateJobQueue.add(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageSprite_(index, sprite);
                                    }
                                }
                            );
                        }
                        else {
                            context = mVfxContext;
                        }
                    }
                    if (context != null) {
                        synchronized (context) {
                            context.addPreDrawJob(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageSprite_(index, sprite);
                                    }
                                }
                            );
                        }
                    }
                }
            }
        )
        .run();
    }

    /**
     * Runs later, from the create queue or as a context pre-draw job. The new creator starts with
     * an empty frame list, so frames added to the old slot are dropped. Because
     * ImageCreator.release() skips referenced sprites, the caller keeps ownership of the passed
     * sprite.
     */
    public void setImageSprite_(final int index, VfxSprite sprite) {
        if (mImages.containsKey(index) == true) {
            mImages.get(index).release();
            mImages.remove(index);
        }
        ImageCreator imageCreator = new ImageCreator();
        imageCreator.setImageSprite(sprite);
        mImages.put(index, imageCreator);
    }

    /**
     * Shorthand for a non-animated file image.
     */
    public void setImageFile(final int index, final String path) {
        setImageFile(index, path, false);
    }

    /**
     * Shorthand for a non-animated asset image in IMAGE_MODE_ORIGIN.
     */
    public void setImageAsset(final int index, final String relativePath) {
        setImageAsset(index, relativePath, false);
    }

    /**
     * Shorthand for a non-animated bitmap image.
     */
    public void setImageBitmap(final int index, final Bitmap bitmap, final boolean recycle) {
        setImageBitmap(index, bitmap, recycle, false);
    }

    public void setImageFile(final int index, final String path, final boolean isAnimationSprite) {
        (
            new Runnable() {
                @Override
                public void run() {
                    // The context is locked only after the filter lock is let go, as the render
                    // thread holds the context while create() and release() take the filter lock.
                    VfxContext context = null;
                    synchronized (VfxBaseFilter.this) {
                        // Uses the same queue-or-post routing as setImageSprite.
                        if (mVfxContext == null || mReleaseRequested == true) {
                            mCreateJobQueue.add(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageFile_(index, path, isAnimationSprite);
                                    }
                                }
                            );
                        }
                        else {
                            context = mVfxContext;
                        }
                    }
                    if (context != null) {
                        synchronized (context) {
                            context.addPreDrawJob(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageFile_(index, path, isAnimationSprite);
                                    }
                                }
                            );
                        }
                    }
                }
            }
        )
        .run();
    }

    /**
     * Only records the path here; the file is loaded on the next onPreDrawFrame with the context
     * of that moment.
     */
    public void setImageFile_(final int index, final String path, final boolean isAnimationSprite) {
        if (mImages.containsKey(index) == true) {
            mImages.get(index).release();
            mImages.remove(index);
        }
        ImageCreator imageCreator = new ImageCreator();
        imageCreator.setImageFile(path, isAnimationSprite);
        mImages.put(index, imageCreator);
    }

    public void setImageAsset(final int index, final String relativePath, final boolean isAnimationSprite) {
        // Defaults the mode to IMAGE_MODE_ORIGIN.
        setImageAsset(index, relativePath, isAnimationSprite, IMAGE_MODE_ORIGIN);
    }

    public void setImageAsset(final int index, final String relativePath, final boolean isAnimationSprite, final int imageMode) {
        (
            new Runnable() {
                @Override
                public void run() {
                    // The context is locked only after the filter lock is let go, as the render
                    // thread holds the context while create() and release() take the filter lock.
                    VfxContext context = null;
                    synchronized (VfxBaseFilter.this) {
                        // Uses the same queue-or-post routing, and carries imageMode into the
                        // creator.
                        if (mVfxContext == null || mReleaseRequested == true) {
                            mCreateJobQueue.add(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageAsset_(index, relativePath, isAnimationSprite, imageMode);
                                    }
                                }
                            );
                        }
                        else {
                            context = mVfxContext;
                        }
                    }
                    if (context != null) {
                        synchronized (context) {
                            context.addPreDrawJob(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageAsset_(index, relativePath, isAnimationSprite, imageMode);
                                    }
                                }
                            );
                        }
                    }
                }
            }
        )
        .run();
    }

    /**
     * Replaces any creator in the slot; the asset is opened through the context's AssetManager
     * during the rebuild.
     */
    public void setImageAsset_(final int index, final String relativePath, final boolean isAnimationSprite, final int imageMode) {
        if (mImages.containsKey(index) == true) {
            mImages.get(index).release();
            mImages.remove(index);
        }
        ImageCreator imageCreator = new ImageCreator();
        imageCreator.setImageAsset(relativePath, isAnimationSprite, imageMode);
        mImages.put(index, imageCreator);
    }

    public void setImageBitmap(final int index, final Bitmap bitmap, final boolean recycle, final boolean isAnimationSprite) {
        (
            new Runnable() {
                @Override
                public void run() {
                    // The context is locked only after the filter lock is let go, as the render
                    // thread holds the context while create() and release() take the filter lock.
                    VfxContext context = null;
                    synchronized (VfxBaseFilter.this) {
                        // Uses the same routing; the bitmap is held by reference until the job
                        // runs.
                        if (mVfxContext == null || mReleaseRequested == true) {
                            mCreateJobQueue.add(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageBitmap_(index, bitmap, recycle, isAnimationSprite);
                                    }
                                }
                            );
                        }
                        else {
                            context = mVfxContext;
                        }
                    }
                    if (context != null) {
                        synchronized (context) {
                            context.addPreDrawJob(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        setImageBitmap_(index, bitmap, recycle, isAnimationSprite);
                                    }
                                }
                            );
                        }
                    }
                }
            }
        )
        .run();
    }

    /**
     * If recycle is true, the bitmap is recycled once its sprite has been built. It is also
     * recycled if the slot is set to another source before that.
     */
    public void setImageBitmap_(final int index, Bitmap bitmap, final boolean recycle, final boolean isAnimationSprite) {
        if (mImages.containsKey(index) == true) {
            mImages.get(index).release();
            mImages.remove(index);
        }
        ImageCreator imageCreator = new ImageCreator();
        imageCreator.setImageBitmap(bitmap, recycle, isAnimationSprite);
        mImages.put(index, imageCreator);
    }

    /**
     * Takes the filter lock, and returns null for an unused slot. A returned sprite may not be
     * created yet, because rebuilding happens only during drawFrame.
     */
    public VfxSprite getImage(int index) {
        synchronized (this) {
            ImageCreator imageCreator = mImages.get(index);
            if (imageCreator != null) {
                return imageCreator.getImage();
            }
            else {
                return null;
            }
        }
    }

    /**
     * Uses the same routing. Jobs run in the order they were added, so a frame added before its
     * slot's image is set finds no creator and is dropped.
     */
    public void addImageFrame(final int index, final long duration, final float u0, final float v0, final float u1, final float v1) {
        (
            new Runnable() {
                @Override
                public void run() {
                    // The context is locked only after the filter lock is let go, as the render
                    // thread holds the context while create() and release() take the filter lock.
                    VfxContext context = null;
                    synchronized (VfxBaseFilter.this) {
                        if (mVfxContext == null || mReleaseRequested == true) {
                            mCreateJobQueue.add(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        addImageFrame_(index, duration, u0, v0, u1, v1);
                                    }
                                }
                            );
                        }
                        else {
                            context = mVfxContext;
                        }
                    }
                    if (context != null) {
                        synchronized (context) {
                            context.addPreDrawJob(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        addImageFrame_(index, duration, u0, v0, u1, v1);
                                    }
                                }
                            );
                        }
                    }
                }
            }
        )
        .run();
    }

    /**
     * Ignores the call if the slot is unused. The public u0, v0, u1, v1 arrive here in that order
     * as u1, v1, u2, v2.
     */
    protected void addImageFrame_(int index, long duration, float u1, float v1, float u2, float v2) {
        ImageCreator imageCreator = mImages.get(index);
        if (imageCreator != null) {
            imageCreator.addImageFrame(duration, u1, v1, u2, v2);
        }
    }

    public void removeFrame(final int index, final int position) {
        (
            new Runnable() {
                @Override
                public void run() {
                    // The context is locked only after the filter lock is let go, as the render
                    // thread holds the context while create() and release() take the filter lock.
                    VfxContext context = null;
                    synchronized (VfxBaseFilter.this) {
                        // Uses the same queue-or-post routing as the other setters.
                        if (mVfxContext == null || mReleaseRequested == true) {
                            mCreateJobQueue.add(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        removeFrame_(index, position);
                                    }
                                }
                            );
                        }
                        else {
                            context = mVfxContext;
                        }
                    }
                    if (context != null) {
                        synchronized (context) {
                            context.addPreDrawJob(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        removeFrame_(index, position);
                                    }
                                }
                            );
                        }
                    }
                }
            }
        )
        .run();
    }

    /**
     * position is an index into the creator's frame list. An out-of-range value makes List.remove
     * throw IndexOutOfBoundsException when the job runs.
     */
    protected void removeFrame_(int index, int position) {
        ImageCreator imageCreator = mImages.get(index);
        if (imageCreator != null) {
            imageCreator.removeFrame(position);
        }
    }

    public void clearFrames(final int index) {
        (
            new Runnable() {
                @Override
                public void run() {
                    // The context is locked only after the filter lock is let go, as the render
                    // thread holds the context while create() and release() take the filter lock.
                    VfxContext context = null;
                    synchronized (VfxBaseFilter.this) {
                        // Uses the same queue-or-post routing as the other setters.
                        if (mVfxContext == null || mReleaseRequested == true) {
                            mCreateJobQueue.add(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        clearFrames_(index);
                                    }
                                }
                            );
                        }
                        else {
                            context = mVfxContext;
                        }
                    }
                    if (context != null) {
                        synchronized (context) {
                            context.addPreDrawJob(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        clearFrames_(index);
                                    }
                                }
                            );
                        }
                    }
                }
            }
        )
        .run();
    }

    /**
     * Clears the recorded frames and, if the current image is animated, its frames too. An unused
     * slot is ignored.
     */
    protected void clearFrames_(int index) {
        ImageCreator imageCreator = mImages.get(index);
        if (imageCreator != null) {
            imageCreator.clearFrames();
        }
    }

    /**
     * Polls until the queue is empty, so a job that adds to this queue while running is run in the
     * same pass. create() calls it while holding the filter lock.
     */
    private void runAllRunnable(Queue<Runnable> queue) {
        synchronized (queue) {
            if (queue.size() > 0) {
                while (queue.isEmpty() == false) {
                    queue.poll().run();
                }
            }
        }
    }

    // getter/setter -----------------------------------------------------------------------------||

    public String getFilterName() {
        return mFilterName;
    }

    public boolean isCreated() {
        // Both conditions are required, and release() clears both.
        return (mIsCreated == true && mVfxContext != null);
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    public void onTouch(View sender, MotionEvent event, int texX, int texY, Matrix4f texTransformMat) {}

    /**
     * Does nothing in this class; VfxBlindsFilter overrides it to set its slice count.
     */
    public void setProgress(float progress) {}

    // inner class -------------------------------------------------------------------------------||

    private class ImageCreator {
        /**
         * Only one source is meant to be active at a time. onPreDrawFrame checks the path, then
         * the asset path, then the bitmap, then the sprite, so the first non-null one wins even if
         * another was left set.
         */
        private Bitmap mBitmap;
        private String mPath;
        private boolean mRecycle;
        private String mRelativePath;
        private boolean mIsAnimationSprite = false;
        private VfxSprite mSprite;
        /**
         * True when the image is the caller's own sprite; release() then leaves that sprite alone.
         */
        private boolean mIsReferencingSprite = false;

        /**
         * Set by every setter and by create(). onPreDrawFrame rebuilds mImage only while it is
         * set, then clears it.
         */
        private boolean mInvalidate = false;

        private int mImageMode = IMAGE_MODE_ORIGIN;

        /**
         * Starts as a fresh VfxSprite that is not created here, and is replaced on the first
         * rebuild.
         */
        private VfxSprite mImage = new VfxSprite();
        /**
         * Frames are kept apart from the sprite so they can be applied again to each rebuilt
         * animated sprite.
         */
        private List<VfxAnimatedSprite.Frame> mFrames = new ArrayList<>();

        public ImageCreator() {

        }

        public void setImageSprite(VfxSprite sprite) {
            releaseBitmap();

            mPath = null;
            mRelativePath = null;
            mSprite = sprite;
            mIsReferencingSprite = true;
            mInvalidate = true;
            // The animation flag follows the runtime type of the given sprite; a null sprite gives
            // false.
            mIsAnimationSprite = sprite instanceof VfxAnimatedSprite;
        }

        public void setImageFile(String path, boolean isAnimationSprite) {
            releaseBitmap();

            mPath = path;
            mRelativePath = null;
            mSprite = null;
            mIsAnimationSprite = isAnimationSprite;
            mIsReferencingSprite = false;
            mInvalidate = true;
        }

        public void setImageAsset(String relativePath, boolean isAnimationSprite, int imageMode) {
            releaseBitmap();

            mPath = null;
            mRelativePath = relativePath;
            mSprite = null;
            mIsAnimationSprite = isAnimationSprite;
            mIsReferencingSprite = false;
            mInvalidate = true;
            mImageMode = imageMode;
        }

        public void setImageBitmap(Bitmap bitmap, boolean recycle, boolean isAnimationSprite) {
            releaseBitmap();

            mPath = null;
            mRelativePath = null;
            mSprite = null;
            mBitmap = bitmap;
            mRecycle = recycle;
            mIsAnimationSprite = isAnimationSprite;
            mIsReferencingSprite = false;
            mInvalidate = true;
        }

        /**
         * Marks the creator for a rebuild only if a source is left. A bitmap that has already been
         * recycled does not count, so such a creator stays as it is.
         */
        public void create() {
            if (mPath != null || mRelativePath != null || (mBitmap != null && mBitmap.isRecycled() == false) || mSprite != null) {
                mInvalidate = true;
            }
        }

        /**
         * Uses the outer filter's mVfxContext, so it must run between create() and release().
         */
        public void onPreDrawFrame() {
            if (mInvalidate == true) {
                if (mImage != null && mImage != mSprite) {
                    // The previous image is released before the new one is built, unless it is
                    // the caller's sprite.
                    mImage.release();
                }

                VfxSprite src;

                if (mIsAnimationSprite == true) {
                    src = new VfxAnimatedSprite();
                }
                else {
                    src = new VfxSprite();
                }

                // Builds a new sprite from the file, asset or bitmap source. For a sprite source,
                // the caller's sprite replaces src.
                if (mPath != null) {
                    src.create(mVfxContext, mPath, "vflip_quad");
                }
                else if (mRelativePath != null) {
                    src.create(mVfxContext, mVfxContext.getAssetManager(), mRelativePath, "vflip_quad");
                }
                else if (mBitmap != null) {
                    src.create(mVfxContext, mBitmap, false, "vflip_quad");
                }
                else if (mSprite != null) {
                    src = mSprite;
                }

                // src is drawn into a new sprite of the same size with a single batch and then
                // released, so mImage holds only the copy. The new sprite matches src's animated
                // or plain type.
                if (mImageMode == IMAGE_MODE_VERTICAL_FLIP) {
                    mImage = (mIsAnimationSprite == true) ? new VfxAnimatedSprite() : new VfxSprite();
                    mImage.create(mVfxContext, src.getWidth(), src.getHeight());

                    VfxSpriteBatcher spriteBatcher = new VfxSpriteBatcher();
                    spriteBatcher.beginBatch(mImage, src, mImage.getRoi());
                    spriteBatcher.drawSprite(new RectF(-1, 1, 1, -1), true, new RectF(0, 0, 1, 1), true);
                    spriteBatcher.endBatch(mVfxContext, false);

                    src.release();
                }
                else {
                    mImage = src;
                }

                // Frames recorded before the rebuild are added to the new animated sprite. For a
                // plain sprite they stay in the list unused.
                if (mFrames.isEmpty() == false) {
                    if (mIsAnimationSprite == true) {
                        ((VfxAnimatedSprite)mImage).addFrames(mFrames);
                    }
                }

                // The bitmap has been uploaded at this point, so it can be recycled. Clearing
                // mRecycle keeps releaseBitmap() from recycling it again, and a later create()
                // skips it because isRecycled() is now true.
                if (mRecycle == true && mBitmap != null && mBitmap.isRecycled() == false) {
                    mBitmap.recycle();
                    mRecycle = false;
                }
                mInvalidate = false;
            }
        }

        /**
         * Releases only sprites this creator built; a referenced caller sprite is left as it is.
         */
        public void release() {
            if (mImage != null && mIsReferencingSprite == false) {
                mImage.release();
                mIsReferencingSprite = false;
            }
        }

        /**
         * The frame is recorded and also applied to the live image when that image is animated, so
         * it survives later rebuilds.
         */
        public void addImageFrame(long duration, float u1, float v1, float u2, float v2) {
            VfxAnimatedSprite.Frame frame = new VfxAnimatedSprite.Frame(duration, u1, v1, u2, v2);
            mFrames.add(frame);
            if (mImage instanceof VfxAnimatedSprite) {
                ((VfxAnimatedSprite)mImage).addFrame(duration, u1, v1, u2, v2);
            }
        }

        /**
         * This assumes the recorded list and the sprite's own frames share positions; both have
         * the entry at position removed.
         */
        public void removeFrame(int position) {
            mFrames.remove(position);
            if (mImage instanceof VfxAnimatedSprite) {
                ((VfxAnimatedSprite)mImage).removeFrame(position);
            }
        }

        public void clearFrames() {
            mFrames.clear();

            if (mImage instanceof VfxAnimatedSprite) {
                ((VfxAnimatedSprite)mImage).clearFrames();
            }
        }

        /**
         * Drops the bitmap only when this creator was asked to recycle it. A bitmap set with
         * recycle false stays referenced, and the source checks in onPreDrawFrame decide whether
         * it is used.
         */
        private void releaseBitmap() {
            if (mRecycle == true && mBitmap != null && mBitmap.isRecycled() == false) {
                mBitmap.recycle();
                mBitmap = null;
                mRecycle = false;
            }
        }

        public VfxSprite getImage() {
            return mImage;
        }
    }
}
