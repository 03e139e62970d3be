/*
 * Blends a second image into the filtered frame using the alpha_blend shader, with the image bound
 * to uSampler1 and a mix ratio bound to uBlendRatio. The image setters only record a source and
 * raise a pending flag. The next onPreDraw, which issues GL calls and so needs the filter's
 * context current, rebuilds blendSprite from that source, binds it and uploads the ratio.
 * onPostDraw unbinds the texture. create must run first, because program linking fills in the
 * uniform handles that gate every bind.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxAlphaBlendFilter extends VgxFilter {
    private String blendAssetPath;
    private VgxSprite blendSprite;
    private String blendFilePath;
    private Bitmap blendBitmap;
    /**
     * Uniform locations stay -1 until onProgramLinked runs; a negative value skips the bind or
     * upload for that uniform.
     */
    private int blendImageHandle = -1;
    private int blendRatioHandle = -1;
    private float blendRatio = 1.0f;
    /**
     * Raised by the image setters and cleared by onPreDraw, so image decoding and texture upload
     * happen on the draw path, not in the setter.
     */
    private boolean blendPending = false;
    /**
     * When true, the filter recycles blendBitmap itself once another source replaces it.
     */
    private boolean blendBitmapOwned = false;

    public VgxAlphaBlendFilter() {
        this.filterName = "AlphaBlend";
        this.blendSprite = new VgxSprite();
    }

    public void setBlendRatio(float ratio) {
        this.blendRatio = ratio;
    }

    @Override
    protected void onPostDraw(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        super.onPostDraw(outputSprite, sprites, croppedRect);
        // Mirrors the guard in onPreDraw, so the texture is unbound only when it was bound.
        if(this.blendImageHandle >= 0)
        {
            this.unuseTexture(this.blendSprite);
        }
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        blendImageHandle = this.getProgram().getUniformLocation("uSampler1");
        blendRatioHandle = this.getProgram().getUniformLocation("uBlendRatio");
        // Any ratio set before the program links is reset to 1.0 here, so a caller's ratio has to
        // be set after create.
        blendRatio = 1.0f;
    }

    @Override
    protected void onPreDraw(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        super.onPreDraw(outputSprite, sprites, croppedRect);


        // The source is chosen in a fixed order: file path, then asset path, then a bitmap that is
        // not recycled. If none of them applies, the sprite keeps its old image and the flag is
        // still cleared.
        if(this.blendPending) {
            if(this.blendFilePath != null) {
                // The old texture is released before the new one is created in the same sprite
                // object.
                this.blendSprite.release();
                this.blendSprite.create(this.resourceManager, this.blendFilePath);
            }
            else if(this.blendAssetPath != null) {
                this.blendSprite.release();
                this.blendSprite.create(this.resourceManager, this.resourceManager.getTextureManager().getAssetManager(),  this.blendAssetPath);
            }
            else if (this.blendBitmap != null && this.blendBitmap.isRecycled() == false) {
                this.blendSprite.release();
                this.blendSprite.create(this.resourceManager, this.blendBitmap, true);
            }
            this.blendPending = false;
        }

        if(this.blendImageHandle >= 0) {
            this.useTexture(this.blendImageHandle, this.blendSprite);
        }
        if(this.blendRatioHandle >= 0) {
            GLES20.glUniform1f(this.blendRatioHandle, this.blendRatio);
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        String vertexShader = VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl";
        String fragmentShader = VgxResourceManager.getVgxShaderAssetPath() + "alpha_blend_fs.glsl";

        super.createProgram(resourceManager, vertexShader, fragmentShader);
    }

    @Override
    public void release() {
        super.release();
        // blendSprite is released here even when it came from setBlendImageSprite, so the filter
        // then owns that sprite.
        this.blendSprite.release();
    }

    public void setBlendImageAsset(String assetPath) {
        this.blendFilePath = null;
        this.blendAssetPath = assetPath;
        // Only a bitmap the filter owns is recycled. A caller's bitmap is just dropped.
        if(this.blendBitmapOwned && this.blendBitmap != null && this.blendBitmap.isRecycled() == false) {
            this.blendBitmap.recycle();
        }
        this.blendBitmap = null;
        this.blendBitmapOwned = false;
        this.blendPending = true;
    }
    public void setBlendImageFile(String filePath) {
        this.blendFilePath = filePath;
        this.blendAssetPath = null;
        if(this.blendBitmapOwned && this.blendBitmap != null && this.blendBitmap.isRecycled() == false) {
            this.blendBitmap.recycle();
        }
        this.blendBitmap = null;
        this.blendBitmapOwned = false;
        this.blendPending = true;
    }

    /**
     * Replaces the blend sprite object directly, bypassing the pending reload. A pending file or
     * asset source set earlier is still loaded into the new sprite on the next draw. The old
     * sprite is released unless the same object is passed again.
     */
    public void setBlendImageSprite(VgxSprite sprite) {
        if(this.blendSprite != null && this.blendSprite != sprite) {
            this.blendSprite.release();
        }
        this.blendSprite = sprite;
    }


}
