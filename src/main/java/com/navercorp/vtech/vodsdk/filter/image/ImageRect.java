/*
 * Holds a four-vertex rectangle and its texture coordinates as float buffers for GL drawing;
 * scaleVertices sets its size in pixels.
 */
package com.navercorp.vtech.vodsdk.filter.image;

import com.navercorp.vtech.vodsdk.renderengine.BufferFactory;

import java.nio.FloatBuffer;

class ImageRect {

    /**
     * Unit square from -1 to 1; scaleVertices always scales from these values, never from the
     * buffer's current contents.
     */
    private static final float[] defaultVertices = {
            -1f, -1f, // left bottom
            1f, -1f, // right bottom
            -1f, 1f, // left top
            1f, 1f // right top
    };

    private static final float[] defaultTexCoords = {
            0f, 0f, // left bottom
            1f, 0f, // right bottom
            0f, 1f, // left top
            1f, 1f  // right top
    };

    private final int coordsPerVertex;
    private final FloatBuffer texCoordBuffer;
    private final int texCoordStride;
    private final int vertexCount;
    private final FloatBuffer vertexBuffer;
    private final int vertexStride;

    ImageRect() {
        this.vertexBuffer = BufferFactory.createFloatBuffer(defaultVertices);
        this.texCoordBuffer = BufferFactory.createFloatBuffer(defaultTexCoords);
        coordsPerVertex = 2;
        // Two floats of four bytes each give a stride of 8 bytes, and eight floats at two per
        // vertex give a vertexCount of 4.
        vertexStride = coordsPerVertex * (Float.SIZE / Byte.SIZE);
        vertexCount = defaultVertices.length / coordsPerVertex;
        texCoordStride = 2 * (Float.SIZE / Byte.SIZE);
    }

    /**
     * Writes by absolute index, so the buffer position is unchanged and repeated calls do not
     * compound: width 540 and height 960 give x = ±270 and y = ±480. Texture coordinates stay in
     * 0..1.
     */
    void scaleVertices(float width, float height) {
        final FloatBuffer vertexBuffer = this.vertexBuffer;
        final float[] srcVertices = defaultVertices;
        for (int i = 0; i < vertexBuffer.limit(); i += 2) {
            vertexBuffer.put(i, srcVertices[i] * width / 2);
            vertexBuffer.put(i + 1, srcVertices[i + 1] * height / 2);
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
