/*
 * Holds the shared state of a GL shape: vertices as x,y,z float triples in a direct native-order
 * buffer that GL can read, a byte index buffer filled by subclasses, an optional texture region
 * with per-vertex texture coordinates, and an RGBA colour. setVertices must come before
 * setTexture, because texture coordinates are computed from the vertex buffer and its bounding
 * box, which getRegion caches in mShapeRegion until the vertices change. clear drops the buffers,
 * texture and cached bounds but keeps colour and alpha, so the shape needs new vertices before it
 * draws again.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.gl;

import android.graphics.RectF;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.ShapeBase;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

abstract class GLShapeBase implements ShapeBase<GLDrawable> {
    protected RectF mShapeRegion = null;
    protected CollageTextureRegion mTextureRegion = null;
    protected FloatBuffer mTextureBuffer = null;
    /**
     * Red, green, blue, alpha in that order, each channel value divided by 256; null until
     * setColor runs.
     */
    protected float[] mColor4f;
    /**
     * The caller's array itself, not a copy, so later edits to it show in getVertices but not in
     * the GL buffer.
     */
    protected float[] mVertexArray = null;
    protected FloatBuffer mVertexBuffer = null;
    protected ByteBuffer mIndicesBuffer = null;
    /**
     * Stored apart from mColor4f; setColor does not change it.
     */
    protected int mAlpha = 255;

    protected void setIndices(byte[] indices) {
        if (mIndicesBuffer != null) {
            ((Buffer) mIndicesBuffer).clear();
        }

        // A new direct buffer per call; its position is reset afterwards so glDrawElements reads
        // from the first index.
        mIndicesBuffer = ByteBuffer.allocateDirect(indices.length);
        mIndicesBuffer.put(indices);
        ((Buffer) mIndicesBuffer).position(0);
    }

    @Override
    public void saveStatus() {
    }

    @Override
    public void setTexture(CollageTextureRegion region) {
        setTexture(region, ScaleToFit.FIT_CENTER);
    }

    @Override
    public synchronized void setTexture(CollageTextureRegion region, ScaleToFit type) {
        mTextureRegion = region;
        if (mTextureRegion == null) {
            if (mTextureBuffer != null) {
                ((Buffer) mTextureBuffer).clear();
                mTextureBuffer = null;
            }
            return;
        }
        if (mTextureBuffer != null) {
            ((Buffer) mTextureBuffer).clear();
            mTextureBuffer = null;
        }


        // Needs mVertexBuffer set; calling this before setVertices fails on the null buffer.
        float[] track = mappingGLTexture();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(track.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        mTextureBuffer = byteBuffer.asFloatBuffer();
        mTextureBuffer.put(track);
        ((Buffer) mTextureBuffer).position(0);
    }

    @Override
    public synchronized void postTextureTranslate(float x, float y) {

    }

    @Override
    public void postShapeTranslate(float x, float y) {

    }

    @Override
    public synchronized void postTextureScale(float x, float y, float z) {

    }

    @Override
    public synchronized void clear() {
        // Buffer.clear only resets position and limit; dropping the reference is what releases
        // each buffer.
        if (mTextureBuffer != null) {
            ((Buffer) mTextureBuffer).clear();
            mTextureBuffer = null;
        }

        if (mIndicesBuffer != null) {
            ((Buffer) mIndicesBuffer).clear();
            mIndicesBuffer = null;
        }

        if (mVertexBuffer != null) {
            ((Buffer) mVertexBuffer).clear();
            mVertexBuffer = null;
        }

        mVertexArray = null;
        mShapeRegion = null;
        mTextureRegion = null;
    }

    private float[] mappingGLTexture() {
        int size = mVertexBuffer.capacity() / 3;
        float[] texture = new float[(size) * 2];
        int pos = 0;
        int texturePos = 0;
        RectF region = getRegion();
        float texW = mTextureRegion.mTextureEndPosX - mTextureRegion.mTextureStartPosX;
        float texH = mTextureRegion.mTextureEndPosY - mTextureRegion.mTextureStartPosY;

        // Example: bounds left 0, width 100 and texture window 0.2 to 0.6; a vertex at x 50 gives
        // 0.5, then 0.2 + 0.5 * 0.4 = 0.4. Results are capped at 1.0 but not floored.
        for (int i = 0; i < size; i++) {
            // map each vertex's position within the shape bounds onto the texture region
            float x = (mVertexBuffer.get(pos) - region.left) / region.width();
            float y = (mVertexBuffer.get(pos + 1) - region.top) / region.height();
            texture[texturePos + 0] = Math.min(1.0f, mTextureRegion.mTextureStartPosX + x * texW);
            texture[texturePos + 1] = Math.min(1.0f, mTextureRegion.mTextureStartPosY + y * texH);

            texturePos += 2;
            pos += 3;
        }

        return texture;
    }

    @Override
    public CollageTextureRegion getTextureRegion() {
        // TODO: mTextureRegion에서 우리가 표시하고 있는 영역을 계산해서 origin에서 얼마만큼의 영역을 표시해야 할 지 계산 후 반환한다.
        return null;
    }

    @Override
    public synchronized int getColor() {
        // Multiplying by 256 undoes setColor's division exactly: a stored 128/256 becomes 128, and
        // 255/256 becomes 255. Requires setColor to have run, since mColor4f starts null.
        return ((int) (mColor4f[3] * 256) << 24)
                + ((int) (mColor4f[0] * 256) << 16)
                + ((int) (mColor4f[1] * 256) << 8)
                + (int) (mColor4f[2] * 256);
    }

    @Override
    public synchronized void setColor(int argb) {
        mColor4f = new float[4];
        final float rgbBase = 1.0f / 256;

        mColor4f[0] = ((argb & 0x00ff0000) >>> 16) * rgbBase;
        mColor4f[1] = ((argb & 0x0000ff00) >>> 8) * rgbBase;
        mColor4f[2] = (argb & 0x000000ff) * rgbBase;
        // The unsigned shift keeps alpha in 0 to 255 even when the top bit of argb is set.
        mColor4f[3] = ((argb & 0xff000000) >>> 24) * rgbBase;
    }

    @Override
    public synchronized void setVertices(float[] vertexArray) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertexArray.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        if (mVertexBuffer != null) {
            ((Buffer) mVertexBuffer).clear();
        }

        mVertexBuffer = byteBuffer.asFloatBuffer();
        mVertexBuffer.put(vertexArray);
        ((Buffer) mVertexBuffer).position(0);
        mVertexArray = vertexArray;
        // Resetting the cache makes getRegion recompute the bounds from the new buffer instead of
        // returning the old ones.
        mShapeRegion = null;
        mShapeRegion = this.getRegion();
    }

    @Override
    public float[] getVertices() {
        return mVertexArray;
    }

    @Override
    public RectF getRegion() {
        // Bounding box of the x and y of every vertex, with z ignored; each stored edge is
        // truncated to int. Example: vertices (10.7, 5) and (50.2, 40.9) give left 10, top 5,
        // right 50, bottom 40.
        if (mShapeRegion == null && mVertexBuffer != null) {
            mShapeRegion = new RectF();
            mShapeRegion.left = (int) mVertexBuffer.get(0);
            mShapeRegion.top = (int) mVertexBuffer.get(1);
            mShapeRegion.right = (int) mVertexBuffer.get(0);
            mShapeRegion.bottom = (int) mVertexBuffer.get(1);

            for (int i = 0; i < mVertexBuffer.capacity(); i += 3) {
                if (mVertexBuffer.get(i) < mShapeRegion.left) {
                    mShapeRegion.left = (int) mVertexBuffer.get(i);
                }
                if (mVertexBuffer.get(i + 1) < mShapeRegion.top) {
                    mShapeRegion.top = (int) mVertexBuffer.get(i + 1);
                }

                if (mVertexBuffer.get(i) > mShapeRegion.right) {
                    mShapeRegion.right = (int) mVertexBuffer.get(i);
                }
                if (mVertexBuffer.get(i + 1) > mShapeRegion.bottom) {
                    mShapeRegion.bottom = (int) mVertexBuffer.get(i + 1);
                }
            }

            // A copy is returned so callers cannot change the cached bounds.
            return new RectF(mShapeRegion);
        } else {
            return new RectF(mShapeRegion);

        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (mVertexBuffer == null) {
            return "size of vertex is zero.";
        }
        builder.append("vertex points ------").append("\n");
        // Walks the length of mVertexArray but prints the values held in the buffer.
        for (int i = 0; i < mVertexArray.length; i += 3) {
            builder.append(String.format(">>> %f, %f, %f%n", mVertexBuffer.get(i), mVertexBuffer.get(i + 1), mVertexBuffer.get(i + 2)));
        }

        return builder.toString();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }
}
