/*
 * Zooms and pans the input by transforming texture coordinates in the vertex shader, while the
 * fragment shader just samples the input. A transform matrix is rebuilt on every draw from the
 * current zoom and translation, then uploaded as uTransMatrix. Both shaders are built from the
 * in-code string arrays.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxShakeFilter extends VgxFilter {

    /**
     * Element 0 is a tag string and element 1 is the GLSL source. The vertex shader multiplies
     * each texture coordinate by uTransMatrix.
     */
    public static final String vertexSource[] = new String[]{
            "SHAKE_FRAGMENT_SHADER",
            "attribute vec4 aVertexPosition;" +
                    "attribute vec4 aTextureCoord;" +
                    "varying vec2 vTextureCoord;" +
                    "uniform mat4 uTransMatrix;" +

                    "void main() {" +
                    "gl_Position = aVertexPosition;" +
                    "vTextureCoord = (uTransMatrix * aTextureCoord).xy;" +
                    "}"
    };

    public static final String fragmentSource[] = new String[]{
            "SHAKE_FRAGMENT_SHADER",
            "precision mediump float;" +
                    "varying vec2 vTextureCoord;" +
                    "uniform sampler2D uSampler0;" +

                    "void main() {" +
                    "    vec4 originImg = texture2D(uSampler0, vTextureCoord);" +
                    "    gl_FragColor = vec4(originImg);" +
                    "}"
    };

    /**
     * Looked up in create right after createProgram, not in onProgramLinked.
     */
    private int transMatrixHandle = -1;

    private float offsetX;
    private float offsetY;
    private float scale;

    public VgxShakeFilter() {
        super();
        this.filterName = "ShakeFilter";

        offsetX = 0.0f;
        offsetY = 0.0f;
        scale = 1.0f;
    }

    public void setZoom(float zoom) {
        // Zoom is clamped to the range 0.1 to 2.0; a request of 3.0 becomes 2.0.
        if(zoom > 2.0f)
            zoom = 2.0f;
        else if(zoom < 0.1f)
            zoom = 0.1f;

        scale = zoom;
    }

    public void setTranslation(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    protected void onPreDraw(VgxSprite outputSprite, Map<Integer, VgxSprite> sprites, Rect croppedRect) {
        super.onPreDraw(outputSprite, sprites, croppedRect);

        // A fresh Matrix4f starts as the identity. Each translate and scale call multiplies on the
        // right, so a texture coordinate v is mapped to ((v + offset) - 0.5) / scale + 0.5.
        Matrix4f transMatrix = new Matrix4f();

        transMatrix.translate(0.5f, 0.5f, 0f);
        // At zoom 2, coordinate 0 maps to 0.25 and coordinate 1 maps to 0.75, so the middle half
        // of the image fills the frame. Because the offset is added before the scaling, an offset
        // of 0.1 shifts the sampled area by only 0.05. The z scale of 0 does not matter, because
        // only .xy of the result is used.
        transMatrix.scale(1f/scale, 1f/scale, 0);
        transMatrix.translate(-0.5f, -0.5f, 0f);
        transMatrix.translate(offsetX, offsetY, 0f);

        if(transMatrixHandle >= 0)
            GLES20.glUniformMatrix4fv(transMatrixHandle, 1, false, transMatrix.getArray(), 0);
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager, VgxShakeFilter.vertexSource, VgxShakeFilter.fragmentSource);

        transMatrixHandle = this.getProgram().getUniformLocation("uTransMatrix");
    }
}
