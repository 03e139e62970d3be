package com.navercorp.vtech.vodsdk.gles;

import com.navercorp.vtech.vodsdk.renderengine.BufferFactory;

import java.nio.FloatBuffer;

/** Vertex positions and texture coordinates of a quad drawn as a triangle strip. */
public class QuadBuffers {
    public enum Shape {
        FULL_RECTANGLE
    }

    public enum Kind {
        FULL_RECTANGLE
    }

    private static final float[] FULL_RECTANGLE_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;

    private final FloatBuffer vertexArray = BufferFactory.createFloatBuffer(FULL_RECTANGLE_COORDS);
    private final FloatBuffer texCoordArray = BufferFactory.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);

    public QuadBuffers(Shape shape) {
    }

    public QuadBuffers(Kind kind) {
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexArray;
    }

    public FloatBuffer getPositions() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordArray;
    }

    public FloatBuffer getTexCoords() {
        return texCoordArray;
    }

    public int getVertexCount() {
        return FULL_RECTANGLE_COORDS.length / COORDS_PER_VERTEX;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    public int getPositionComponents() {
        return COORDS_PER_VERTEX;
    }

    public int getVertexStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    public int getPositionStride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    public int getTexCoordStride() {
        return 2 * SIZEOF_FLOAT;
    }
}
