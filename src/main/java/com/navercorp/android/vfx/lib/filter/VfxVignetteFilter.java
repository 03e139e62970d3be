/*
 * Drives a full-frame shader pass whose uniforms describe a radial falloff. Setters keep the
 * colour, centre offset, near and far distances, channel weights and the ellipse flag in small
 * arrays. onCreate caches the program's six uniform locations, and onPreDrawArrays uploads all six
 * values before each draw. At that point the distances are scaled from fractions to pixels using
 * the size of the sprite under key 0.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * Radial form of the tilt-shift filter: pixels nearer the centre than the near distance keep the
 * source, pixels beyond the far distance take the colour, and the ring between is mixed. With
 * ellipse on, the distances follow the image's aspect ratio; off, the ring is a circle.
 */
public class VfxVignetteFilter extends VfxFilter {

    private float[] mColor;
    private float[] mCenterOffset;
    private float[] mDistances;
    private float[] mChannelWeights;
    private boolean mIsEllipse = true;

    /**
     * A value of -1 means no location. GL also returns -1 for a uniform the shader lacks or drops,
     * and the matching upload is then skipped.
     */
    private int mImageSizeLocation = -1;
    private int mColorLocation = -1;
    private int mDistancesLocation = -1;
    private int mCenterOffsetLocation = -1;
    private int mEllipseLocation = -1;
    private int mChannelWeightsLocation = -1;

    public VfxVignetteFilter() {
        mFilterName = "Vignette";

        // Defaults are opaque black, no centre offset, a ring from half to the full half diagonal,
        // and every channel weighted 1.
        mColor = new float[]{0.f, 0.f, 0.f, 1.f};
        mCenterOffset = new float[]{0.f, 0.f};
        mDistances = new float[]{0.5f, 1.0f};
        mChannelWeights = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/vignette_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The uniforms are generic names, so this order fixes the mapping: 0 image size, 1 colour,
        // 2 distances, 3 centre offset, 4 ellipse flag, 5 channel weights.
        mImageSizeLocation = getProgram().getUniformLocation("uValue0");
        mColorLocation = getProgram().getUniformLocation("uValue1");
        mDistancesLocation = getProgram().getUniformLocation("uValue2");
        mCenterOffsetLocation = getProgram().getUniformLocation("uValue3");
        mEllipseLocation = getProgram().getUniformLocation("uValue4");
        mChannelWeightsLocation = getProgram().getUniformLocation("uValue5");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite src, Map<Integer, VfxSprite> textures, Rect drawRect) {
        super.onPreDrawArrays(src, textures, drawRect);

        VfxSprite fb = textures.get(0);
        // Distances are fractions of the half diagonal of the frame, sent in pixels.
        float halfDiagonal = (float) Math.hypot(fb.getWidth(), fb.getHeight()) / 2f;

        if (mImageSizeLocation >= 0)
            GLES20.glUniform2f(mImageSizeLocation, fb.getWidth(), fb.getHeight());
        if (mColorLocation >= 0)
            GLES20.glUniform4fv(mColorLocation, 1, mColor, 0);
        if (mDistancesLocation >= 0)
            GLES20.glUniform2fv(mDistancesLocation, 1,
                    new float[]{mDistances[0] * halfDiagonal, mDistances[1] * halfDiagonal}, 0);
        if (mCenterOffsetLocation >= 0)
            GLES20.glUniform2fv(mCenterOffsetLocation, 1, mCenterOffset, 0);
        // The flag travels as a float: 1 for ellipse, 0 for circle.
        if (mEllipseLocation >= 0)
            GLES20.glUniform1f(mEllipseLocation, mIsEllipse ? 1.f : 0.f);
        if (mChannelWeightsLocation >= 0)
            GLES20.glUniform4fv(mChannelWeightsLocation, 1, mChannelWeights, 0);
    }

    public void setColor(float r, float g, float b, float a) {
        mColor[0] = r;
        mColor[1] = g;
        mColor[2] = b;
        mColor[3] = a;
    }

    public void setCenterOffset(float x, float y) {
        mCenterOffset[0] = x;
        mCenterOffset[1] = y;
    }

    /**
     * Nothing checks that near is below far. The values are stored as given and scaled only at
     * draw time.
     */
    public void setDistances(float near, float far) {
        mDistances[0] = near;
        mDistances[1] = far;
    }

    public void setChannelWeights(float r, float g, float b, float a) {
        mChannelWeights[0] = r;
        mChannelWeights[1] = g;
        mChannelWeights[2] = b;
        mChannelWeights[3] = a;
    }

    public void setIsEllipse(boolean isEllipse) {
        mIsEllipse = isEllipse;
    }

    /**
     * These getters return the live arrays, so changes made through them take effect on the next
     * draw.
     */
    public float[] getCenterOffset() {
        return mCenterOffset;
    }

    public float[] getColor() {
        return mColor;
    }

    public float[] getDistances() {
        return mDistances;
    }
}
