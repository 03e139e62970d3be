/*
 * Provides a still image as a pipeline input, taken from a Bitmap, a file path, an asset or an
 * existing sprite. setImage only records the source and queues a Runnable, and onPreDrawFrame runs
 * the queued work with the context. That work decodes the image into a temporary sprite and copies
 * it through a VfxFilter into mImage. mSetBy and the kept bitmap, path and asset manager let
 * onResume queue the same source again after onPause has freed the GL copy. mPreDrawQueue is the
 * shared lock between the threads that set images and the drawing thread.
 */
package com.navercorp.android.vfx.lib.io.input;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.navercorp.android.vfx.lib.Utils.BitmapUtil;
import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxFilter;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.LinkedList;
import java.util.Queue;

public class VfxImageInput extends VfxInput {

    /**
     * These tags record which setImage variant was used last, so onResume can repeat it.
     */
    private final int SET_BY_NONE           = 0;
    private final int SET_BY_BITMAP         = 1;
    private final int SET_BY_PATH           = 2;
    private final int SET_BY_ASSETS         = 3;

    private Bitmap          mBitmap;
    private boolean         mRecycle;
    private int             mWidthLimit;
    private int             mHeightLimit;

    private int             mSetBy = SET_BY_NONE;
    private String          mPath;
    private AssetManager    mAssetManager;
    /**
     * False only for the sprite constructor, whose image is supplied and cannot be reloaded from a
     * source.
     */
    private boolean         mIsRestoreable = true;

    /**
     * Access always happens inside synchronized(mPreDrawQueue), because producers and
     * onPreDrawFrame may run on different threads.
     */
    private Queue<Runnable> mPreDrawQueue = new LinkedList<>();

    /**
     * Image Input by Path.
     */
    public VfxImageInput(VfxContext vfxContext, String path) {
        this(vfxContext, path, -1 ,-1);
    }

    public VfxImageInput(VfxContext vfxContext, String path, int widthLimit, int heightLimit) {
        super(vfxContext, null, false, false);

        mIsRestoreable = true;
        this.mWidthLimit = widthLimit;
        this.mHeightLimit = heightLimit;
        setImage(path, widthLimit, heightLimit);
    }

    /**
     * Image Input by AssetManager.
     */
    public VfxImageInput(VfxContext vfxContext, AssetManager assetManager, String path) {
        this(vfxContext, assetManager, path, -1,-1);
    }

    public VfxImageInput(VfxContext vfxContext, AssetManager assetManager, String path, int widthLimit, int heightLimit) {
        super(vfxContext, null, false, false);

        mIsRestoreable = true;
        this.mWidthLimit = widthLimit;
        this.mHeightLimit = heightLimit;
        setImage(assetManager, path, widthLimit, heightLimit);
    }

    /**
     * Image Input by Bitmap.
     */
    public VfxImageInput(VfxContext vfxContext, Bitmap bitmap, boolean recycle) {
        super(vfxContext, null, false, false);

        mIsRestoreable = true;
        setImage(bitmap, recycle);
    }

    /**
     * Image Input by Sprite.
     */
    public VfxImageInput(VfxContext vfxContext,
                         VfxSprite inputSprite, boolean restoreable, boolean recycle) {
        super(vfxContext, inputSprite, restoreable, recycle);

        // This overrides the flags passed to super, so onPause and onResume leave a supplied
        // sprite untouched.
        mIsRestoreable = false;
    }

    @Override
    public void create() {

    }

    @Override
    public void onPreDrawFrame() {
        synchronized (mPreDrawQueue) {
            // Drains every pending load in FIFO order. If several loads are queued, the last one
            // decides the final mImage.
            while(!mPreDrawQueue.isEmpty()) {
                mPreDrawQueue.poll().run();
            }

            if (mImage != null && mImage.isCreated()) {
                // Converts milliseconds to nanoseconds, for example 5 ms becomes 5,000,000. The
                // stamp is refreshed on every frame while an image exists.
                setTimestamp(SystemClock.uptimeMillis() * 1000 * 1000);
            }
        }
    }

