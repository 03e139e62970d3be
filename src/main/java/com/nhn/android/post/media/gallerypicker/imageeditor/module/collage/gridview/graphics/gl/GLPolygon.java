/*
 * Fills a polygon with either a texture or a flat colour using OpenGL ES 1.x client arrays.
 * setVertices stores the vertices in the base class and then builds byte indices that split the
 * polygon into triangles anchored at vertex 0. draw feeds vertices, indices and, when a texture is
 * set, texture coordinates to glDrawElements. Blending is applied only for textured drawing and
 * only while enabled.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.gl;

import javax.microedition.khronos.opengles.GL10;

public class GLPolygon extends GLShapeBase {
    private boolean mEnableBlendMode = true;

    @Override
    public synchronized void setVertices(float[] vertices) {
        super.setVertices(vertices);
        mappingIndices(vertices);
    }

    public synchronized void enableBlendMode(boolean enable) {
        mEnableBlendMode = enable;
    }

    protected void mappingIndices(float[] vertices) {
        // Example with 5 vertices: 3 triangles, index triples (0,1,2), (2,3,0), (3,4,0). Fewer
        // than 3 vertices sets no indices and leaves any earlier buffer in place; byte indices
        // read as unsigned limit the shape to 256 vertices.
        int size = vertices.length / 3;

        // triangulate the polygon into (size - 2) triangles
        byte[] indices = new byte[(size - 2) * 3];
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
            indices[position] = (byte) (i + 1);
            indices[position + 1] = (byte) (i + 2);
            indices[position + 2] = 0;
        }

        setIndices(indices);
    }

    @Override
    public void draw(GLDrawable drawable) {
        if (mVertexBuffer == null) {
            return;
        }


        GL10 gl = drawable.mDrawable;
        boolean textured = (mTextureRegion != null);
        if (textured) {
            mTextureRegion.mTexture.bind();
            if (mEnableBlendMode) {
                gl.glEnable(GL10.GL_BLEND);
            }
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        } else {
            if (mColor4f != null) {
                gl.glColor4f(mColor4f[0], mColor4f[1], mColor4f[2], mColor4f[3]);
            }
        }

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);

        if (textured) {
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
        }
        gl.glDrawElements(GL10.GL_TRIANGLE_FAN, mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_BYTE, mIndicesBuffer);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        // Switched off under the same conditions they were switched on, so the next shape drawn
        // starts with texturing and blending disabled.
        if (textured) {
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            if (mEnableBlendMode) {
                gl.glDisable(GL10.GL_BLEND);
            }
        }
    }
}
