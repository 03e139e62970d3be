/*
 * Holds per-link drawing settings: whether blending is on, separate blend functions and equations,
 * and a scale type, matrix, translation, scale and rotation. Blending starts off. Colour defaults
 * to source-alpha over one-minus-source-alpha, alpha defaults to one/one, and both use addition.
 */
package com.navercorp.android.vfx.lib.renderer.graph;

import android.opengl.GLES20;
import android.renderscript.Matrix4f;

public class VfxNodeConnectionParam {
    private boolean mIsBlendingEnabled = false;

    private int mSrcRGB   = GLES20.GL_SRC_ALPHA;
    private int mDstRGB   = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    private int mSrcAlpha = GLES20.GL_ONE;
    private int mDstAlpha = GLES20.GL_ONE;

    private int mModeRGB   = GLES20.GL_FUNC_ADD;
    private int mModeAlpha = GLES20.GL_FUNC_ADD;
    private VfxNode.ScaleType mScaleType;
    private Matrix4f mMatrix;
    private float mRotation;
    /**
     * Translation and scale are two-element arrays, x then y. The setters write into them in place
     * and the getters return the arrays themselves, so a caller holding one sees later changes and
     * can also change the param through it.
     */
    private float[] mTranslation;
    private float[] mScale;

    public VfxNodeConnectionParam(final VfxNode.ScaleType scaleType, final Matrix4f matrix) {
        // Defaults: no translation, unit scale and no rotation.
        this(scaleType, matrix, 0, 0, 1, 1, 0);
    }

    public VfxNodeConnectionParam(final VfxNode.ScaleType scaleType, final Matrix4f matrix,
                                  final float translationX, final float translationY,
                                  final float scaleX, final float scaleY, final float rotation) {
        mScaleType = scaleType;
        mMatrix = matrix;
        mTranslation = new float[] {translationX, translationY};
        mScale = new float[] {scaleX, scaleY};
        mRotation = rotation;
    }

    public void setTranslation(final float translationX, final float translationY) {
        mTranslation[0] = translationX;
        mTranslation[1] = translationY;
    }

    public void setScale(final float scaleX, final float scaleY) {
        mScale[0] = scaleX;
        mScale[1] = scaleY;
    }

    /**
     * Turning blending off keeps the stored functions and equations, so enableBlend brings them
     * back.
     */
    public void disableBlend() {
        mIsBlendingEnabled = false;
    }

    public void enableBlend() {
        mIsBlendingEnabled = true;
    }

    /**
     * Fresh array in glBlendEquationSeparate order: RGB mode, then alpha mode.
     */
    public int[] getBlendEquationSeparate() {
        return new int[] {mModeRGB, mModeAlpha};
    }

    /**
     * Fresh array in glBlendFuncSeparate argument order: source RGB, destination RGB, source
     * alpha, destination alpha.
     */
    public int[] getBlendFuncSeparate() {
        return new int[] {mSrcRGB, mDstRGB, mSrcAlpha, mDstAlpha};
    }

    public Matrix4f getMatrix() {
        return mMatrix;
    }

    public float getRotation() {
        return mRotation;
    }

    public float[] getScale() {
        return mScale;
    }

    public VfxNode.ScaleType getScaleType() {
        return mScaleType;
    }

    public float[] getTranslation() {
        return mTranslation;
    }

    public boolean isBlendingEnabled() {
        return mIsBlendingEnabled;
    }

    public void setBlendEquationSeparate(final int modeRGB, final int modeAlpha) {
        mModeRGB = modeRGB;
        mModeAlpha = modeAlpha;
    }

    public void setBlendFuncSeparate(final int srcRGB, final int dstRGB, final int srcAlpha, final int dstAlpha) {
        mSrcRGB = srcRGB;
        mDstRGB = dstRGB;
        mSrcAlpha = srcAlpha;
        mDstAlpha = dstAlpha;
    }

    public void setMatrix(Matrix4f matrix) {
        mMatrix = matrix;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public void setScaleType(VfxNode.ScaleType scaleType) {
        mScaleType = scaleType;
    }

}
