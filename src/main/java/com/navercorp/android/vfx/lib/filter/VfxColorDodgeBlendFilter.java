/*
 * Blends the filter's input with a second image that sits in image slot 0 of the base filter and
 * is bound to the sampler uSampler1. Any of the four setters fills that slot, from a sprite, a
 * file, an asset or a bitmap. On each draw, onPreDrawArrays binds the blend texture and
 * onPostDrawArrays unbinds it, so the two hooks must run in pairs around the draw.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * This filter blends two textures according to formula below.
 * <p>
 *         COLOR_DODGE = base / (1 - blend)
 * </p>
 */
public class VfxColorDodgeBlendFilter extends VfxFilter {
    /**
     * The slot index shared by the setters and both draw hooks. They must all use the same value
     * so that the texture bound at draw time is the one that was set.
     */
    private final int BLEND_IMG_INDEX   = 0;

    private int mBlendImageLocation     = -1;

    public VfxColorDodgeBlendFilter() {
        super();
        mFilterName = "ColorDodgeBlend";
    }

    @Override
    public void create(VfxContext context) {
        super.createFromAsset(context, "glsl/default_vs.glsl", "glsl/blend_color_dodge_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mBlendImageLocation = getProgram().getUniformLocation("uSampler1");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPreDrawArrays(sprite, targets, region);

        // The pre and post hooks test the same location, so disuseTexture runs only on draws where
        // useTexture ran. Before onCreate the location is -1, and neither call happens.
        if (mBlendImageLocation >= 0) {
            useTexture(mBlendImageLocation, getImage(BLEND_IMG_INDEX));
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPostDrawArrays(sprite, targets, region);

        if (mBlendImageLocation >= 0) {
            disuseTexture(getImage(BLEND_IMG_INDEX));
        }
    }

    @Override
    public void release() {
        super.release();
    }

    // blend image
    public void setBlendImageSprite(VfxSprite sprite) {
        setImageSprite(BLEND_IMG_INDEX, sprite);
    }

    public void setBlendImageFile(String filepath) {
        setImageFile(BLEND_IMG_INDEX, filepath);
    }

    public void setBlendImageAsset(String assetPath) {
        setImageAsset(BLEND_IMG_INDEX, assetPath);
    }

    /**
     * With recycle true, the bitmap is recycled after the draw that uploads it.
     */
    public void setBlendImageBitmap(Bitmap bitmap, boolean recycle) {
        setImageBitmap(BLEND_IMG_INDEX, bitmap, recycle);
    }
}
