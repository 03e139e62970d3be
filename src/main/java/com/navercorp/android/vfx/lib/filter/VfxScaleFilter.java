/*
 * A GL filter that draws its input using two scale matrices, three weights, a blend texture and an
 * opacity uniform. `create` loads the program from assets. `onCreate` puts the blend asset in
 * image slot 0 and looks up the five uniform locations. Before each draw, `onPreDrawArrays` binds
 * the blend texture and uploads the matrices built from the two scale factors, the weights and the
 * opacity; `onPostDrawArrays` unbinds the texture. The setters only store values, which are read
 * at the next draw.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxScaleFilter extends VfxFilter {
    /// definition
    private final int BLEND_IMG_INDEX = 0;

    /**
     * Loaded into slot 0 during `onCreate`, with vertical flip.
     */
    private final String CONST_STR_BLEND_IMG_PATH = "prism/blend/Scale_source_image.png";


    /**
     * 생성자
     */
    public VfxScaleFilter() {
        this(1.2f, 1.5f);
    }


    /**
     * 생성자
     *
     * @param scaleFactor1 primary scale factor
     * @param scaleFactor2 secondary scale factor
     */
    public VfxScaleFilter(float scaleFactor1, float scaleFactor2) {
        mFilterName = "ScaleFilter";
        setScaleFactor(scaleFactor1, scaleFactor2);
        // The default weights 0.55, 0.3 and 0.15 sum to 1; the default opacity is 0.3.
        setWeightFactor(0.55f, 0.3f, 0.15f);
        setOpacity(0.3f);
    }


    /**
     * Override Methods
     */
    @Override
    public void create(VfxContext vfxCtx) {
        super.createFromAsset(vfxCtx,
                "glsl/scale_filter_vs.glsl",
                "glsl/scale_filter_softlight_fs.glsl");
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        // Assigns this asset to slot 0 at creation time, after anything set there earlier.
        setBlendTextureAsset(CONST_STR_BLEND_IMG_PATH);

        // A location is negative when the program lacks that uniform, so every upload and bind
        // below is guarded by a `>= 0` check.
        mScaleMatrixLoc1 = getProgram().getUniformLocation("uScaleMatrix1");
        mScaleMatrixLoc2 = getProgram().getUniformLocation("uScaleMatrix2");
        mWeightFactorLoc = getProgram().getUniformLocation("uWeightFactor");
        mBlendTextureLoc = getProgram().getUniformLocation("uSampler1");
        mOpacityLoc = getProgram().getUniformLocation("uValue0");
    }


    @Override
    protected void onPreDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> images, Rect viewport) {
        super.onPreDrawArrays(canvas, images, viewport);

        /// Set Texture
        if (mBlendTextureLoc >= 0) {
            useTexture(mBlendTextureLoc, getImage(BLEND_IMG_INDEX));
        }

        // Create scale matrix
        Matrix4f tfMat1 = new Matrix4f();
        // Translate, scale, translate builds T(0.5)·S(1/f)·T(-0.5), mapping p to 0.5 + (p -
        // 0.5)/f. This scales about the center (0.5, 0.5). With f = 1.2, p = 1.0 maps to about
        // 0.917 and p = 0 to about 0.083.
        tfMat1.translate(0.5f, 0.5f, 0.0f);
        tfMat1.scale(1.f / mScaleFactor[0], 1.f / mScaleFactor[0], 1.f);
        tfMat1.translate(-0.5f, -0.5f, 0.0f);

        // The same center scaling with the second factor: with 1.5, p = 1.0 maps to about 0.833.
        Matrix4f tfMat2 = new Matrix4f();
        tfMat2.translate(0.5f, 0.5f, 0.0f);
        tfMat2.scale(1.f / mScaleFactor[1], 1.f / mScaleFactor[1], 1.f);
        tfMat2.translate(-0.5f, -0.5f, 0.0f);

        if (mScaleMatrixLoc1 >= 0) {
            // Uploaded as a single matrix without transpose.
            GLES20.glUniformMatrix4fv(mScaleMatrixLoc1, 1, false, tfMat1.getArray(), 0);
        }
        if (mScaleMatrixLoc2 >= 0) {
            GLES20.glUniformMatrix4fv(mScaleMatrixLoc2, 1, false, tfMat2.getArray(), 0);
        }

        if (mWeightFactorLoc >= 0) {
            // The three weights go up as one vec3 in index order.
            GLES20.glUniform3f(mWeightFactorLoc, mWeightFactor[0], mWeightFactor[1], mWeightFactor[2]);
        }

        if (mOpacityLoc >= 0) {
            GLES20.glUniform1f(mOpacityLoc, mOpacity);
        }
    }


    @Override
    protected void onPostDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> images, Rect viewport) {
        super.onPostDrawArrays(canvas, images, viewport);

        // Unbinds only under the same condition used for binding in `onPreDrawArrays`.
        if (mBlendTextureLoc >= 0) {
            disuseTexture(getImage(BLEND_IMG_INDEX));
        }
    }


    @Override
    protected void onRelease() {
        super.onRelease();
    }


    /** Public Methods */
    public void setScaleFactor(float scaleFactor1, float scaleFactor2) {
        // Each factor is used as 1/f when the matrices are built, so a factor must be non-zero.
        mScaleFactor[0] = scaleFactor1;
        mScaleFactor[1] = scaleFactor2;
    }


    public void setWeightFactor(float weightFactor0, float weightFactor1, float weightFactor2) {
        mWeightFactor[0] = weightFactor0;
        mWeightFactor[1] = weightFactor1;
        mWeightFactor[2] = weightFactor2;
    }


    public void setBlendTexture(VfxSprite image) {
        setImageSprite_(BLEND_IMG_INDEX, image);
    }


    public void setBlendTextureAsset(String assetPath) {
        setImageAsset_(BLEND_IMG_INDEX, assetPath, false, IMAGE_MODE_VERTICAL_FLIP);
    }


    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }


    /**
     * The -1 is always overwritten by the constructor's default of 0.3.
     */
    private float mOpacity = -1.f;

    private float[] mScaleFactor = new float[] { 1.f, 1.f };
    private float[] mWeightFactor = new float[] { 0.f, 0.f, 0.f };

    private int mScaleMatrixLoc1 = -1, mScaleMatrixLoc2 = -1,
                mWeightFactorLoc = -1, mBlendTextureLoc = -1,
                mOpacityLoc = -1;

    private boolean mInvalidateBlendTexture = false;
}
