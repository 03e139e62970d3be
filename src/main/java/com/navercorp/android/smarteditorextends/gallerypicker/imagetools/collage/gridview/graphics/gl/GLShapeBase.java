/*
 * Holds one shape's geometry, texture mapping and color in the direct NIO buffers that GL10 draw
 * calls read. setVertices fills a native-order float buffer from flat x,y,z triples and recomputes
 * a cached bounding box, and subclasses build the index list with setIndices. setTexture derives
 * per-vertex texture coordinates from that buffer and box, so vertices must be set first. Those
 * coordinates are not refreshed when the vertices change later.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl;

import android.graphics.RectF;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.ShapeBase;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

abstract class GLShapeBase implements ShapeBase<GLDrawable> {

	protected RectF				mShapeRegion			= null;
	protected CollageTextureRegion	mTextureRegion			= null;
	protected FloatBuffer		mTextureBuffer			= null;
	protected float[]			mVertexArray			= null;
	protected FloatBuffer		mVertexBuffer			= null;
	protected ByteBuffer		mIndicesBuffer			= null;
	protected float[]			mColor4f				= null; // rgba color set
	protected FloatBuffer		mColorBuffer			= null;
	protected int				mAlpha					= 0xFF;
	protected boolean			mEnableTexture			= false;

	/**
	 * Indices are single bytes, so no byte order is set. Rewinding to position 0 lets
	 * glDrawElements read from the first index, and draw uses the buffer's capacity as the index
	 * count.
	 */
	protected void setIndices(byte[] indices) {
		if (mIndicesBuffer != null)
			((Buffer) mIndicesBuffer).clear();
		mIndicesBuffer = ByteBuffer.allocateDirect(indices.length);
		mIndicesBuffer.put(indices);
		((Buffer) mIndicesBuffer).position(0);
	}

	/**
	 * Set a image as a texture.
	 * 
	 * @param texture
	 *            the texture.
	 * */
	@Override
	public void setTexture(CollageTextureRegion texture) {
		setTexture(texture, ScaleToFit.FIT_CENTER);
	}

	/**
	 * Set a image as a texture.
	 * 
	 * @param texture
	 *            the texture.
	 * @param scaleToFit
	 *            the regulation of a scaling.
	 * */
	@Override
	public synchronized void setTexture(CollageTextureRegion texture, ScaleToFit scaleToFit) {

		mTextureRegion = texture;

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

		// The texture buffer
		float[] coordinate = mappingGLTexture();
		// Each float takes four bytes and is stored in native byte order, since GL reads the
		// buffer as raw floats.
		ByteBuffer temp = ByteBuffer.allocateDirect(coordinate.length * 4);
		temp.order(ByteOrder.nativeOrder());
		mTextureBuffer = temp.asFloatBuffer();
		mTextureBuffer.put(coordinate);
		((Buffer) mTextureBuffer).position(0);
	}

	@Override
	public synchronized void postTextureTranslate(float dx, float dy) {
	}

	@Override
	public synchronized void postTextureScale(float kx, float ky, float coff) {
	}

	/**
	 * Drops every buffer and the cached region but keeps the color and alpha; draw then returns
	 * early because mVertexBuffer is null.
	 */
	@Override
	public synchronized void clear() {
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

	/**
	 * Turns each vertex's x,y into a 0..1 fraction of the bounding box, then maps it into the
	 * texture's start..end span, capped at 1; z is skipped. Example: with a box at left 0 and
	 * width 100, x = 50 gives 0.5, and with start 0.2 and end 0.6 the coordinate is 0.2 + 0.5 *
	 * 0.4 = 0.4.
	 */
	private float[] mappingGLTexture() {

		int vertexCount = mVertexBuffer.capacity() / 3;
		float[] texutureCoordinate = new float[vertexCount * 2];

		RectF region = getRegion();
		float scaleX = mTextureRegion.mTextureEndPosX - mTextureRegion.mTextureStartPosX;
		float scaleY = mTextureRegion.mTextureEndPosY - mTextureRegion.mTextureStartPosY;

		int vtxIdx = 0;
		int texIdx = 0;

		for (int idx = 0; idx < vertexCount; ++idx) {
			float texX = (mVertexBuffer.get(vtxIdx++) - region.left) / region.width();
			float texY = (mVertexBuffer.get(vtxIdx++) - region.top) / region.height();

			texutureCoordinate[texIdx++] = Math.min(1.0f, mTextureRegion.mTextureStartPosX + texX * scaleX);
			texutureCoordinate[texIdx++] = Math.min(1.0f, mTextureRegion.mTextureStartPosY + texY * scaleY);
			++vtxIdx;
		}
		return texutureCoordinate;
	}

	/**
	 * Set a color.
	 * 
	 * @param r
	 *            red component.
	 * @param g
	 *            green component.
	 * @param b
	 *            blue component.
	 * @param a
	 *            alpha component.
	 * */
	@Override
	public synchronized void setColor4f(float r, float g, float b, float a) {
		mColor4f = new float[] { r, g, b, a };
		mColorBuffer = null;
	}

	/**
	 * get a color.
	 * 
	 * @return the ARGB color, each represents 8bits. (i.e. "ARGB" )
	 * */
	@Override
	public synchronized int getColor() {

		// Packs the channels as alpha, red, green, blue bytes. Adding them works because the
		// fields don't overlap, and an alpha of 255 shifted by 24 gives a negative int, as is
		// usual for ARGB.
		return (toByte(mColor4f[3]) << 24) + (toByte(mColor4f[0]) << 16) + (toByte(mColor4f[1]) << 8) + toByte(mColor4f[2]);
	}

	// Scales a 0..1 component back to 0..255, matching the 1/256 factor used by setColor.
	private static int toByte(float component) {
		// For example, 1.0f gives 256, which is capped to 255, while 255 * (1/256) stored by
		// setColor gives back exactly 255.
		return Math.min(255, (int) (component * 256));
	}

	// Sets this shape's color from an ARGB int
	@Override
	public synchronized void setColor(int color) {
		mColorBuffer = null;
		mColor4f = new float[4];
		mColor4f[0] = ((0x00FF0000 & color) >>> 16) * 0.00390625f;
		mColor4f[1] = ((0x0000FF00 & color) >>> 8) * 0.00390625f;
		mColor4f[2] = (0x000000FF & color) * 0.00390625f;
		// The unsigned shift keeps alpha in 0..255 even though masking the top byte leaves the
		// sign bit set. A full channel of 255 is stored as 0.99609375, not 1.0.
		mColor4f[3] = ((0xFF000000 & color) >>> 24) * 0.00390625f;
	}

	/**
	 * vertices is a flat array of x,y,z triples. The array itself is kept in mVertexArray, so
	 * getVertices returns the caller's own array.
	 */
	@Override
	public synchronized void setVertices(float[] vertices) {
		// a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer bb = ByteBuffer.allocateDirect(vertices.length * 4);

		bb.order(ByteOrder.nativeOrder());
		if (mVertexBuffer != null)
			((Buffer) mVertexBuffer).clear();
		mVertexBuffer = bb.asFloatBuffer();
		mVertexBuffer.put(vertices);
		((Buffer) mVertexBuffer).position(0);
		mVertexArray = vertices;

		// The cache must be reset first, or getRegion would return the box of the previous
		// vertices.
		mShapeRegion = null;
		mShapeRegion = getRegion();
	}

	/**
	 * Computes the x,y bounding box once and caches it. Comparisons use the raw floats, but the
	 * stored edges are cast to int, which truncates toward zero. Example: the points (1.7, 2.2)
	 * and (-3.5, 5.9) give left -3, top 2, right 1, bottom 5. A copy is returned so callers can't
	 * change the cache.
	 */
	@Override
	public RectF getRegion() {

		if (mShapeRegion == null && mVertexBuffer != null) {
			mShapeRegion = new RectF();
			mShapeRegion.left = (int) mVertexBuffer.get(0);
			mShapeRegion.top = (int) mVertexBuffer.get(1);
			mShapeRegion.right = (int) mVertexBuffer.get(0);
			mShapeRegion.bottom = (int) mVertexBuffer.get(1);

			int vtx = 0;
			while (vtx < mVertexBuffer.capacity()) {

				if (mVertexBuffer.get(vtx) < mShapeRegion.left)
					mShapeRegion.left = (int) mVertexBuffer.get(vtx);

				if (mVertexBuffer.get(vtx + 1) < mShapeRegion.top)
					mShapeRegion.top = (int) mVertexBuffer.get(vtx + 1);

				if (mVertexBuffer.get(vtx) > mShapeRegion.right)
					mShapeRegion.right = (int) mVertexBuffer.get(vtx);

				if (mVertexBuffer.get(vtx + 1) > mShapeRegion.bottom)
					mShapeRegion.bottom = (int) mVertexBuffer.get(vtx + 1);

				vtx += 3;
			}
			return new RectF(mShapeRegion);
		}

		return new RectF(mShapeRegion);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (mVertexBuffer == null)
			return "size of vertex is zero.";

		String point = "vertex points ------\n";
		sb.append(point);

		for (int i = 0; i < mVertexArray.length; i += 3) {
			point = String
					.format(">>> %f, %f, %f\n", mVertexBuffer.get(i), mVertexBuffer.get(i + 1), mVertexBuffer.get(i + 2));
			sb.append(point);
		}

		return sb.toString();
	}

	@Override
	public float[] getVertices() {
		return mVertexArray;
	}

	@Override
	public CollageTextureRegion getTextureRegion() {return null;
	}

	@Override
	public void postShapeSclae(float coff) {
	}

	@Override
	public void postShapeTranslate(float dx, float dy) {
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	@Override
	public int getAlpha() {	return mAlpha; 	}

	@Override
	public void saveStatus() {}
}
