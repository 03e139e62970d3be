/*
 * Wraps one VfxSprite that an IO endpoint exposes, either referencing a caller's sprite or owning
 * a private copy. mIsCopied records which of the two it is, so only an owned copy is released when
 * it is replaced. Subclasses supply the lifecycle: create, release, pause and resume, per-frame
 * hooks and UI-thread teardown. Copying in either direction goes through a short-lived VfxFilter
 * that is created and released on each call.
 */
package com.navercorp.android.vfx.lib.io;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxFilter;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

abstract public class VfxBaseIO {
    protected VfxContext mVfxContext;
    protected VfxSprite mImage;
    protected boolean mIsCopied;
    protected boolean mIsDisposable;

    public VfxBaseIO(VfxContext vfxContext, VfxSprite image, boolean disposable, boolean copyImage) {
        mVfxContext = vfxContext;

        // Flags are reset before the first image is set, so copyToImage allocates a new sprite and
        // setImage releases nothing; disposable is applied only afterwards.
        mIsCopied = false;
        mIsDisposable = false;
        mImage = null;

        if(copyImage == false) {
            setImage(image);
        }else{
            copyToImage(image);
        }

        mIsDisposable = disposable;
    }

    public abstract void create();

    public void setImage(VfxSprite image) {
        // Only a sprite this object copied is released; a borrowed sprite is left to its owner.
        if(mImage != null && mImage.isCreated() && mIsCopied == true){
            mImage.release();
            mImage = null;
        }

        mImage = image;

        mIsCopied = false;
    }

    public VfxSprite getImage() { return mImage; }
    public boolean isDisposable() { return mIsDisposable; }

    public abstract void destroyInUIThread();

    public void copyFromImage(VfxSprite dstImage) {
        if(dstImage == null) {
            dstImage = new VfxSprite();
        }

        // dstImage is reallocated if it has no texture or its size differs from the held image;
        // otherwise its texture is reused as is.
        if(dstImage.isTextureCreated() == false ||
           dstImage.getWidth() != getImage().getWidth() ||
           dstImage.getHeight() != getImage().getHeight()) {
            dstImage.release();
            dstImage.create(mVfxContext, getImage().getWidth(), getImage().getHeight());
        }

        drawFromImage(dstImage, dstImage.getRoi());
    }

    public void copyToImage(VfxSprite srcImage) {
        if(srcImage.isTextureCreated() == false)
            throw new RuntimeException("Source image texture is not created.");

        // A borrowed sprite is never written into; a new one is allocated instead, so the caller's
        // sprite stays intact.
        if(mImage == null || mIsCopied == false) {
            mImage = new VfxSprite();
        }

        // Example: an owned 640x480 copy and a 1280x720 source cause a release and a recreate with
        // the source's target, filters, wrap modes and vertex type. A matching 1280x720 copy would
        // be reused.
        if(mImage.isTextureCreated() == false ||
           mImage.getWidth() != srcImage.getWidth() ||
           mImage.getHeight() != srcImage.getHeight()) {

            mImage.release();
            mImage.create(mVfxContext, srcImage.getWidth(), srcImage.getHeight(),
                    srcImage.getTexture().getTarget(),
                    srcImage.getTexture().getMinFilter(),
                    srcImage.getTexture().getMagFilter(),
                    srcImage.getTexture().getWrapS(),
                    srcImage.getTexture().getWrapT(),
                    srcImage.getVbuffer().getVType()
            );
        }

        drawToImage(srcImage);

        // This is set last, so a later setImage or copy knows this sprite is owned and releases
        // it.
        mIsCopied = true;
    }

    /**
     * Both timestamp accessors require a non-null mImage.
     */
    public long getTimestamp() { return mImage.getTimestamp();}

    public void setTimestamp(long timestamp) {
        mImage.setTimestamp(timestamp);
    }

    public abstract void release();

    /**
     * Each call requests and returns a program and shaders through a fresh filter, and mImage and
     * outTex are passed in that order.
     */
    public void drawToImage(VfxSprite outTex) {
        VfxFilter filter = new VfxFilter();
        filter.create(mVfxContext);
        filter.drawFrame(mImage, outTex, mImage.getRoi());
        filter.release();
    }

    public void drawFromImage(VfxSprite outTex, Rect rect) {
        VfxFilter filter = new VfxFilter();
        filter.create(mVfxContext);
        filter.drawFrame(outTex, mImage, rect);
        filter.release();
    }

    public abstract void onPause();
    public abstract void onResume();
    public abstract void onPreDrawFrame();
    public abstract void onPostDrawFrame();
}
