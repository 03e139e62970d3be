package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fills the outline as a triangle fan around vertex 0. It is textured when a texture region is
 * set, otherwise drawn in a flat color.
 */
public class GLPolygon extends GLShapeBase {

	private boolean mEnableBlendMode = true;

	/**
	 * Set a array of vertices, this vertices will used as an outline.
	 * 
	 * @param vetices
	 *            the array of a vertices. it need to 3d x,y,z real world
	 *            coordination.
	 * */
	@Override
	synchronized public void setVertices(float[] vetices) {
		// The vertex buffer and region must exist before indices are built. mappingIndices is
		// overridden, so a border gets line-loop indices from the same call.
		super.setVertices(vetices);
		// optimized for triangulation
		mappingIndices(vetices);
	}

	/**
	 * When the texture had a translucent channel, should be call this at
	 * first.
	 * 
	 * @param yesOrNot
	 *            whether it must enable translucent mode.
	 * */
	synchronized public void enableBlendMode(boolean yesOrNot) {
		// This flag is only read in the textured branch of draw and takes effect on the next draw.
		mEnableBlendMode = yesOrNot;
	}

	protected void mappingIndices(float[] vetices) {
		int iVertexCount = vetices.length / 3;
		// n vertices give (n-2)*3 indices. For example, 5 vertices give 0,1,2, 2,3,0, 3,4,0. Two
		// vertices give an empty array, so no indices are stored.
		byte[] iIndices = new byte[(iVertexCount - 2) * 3];

		int iIndicesCount = iIndices.length / 3;
		if (iIndicesCount < 1)
			return;

		int idx = 0;
		iIndices[idx++] = 0;
		iIndices[idx++] = 1;
		iIndices[idx++] = 2;

		int iVtx = 1;
		int iLastVtx = iVertexCount - 2;
		while (iVtx < iLastVtx) {
			iIndices[idx++] = (byte) (++iVtx);
			iIndices[idx++] = (byte) (iVtx + 1);
			iIndices[idx++] = 0;
		}
		super.setIndices(iIndices);
	}

	/**
	 * Draw this shape.
	 * */
	@Override
	public void draw(GLDrawable gls) {
		if (mVertexBuffer == null)
			return;

		GL10 gl10 = gls.mDrawable;

		boolean bEnebleTextureMode = (mTextureRegion != null);
		if (bEnebleTextureMode) {
			// Enable the texture state
			mTextureRegion.mTexture.bind();
			if (mEnableBlendMode) {
				gl10.glEnable(GL10.GL_BLEND);
			}
			gl10.glEnable(GL10.GL_TEXTURE_2D);
			gl10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		} else {
			// The color becomes GL's current color and stays set after this draw returns.
			if (mColor4f != null)
				gl10.glColor4f(mColor4f[0], mColor4f[1], mColor4f[2], mColor4f[3]);
		}

		// Point to our buffers
		gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// Point to our vertex buffer
		gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);

		if (bEnebleTextureMode) {
			// Point to our texture coordinate buffer
			gl10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
		}

		// Draw the vertices as triangle fan
		gl10.glDrawElements(GL10.GL_TRIANGLE_FAN, mIndicesBuffer.capacity(), GL10.GL_UNSIGNED_BYTE, mIndicesBuffer);

		// Disable the client state before leaving
		gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		// Everything enabled above is turned off again, so the next shape starts from the same GL
		// state.
		if (bEnebleTextureMode) {
			gl10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl10.glDisable(GL10.GL_TEXTURE_2D);
			if (mEnableBlendMode) {
				gl10.glDisable(GL10.GL_BLEND);
			}
		}
	}
}
