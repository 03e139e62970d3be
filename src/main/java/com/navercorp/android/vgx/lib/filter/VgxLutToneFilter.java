/*
 * Applies a lookup-table tone effect through the lookup_tone shader, with the LUT image bound to
 * uSampler1 and dot parameters in generic uniforms. The LUT setters record one source (file, asset
 * or bitmap), clear the others and raise lutPending. The next onPreDraw builds lutSprite from that
 * source. It then uploads the dot size, binds the LUT, and passes the input width and height and
 * the dot color. onPostDraw unbinds the LUT texture. Uniform handles come from onProgramLinked, so
 * create must run before drawing.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxLutToneFilter extends VgxFilter {
    private String lutAssetPath;
    private String lutFilePath;
    private Bitmap lutBitmap;
    /**
     * Null until the first draw after a LUT setter, because the sprite is created lazily in
     * onPreDraw.
     */
    private VgxSprite lutSprite;
    private int samplerHandle = -1;
    private int value0Handle = -1;
    private int value1Handle = -1;
    private int value2Handle = -1;
    private int value3Handle = -1;
    /**
     * Defaults to 5.0 and is uploaded unchanged as uValue2.
     */
    private float dotSize;
    /**
     * RGB values, starting as black (0, 0, 0).
     */
    private float[] dotColor;
    private boolean lutPending = false;
    /**
     * True only after setLutBitmap with keep set. The filter then recycles that bitmap once it is
     * replaced.
     */
    private boolean lutBitmapOwned = false;


    public VgxLutToneFilter() {
        this.filterName = "LutTone";
        this.dotSize = 5.0f;
        this.dotColor = new float[3];
        this.dotColor[0] = 0.00f;
        this.dotColor[1] = 0.00f;
        this.dotColor[2] = 0.00f;
    }

    @Override
    protected void onPostDraw(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        super.onPostDraw(outputSprite, sprites, croppedRect);
        if(samplerHandle >= 0)
        {
            this.unuseTexture(this.lutSprite);
        }
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        samplerHandle = this.getProgram().getUniformLocation("uSampler1");
        value0Handle = this.getProgram().getUniformLocation("uValue0");
        value1Handle = this.getProgram().getUniformLocation("uValue1");
        value2Handle = this.getProgram().getUniformLocation("uValue2");
        value3Handle = this.getProgram().getUniformLocation("uValue3");
    }

    @Override
    protected void onPreDraw(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        super.onPreDraw(outputSprite, sprites, croppedRect);

        VgxSprite inputSprite = sprites.get(0);

        if(this.lutPending) {
            // Created on first use, then reused for later LUT changes.
            if(this.lutSprite == null) {
                this.lutSprite = new VgxSprite();
            }
            // The sprite is released before the source is checked. If no source applies, for
            // example the bitmap was recycled in the meantime, lutSprite is left released and
            // lutPending is still cleared.
            this.lutSprite.release();
            // Priority is file, then asset, then bitmap. The setters clear the other sources, so
            // normally only one is set.
            if(this.lutFilePath != null) {
                this.lutSprite.create(this.resourceManager, this.lutFilePath);
            }
            else if(this.lutAssetPath != null) {
                this.lutSprite.create(this.resourceManager, this.resourceManager.getTextureManager().getAssetManager(),  this.lutAssetPath);
            }
            else if (this.lutBitmap != null && this.lutBitmap.isRecycled() == false) {
                this.lutSprite.create(this.resourceManager, this.lutBitmap, true);
            }
            this.lutPending = false;
        }

        if(this.value2Handle >= 0) {
            GLES20.glUniform1f(this.value2Handle, this.dotSize);
        }

        if(this.samplerHandle >= 0) {
            this.useTexture(this.samplerHandle, this.lutSprite);
        }
        if(this.value0Handle >= 0) {
            // Width and height go to two separate float uniforms, uValue0 and uValue1, not one
            // vec2.
            GLES20.glUniform1f(this.value0Handle, inputSprite.getWidth());
        }
        if(this.value1Handle >= 0) {
            GLES20.glUniform1f(this.value1Handle, inputSprite.getHeight());
        }
        if(this.value3Handle >= 0) {
            GLES20.glUniform3f(this.value3Handle, this.dotColor[0], this.dotColor[1], this.dotColor[2]);
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        String vertexShader = VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl";
        String fragmentShader = VgxResourceManager.getVgxShaderAssetPath() + "lookup_tone_fs.glsl";
        super.createProgram(resourceManager, vertexShader, fragmentShader);
    }

    /**
     * Returns the live array, so writes to it change the color uploaded on the next draw.
     */
    public float[] getDotColor() {
        return this.dotColor;
    }
    public float getDotSize() {
        return this.dotSize;
    }

    public void setDotColor(float red, float green, float blue) {
        this.dotColor[0] = red;
        this.dotColor[1] = green;
        this.dotColor[2] = blue;
    }

    public void setDotSize(float value) {
        this.dotSize = value;
    }

    public void setLutAsset(String assetPath) {
        this.lutFilePath = null;
        this.lutAssetPath = assetPath;
        // An owned bitmap is recycled before the reference is dropped. A bitmap the filter does
        // not own is left for the caller.
        if(this.lutBitmapOwned && this.lutBitmap != null && this.lutBitmap.isRecycled() == false) {
            this.lutBitmap.recycle();
        }
        this.lutBitmap = null;
        this.lutBitmapOwned = false;
        this.lutPending = true;
    }


    /**
     * keep hands ownership of the bitmap to the filter. After setLutBitmap(a, true) and then
     * setLutBitmap(b, false), bitmap a is recycled. Passing a again instead does not recycle it,
     * because of the identity check.
     */
    public void setLutBitmap(Bitmap bitmap, boolean keep) {
        this.lutFilePath = null;
        this.lutAssetPath = null;
        if(this.lutBitmapOwned && this.lutBitmap != null && this.lutBitmap != bitmap && this.lutBitmap.isRecycled() == false) {
            this.lutBitmap.recycle();
        }
        this.lutBitmap = bitmap;
        // The owned flag now refers to the new bitmap, whatever the flag of the previous one was.
        this.lutBitmapOwned = keep;
        this.lutPending = true;
    }

    public void setLutFile(String filePath) {
        this.lutFilePath = filePath;
        this.lutAssetPath = null;
        if(this.lutBitmapOwned && this.lutBitmap != null && this.lutBitmap.isRecycled() == false) {
            this.lutBitmap.recycle();
        }
        this.lutBitmap = null;
        this.lutBitmapOwned = false;
        this.lutPending = true;
    }

}
