/*
 * Uploads two scale matrices, three weights and an opacity to scale_filter_vs.glsl and
 * scale_filter_softlight_fs.glsl, alongside a blend texture on uSampler1. Each link points the
 * blend source at the resource map's STR_BLEND_SCALE_IMAGE entry, as an asset or a file path
 * depending on getFromAsset, and caches the uniform locations. onPreDraw then loads the blend
 * sprite if it is marked dirty, binds it and sends the values; onPostDraw unbinds the texture.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class ScaleFilter extends VgxFilter {
    /**
     * Zoom factors: scale[0] drives uScaleMatrix1 and scale[1] drives uScaleMatrix2, each factor
     * applied equally to x and y.
     */
    private float[] scale = new float[]{1.0f, 1.0f};
    private float[] weights = new float[]{0.0f, 0.0f, 0.0f};
    private String blendTextureAsset;
    private String blendTexturePath;
    private int scaleMatrix1Location = -1;
    private int scaleMatrix2Location = -1;
    private int weightFactorLocation = -1;
    private int sampler1Location = -1;
    private int valueLocation = -1;
    /**
     * Sent as uValue0; the constructor sets it to 0.3, so -1 is never seen once an instance
     * exists.
     */
    private float opacity = -1.0f;
    private boolean blendTextureDirty = false;

    private VgxSprite blendSprite;

    public ScaleFilter(float scaleX, float scaleY) {
        filterName = "ScaleFilter";
        setScale(scaleX, scaleY);
        setWeights(0.55f, 0.3f, 0.15f);
        setOpacity(0.3f);

        blendSprite = new VgxSprite();
    }

    public void setScale(float scaleX, float scaleY) {
        scale[0] = scaleX;
        scale[1] = scaleY;
    }

    public void setWeights(float weight1, float weight2, float weight3) {
        weights[0] = weight1;
        weights[1] = weight2;
        weights[2] = weight3;
    }

    @Override
    protected void onPostDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {
        super.onPostDraw(vgxSprite, previousFilterSprites, drawRect);
        if (sampler1Location >= 0) {
            unuseTexture(blendSprite);
        }
    }

    public void setBlendTexturePath(String blendTexturePath) {
        blendTextureAsset = null;
        this.blendTexturePath = blendTexturePath;
        blendTextureDirty = true;
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        // Because this runs on every link, any blend texture set before linking is replaced by the
        // resource-map image, and the dirty flag makes onPreDraw reload it.
        if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
            setBlendTextureAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_BLEND_SCALE_IMAGE));
        } else {
            setBlendTexturePath(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_BLEND_SCALE_IMAGE));
        }
        scaleMatrix1Location = getProgram().getUniformLocation("uScaleMatrix1");
        scaleMatrix2Location = getProgram().getUniformLocation("uScaleMatrix2");
        weightFactorLocation = getProgram().getUniformLocation("uWeightFactor");
        sampler1Location = getProgram().getUniformLocation("uSampler1");
        valueLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {

        super.onPreDraw(vgxSprite, previousFilterSprites, drawRect);
        // Loading is deferred to the draw call; the sprite is released before being recreated so
        // the previous texture is freed first.
        if (blendTextureDirty) {
            if (blendTextureAsset != null) {
                blendSprite.release();
                blendSprite.create(resourceManager, resourceManager.getTextureManager().getAssetDirPath(), blendTextureAsset);
            } else if (blendTexturePath != null) {
                blendSprite.release();
                blendSprite.create(resourceManager, blendTexturePath);
            }
            blendTextureDirty = false;
        }
        if (sampler1Location >= 0) {
            useTexture(sampler1Location, blendSprite);
        }

        // Builds T(0.5) · S(1/s) · T(-0.5), which scales coordinates about the centre (0.5, 0.5).
        // For scale[0] = 2, the factor is 0.5: coordinate 0 maps to 0.5 + (0 - 0.5) × 0.5 = 0.25
        // and 1 maps to 0.75, so only the middle half of the range is covered.
        Matrix4f matrix4f = new Matrix4f();
        matrix4f.translate(0.5f, 0.5f, 0.0f);
        matrix4f.scale(1.0f / scale[0],1.0f / scale[0],1.0f);
        matrix4f.translate(-0.5f, -0.5f, 0.0f);

        // Same construction with scale[1], giving the second zoom level.
        Matrix4f matrix4f2 = new Matrix4f();
        matrix4f2.translate(0.5f, 0.5f, 0.0f);
        matrix4f2.scale(1.0f / scale[1],1.0f / scale[1],1.0f);
        matrix4f2.translate(-0.5f, -0.5f, 0.0f);

        if (scaleMatrix1Location >= 0) {
            GLES20.glUniformMatrix4fv(scaleMatrix1Location, 1, false, matrix4f.getArray(), 0);
        }
        if (scaleMatrix2Location >= 0) {
            GLES20.glUniformMatrix4fv(scaleMatrix2Location, 1, false, matrix4f2.getArray(), 0);
        }
        if (weightFactorLocation >= 0) {
            GLES20.glUniform3f(weightFactorLocation, weights[0], weights[1], weights[2]);
        }
        if (valueLocation >= 0) {
            GLES20.glUniform1f(valueLocation, opacity);
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        if (blendSprite != null) {
            blendSprite.release();
            blendSprite = null;
        }
        blendTextureAsset = null;
        blendTexturePath = null;
    }


    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager, VgxResourceManager.getVgxShaderAssetPath() + "scale_filter_vs.glsl", VgxResourceManager.getVgxShaderAssetPath() + "scale_filter_softlight_fs.glsl");
    }

    public void setBlendTextureAsset(String blendTextureAsset) {
        this.blendTextureAsset = blendTextureAsset;
        blendTexturePath = null;
        blendTextureDirty = true;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
