/*
 * Draws the source through lookup_mirror_fs.glsl. A lookup image goes to uSampler1, an intensity
 * to uValue0 and a two-component mirror position to uValue1. The setters record one image source
 * and raise a flag. The next onPreDraw rebuilds the sprite from that source and uploads the
 * values, and onPostDraw unbinds the image. A bitmap handed over with own set is recycled by this
 * filter when the source is replaced.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxLutMirrorFilter extends VgxFilter {


    // Shader variables
    //----------------------------------------------------------------------------------------------
    private int sampler1Location = -1;

    private int intensityLocation = -1;

    private int mirrorsPositionLocation = -1;

    /**
     * Defaults to (0.5, 1.0). It needs at least two entries, since both are uploaded on every
     * draw.
     */
    private float[] mirrorsPosition;
    /**
     * Defaults to 1.0 and is sent unchanged.
     */
    private float intensity;

    private String lutFileName;
    private String lutAssetName;

    private Bitmap lutBitmap;

    /**
     * Starts false, so no sprite exists until a source setter has run and a draw has followed.
     */
    private boolean lutChanged = false;
    private boolean ownsLutBitmap = false;
    /**
     * Created in onPreDraw on the first source change, then reused: each later change releases its
     * texture and loads the new source into the same object.
     */
    private VgxSprite mirrorSprite;

    // Constructor
    //----------------------------------------------------------------------------------------------
    public VgxLutMirrorFilter() {
        super();

        this.filterName = "LutMirror";

        this.mirrorsPosition = new float[]{0.5f, 1.0f};
        this.intensity = 1.0f;
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onPostDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPostDraw(dstSprite, srcSprites, roi);
        if (this.sampler1Location >= 0) {
            this.unuseTexture(this.mirrorSprite);
        }
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        this.sampler1Location = this.getProgram().getUniformLocation("uSampler1");

        this.intensityLocation = this.getProgram().getUniformLocation("uValue0");

        this.mirrorsPositionLocation = this.getProgram().getUniformLocation("uValue1");
    }

    @Override
    protected void onPreDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPreDraw(dstSprite, srcSprites, roi);

        // Sources are tried in the order file, asset, bitmap. Each setter clears the other two,
        // and a recycled bitmap or an absent source leaves the sprite empty.
        if (this.lutChanged) {
            if (this.mirrorSprite == null) {
                this.mirrorSprite = new VgxSprite();
            }
            this.mirrorSprite.release();
            if (this.lutFileName != null) {
                this.mirrorSprite.create(this.resourceManager, this.lutFileName);
            } else if (this.lutAssetName != null) {
                this.mirrorSprite.create(this.resourceManager,
                        this.resourceManager.getTextureManager().getAssetManager(),
                        this.lutAssetName);
            } else if (this.lutBitmap != null && !this.lutBitmap.isRecycled()) {
                this.mirrorSprite.create(this.resourceManager, this.lutBitmap, true);
            }
            this.lutChanged = false;
        }

        if (this.mirrorsPositionLocation >= 0) {
            // Uploaded on every draw, so the position setters take effect on the next frame
            // without a flag.
            GLES20.glUniform2f(
                    this.mirrorsPositionLocation,
                    this.mirrorsPosition[0],
                    this.mirrorsPosition[1]);
        }

        if (this.sampler1Location >= 0) {
            // Takes texture unit 0, ahead of the source that the base draw binds afterwards.
            this.useTexture(this.sampler1Location, this.mirrorSprite);
        }

        if (this.intensityLocation >= 0) {
            GLES20.glUniform1f(this.intensityLocation, this.intensity);
        }
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    public void create(VgxResourceManager vgxResourceManager) {
        super.createProgram(vgxResourceManager,
                VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl",
                VgxResourceManager.getVgxShaderAssetPath() + "lookup_mirror_fs.glsl");
    }

    // Getter / Setter
    //----------------------------------------------------------------------------------------------
    public float getIntensity() {
        return this.intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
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

        // The identity check keeps a re-passed bitmap alive. For example, setLutBitmap(b, true)
        // followed by setLutBitmap(b, false) leaves b usable, and the caller owns it.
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

    public void setMirrorPositionX(float positionX) {
        this.mirrorsPosition[0] = positionX;
    }

    public void setMirrorPositionY(float positionY) {
        this.mirrorsPosition[1] = positionY;
    }

    public void setMirrorsPosition(float[] position) {
        // The array is stored, not copied. Later setMirrorPositionX/Y calls write into the
        // caller's array, and changes the caller makes show up on the next draw.
        this.mirrorsPosition = position;
    }
}
