/*
 * Averages eight texture samples taken from each fragment toward the centre (0.5, 0.5), which
 * gives a radial blur. create builds the program from the default vertex shader and this fragment
 * shader. onProgramLinked then looks up uBlurSize, and onPreDraw uploads the stored blur size, so
 * a setBlurSize call shows from the next onPreDraw.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

/** Blurs along the lines from the centre of the frame; the blur size scales the sampled span. */
public class ZoomBlurFilter extends VgxFilter {
    /**
     * step is blurSize/8 of the way to the centre. For coordinate (0, 0.5) and blurSize 1 it is
     * (0.0625, 0), so the samples fall at u = 0, 0.0625, …, 0.4375. With blurSize 0 all eight
     * samples land on one texel and the image is unchanged.
     */
    private static final String[] ZOOM_BLUR_FRAGMENT_SHADER_SOURCE = {
            "ZOOM_BLUR_FRAGMENT_SHADER",
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D uSampler0;\n" +
                    "uniform float uBlurSize;\n" +
                    "void main() {\n" +
                    "    vec2 step = (vec2(0.5, 0.5) - vTextureCoord) * uBlurSize / 8.0;\n" +
                    "    vec4 color = vec4(0.0);\n" +
                    "    for (int i = 0; i < 8; i++) {\n" +
                    "        color += texture2D(uSampler0, vTextureCoord + step * float(i));\n" +
                    "    }\n" +
                    "    gl_FragColor = color / 8.0;\n" +
                    "}"};

    /**
     * Stays -1 when the linked program has no active uBlurSize; onPreDraw then skips the upload.
     */
    private int blurSizeLocation = -1;
    private float blurSize = 0f;

    public ZoomBlurFilter() {
        filterName = "ZoomBlur";
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        blurSizeLocation = getProgram().getUniformLocation("uBlurSize");
    }

    @Override
    protected void onPreDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPreDraw(dstSprite, srcSprites, roi);
        if (blurSizeLocation >= 0) {
            GLES20.glUniform1f(blurSizeLocation, blurSize);
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager, DEFAULT_VERTEX_SHADER_SOURCE, ZOOM_BLUR_FRAGMENT_SHADER_SOURCE);
    }
}
