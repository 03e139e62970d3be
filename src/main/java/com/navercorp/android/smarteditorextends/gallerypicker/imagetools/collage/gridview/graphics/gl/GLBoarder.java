/*
 * Draws a polygon outline as a GL line loop in its own color and line width, reusing GLPolygon's
 * vertex storage with a different index list. The width starts at zero, so draw does nothing until
 * setWidth gives a positive value.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

public class GLBoarder extends GLPolygon {

	private float mBoarderWidth = 0.0f;

	public GLBoarder() {
		super();
		this.setColor(Color.WHITE);
		this.enableBlendMode(false); // 테두리는 자체 알파값을 가집니다. 즉 액티비티 알파값을 적용 안합니다.
	}

	/**
	 * For n vertices it writes (n-1)*3 byte indices: first 0,1,2, then for each step the current
	 * vertex, the next one, and either the one after that or 0 at the end. For example, 4 vertices
	 * give 0,1,2,1,2,3,2,3,0. GL reads the indices as unsigned bytes, so at most 256 vertices can
	 * be addressed.
	 */
	@Override
	protected void mappingIndices(float[] vetices) {
		int iVertexCount = vetices.length / 3;
		byte[] iIndices = new byte[(iVertexCount - 1) * 3];

		int iIndicesCount = iIndices.length / 3;
		if (iIndicesCount < 1)
			return;

		int idx = 0;
		iIndices[idx++] = 0;
		iIndices[idx++] = 1;
		iIndices[idx++] = 2;

		int iVtx = 1;
		int iLastVtx = iVertexCount - 1;
		while (iVtx < iLastVtx) {
			iIndices[idx++] = (byte) iVtx;
			iIndices[idx++] = (byte) (++iVtx);
			if (iVtx < iLastVtx)
				iIndices[idx++] = (byte) (iVtx + 1);
			else
				iIndices[idx++] = 0;
		}
		super.setIndices(iIndices);
	}

	@Override
	public void draw(GLDrawable gls) {
		if (mVertexBuffer == null || mBoarderWidth <= 0.0f)
			return;

		javax.microedition.khronos.opengles.GL10 gl10 = gls.mDrawable;

		gl10.glColor4f(mColor4f[0], mColor4f[1], mColor4f[2], mColor4f[3]);
		gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
		gl10.glLineWidth(mBoarderWidth);
		gl10.glDrawElements(GL10.GL_LINE_LOOP, mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_BYTE, mIndicesBuffer);
		gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public float getWidth() {
		return mBoarderWidth;
	}

	public void setWidth(float width) {
		mBoarderWidth = width;
	}
}