    @Override
    public void onPostDrawFrame() {

    }

    @Override
    public void onPause() {
        // Frees only the copy this class made; a sprite passed in is never released here.
        if (mImage != null && mImage.isCreated() && mIsCopied && mIsRestoreable) {
            mImage.release();
        }
    }

    @Override
    public void onResume() {
        if (!mIsRestoreable) {
            return;
        }

        switch (mSetBy) {
            case SET_BY_BITMAP:
                Bitmap bitmap = mBitmap;
                // Clearing the stored source first defeats the "same source" early return in
                // setImage, so the reload is actually queued.
                mBitmap = null;
                setImage(bitmap, mRecycle);
                break;
            case SET_BY_PATH:
                String path = mPath;
                mPath = null;
                setImage(path, mWidthLimit, mHeightLimit);
                break;
            case SET_BY_ASSETS:
                String assets = mPath;
                mPath = null;
                setImage(mAssetManager, assets, mWidthLimit, mHeightLimit);
                break;
        }
    }

    @Override
    public void release() {
        if (mBitmap != null && !mBitmap.isRecycled() && mRecycle) {
            mBitmap.recycle();
        }

        mBitmap = null;

        if (mImage != null) {
            mImage.release();
            // Nulling mImage is safe because each queued load creates a new sprite when mImage is
            // null.
            mImage = null;
        }

        mAssetManager = null;
        mPath = null;
    }

    @Override
    public void destroyInUIThread() {
        if (mBitmap != null && !mBitmap.isRecycled() && mRecycle) {
            mBitmap.recycle();
        }

        mBitmap = null;
        mAssetManager = null;
        mPath = null;
    }

    public void setImage(Bitmap bitmap, boolean recycle) {
        // Passing the same bitmap again only updates ownership and queues nothing.
        if (mBitmap == bitmap) {
            mRecycle = recycle;
            return;
        }

        // A previously held bitmap is recycled only if this object owns it (mRecycle).
        if (mBitmap != null && !mBitmap.isRecycled() && mRecycle) {
            mBitmap.recycle();
            mBitmap = null;
        }

        mBitmap = bitmap;
        mRecycle = recycle;
        mAssetManager = null;
        mPath = null;

        setInput(bitmap, recycle, 0);

        mSetBy = SET_BY_BITMAP;
    }

    public void setImage(String path) {
        setImage(path, -1, -1);
    }

    public void setImage(String path, int widthLimit, int heightLimit) {
        // Compares references, not contents, so an equal but distinct string still triggers a
        // reload.
        if (mPath == path) {
            return;
        }

        if (mBitmap != null && !mBitmap.isRecycled() && mRecycle) {
            mBitmap.recycle();
            mBitmap = null;
        }

        // Path and asset sources never own a bitmap, so later calls cannot recycle something they
        // do not hold.
        mRecycle = false;
        mAssetManager = null;
        mPath = path;
        mWidthLimit = widthLimit;
        mHeightLimit = heightLimit;

        // The orientation reported by BitmapUtil is used both to pick the vertex buffer and to
        // swap output dimensions.
        int orientation = BitmapUtil.getOrientation(path);
        setInput(path, orientation, widthLimit, heightLimit);

        mSetBy = SET_BY_PATH;
    }

    public void setImage(AssetManager assetManager, String path) {
        setImage(assetManager, path, -1, -1);
    }

    public void setImage(AssetManager assetManager, String path, int widthLimit, int heightLimit) {
        if (mAssetManager == assetManager && mPath == path) {
            return;
        }

        if (mBitmap != null && !mBitmap.isRecycled() && mRecycle) {
            mBitmap.recycle();
            mBitmap = null;
        }

        mRecycle = false;
        mAssetManager = assetManager;
        mPath = path;
        mWidthLimit = widthLimit;
        mHeightLimit = heightLimit;

        // Asset images are always loaded with orientation 0, so no rotation or dimension swap
        // applies.
        setInput(assetManager, path, 0, widthLimit, heightLimit);

        mSetBy = SET_BY_ASSETS;
    }

