/*
 * Multiplies the input frame with a second image held in image slot 0, weighted by an intensity
 * passed to the shader as a uniform. The shader program is built from asset sources in create, and
 * its uniform locations are looked up in onCreate. Each draw binds the blend texture and the
 * intensity before the arrays are drawn and unbinds the texture afterwards. When no blend image is
 * ready, the frame goes through a temporary plain filter instead.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxMultiplyBlendFilter extends VfxFilter {
    private final int BLEND_IMG_INDEX = 0;
    private int mBlendImageLocation = -1;
    private int mBlendIntensityLocation = -1;
    private float mBlendIntensity = 1.0f;

    public VfxMultiplyBlendFilter(float blendIntensity) {
        mFilterName = "MultiplyBlend";
        mBlendIntensity = blendIntensity;
    }

    @Override
    public void create(VfxContext vfxContext) {
        createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/blend_multiply_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Each location stays -1 when the shader lacks that uniform, and the draw hooks check for
        // this before binding anything.
        mBlendImageLocation = getProgram().getUniformLocation("uSampler1");
        mBlendIntensityLocation = getProgram().getUniformLocation("uValue0");
    }

    // VBO, VAO 객체에 fragment shader 에 필요한 데이터를 연결시켜준다. (Textures)
    // 본 함수는 onPostDrawArrays 와 짝을 이루고 있다.
    @Override
    protected void onPreDrawArrays(VfxSprite screen, Map<Integer, VfxSprite> imageList, Rect roi) {
        super.onPreDrawArrays(screen, imageList, roi);

        // Without a created blend image, a temporary plain filter draws the input unchanged and is
        // released at once. mDrawable is then cleared, so neither the blend texture nor the
        // intensity is bound.
        if (getImage(BLEND_IMG_INDEX) != null && getImage(BLEND_IMG_INDEX).isCreated()) {
            mDrawable = true;
        } else {
            // prepare dummy
            VfxFilter dummyFilter = new VfxFilter();
            dummyFilter.create(mVfxContext);
            dummyFilter.drawFrame(screen, imageList, roi);
            dummyFilter.release();

            Log.w("Vfx", "Blending image is not exist!!!");
            mDrawable = false;
        }

        if (mDrawable) {
            if (mBlendImageLocation >= 0) {
                useTexture(mBlendImageLocation, getImage(BLEND_IMG_INDEX));
            }

            if (mBlendIntensityLocation >= 0) {
                // Load Intensity
                GLES20.glUniform1f(mBlendIntensityLocation, mBlendIntensity);
            }
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite screen, Map<Integer, VfxSprite> imageList, Rect roi) {
        super.onPostDrawArrays(screen, imageList, roi);

        // Unbinding only under the same conditions as the binding in onPreDrawArrays keeps each
        // useTexture paired with one disuseTexture.
        if (mDrawable && mBlendImageLocation >= 0) {
            disuseTexture(getImage(BLEND_IMG_INDEX));
        }
    }

    @Override
    public void release() {
        super.release();
    }

    public void setBlendImageSprite(VfxSprite sprite) {
        setImageSprite(BLEND_IMG_INDEX, sprite);
    }

    public void setBlendImageFile(String file) {
        setImageFile(BLEND_IMG_INDEX, file);
    }

    public void setBlendImageAsset(String asset) {
        // Unlike the other setters, the asset image is loaded with a vertical flip.
        setImageAsset(BLEND_IMG_INDEX, asset, false, IMAGE_MODE_VERTICAL_FLIP);
    }

    public void setBlendImageBitmap(Bitmap bitmap, boolean recycle){
        setImageBitmap(BLEND_IMG_INDEX, bitmap, recycle);
    }

    public void setBlendIntensity(float intensity) {
        mBlendIntensity = intensity;
    }
}
