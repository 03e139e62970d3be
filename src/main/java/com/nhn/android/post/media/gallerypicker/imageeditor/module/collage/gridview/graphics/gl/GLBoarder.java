/*
 * Draws the outline of a polygon as a coloured line loop, reusing the vertex storage and colour
 * handling it inherits from GLPolygon. Setting vertices rebuilds its own index list through the
 * overridden mappingIndices, and nothing is drawn until setWidth gives a positive width. It starts
 * out white with blending off.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.gl;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

public class GLBoarder extends GLPolygon {
    private float mBoarderWidth = 0;

    public GLBoarder() {
        setColor(Color.WHITE);
        enableBlendMode(false);
    }

    @Override
    protected void mappingIndices(float[] vertices) {
        // Example with 4 vertices: length is 3 and the triples are (0,1,2), (1,2,3), (2,3,0); with
        // fewer than 2 vertices no indices are set and any earlier index buffer stays.
        int size = vertices.length / 3;

        // one index triple per vertex but the first; the last triple closes back to vertex 0
        byte[] indices = new byte[(size - 1) * 3];
        int length = indices.length / 3;

        if (length < 1) {
            return;
        }

        int start = 1;
        int position = 0;
        indices[position] = 0;
        indices[position + 1] = (byte) (start++);
        indices[position + 2] = (byte) (start++);

        position += 3;
        for (int i = 1; i < length; i++, position += 3) {
            indices[position] = (byte) i;
            indices[position + 1] = (byte) (i + 1);
            if (i + 1 < length) {
                indices[position + 2] = (byte) (i + 2);
            } else {
                indices[position + 2] = (byte) 0;
            }
        }

        setIndices(indices);
    }

    @Override
    public void draw(GLDrawable drawable) {
        if (mVertexBuffer == null || mBoarderWidth <= 0) {
            return;
        }

        GL10 gl = drawable.mDrawable;
        gl.glColor4f(mColor4f[0], mColor4f[1], mColor4f[2], mColor4f[3]);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
        // Line width is global GL state and is left as set here after the draw.
        gl.glLineWidth(mBoarderWidth);
        gl.glDrawElements(GL10.GL_LINE_LOOP, mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_BYTE, mIndicesBuffer);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    public float getWidth() {
        return mBoarderWidth;
    }

    public void setWidth(float boarderWidth) {
        mBoarderWidth = boarderWidth;
    }
}
