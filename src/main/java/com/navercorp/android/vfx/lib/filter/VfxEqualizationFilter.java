/*
 * Per-channel curve mapping: the shader looks up each color channel of the input in a lookup
 * texture and writes the matching channel of that texel, keeping alpha. setLutTexture places the
 * lookup sprite in image slot LUT_INDEX. It is bound before each draw and released from use after
 * it.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxEqualizationFilter extends VfxFilter {

    /**
     * A name followed by the GLSL source. Only row 0 of the lookup texture is sampled, so a red
     * input of 0.25 outputs the red component of the texel at (0.25, 0).
     */
    public static final String[] HIST_EQ_FRAGMENT_SHADER_SOURCE = new String[] {
            "HIST_EQ_FRAGMENT_SHADER",
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D uSampler0;\n" +
            "uniform sampler2D uSampleLUT;\n" +
            "void main() {\n" +
            "        vec4 color = texture2D(uSampler0, vTextureCoord);\n" +
            "        float redCurveValue = texture2D(uSampleLUT, vec2(color.r, 0.0)).r;\n" +
            "        float greenCurveValue = texture2D(uSampleLUT, vec2(color.g, 0.0)).g;\n" +
            "        float blueCurveValue = texture2D(uSampleLUT, vec2(color.b, 0.0)).b;\n" +
            "        gl_FragColor = vec4(redCurveValue, greenCurveValue, blueCurveValue, color.a);\n" +
            "}",
    };

    /**
     * Image slot that holds the lookup sprite.
     */
    private int LUT_INDEX = 0;
    private int mLookUpTableLocation = -1;

    public VfxEqualizationFilter() {
        super();
        mFilterName = "EqualizationFilter";
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext, VfxFilter.DEFAULT_VERTEX_SHADER_SOURCE, VfxEqualizationFilter.HIST_EQ_FRAGMENT_SHADER_SOURCE);
        // Looked up right after program creation rather than in onCreate; it stays -1 if the
        // shader lacks the uniform, which skips binding and unbinding.
        mLookUpTableLocation = getProgram().getUniformLocation("uSampleLUT");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> input, Rect roi) {
        super.onPreDrawArrays(canvas, input, roi);
        if (mLookUpTableLocation >= 0) {
            useTexture(mLookUpTableLocation, getImage(LUT_INDEX));
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> input, Rect roi) {
        super.onPostDrawArrays(canvas, input, roi);
        if (mLookUpTableLocation >= 0) {
            // Pairs with the useTexture call made before drawing.
            disuseTexture(getImage(LUT_INDEX));
        }
    }

    /**
     * Takes effect on the next draw, since the sprite is fetched from its slot on each draw.
     */
    public void setLutTexture(VfxSprite texture) {
        setImageSprite_(LUT_INDEX, texture);
    }
}
