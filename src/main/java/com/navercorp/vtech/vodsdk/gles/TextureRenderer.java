package com.navercorp.vtech.vodsdk.gles;

import android.content.res.AssetManager;

import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

/** Draws a whole texture on a full-frame quad through a matrix, at an opacity. */
public class TextureRenderer extends ShaderProgram {
    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Kind.FULL_RECTANGLE);
    private final Matrix texMatrix = Matrix.identity();

    public TextureRenderer(AssetManager assetManager, Texture.Type textureType) {
        super(assetManager, textureType);
    }

    public void draw(Texture texture, Matrix matrix, float opacity) {
        draw(matrix, quad.getVertexArray(), 0, quad.getVertexCount(), quad.getCoordsPerVertex(), quad.getVertexStride(),
                texMatrix, quad.getTexCoordArray(), texture, quad.getTexCoordStride(), opacity);
    }
}
