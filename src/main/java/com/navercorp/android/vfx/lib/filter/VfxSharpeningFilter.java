/*
 * A GL sharpening filter built from a 3x3-neighbor vertex shader and a sharpening fragment shader.
 * `onCreate` looks up the image-size and strength uniforms. Before each draw, `onPreDrawArrays`
 * uploads the width and height of input image 0 together with the stored sharpness, so the size
 * always follows the current input.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxSharpeningFilter extends VfxFilter {
    public VfxSharpeningFilter() {
    	// The default sharpness is 0.
    	this(0.0f);
    }
    
    
    public VfxSharpeningFilter(float sharpness) {
        mFilterName = "Sharpening";
        setSharpness(sharpness);
    }

    @Override
    public void create(VfxContext vfxCtx) {
        super.createFromAsset(vfxCtx,
                "glsl/3x3_neighbor_vs.glsl",
                "glsl/sharpening_fs.glsl");
    }

    
    @Override
    protected void onCreate() {
        super.onCreate();

        mImageSizeLocation = getProgram().getUniformLocation("uImgSize");
        mSharpnessLocation = getProgram().getUniformLocation("uValue0");
    }

    
    @Override
    protected void onPreDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> images, Rect viewport) {
        super.onPreDrawArrays(canvas, images, viewport);

        // Image 0 is read only when the size uniform exists; if it does and key 0 is missing,
        // `getWidth` throws.
        VfxSprite background = images.get(0);
        if (mImageSizeLocation >= 0) {
            GLES20.glUniform2f(mImageSizeLocation, background.getWidth(), background.getHeight());
        }
        if (mSharpnessLocation >= 0) {
            GLES20.glUniform1f(mSharpnessLocation, mSharpness);
        }
    }

    public float getSharpness() {
    	return mSharpness;
    }
    
    /**
     * Stored only; it is uploaded on the next draw.
     */
    public void setSharpness(float sharpness) {
    	mSharpness = sharpness;
    }
    
    private int mImageSizeLocation = -1;
    private int mSharpnessLocation = -1;
    private float mSharpness;
}