    private void setInput(final Bitmap bitmap, final boolean recycle, final int orientation) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        synchronized (mPreDrawQueue) {
            mPreDrawQueue.add(new Runnable() {
                @Override
                public void run() {
                    if (mImage == null) {
                        mImage = new VfxSprite();
                    }

                    // The bitmap can be recycled between queueing and running, in which case the
                    // load is skipped.
                    if (bitmap.isRecycled()) {
                        return;
                    }

                    // Only a copy owned by this class is released; a supplied sprite is replaced
                    // without being freed.
                    if (mImage.isCreated() && mIsCopied) {
                        mImage.release();
                    }

                    VfxSprite image = new VfxSprite();
                    image.create(mVfxContext, bitmap, true, getVBufferType(orientation));

                    mImage.create(mVfxContext, bitmap.getWidth(), bitmap.getHeight());
                    mIsCopied = true;

                    VfxFilter filter = new VfxFilter();
                    filter.create(mVfxContext);
                    filter.drawFrame(mImage, image, mImage.getRoi());
                    filter.release();

                    image.release();

                    // Recycles after upload only when the field no longer holds a bitmap. A bitmap
                    // that is still held stays available for re-upload in onResume.
                    if (mBitmap == null && recycle) {
                        bitmap.recycle();
                    }
                }
            });
        }
    }

    private void setInput(final String filePath, final int orientation) {
        setInput(filePath, orientation, -1,  -1);
    }

    private void setInput(final String filePath, final int orientation, final int widthLimit, final int heightLimit) {
        synchronized (mPreDrawQueue) {
            mPreDrawQueue.add(new Runnable() {
                @Override
                public void run() {
                    if (mImage == null) {
                        mImage = new VfxSprite();
                    }

                    if (mImage.isCreated() && mIsCopied) {
                        mImage.release();
                    }

                    VfxSprite image = new VfxSprite();
                    image.create(mVfxContext, filePath, getVBufferType(orientation), widthLimit, heightLimit);

                    int width = image.getWidth();
                    int height = image.getHeight();

                    // Sideways images swap axes: a 4000x3000 decode at 90 degrees yields a
                    // 3000x4000 mImage.
                    if (orientation == 90 || orientation == 270) {
                        width = image.getHeight();
                        height = image.getWidth();
                    }

                    mImage.create(mVfxContext, width, height);
                    mIsCopied = true;

                    VfxFilter filter = new VfxFilter();
                    filter.create(mVfxContext);
                    filter.drawFrame(mImage, image, mImage.getRoi());
                    filter.release();

                    image.release();
                }
            });
        }
    }

    private void setInput(final AssetManager assetManager, final String relativePath, final int orientation) {
        setInput(assetManager, relativePath, orientation, -1, -1);
    }

    private void setInput(final AssetManager assetManager, final String relativePath, final int orientation, final int widthLimit, final int heightLimit) {
        synchronized (mPreDrawQueue) {
            mPreDrawQueue.add(new Runnable() {
                @Override
                public void run() {
                    if (mImage == null) {
                        mImage = new VfxSprite();
                    }

                    if (mImage.isCreated() && mIsCopied) {
                        mImage.release();
                    }

                    VfxSprite image = new VfxSprite();
                    image.create(mVfxContext, assetManager, relativePath, getVBufferType(orientation), widthLimit, heightLimit);

                    mImage.create(mVfxContext, image.getWidth(), image.getHeight());
                    mIsCopied = true;

                    VfxFilter filter = new VfxFilter();
                    filter.create(mVfxContext);
                    filter.drawFrame(mImage, image, mImage.getRoi());
                    filter.release();

                    image.release();
                }
            });
        }
    }

    private String getVBufferType(int orientation) {
        // Any orientation other than 90, 180 or 270, including 0, uses the plain flipped quad.
        String type = "vflip_quad";

        switch (orientation) {
            case 90:
                type = "vflip_rot_90";
                break;
            case 180:
                type = "vflip_rot_180";
                break;
            case 270:
                type = "vflip_rot_270";
                break;
            default:
                break;
        }

        return type;
    }

}
