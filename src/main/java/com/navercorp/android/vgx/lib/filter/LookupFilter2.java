/*
 * Applies a lookup-table texture to the input through lookup_fs.glsl, with an intensity uniform.
 * The table comes from one of a file path, an asset path or a Bitmap: each setter clears the other
 * two and sets lutDirty, and onPreDraw rebuilds lutSprite from that source before binding it to
 * uSampler1, which onPostDraw unbinds. The Bitmap may be owned, in which case this filter recycles
 * it when it is replaced or released.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class LookupFilter2 extends VgxFilter {
    private int sampler1Location = -1;
    private int valueLocation = -1;

    private float intensity;
    /**
     * Set by every LUT setter and cleared once onPreDraw has rebuilt the sprite, so the texture is
     * loaded on the next draw rather than inside the setter.
     */
    private boolean lutDirty = false;

    private VgxSprite lutSprite;

    private String lutAssetPath;
    private String lutFilePath;
    private Bitmap lutBitmap;
    /**
     * True only when the caller handed the bitmap over via setLutBitmap with ownsBitmap true; only
     * then does this class recycle it.
     */
    private boolean ownsLutBitmap = false;

    public LookupFilter2() {
        this(1.0f);
    }

    public LookupFilter2(float intensity) {
        setIntensity(intensity);
        filterName = "Lookup";
    }

    @Override
    protected void onPostDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {
        super.onPostDraw(vgxSprite, previousFilterSprites, drawRect);
        if (sampler1Location >= 0) {
            unuseTexture(lutSprite);
        }
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        sampler1Location = getProgram().getUniformLocation("uSampler1");
        valueLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {
        super.onPreDraw(vgxSprite, previousFilterSprites, drawRect);
        if (lutDirty) {
            if (lutSprite == null) {
                lutSprite = new VgxSprite();
            }
            // The old texture is released before any new one is created; if no source is set or
            // the bitmap has been recycled, none of the branches runs and the sprite stays
            // released.
            lutSprite.release();
            if (lutFilePath != null) {
                lutSprite.create(resourceManager, lutFilePath);
            } else if (lutAssetPath != null) {
                lutSprite.create(resourceManager, resourceManager.getTextureManager().getAssetDirPath(), lutAssetPath);
            } else if (lutBitmap != null && !lutBitmap.isRecycled()) {
                lutSprite.create(resourceManager, lutBitmap, true);
            }
            // Cleared even when no branch loaded anything, so a missing source is not retried on
            // every frame.
            this.lutDirty = false;
        }
        if (sampler1Location >= 0) {
            useTexture(sampler1Location, lutSprite);
        }
        if (valueLocation >= 0) {
            GLES20.glUniform1f(valueLocation, intensity);
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        if (lutSprite != null) {
            lutSprite.release();
            lutSprite = null;
        }
        if (ownsLutBitmap && lutBitmap != null && !lutBitmap.isRecycled()) {
            lutBitmap.recycle();
            lutBitmap = null;
            ownsLutBitmap = false;
        }
        lutAssetPath = null;
        lutFilePath = null;
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager, VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl", VgxResourceManager.getVgxShaderAssetPath() + "lookup_fs.glsl");
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setLutAsset(String lutAssetPath) {
        this.lutFilePath = null;
        this.lutAssetPath = lutAssetPath;
        if (ownsLutBitmap && lutBitmap != null && !lutBitmap.isRecycled()) {
            lutBitmap.recycle();
        }
        this.lutBitmap = null;
        ownsLutBitmap = false;
        lutDirty = true;
    }

    public void setLutBitmap(Bitmap lutBitmap, boolean ownsBitmap) {
        this.lutFilePath = null;
        this.lutAssetPath = null;
        // Recycling is skipped when the same bitmap is passed again, so re-setting an owned bitmap
        // keeps it usable; a different owned bitmap is recycled before being dropped.
        if (ownsLutBitmap && this.lutBitmap != null && this.lutBitmap != lutBitmap && !this.lutBitmap.isRecycled()) {
            this.lutBitmap.recycle();
        }
        this.lutBitmap = lutBitmap;
        this.ownsLutBitmap = ownsBitmap;
        lutDirty = true;
    }

    public void setLutFile(String lutFilePath) {
        this.lutFilePath = lutFilePath;
        this.lutAssetPath = null;
        if (ownsLutBitmap && lutBitmap != null && !lutBitmap.isRecycled()) {
            lutBitmap.recycle();
        }
        this.lutBitmap = null;
        ownsLutBitmap = false;
        lutDirty = true;
    }
}
