/*
 * Draws a texture over a full-screen quad. It passes the quad's vertex and texture-coordinate
 * buffers, with an identity model-view-projection matrix, to a TextureProgram of the type chosen
 * at construction. The program exists from construction until release, so drawFrame must be called
 * in between.
 */
package com.navercorp.vtech.filtergraph.ext.effect.program;

import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

public class FullFrameRect {
    private final QuadBuffers rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);

    private Matrix mvpMatrix = Matrix.identity();

    private TextureProgram program;

    public FullFrameRect(final Texture.Type textureType) {
        this.program = new TextureProgram(textureType);
    }

    public void release() {
        // Setting the program to null makes a second release call do nothing.
        if (null != program) {
            program.release();
            program = null;
        }
    }

    public void drawFrame(final Texture texture, final Matrix texMatrix) {
        drawFrame(Texture.Sampler.create(texture), texMatrix);
    }

    public void drawFrame(final Texture.Sampler sampler, final Matrix texMatrix) {
        program.draw(
            mvpMatrix,
            rectangle.getVertexBuffer(),
            0,
            rectangle.getVertexCount(),
            rectangle.getCoordsPerVertex(),
            rectangle.getVertexStride(),
            texMatrix,
            rectangle.getTexCoordBuffer(),
            sampler,
            rectangle.getTexCoordStride()
        );
    }
}
