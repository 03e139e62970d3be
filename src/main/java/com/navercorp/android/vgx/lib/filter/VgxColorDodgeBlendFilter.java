/*
 * Blends the source with a second image through color_dodge_blend_fs.glsl, with the image bound to
 * uSampler1. The setters record the image as a file path, an asset name or a bitmap. The next
 * onPreDraw loads that source into a sprite allocated with the filter, and onPostDraw unbinds it.
 * A caller can also swap in its own sprite object with setBlendImageSprite; the recorded source
 * fields are kept when it does.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxColorDodgeBlendFilter extends VgxFilter {

    // Shader variables
    //----------------------------------------------------------------------------------------------
    private int sampler1Location = -1;

    /**
     * Owned only while ownsBlendBitmap is true; otherwise the caller keeps the right to recycle
     * it.
     */
    private Bitmap blendImageBitmap;

    private String blendImageFileName;
    private String blendImageAssetName;

    /**
     * The setters raise this; it is cleared after onPreDraw has tried to load the recorded source.
     */
    private boolean blendImageChanged = false;
    private boolean ownsBlendBitmap = false;

    private VgxSprite blendSprite;

    // Constructor
    //----------------------------------------------------------------------------------------------
    public VgxColorDodgeBlendFilter() {
        super();

        this.filterName = "ColorDodgeBlend";

        // Allocated at construction, so blendSprite exists before any draw or setter runs; its GL
        // texture is made later by onPreDraw.
        this.blendSprite = new VgxSprite();
    }

    // Override
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onPostDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPostDraw(dstSprite, srcSprites, roi);
        if (this.sampler1Location >= 0) {
            this.unuseTexture(this.blendSprite);
        }
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        // Stays -1 if the linked program has no uSampler1, and the draw hooks then skip the blend
        // texture.
        this.sampler1Location = this.getProgram().getUniformLocation("uSampler1");
    }

    @Override
    protected void onPreDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPreDraw(dstSprite, srcSprites, roi);

        // Each branch releases the previous texture just before a new load. When no source is
        // recorded, as after setBlendImageSprite alone, the sprite is drawn as it was given.
        if (this.blendImageChanged) {
            if (this.blendImageFileName != null) {
                this.blendSprite.release();
                this.blendSprite.create(this.resourceManager, this.blendImageFileName);
            } else if (this.blendImageAssetName != null) {
                this.blendSprite.release();
                this.blendSprite.create(this.resourceManager,
                        this.resourceManager.getTextureManager().getAssetManager(),
                        this.blendImageAssetName);
            } else if (this.blendImageBitmap != null && !this.blendImageBitmap.isRecycled()) {
                this.blendSprite.release();
                this.blendSprite.create(this.resourceManager, this.blendImageBitmap, true);
            }
            this.blendImageChanged = false;
        }

        if (this.sampler1Location >= 0) {
            // Bound inside onPreDraw, ahead of uSampler0, so it takes texture unit 0 and the
            // source takes unit 1.
            this.useTexture(this.sampler1Location, this.blendSprite);
        }
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    public void create(VgxResourceManager vgxResourceManager) {
        super.createProgram(vgxResourceManager,
                VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl",
                VgxResourceManager.getVgxShaderAssetPath() + "color_dodge_blend_fs.glsl");
    }

    @Override
    public void release() {
        super.release();
        // Frees the sprite's GL resources but keeps the object, so the same instance is reused
        // after create.
        this.blendSprite.release();
    }

    // Getter / Setter
    //----------------------------------------------------------------------------------------------
    public void setBlendImageAsset(String assetName) {
        this.blendImageFileName = null;
        this.blendImageAssetName = assetName;

        // Recycles the prior bitmap only if this filter owns it and it is still live.
        if (this.ownsBlendBitmap && this.blendImageBitmap != null && !this.blendImageBitmap.isRecycled()) {
            this.blendImageBitmap.recycle();
        }
        this.blendImageBitmap = null;
        this.ownsBlendBitmap = false;

        this.blendImageChanged = true;
    }

    public void setBlendImageBitmap(Bitmap bitmap, boolean own) {
        this.blendImageFileName = null;
        this.blendImageAssetName = null;

        // The identity check stops a re-passed bitmap being recycled. For example,
        // setBlendImageBitmap(b, true) followed by setBlendImageBitmap(b, false) keeps b alive,
        // and the caller owns it again.
        if (this.ownsBlendBitmap && this.blendImageBitmap != null && this.blendImageBitmap != bitmap && !this.blendImageBitmap.isRecycled()) {
            this.blendImageBitmap.recycle();
        }
        this.blendImageBitmap = bitmap;
        this.ownsBlendBitmap = own;

        this.blendImageChanged = true;
    }

    public void setBlendImageFile(String fileName) {
        this.blendImageFileName = fileName;
        this.blendImageAssetName = null;

        // Same rule as setBlendImageAsset: only an owned, live bitmap is recycled.
        if (this.ownsBlendBitmap && this.blendImageBitmap != null && !this.blendImageBitmap.isRecycled()) {
            this.blendImageBitmap.recycle();
        }
        this.blendImageBitmap = null;

        this.ownsBlendBitmap = false;

        this.blendImageChanged = true;
    }

    /**
     * Replaces the sprite object and releases the previous one. The file, asset and bitmap fields
     * are left as they are, so
     * a pending change flag still loads that source into this new sprite on the next draw.
     */
    public void setBlendImageSprite(VgxSprite sprite) {
        // Passing the current sprite again skips the release, so its texture survives.
        if (this.blendSprite != sprite) {
            this.blendSprite.release();
        }
        this.blendSprite = sprite;
    }
}
