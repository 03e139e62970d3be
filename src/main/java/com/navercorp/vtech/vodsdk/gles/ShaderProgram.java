package com.navercorp.vtech.vodsdk.gles;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.program.TextureProgram;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

/**
 * The texture program of the vodsdk filters: draws a texture through a model and a texture matrix,
 * optionally at an opacity (blended with a constant alpha).
 */
public class ShaderProgram extends TextureProgram {

    public ShaderProgram(AssetManager assetManager, Texture.Type textureType) {
        super(textureType);
    }

    public void draw(Matrix mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount, int coordsPerVertex,
                     int vertexStride, Matrix texMatrix, FloatBuffer texBuffer, Texture texture, int texStride, float opacity) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendColor(0f, 0f, 0f, opacity);
        GLES20.glBlendFunc(GLES20.GL_CONSTANT_ALPHA, GLES20.GL_ONE_MINUS_CONSTANT_ALPHA);
        draw(mvpMatrix, vertexBuffer, firstVertex, vertexCount, coordsPerVertex, vertexStride, texMatrix, texBuffer, texture, texStride);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
