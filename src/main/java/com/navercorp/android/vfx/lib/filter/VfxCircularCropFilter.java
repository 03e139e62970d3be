/*
 * Feeds two four-float values, a crop color and per-channel weights, to the circular crop fragment
 * shader as uValue0 and uValue1. The setters only change the arrays, and the arrays are read in
 * onPreDrawArrays, so each draw uploads whatever they hold at that moment.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxCircularCropFilter extends VfxFilter {
    /**
     * Stays -1 until onCreate looks the uniform up. onPreDrawArrays skips any negative location,
     * so nothing is uploaded before creation.
     */
    private int mCropColorLocation         = -1;
    private int mChannelWeightsLocation    = -1;

    private float[] mCropColor             = {0.0f, 0.0f, 0.0f, 0.0f};
    private float[] mChannelWeights        = {1.0f, 1.0f, 1.0f, 1.0f};

    public VfxCircularCropFilter() {
        super();
        mFilterName = "CircularCrop";
    }

    @Override
    public void create(VfxContext context) {
        super.createFromAsset(context, "glsl/default_vs.glsl", "glsl/circular_crop_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mCropColorLocation = getProgram().getUniformLocation("uValue0");
        mChannelWeightsLocation = getProgram().getUniformLocation("uValue1");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPreDrawArrays(sprite, targets, region);

        if (mCropColorLocation >= 0) {
            GLES20.glUniform4fv(mCropColorLocation, 1, mCropColor, 0);
        }

        if (mChannelWeightsLocation >= 0) {
            GLES20.glUniform4fv(mChannelWeightsLocation, 1, mChannelWeights, 0);
        }
    }

    public void setCropColor(float x, float y, float z, float w) {
        mCropColor[0] = x;
        mCropColor[1] = y;
        mCropColor[2] = z;
        mCropColor[3] = w;
    }

    public void setChannelWeights(float x, float y, float z, float w) {
        mChannelWeights[0] = x;
        mChannelWeights[1] = y;
        mChannelWeights[2] = z;
        mChannelWeights[3] = w;
    }

    /**
     * Returns the live array, not a copy. Writing into it changes what the next draw uploads, just
     * as setChannelWeights does, and the same holds for getCropColor.
     */
    public float[] getChannelWeights() {
        return mChannelWeights;
    }

    public float[] getCropColor() {
        return mCropColor;
    }
}
