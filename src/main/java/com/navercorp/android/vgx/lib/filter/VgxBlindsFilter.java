/*
 * Renders the source through the blinds_fs.glsl program with a second texture and a slice count.
 * Setters record one image source (a file path, an asset name or a bitmap) and raise a change
 * flag. The next onPreDraw rebuilds the sprite from that source, binds it to uSampler1 and uploads
 * the count to uValue0. onPostDraw unbinds the sprite after the base draw. A bitmap handed over
 * with ownership is recycled by this filter when the source changes or on release.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxBlindsFilter extends VgxFilter {

    // Shader variables
    //----------------------------------------------------------------------------------------------
    private int sampler1Location = -1;

    private int sliceCountLocation = -1;

    private int sliceCount;


    private String lutFileName;
    private String lutAssetName;

    private Bitmap lutBitmap;

    /**
     * Every source setter and release set this; only onPreDraw clears it, once it has rebuilt the
     * sprite.
     */
    private boolean lutChanged = false;
    /**
     * True only when the bitmap was handed over with own set; then this filter recycles it when it
     * is replaced or released.
     */
    private boolean ownsLutBitmap = false;
    private VgxSprite lutSprite;

    // Constructor
    //----------------------------------------------------------------------------------------------
    public VgxBlindsFilter() {
        // Default of 18 slices.
        this(18);
    }

    public VgxBlindsFilter(int count) {
        super();

        this.filterName = "Blinds";
        setSliceCount(count);
    }

    @Override
    protected void onPostDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPostDraw(dstSprite, srcSprites, roi);
        if (this.sampler1Location >= 0) {
            this.unuseTexture(this.lutSprite);
        }
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        // Read while createProgram has the program bound, before any draw.
        this.sampler1Location = this.getProgram().getUniformLocation("uSampler1");

        this.sliceCountLocation = this.getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPreDraw(dstSprite, srcSprites, roi);
        // Sources are checked in the order file, asset, bitmap. Each setter clears the other two,
        // so at most one is set. A recycled bitmap, or no source at all, leaves the sprite
        // released and empty.
        if (this.lutChanged) {
            if (this.lutSprite == null) {
                this.lutSprite = new VgxSprite();
            }
            this.lutSprite.release();
            if (this.lutFileName != null) {
                this.lutSprite.create(this.resourceManager, this.lutFileName);
            } else if (this.lutAssetName != null) {
                this.lutSprite.create(this.resourceManager,
                        this.resourceManager.getTextureManager().getAssetManager(),
                        this.lutAssetName);
            } else if (this.lutBitmap != null && !this.lutBitmap.isRecycled()) {
                this.lutSprite.create(this.resourceManager, this.lutBitmap, true);
            }
            this.lutChanged = false;
        }

        if (this.sampler1Location >= 0) {
            // Runs before the base draw binds uSampler0, so the LUT takes texture unit 0 and the
            // source takes unit 1.
            this.useTexture(this.sampler1Location, this.lutSprite);
        }

        if (this.sliceCountLocation >= 0) {
            // The integer count is sent as a float, so 18 becomes 18.0.
            GLES20.glUniform1f(this.sliceCountLocation, this.sliceCount);
        }
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    public void create(VgxResourceManager vgxResourceManager) {
        super.createProgram(vgxResourceManager,
                VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl",
                VgxResourceManager.getVgxShaderAssetPath() + "blinds_fs.glsl");
    }

    @Override
    public void release() {
        super.release();
        if (this.lutSprite != null) {
            this.lutSprite.release();
            this.lutSprite = null;
        }
        // An owned bitmap is recycled and dropped here, so after release only a file or asset
        // source can be rebuilt when the flag is next seen.
        if (this.ownsLutBitmap && this.lutBitmap != null && !this.lutBitmap.isRecycled()) {
            this.lutBitmap.recycle();
            this.lutBitmap = null;
            this.ownsLutBitmap = false;
        }
        // Forces the sprite to be rebuilt on the first draw after create is called again.
        this.lutChanged = true;
    }

    // Getter / Setter
    //----------------------------------------------------------------------------------------------
    public int getSliceCount() {
        return sliceCount;
    }

    public void setLutAsset(String assetName) {
        this.lutFileName = null;
        this.lutAssetName = assetName;

        // Recycles the previous bitmap only if this filter owns it and it is still live.
        if (this.ownsLutBitmap && this.lutBitmap != null && !this.lutBitmap.isRecycled()) {
            this.lutBitmap.recycle();
        }
        this.lutBitmap = null;
        this.ownsLutBitmap = false;

        this.lutChanged = true;
    }

    public void setLutBitmap(Bitmap bitmap, boolean own) {
        this.lutFileName = null;
        this.lutAssetName = null;

        // The identity check keeps a bitmap that is passed in again from being recycled. For
        // example, setLutBitmap(b, true) followed by setLutBitmap(b, false) keeps b alive and
        // hands ownership back to the caller.
        if (this.ownsLutBitmap && this.lutBitmap != null && this.lutBitmap != bitmap && !this.lutBitmap.isRecycled()) {
            this.lutBitmap.recycle();
        }
        this.lutBitmap = bitmap;

        this.ownsLutBitmap = own;

        this.lutChanged = true;
    }

    public void setLutFile(String fileName) {
        this.lutFileName = fileName;
        this.lutAssetName = null;

        // Same ownership rule as setLutAsset: only an owned, live bitmap is recycled.
        if (this.ownsLutBitmap && this.lutBitmap != null && !this.lutBitmap.isRecycled()) {
            this.lutBitmap.recycle();
        }
        this.lutBitmap = null;

        this.ownsLutBitmap = false;

        this.lutChanged = true;
    }

    public void setSliceCount(int count) {
        this.sliceCount = count;
    }
}
