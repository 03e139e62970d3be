/*
 * Uploads two 2D offsets, two RGB tint colors and the input resolution to the color_channel_split
 * shader, which takes them as uValue0 through uValue4. Colors start at (0, 1, 0.5) and (1, 0,
 * 0.5), and both offsets start at zero. onProgramLinked looks up the five locations. onPreDraw
 * then uploads each value whose location is not negative, reading the current arrays, so setter
 * changes take effect on the next draw.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxCyanMagentaSplitFilter extends VgxFilter {
    /**
     * RGB triplets read by glUniform3fv, so each array must keep exactly three floats.
     */
    private float[] cyanColor;
    private float[] magentaColor;
    /**
     * Two-component offsets read by glUniform2fv, so each array must keep exactly two floats.
     */
    private float[] cyanOffset;
    private float[] magentaOffset;

    /**
     * Filled in onProgramLinked, and a negative location skips that upload in onPreDraw.
     */
    private int offsetAHandle;
    private int offsetBHandle;
    private int colorAHandle ;
    private int colorBHandle;
    private int resolutionHandle;

    public VgxCyanMagentaSplitFilter() {
        this.filterName = "CyanMagentaSplit";
        this.cyanColor = new float[3];
        this.cyanColor[0] = 0.00f;
        this.cyanColor[1] = 1.00f;
        this.cyanColor[2] = 0.50f;

        this.magentaColor = new float[3];
        this.magentaColor[0] = 1.00f;
        this.magentaColor[1] = 0.00f;
        this.magentaColor[2] = 0.50f;
        this.cyanOffset = new float[2];
        this.cyanOffset[0] = 0.00f;
        this.cyanOffset[1] = 0.00f;

        this.magentaOffset = new float[2];
        this.magentaOffset[0] = 0.00f;
        this.magentaOffset[1] = 0.00f;
    }

    /**
     * Writes into the existing array, which onPreDraw uploads on every draw.
     */
    public void setCyanOffset(float x, float y) {
        this.cyanOffset[0] = x;
        this.cyanOffset[1] = y;
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        // The shader uniforms are generic, so this order is the contract: uValue0 is the cyan
        // offset, uValue1 the magenta offset, uValue2 the cyan color, uValue3 the magenta color
        // and uValue4 the resolution.
        this.offsetAHandle = this.getProgram().getUniformLocation("uValue0");
        this.offsetBHandle = this.getProgram().getUniformLocation("uValue1");
        this.colorAHandle = this.getProgram().getUniformLocation("uValue2");
        this.colorBHandle = this.getProgram().getUniformLocation("uValue3");
        this.resolutionHandle = this.getProgram().getUniformLocation("uValue4");
    }
    public void setMagentaOffset(float x, float y) {
        this.magentaOffset[0] = x;
        this.magentaOffset[1] = y;
    }

    @Override
    protected void onPreDraw(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        super.onPreDraw(outputSprite, sprites, croppedRect);

        // Key 0 holds the input. It is dereferenced only for the resolution upload, so the sprite
        // must exist whenever uValue4 is present.
        VgxSprite inputSprite = sprites.get(0);

        if(this.offsetAHandle >= 0) {
            // Count 1 with array offset 0 uploads elements 0 and 1 as a single vec2.
            GLES20.glUniform2fv(this.offsetAHandle, 1, this.cyanOffset, 0);
        }

        if(this.offsetBHandle >= 0) {
            GLES20.glUniform2fv(this.offsetBHandle, 1, this.magentaOffset, 0);
        }

        if(this.colorAHandle >= 0) {
            GLES20.glUniform3fv(this.colorAHandle, 1, this.cyanColor, 0);
        }
        if(this.colorBHandle >= 0) {
            GLES20.glUniform3fv(this.colorBHandle, 1, this.magentaColor, 0);
        }
        if(this.resolutionHandle >= 0) {
            // The resolution is passed as floats; a 1920x1080 input becomes (1920.0, 1080.0).
            GLES20.glUniform2f(this.resolutionHandle, inputSprite.getWidth(), inputSprite.getHeight());
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        String vertexShader = VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl";
        String fragmentShader = VgxResourceManager.getVgxShaderAssetPath() + "color_channel_split_fs.glsl";

        super.createProgram(resourceManager, vertexShader, fragmentShader);
    }

}
