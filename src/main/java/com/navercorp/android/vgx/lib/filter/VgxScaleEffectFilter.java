/*
 * Runs a LookupFilter2 LUT pass into a cached intermediate sprite, then draws that sprite through
 * a ScaleFilter at the current opacity into the output. The ScaleFilter is built with a maximum
 * scale of 1.2 and a factor of 1.5, and its weights are derived from the fade ratios. create makes
 * the intermediate sprite at 1x1. drawFrame reallocates it whenever the input size differs, so it
 * tracks the input without being rebuilt on every frame.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxScaleEffectFilter extends VgxFilter {
    private LookupFilter2 lutFilter;
    private ScaleFilter blendFilter;
    /**
     * Passed to the scale filter just before each draw, so the latest value is always used. It
     * defaults to 0.
     */
    private float opacity = 0.0f;
    private VgxSprite[] scaleSprites;

    /**
     * Static, so these values are shared by every instance and read once in the constructor.
     */
    private static float scaleMax = 1.2f;
    private static float scaleFactor = 1.5f;
    private static float fadeInRatio = 0.3f;
    private static float fadeOutRatio = 0.15f;

    public VgxScaleEffectFilter() {
        this(1);
    }


    public VgxScaleEffectFilter(int mode) {
        this.filterName = "ScaleEffectFilter";
        this.lutFilter = new LookupFilter2();
        this.blendFilter = new ScaleFilter(scaleMax, scaleFactor);
        // The first weight is the remainder: 1 - (0.3 + 0.15) = 0.55. With the two fade weights,
        // 0.3 and 0.15, the three sum to 1.0.
        this.blendFilter.setWeights(1.0f - (fadeInRatio + fadeOutRatio), fadeInRatio, fadeOutRatio);
        this.scaleSprites = new VgxSprite[1];
        for(int i=0; i<this.scaleSprites.length; i++) {
            this.scaleSprites[i] = new VgxSprite();
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        this.lutFilter.create(this.resourceManager);
        this.blendFilter.create(this.resourceManager);
        for(int i=0; i<this.scaleSprites.length; i++) {
            // A 1x1 placeholder, replaced at the input's size on the first draw.
            this.scaleSprites[i].create(this.resourceManager, 1, 1);
        }
    }

    @Override
    public void drawFrame(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        VgxSprite inputSprite = sprites.get(0);

        for (int i = 0; i < this.scaleSprites.length; i++) {
            // A size mismatch on either axis triggers reallocation; the first 1280x720 frame
            // replaces the 1x1 sprite.
            if(this.scaleSprites[i].getWidth() != inputSprite.getWidth() || this.scaleSprites[i].getHeight() != inputSprite.getHeight()) {
                this.scaleSprites[i].release();
                this.scaleSprites[i].create(this.resourceManager, inputSprite.getWidth(), inputSprite.getHeight());
            }
        }

        // The LUT output covers the full intermediate sprite. Only the scale pass is clipped to
        // croppedRect.
        this.lutFilter.drawFrame(this.scaleSprites[0], inputSprite, this.scaleSprites[0].getRoi());

        this.blendFilter.setOpacity(this.opacity);
        this.blendFilter.drawFrame(outputSprite, this.scaleSprites[0], croppedRect);
    }

    @Override
    public void release() {
        super.release();
        for (int i = 0; i < this.scaleSprites.length; i++) {
            this.scaleSprites[i].release();
        }
        this.lutFilter.release();
        this.blendFilter.release();
    }

    public void setBlendTextureAsset(String blendImagePath) {
        this.blendFilter.setBlendTextureAsset(blendImagePath);
    }


    /**
     * Despite the method name, the path is forwarded to setLutAsset and resolved as an asset.
     */
    public void setLutBitmapPath(String lutBitmapPath) {
        this.lutFilter.setLutAsset(lutBitmapPath);
    }

    public void setLutFile(String lutFilePath) {
        this.lutFilter.setLutFile(lutFilePath);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
