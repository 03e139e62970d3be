/*
 * Holds a four-vertex quad as float buffers, with positions in ±1 and texture coordinates in 0..1
 * in the same corner order, plus the counts and byte strides a draw call needs. scaleVertices is
 * the only method that changes anything, and it rewrites the positions from the constant table.
 */
package com.navercorp.vtech.filtergraph.ext.effect.resize;

import com.navercorp.vtech.vodsdk.renderengine.BufferFactory;

import java.nio.FloatBuffer;

class QuadBuffers {

    private static final float[] VERTICES = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
    };

    private static final float[] TEX_COORDS = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
    };

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer texCoordBuffer;
    private final int coordsPerVertex;
    private final int vertexStride;
    private final int vertexCount;
    private final int texCoordStride;

    QuadBuffers() {
        vertexBuffer = BufferFactory.createFloatBuffer(VERTICES);
        texCoordBuffer = BufferFactory.createFloatBuffer(TEX_COORDS);
        coordsPerVertex = 2;
        vertexStride = coordsPerVertex * 4; // sizeof(float)
        // Four vertices of two floats each; both strides are 8 bytes.
        vertexCount = VERTICES.length / coordsPerVertex;
        texCoordStride = 2 * 4;
    }

    /**
     * Maps each ±1 coordinate to ±size/2, so a 1920x1080 source spans -960..960 by -540..540. The
     * values come from VERTICES on every call, so repeated calls do not compound, and absolute
     * puts leave the buffer position unchanged.
     */
    void scaleVertices(float sx, float sy) {
        for (int i = 0; i < vertexBuffer.limit(); i += 2) {
            vertexBuffer.put(i, VERTICES[i] * sx / 2f);
            vertexBuffer.put(i + 1, VERTICES[i + 1] * sy / 2f);
        }
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getVertexStride() {
        return vertexStride;
    }

    public int getTexCoordStride() {
        return texCoordStride;
    }

    public int getCoordsPerVertex() {
        return coordsPerVertex;
    }
}
