package com.navercorp.vtech.vodsdk.gles;

/** Draws a whole texture over the whole viewport with a GlTexture program. */
public class GlPipeline {
    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    private GlTexture program;

    public GlPipeline(GlTexture program) {
        this.program = program;
    }

    public int createTextureObject() {
        return program.createTextureObject();
    }

    public void draw(int textureId, float[] texMatrix) {
        program.draw(texMatrix, quad.getVertexArray(), quad.getVertexCount(), quad.getCoordsPerVertex(),
                quad.getVertexStride(), quad.getTexCoordArray(), quad.getTexCoordStride(), textureId);
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        draw(textureId, texMatrix);
    }

    /** doEglCleanup: also frees the GL program (false when the context is already gone). */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }
}
