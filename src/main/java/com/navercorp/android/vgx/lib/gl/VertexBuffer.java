/*
 * Uploads vertex data into one GL buffer and describes its layout to drawing code. setData takes
 * the caller's vertices or, when they are null, builds a 16-float quad from the key with
 * makeTemplate. It then generates the buffer name once and replaces the whole contents.
 * getAttributeSize reports 2 for every attribute, and getAttributeOffset steps 8 bytes per
 * attribute index.
 */
package com.navercorp.android.vgx.lib.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Interleaved vertices: x, y, u, v per vertex (attribute 0 = position, 1 = texture coordinate),
 * drawn as a triangle strip. With no vertices the key names a full-screen quad template:
 * "quad", "vflip_quad", "hflip_quad", "dflip_quad", "rot_90/180/270", "vflip_rot_90/180/270".
 */
public class VertexBuffer extends GlResource {
    /**
     * Corners are in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     * QUAD_TEXCOORDS lists the same corners, so the plain quad maps texture (0, 0) to bottom-left.
     */
    private static final float[] QUAD_POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] QUAD_TEXCOORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private int handle;
    private int bufferType = GLES20.GL_ARRAY_BUFFER;
    private int vertexStride = 4;
    private int vertexCount;

    public void setData(String key, float[] vertices, int[] index, int vertexStride, int bufferType, int bufferUsage) {
        if (vertices == null) {
            vertices = makeTemplate(key);
            // A template holds four floats per vertex whatever stride was passed.
            vertexStride = 4;
        }
        this.vertexStride = vertexStride;
        this.bufferType = bufferType;
        // Integer division: 16 floats at stride 4 give 4 vertices, leftover floats are dropped,
        // and a stride of 0 throws ArithmeticException.
        this.vertexCount = vertices.length / vertexStride;

        FloatBuffer data = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds after put so that glBufferData reads from the first float.
        data.put(vertices).position(0);
        if (handle == 0) {
            int[] ids = new int[1];
            GLES20.glGenBuffers(1, ids, 0);
            handle = ids[0];
        }
        bind();
        GLES20.glBufferData(bufferType, vertices.length * 4, data, bufferUsage);
        unbind();
    }

    static float[] makeTemplate(String key) {
        String name = key == null ? "quad" : key;
        boolean vflip = name.startsWith("vflip") || name.startsWith("dflip");
        boolean hflip = name.startsWith("hflip") || name.startsWith("dflip");
        int rotation = 0;
        int rot = name.indexOf("rot_");
        if (rot >= 0) {
            // Parses all text after "rot_", so "vflip_rot_90" gives 90. A non-numeric tail throws
            // NumberFormatException, and 45 gives no turn because 45 / 90 is 0.
            rotation = Integer.parseInt(name.substring(rot + 4));
        }
        float[] out = new float[16];
        for (int i = 0; i < 4; i++) {
            float u = QUAD_TEXCOORDS[i * 2];
            float v = QUAD_TEXCOORDS[i * 2 + 1];
            // Each quarter turn maps (u, v) to (v, 1 - u). For "rot_90" the corners' coordinates
            // become (0, 1), (0, 0), (1, 1), (1, 0) in strip order.
            for (int r = 0; r < rotation / 90; r++) {
                float t = u;
                u = v;
                v = 1f - t;
            }
            // Flips are applied after rotation, so "vflip_rot_90" rotates first and then mirrors
            // v.
            if (hflip) u = 1f - u;
            if (vflip) v = 1f - v;
            out[i * 4] = QUAD_POSITIONS[i * 2];
            out[i * 4 + 1] = QUAD_POSITIONS[i * 2 + 1];
            out[i * 4 + 2] = u;
            out[i * 4 + 3] = v;
        }
        return out;
    }

    public void bind() {
        GLES20.glBindBuffer(bufferType, handle);
    }

    public void unbind() {
        GLES20.glBindBuffer(bufferType, 0);
    }

    public int getAttributeSize(int attribute) {
        return 2;
    }

    /** Byte offset of the attribute inside one vertex. */
    public int getAttributeOffset(int attribute) {
        return attribute * 2 * 4;
    }

    /** Bytes per vertex. */
    public int getStride() {
        return vertexStride * 4;
    }

    public int getDrawMode() {
        return GLES20.GL_TRIANGLE_STRIP;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    @Override
    public boolean isCreated() {
        return handle != 0;
    }

    @Override
    public void release() {
        if (handle != 0) {
            GLES20.glDeleteBuffers(1, new int[]{handle}, 0);
            handle = 0;
        }
    }
}
