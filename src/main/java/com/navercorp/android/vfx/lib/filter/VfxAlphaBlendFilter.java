/*
 * Blends a second image into the filter's output with a fragment shader loaded from assets,
 * weighted by a ratio uniform. Each of the four blend-image setters stores its image in image slot
 * 1. onCreate looks up the sampler and ratio uniforms, and onPreDrawArrays binds the slot-1
 * texture and uploads the intensity before drawing. onPostDrawArrays then unbinds that texture.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxAlphaBlendFilter extends VfxFilter {
    /**
     * Every blend-image setter and both draw hooks use this one slot, so the texture that is bound
     * is always the one that was set.
     */
    private final int BLEND_IMG_INDEX = 1;

    /**
     * Both locations stay -1 until onCreate, and a negative location makes the draw hooks skip
     * that uniform.
     */
    private int mBlendImageLocation = -1;
    private int mBlendRatioLocation = -1;
    private float mBlendIntensity = 1.0f;

    public VfxAlphaBlendFilter() {
        this.mFilterName = "AlphaBlend";
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/blend_alpha_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mBlendImageLocation = getProgram().getUniformLocation("uSampler1");
        mBlendRatioLocation = getProgram().getUniformLocation("uBlendRatio");
        // This resets the ratio to full strength each time onCreate runs, replacing any value set
        // before.
        mBlendIntensity = 1.0f;
    }

    @Override
    protected void onPreDrawArrays(VfxSprite dstSprite, Map<Integer, VfxSprite> srcSprites, Rect roi) {
        super.onPreDrawArrays(dstSprite, srcSprites, roi);
        if (mBlendImageLocation >= 0) {
            useTexture(mBlendImageLocation, getImage(BLEND_IMG_INDEX));
        }
        if (mBlendRatioLocation >= 0) {
            GLES20.glUniform1f(mBlendRatioLocation, mBlendIntensity);
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite dstSprite, Map<Integer, VfxSprite> srcSprites, Rect roi) {
        super.onPostDrawArrays(dstSprite, srcSprites, roi);
        // The unbind uses the same guard as the bind, so the two stay paired.
        if (mBlendImageLocation >= 0) {
            disuseTexture(getImage(BLEND_IMG_INDEX));
        }
    }

    @Override
    public void release() {
        super.release();
    }

    public void setBlendImageSprite(VfxSprite blendImageSprite) {
        setImageSprite(BLEND_IMG_INDEX, blendImageSprite);
    }

    public void setBlendImageFile(String blendImageFile) {
        setImageFile(BLEND_IMG_INDEX, blendImageFile);
    }

    public void setBlendImageAsset(String blendImageAsset) {
        setImageAsset(BLEND_IMG_INDEX, blendImageAsset);
    }

    public void setBlendImageBitmap(Bitmap bitmap, boolean isNeedRelease) {
        setImageBitmap(BLEND_IMG_INDEX, bitmap, isNeedRelease);
    }

    /**
     * The value is not clamped; it goes straight to uBlendRatio on the next draw.
     */
    public void setBlendIntensity(float intensity) {
        this.mBlendIntensity = intensity;
    }
}
