/*
 * Redraws the input using the vertex and texture matrices of the sprite that the previous filter
 * produced. The vertex shader, held inline in transformVertexShaderSources, multiplies positions
 * by uVertexMatrix and texture coordinates by uTextureMatrix, and is paired with VgxFilter's
 * default fragment shader. onProgramLinked caches both locations, and onPreDraw uploads the
 * matrices taken from the sprite under key 0.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class TransformFilter extends VgxFilter {
    /**
     * The first entry is an identifier string and the second the GLSL source; both are passed
     * together to createProgram.
     */
    public static final String[] transformVertexShaderSources = {
            "DEFAULT_TRANSFORM_VERTEX_SHADER",
            "attribute vec4 aVertexPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "uniform mat4 uTextureMatrix;\n" +
                    "uniform mat4 uVertexMatrix;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = (uVertexMatrix * aVertexPosition);\n" +
                    "    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n" +
                    "}"};

    private int textureMatrixLocation = -1;
    private int vertexMatrixLocation = -1;

    public TransformFilter() {
        filterName = "Transform";
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        textureMatrixLocation = getProgram().getUniformLocation("uTextureMatrix");
        vertexMatrixLocation = getProgram().getUniformLocation("uVertexMatrix");
    }

    @Override
    protected void onPreDraw(VgxSprite vgxSprite, Map<Integer, VgxSprite> previousFilterSprites, Rect drawRect) {
        super.onPreDraw(vgxSprite, previousFilterSprites, drawRect);
        // The matrices come from the entry keyed 0; they are uploaded only when the map is not
        // empty, and otherwise the uniforms keep whatever values they already held.
        VgxSprite firstPreviousFilterSprite = previousFilterSprites.get(0);
        if (previousFilterSprites.size() > 0) {
            if (textureMatrixLocation >= 0) {
                GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, firstPreviousFilterSprite.getTextureMatrix(), 0);
            }
            if (vertexMatrixLocation >= 0) {
                GLES20.glUniformMatrix4fv(vertexMatrixLocation, 1, false, firstPreviousFilterSprite.getVertexMatrix(), 0);
            }
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        createProgram(resourceManager, transformVertexShaderSources, VgxFilter.DEFAULT_FRAGMENT_SHADER_SOURCE);
    }
}
