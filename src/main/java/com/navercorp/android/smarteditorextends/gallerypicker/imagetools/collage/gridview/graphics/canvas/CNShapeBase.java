/*
 * Keeps the Canvas-side state of a collage shape: its vertices, a closed Path built from them,
 * cached integer bounds, colour, alpha and a texture matrix with a saved copy. setVertices must
 * run before setTexture, because the texture is fitted to the cached bounds. After that, shape
 * moves transform the path and matrix together, while texture pan and pinch calls change only the
 * matrix. CNPolygon reads these fields to draw.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.ShapeBase;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class CNShapeBase implements ShapeBase<CNDrawable> {

	/** region of shape */
	protected RectF mShapeRegion = null;

	/** scale type of texture */
	protected Matrix.ScaleToFit mScaleType = Matrix.ScaleToFit.CENTER;
	protected RectF 			mSrcTextureRect = null;
	protected RectF				mDstTextureRect = null;

	/** current mapping texture region */
	protected CollageTextureRegion mTextureRegion = null;
	protected Matrix 			mTextureMatrix = new Matrix();
	protected float 			mSavedMatrixValues[] = new float[9];

	// store vertex points		
	protected float[] mVertexArray = null;
	protected Path    mVertexPath = new Path();

	// current color value. it follow RGB
	protected int mColor;

	// current alpha value. it follow 0~255
	protected int mAlpha = 255; 	// follow 0~255
	
	/**
	 * Rejects odd lengths and fewer than two points, then joins the pairs in order and closes back
	 * to the first, so {0,0, 10,0, 10,10} gives a right triangle.
	 */
	private void initPath(float[] vertices) {
		int verticesLength = vertices.length / 2;
        if(vertices.length % 2 != 0) throw new IllegalArgumentException("vertex length is odd (vertex length = " + vertices.length + ")");
        if(vertices.length <= 2) throw new IllegalArgumentException("vertex length is small (vertex length = " + vertices.length + ")");

        mVertexPath.reset();
        mVertexPath.moveTo(vertices[0], vertices[1]);	//start moving
        
        for (int i = 1, j = 2; i < verticesLength; i++) {
        	mVertexPath.lineTo(vertices[j++], vertices[j++]);
        }
        
        mVertexPath.close();
	}
	
	@Override
	public void postShapeTranslate(float translateX, float translateY) {
		// Moves the path and the texture matrix by the same offset so the image stays aligned with
		// the outline.
		Matrix matrix = new Matrix();
		matrix.postTranslate(translateX, translateY);
		mTextureMatrix.postTranslate(translateX, translateY);
		mVertexPath.transform(matrix);
	}

	@Override
	public void postShapeSclae(float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		mTextureMatrix.postScale(scale, scale);
		mVertexPath.transform(matrix);

	}

	/**
	 * These matrix calls share the object's lock with CNPolygon.draw, so that draw never sees the
	 * matrix between the reset and rescale in postTextureScale.
	 */
	@Override
	public synchronized void postTextureTranslate(float translateX, float translateY) {
		mTextureMatrix.postTranslate(translateX, translateY);
	}

	@Override
	public synchronized void postTextureScale(float scale, float centerX, float centerY) {
		// Restarts from the values stored by saveStatus, so the scale is absolute rather than
		// compounded: with a saved scale of 2, a scale of 1.5 gives 3 on every call.
		mTextureMatrix.setValues(mSavedMatrixValues);
		mTextureMatrix.postScale(scale, scale, centerX, centerY);	
	}
	
	@Override
	public synchronized void saveStatus() {
		mTextureMatrix.getValues(mSavedMatrixValues);
	}
	
	public synchronized float[] getSaveStatusMatrixValues() {
		// Returns the internal array, not a copy, so a later saveStatus overwrites what the caller
		// holds.
		return mSavedMatrixValues;
	}
	
	public synchronized void setMatrixValues(float[] matrixValues) {
		// Updates the saved copy as well, so the next postTextureScale starts from these values.
		mTextureMatrix.setValues(matrixValues);
		mTextureMatrix.getValues(mSavedMatrixValues);
	}
	
	@Override
	public void setTexture(CollageTextureRegion region) {
		setTexture(region, ScaleToFit.FIT_CENTER);
	}
	
	@Override
	public void setTexture(CollageTextureRegion region, ScaleToFit scaleType) {
		// A null region only drops the texture and leaves the matrix and scale type unchanged.
		if (region == null) {
			mTextureRegion = region;
			return;
		}
		
		Matrix.ScaleToFit matrixScaleType = null;
		if (scaleType==ScaleToFit.FIT_CENTER) {
			matrixScaleType = Matrix.ScaleToFit.CENTER;
		} else {
			matrixScaleType = Matrix.ScaleToFit.START;
		}
		
		// if texture or scale type has changed only, processing.
		if (region!=mTextureRegion || mScaleType!=matrixScaleType) {
			mSrcTextureRect = new RectF(0, 0, region.mTexturePixelWidth, region.mTexturePixelHeight);
			// The destination starts at (0, 0) because CNPolygon translates the canvas to the
			// shape's top-left before drawing the bitmap.
			mDstTextureRect = new RectF(0, 0, mShapeRegion.width(), mShapeRegion.height());
			
			mTextureRegion = region;
			mScaleType = matrixScaleType;
			
			// set rectangle of texture to shape
			mTextureMatrix.setRectToRect(mSrcTextureRect, mDstTextureRect, matrixScaleType);
			// The fitted matrix becomes the base that postTextureScale rescales from.
			saveStatus();
		}
	}

	@Override
	public void setVertices(float[] vertices) {
		ByteBuffer mVB = ByteBuffer.allocateDirect(vertices.length * 4);
		mVB.order(ByteOrder.nativeOrder());
		mVertexArray 	= vertices;
		// Clearing the cache forces getRegion to compute bounds from the new vertices instead of
		// returning the old ones.
		mShapeRegion 	= null;
		initPath(vertices);
		mShapeRegion = getRegion();
	}

	public void setVertices(CollagePolygon polygon) {
		setVertices(polygon.getVertex2Df());
	}
	
	@Override
	public RectF getRegion() {
		// Returns a copy so callers cannot change the cached bounds.
		if (mShapeRegion!=null) 
			return new RectF(mShapeRegion);
		
		mShapeRegion = new RectF();
		// Coordinates are truncated to int, so {1.7,2, 10,0, 5,9.9} gives left 1, top 0, right 10,
		// bottom 9.
		mShapeRegion.left 	= (int)mVertexArray[0];
		mShapeRegion.top	= (int)mVertexArray[1];
		mShapeRegion.right 	= (int)mVertexArray[0];
		mShapeRegion.bottom	= (int)mVertexArray[1];
		for (int i=2; i<mVertexArray.length; i+=2) {
			if (mVertexArray[i]<mShapeRegion.left) {
				mShapeRegion.left = (int)mVertexArray[i];
			}
			if (mVertexArray[i+1]<mShapeRegion.top) {
				mShapeRegion.top  = (int)mVertexArray[i+1];
			}
			if (mVertexArray[i]>mShapeRegion.right) {
				mShapeRegion.right = (int)mVertexArray[i];
			}
			if (mVertexArray[i+1]>mShapeRegion.bottom) {
				mShapeRegion.bottom  = (int)mVertexArray[i+1];
			}
		}
		
		return new RectF(mShapeRegion);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (mVertexArray==null) {
			return "size of vertex is zero.";
		}
		
		builder.append("vertex points ------\n");
		for (int i=0;i<mVertexArray.length; i+=2) {
			builder.append(String.format(">>> %f, %f\n", mVertexArray[i], mVertexArray[i+1]));
		}
		return builder.toString();
	}

    /**
     * clear data
     */
    @Override
    public void clear() {
        mTextureRegion = null;
        mVertexArray = null;
        mShapeRegion = null;
    }

    /******************************************************
	 * public getter / setter
	 ******************************************************/

    @Override
	public int getAlpha() {
		return mAlpha;
	}
	
	@Override
	public int getColor() {
		return mColor;
	}
	
	public Matrix getMatrix() {
		return mTextureMatrix;
	}
	
	@Override
	public CollageTextureRegion getTextureRegion() {
		return mTextureRegion;
	}
		
	@Override
	public float[] getVertices() {
		return mVertexArray;
	}
	
	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}
	
	@Override
	public void setColor(int color) {
		mColor = color;
	}

	@Override
	public void setColor4f(float r, float g, float b, float a) {
		// each channel 0.0~1.0 maps to 0~255
		int ir = (int)( r * 255.0f );
		int ig = (int)( g * 255.0f );
		int ib = (int)( b * 255.0f );
		int ia = (int)( a * 255.0f );
		
		// Packs the channels as ARGB, as Color.alpha in CNPolygon expects; r 1, g 0.5, b 0, a 1
		// gives 0xFFFF7F00, since 0.5*255 truncates to 127.
		mColor = (ir << 16) | (ia << 24) | (ig << 8) | ib;
	}
}
