/*
 * Canvas-side shape state shared by polygon and border. setVertices turns a flat x, y array into a
 * closed Path and an integer bounding box. setTexture maps the texture's pixel size into that box
 * through mTextureMatrix, which CNPolygon applies after moving the canvas to the box's top-left.
 * Scaling restarts from the saveStatus snapshot, while translations accumulate. setVertices must
 * run before setTexture or getRegion.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.ShapeBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class CNShapeBase implements ShapeBase<CNDrawable> {
    protected int mColor;
    /**
     * Cached bounding box of the vertices, cut to whole numbers; getRegion rebuilds it only while
     * it is null.
     */
    protected RectF mShapeRegion = null;
    protected Matrix.ScaleToFit mScaleType = Matrix.ScaleToFit.CENTER;
    protected RectF mSrcTextureRect = null;
    protected RectF mDstTextureRect = null;
    protected CollageTextureRegion mTextureRegion = null;
    /**
     * Maps texture pixels into shape-local coordinates, with the origin at the bounding box's
     * top-left.
     */
    protected Matrix mTextureMatrix = new Matrix();
    /**
     * Snapshot of the nine matrix values that postTextureScale restarts from.
     */
    protected float[] mSavedMatrixValues = new float[9];
    protected float[] mVertexArray = null;
    protected Path mVertexPath = new Path();
    protected int mAlpha = 0xFF;

    /*
        vertex arrays
        x1, y1, x2, y2, x3, y3, ...

     */
    private void initPath(float[] vertexArray) {
        // Example: {0,0, 100,0, 100,50} gives moveTo the first point, lineTo the other two, then
        // close back to the first. The checks run before reset, so a rejected array leaves the old
        // path, and two points still pass.
        int vertexSize = vertexArray.length / 2;

        if(vertexArray.length % 2 != 0)
        	throw new IllegalArgumentException("vertex length is odd (vertex length = " + vertexArray.length + ")");
        
        if(vertexArray.length <= 2)
        	throw new IllegalArgumentException("vertex length is small (vertex length = " + vertexArray.length + ")");
        
        mVertexPath.reset();
        for(int i = 0 , j = 0; j < vertexSize; i+=2, j++) {
            if (j == 0) {
                mVertexPath.moveTo(vertexArray[i], vertexArray[i + 1]);
                continue;
            }
            mVertexPath.lineTo(vertexArray[i], vertexArray[i + 1]);
        }
        mVertexPath.close();
    }

    @Override
    public void postShapeTranslate(float tx, float ty) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(tx, ty);
        // The texture gets the same offset so the image stays aligned with the moved outline; the
        // vertex array and cached bounding box keep their old values.
        mTextureMatrix.postTranslate(tx, ty);
        mVertexPath.transform(matrix);
    }

    @Override
    public synchronized void postTextureScale(float scale, float px, float py) {
        // Scale is absolute relative to the snapshot, not cumulative: two calls with scale 2 give
        // 2x, not 4x. Any translation posted since the last saveStatus is dropped.
        mTextureMatrix.setValues(mSavedMatrixValues);
        mTextureMatrix.postScale(scale, scale, px, py);
    }

    @Override
    public synchronized void postTextureTranslate(float tx, float ty) {
        mTextureMatrix.postTranslate(tx, ty);
    }

    @Override
    public synchronized void saveStatus() {
        mTextureMatrix.getValues(mSavedMatrixValues);
    }

    /**
     * Returns the snapshot array itself, so writes to it change what the next scale restarts from.
     */
    public synchronized float[] getSaveStatusMatrixValues() {
        return mSavedMatrixValues;
    }

    public synchronized void setMatrixValues(float[] values) {
        mTextureMatrix.setValues(values);
        mTextureMatrix.getValues(mSavedMatrixValues);
    }

    @Override
    public void setTexture(CollageTextureRegion textureInfo) {
        setTexture(textureInfo, ScaleToFit.FIT_CENTER);
    }

    @Override
    public void setTexture(CollageTextureRegion textureInfo, ScaleToFit scaleType) {
        if(textureInfo == null) {
            mTextureRegion = null;
            return;
        }
        Matrix.ScaleToFit matrixScaleType;
        // Only FIT_CENTER maps to CENTER; any other value, null included, maps to START.
        if(scaleType == ScaleToFit.FIT_CENTER)
            matrixScaleType = Matrix.ScaleToFit.CENTER;
        else
            matrixScaleType = Matrix.ScaleToFit.START;

        // Re-applying the same region and mode returns here, so the user's pan and zoom survive.
        if(textureInfo == mTextureRegion && mScaleType == matrixScaleType)
            return;

        // The source starts at 0, 0 with the region's pixel size. Example: a 200x100 region into a
        // 100x100 shape with CENTER scales by 0.5 to 100x50 and shifts down 25, while START leaves
        // it at the top.
        mSrcTextureRect = new RectF(0, 0, textureInfo.mTexturePixelWidth, textureInfo.mTexturePixelHeight);
        mDstTextureRect = new RectF(0, 0, mShapeRegion.width(), mShapeRegion.height());
        mTextureRegion = textureInfo;
        mScaleType = matrixScaleType;
        mTextureMatrix.setRectToRect(mSrcTextureRect, mDstTextureRect, mScaleType);
        // The fitted matrix becomes the base for later scale gestures.
        saveStatus();
    }

    @Override
    public void setVertices(float[] vertices) {
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        // The array is stored and the box cleared before initPath checks it, so a rejected array
        // leaves these fields changed while the path is not.
        mVertexArray = vertices;
        mShapeRegion = null;
        initPath(vertices);
        mShapeRegion = getRegion();
    }

    @Override
    public RectF getRegion() {
        if(mShapeRegion != null)
            return new RectF(mShapeRegion);

        mShapeRegion  = new RectF();
        // Example: vertices {10.7, 5.2, 90.9, 60.5} give left 10, top 5, right 90, bottom 60, each
        // cut toward zero by the int cast.
        mShapeRegion.left = (int)mVertexArray[0];
        mShapeRegion.top = (int)mVertexArray[1];
        mShapeRegion.right = (int)mVertexArray[0];
        mShapeRegion.bottom = (int)mVertexArray[1];

        for(int i = 2; i < mVertexArray.length; i+=2) {
            if(mVertexArray[i] < mShapeRegion.left)
                mShapeRegion.left = (int)mVertexArray[i];
            if(mVertexArray[i + 1] < mShapeRegion.top)
                mShapeRegion.top = (int)mVertexArray[i + 1];

            if(mVertexArray[i] > mShapeRegion.right)
                mShapeRegion.right = (int)mVertexArray[i];
            if(mVertexArray[i + 1] > mShapeRegion.bottom)
                mShapeRegion.bottom = (int)mVertexArray[i + 1];
        }
        return new RectF(mShapeRegion);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        if(mVertexArray == null)
            return "size of vertex is zero.";

        builder.append("vertex points ------\n");
        for(int i = 0; i < mVertexArray.length; i += 2) {
            builder.append(String.format(">>> %f, %f%n", mVertexArray[i], mVertexArray[i + 1]));
        }
        return builder.toString();
    }

    /* Resource Management */
    @Override
    public void clear() {
        // Drops references only: the texture is not disposed, and the path and matrix are kept.
        // setVertices is needed again before getRegion or setTexture.
        mTextureRegion = null;
        mVertexArray = null;
        mShapeRegion = null;
    }

    /* Getter, Setter */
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
        this.mAlpha = alpha;
    }

    @Override
    public void setColor(int color) {
        this.mColor = color;
    }
}
