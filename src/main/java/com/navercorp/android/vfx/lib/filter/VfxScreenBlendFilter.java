/*
 * A GL filter that blends its input with a second image held in slot 0, using a screen-blend
 * fragment shader and an intensity uniform. `onCreate` looks up the texture and intensity
 * locations. Each `onPreDrawArrays` checks the slot-0 image. If it is usable, the image is bound
 * and the intensity uploaded. Otherwise the input is copied to the canvas by a temporary plain
 * filter. `mDrawable` carries that choice to `onPostDrawArrays` so unbinding matches binding. The
 * setters pick where the slot-0 image comes from: sprite, file, asset or bitmap.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxScreenBlendFilter extends VfxFilter {
    /// definition
    private final int BLEND_IMG_INDEX = 0;


    /**
     * 생성자
     *
     * @param blendIntensity 이미지 겹치는 정도 매개변수
     */
    public VfxScreenBlendFilter(float blendIntensity) {
        mFilterName = "ScreenBlend";
        mBlendIntensity = blendIntensity;
    }


    @Override
    public void create(VfxContext vfxCtx) {
        super.createFromAsset(vfxCtx,
                "glsl/default_vs.glsl",
                "glsl/blend_screen_fs.glsl");
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        mBlendImageLocation = getProgram().getUniformLocation("uSampler1");
        mBlendIntensityLocation = getProgram().getUniformLocation("uValue0");
    }


    @Override
    protected void onPreDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> images, Rect viewport) {
        super.onPreDrawArrays(canvas, images, viewport);

        VfxSprite blend_image = getImage(BLEND_IMG_INDEX);
        // A null image and a sprite that is not yet created both count as missing.
        if (blend_image != null && blend_image.isCreated()) {
            mDrawable = true;
        }
        else {
            /// No blend image: copy the input unchanged
            VfxFilter copyFilter = new VfxFilter();
            copyFilter.create(mVfxContext);
            copyFilter.drawFrame(canvas, images, viewport);
            copyFilter.release();

            Log.w("Vfx", "Blending image is not exist!!!");
            mDrawable = false;
        }

        // The same flag is read in `onPostDrawArrays`, so the texture is unbound only when it was
        // bound here.
        if (mDrawable) {
            if (mBlendImageLocation >= 0) {
                useTexture(mBlendImageLocation, getImage(BLEND_IMG_INDEX));
            }
            if (mBlendIntensityLocation >= 0) {
                GLES20.glUniform1f(mBlendIntensityLocation, mBlendIntensity);
            }
        }
    }


    @Override
    protected void onPostDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> images, Rect viewport) {
        super.onPostDrawArrays(canvas, images, viewport);

        /// Unbind texture
        if (   mDrawable
                && (mBlendImageLocation >= 0)) {
            disuseTexture(getImage(BLEND_IMG_INDEX));
        }
    }


    @Override
    public void release() {
        super.release();
    }


    public void setBlendImageSprite(VfxSprite image) {
        setImageSprite(BLEND_IMG_INDEX, image);
    }


    public void setBlendImageSpriteGL(VfxSprite image) {
        setImageSprite_(BLEND_IMG_INDEX, image);
    }


    public void setBlendImageFile(String fileName) {
        setImageFile(BLEND_IMG_INDEX, fileName);
    }


    public void setBlendImageFileGL(String fileName) {
        setImageFile_(BLEND_IMG_INDEX, fileName, false);
    }


    public void setBlendImageAsset(String assetPath) {
        setImageAsset(BLEND_IMG_INDEX, assetPath);
    }


    public void setBlendImageAssetGL(String assetPath) {
        // Loads with vertical flip and `false` for the flag, the same mode `VfxScaleFilter` uses
        // for its blend asset.
        setImageAsset_(BLEND_IMG_INDEX, assetPath, false, IMAGE_MODE_VERTICAL_FLIP);
    }


    public void setBlendImageBitmap(Bitmap bitmap, boolean recycle) {
        setImageBitmap(BLEND_IMG_INDEX, bitmap, recycle);
    }


    /**
     * Stored only; it is uploaded at the next `onPreDrawArrays` that has a blend image.
     */
    public void setBlendIntensity(float blendIntensity) {
        mBlendIntensity = blendIntensity;
    }


    private int mBlendImageLocation = -1;
    private int mBlendIntensityLocation = -1;

    /**
     * The 1.0 default is always replaced by the constructor argument.
     */
    private float mBlendIntensity = 1.f;
}
