/*
 * Uploads one array of interleaved float vertices to a GL buffer and reports the layout a draw
 * needs: per-attribute component counts, byte offsets, stride, vertex count and primitive type.
 * Given no vertices, create builds a four-vertex full-screen strip from the name, with two-float
 * position and texture attributes. bind and unbind set or clear the buffer on its stored target,
 * and release deletes it and resets the handle.
 */
package com.navercorp.android.vfx.lib.resource;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Wraps one GL vertex buffer of interleaved float attributes. With no vertices, the name picks a
 * full-screen quad template ("quad", "vflip_quad", "hflip_quad", "dflip_quad", "rot_90/180/270",
 * "vflip_rot_90/180/270"): attribute 0 is the position (x, y), attribute 1 the texture coordinate.
 */
public class VfxVBuffer extends VfxResource {

    private static final int FLOAT_SIZE = 4;

    /**
     * Highest buffer handle any instance has created. release() never lowers it.
     */
    public static int mMaxId = -1;

    private String mVType;
    private int[] mAttribSizes;
    private int mVertexComponentCount;
    private int mVertexCount;
    /**
     * Template quads draw as a triangle strip; caller-given vertices always draw as separate
     * triangles.
     */
    private int mDrawMode = GLES20.GL_TRIANGLE_STRIP;

    public VfxVBuffer() {
        super("VBUFFER");
    }

    public void create(String name, float[] vertices, int[] attribSizes, int vertexComponentCount,
                       int bufferTarget, int bufferUsage) {
        // Once the buffer is created, further create calls are ignored until release.
        if (isCreated()) {
            return;
        }
        mVType = name;
        if (vertices == null) {
            vertices = templateVertices(name);
            attribSizes = new int[]{2, 2};
            vertexComponentCount = 4;
            mDrawMode = GLES20.GL_TRIANGLE_STRIP;
        } else {
            mDrawMode = GLES20.GL_TRIANGLES;
        }
        if (attribSizes == null) {
            // A null layout means one attribute spanning the whole vertex.
            attribSizes = new int[]{vertexComponentCount};
        }
        mAttribSizes = attribSizes;
        mVertexComponentCount = vertexComponentCount;
        // This is integer division: 18 floats at 3 components give 6 vertices, and any remainder
        // is dropped.
        mVertexCount = vertices.length / vertexComponentCount;

        final int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        // On failure the layout fields are already set, but no handle is stored.
        if (buffers[0] <= 0) {
            Log.e("VFX", "VBuffer.create() >> Failed to create buffer.");
            return;
        }
        FloatBuffer data = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        data.put(vertices).position(0);

        setHandle(buffers[0]);
        setTarget(bufferTarget);
        GLES20.glBindBuffer(bufferTarget, buffers[0]);
        GLES20.glBufferData(bufferTarget, vertices.length * FLOAT_SIZE, data, bufferUsage);
        // Unbound after upload so the target is not left holding this buffer.
        GLES20.glBindBuffer(bufferTarget, 0);
        // Raised only after a successful upload.
        mMaxId = Math.max(mMaxId, getHandle());
    }

    /**
     * Four vertices of a triangle strip covering clip space, each x, y, u, v; the texture
     * coordinates are flipped or turned as the template name says.
     */
    private static float[] templateVertices(String name) {
        float[][] pos = {{-1f, -1f}, {1f, -1f}, {-1f, 1f}, {1f, 1f}};
        float[][] uv = {{0f, 0f}, {1f, 0f}, {0f, 1f}, {1f, 1f}};
        String type = name == null ? "quad" : name;
        // A name starting with vflip flips v even when it also ends in a rotation, so vflip_rot_90
        // flips and then turns. hflip applies only to hflip_quad and dflip_quad, and unknown names
        // give the plain quad.
        boolean vflip = type.startsWith("vflip") || type.equals("dflip_quad");
        boolean hflip = type.equals("hflip_quad") || type.equals("dflip_quad");
        int turns = 0;
        if (type.endsWith("rot_90")) turns = 1;
        else if (type.endsWith("rot_180")) turns = 2;
        else if (type.endsWith("rot_270")) turns = 3;

        float[] out = new float[16];
        for (int i = 0; i < 4; i++) {
            float u = uv[i][0];
            float v = uv[i][1];
            if (vflip) v = 1f - v;
            if (hflip) u = 1f - u;
            // Each turn maps (u, v) to (1 - v, u). For rot_90, (0, 0) becomes (1, 0) and (1, 0)
            // becomes (1, 1).
            for (int t = 0; t < turns; t++) {
                float nu = 1f - v;
                v = u;
                u = nu;
            }
            out[i * 4] = pos[i][0];
            out[i * 4 + 1] = pos[i][1];
            out[i * 4 + 2] = u;
            out[i * 4 + 3] = v;
        }
        return out;
    }

    public String getVType() {
        return mVType;
    }

    public int getChannelSize(int attribute) {
        // An attribute outside the layout, or a buffer never created, reports 0 components.
        if (mAttribSizes == null || attribute < 0 || attribute >= mAttribSizes.length) return 0;
        return mAttribSizes[attribute];
    }

    /** Byte offset of the attribute within one vertex. */
    public int getOffset(int attribute) {
        int offset = 0;
        // Sums the sizes of the earlier attributes: with {2, 2}, attribute 1 starts at 2 floats,
        // or 8 bytes. An index past the end gives the sum of all sizes.
        for (int i = 0; mAttribSizes != null && i < attribute && i < mAttribSizes.length; i++) {
            offset += mAttribSizes[i];
        }
        return offset * FLOAT_SIZE;
    }

    /** Bytes from one vertex to the next. */
    public int getStride() {
        // For the template quad this is 4 floats, or 16 bytes.
        return mVertexComponentCount * FLOAT_SIZE;
    }

    public int getDrawMode() {
        return mDrawMode;
    }

    public int getVertexCount() {
        return mVertexCount;
    }

    public void bind() {
        GLES20.glBindBuffer(getTarget(), getHandle());
    }

    public void unbind() {
        GLES20.glBindBuffer(getTarget(), 0);
    }

    @Override
    public void release() {
        if (isCreated()) {
            GLES20.glDeleteBuffers(1, new int[]{getHandle()}, 0);
        }
        // Handle and target go to -1 whether or not a buffer was deleted.
        setHandle(-1);
        setTarget(-1);
    }
}
