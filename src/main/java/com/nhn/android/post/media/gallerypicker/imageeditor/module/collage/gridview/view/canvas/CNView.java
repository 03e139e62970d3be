/*
 * CNView draws one collage cell onto the Canvas inside a CNDrawable, then draws its child views
 * the same way. Each cell is drawn as a background polygon, an image polygon clipped to the cell
 * outline, a border and an optional dimming fill. The outline path and both polygons come from
 * mViewPolygon's vertices, and they are rebuilt on layout and on translation. Move and scale
 * gestures change the image polygon's texture matrix. When a gesture ends,
 * readjustTextureScaleAndPosition limits the zoom and pulls the image back to cover the cell, and
 * it may queue a TranslateAnimation. drawImage then plays that animation one frame per render
 * through mTransformation.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.canvas;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNBorder;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNPolygon;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollagePolygon;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.GridChildView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GView;

public class CNView extends GridChildView<CNDrawable> {

    /**
     * Upper limit on the image matrix scale. onScale blocks further zoom-in once either axis
     * reaches it, and readjustImageScale caps both axes to it.
     */
    private static final float MAX_SCALE_SIZE = 2.5f;

    /**
     * Translucent fill painted over the cell outline when mIsDimmed is set.
     */
    private static final int COLOR_DIMMED = 0xB3666666;

    private static final int COLOR_SHADOW = 0xFF444444;

    private ScaleType mScaleType = ScaleType.CENTER;

    /**
     * Pinch pivot taken from the first scale event of a gesture and reused until the gesture ends,
     * so the zoom stays anchored to one point.
     */
    private PointF mZoomMidPos = null;

    /**
     * Both polygons start with the cell's vertices; iniTexturePosition later replaces the image
     * polygon's vertices with the mapped texture shape.
     */
    private CNPolygon mBackgroundViewPolygon = new CNPolygon();
    private CNPolygon mImageViewPolygon = new CNPolygon();

    private CNBorder mBoarder = new CNBorder();

    /**
     * Closed outline of the cell, used both as the clip for drawing and as the shape of the
     * dimming fill.
     */
    private Path mStensilPath = new Path();

    /**
     * Reused on every animation frame to receive the current animation matrix.
     */
    private Transformation mTransformation = new Transformation();

    public CNView(CollageGridViewInfo<CNDrawable> mGridViewInfo, Rect region) {
        super(mGridViewInfo, region);

        initView();
    }

    public CNView(CollageGridViewInfo<CNDrawable> mGridViewInfo, GridChildView<CNDrawable> parent, CollagePolygon collagePolygon, int mElementIdx) {
        super(mGridViewInfo, parent, collagePolygon, mElementIdx);

        initView();
    }

    public CNView(CollageGridViewInfo<CNDrawable> mGridViewInfo, GridChildView<CNDrawable> parent, GView mGView) {
        super(mGridViewInfo, parent, mGView);

        initView();

        // Only views built from a GView get a background colour here; the other constructors keep
        // the polygon's default.
        setBackgroundColor(mGView.getBackgroundColor());
    }

    /**
     * Rebuilds the shapes from the new view polygon and then remaps the texture. This order
     * matters because iniTexturePosition overwrites the image vertices that initView just set.
     */
    @Override
    protected void requestLayout() {
        super.requestLayout();
        initView();

        iniTexturePosition();
    }

    private void initView() {
        // Field initializers run only after super() returns, so these fields are still null if
        // this runs during the superclass constructor; in that case setup is skipped.
        if(mBackgroundViewPolygon == null || mImageViewPolygon == null || mViewPolygon == null)
            return;

        mBackgroundViewPolygon.setVertices(mViewPolygon.getVertex2Df());
        mImageViewPolygon.setVertices(mViewPolygon.getVertex2Df());

        initStensilPath(mViewPolygon.getVertex2Df());

        initBoarder();
    }

    private void initBoarder() {
        mBoarder.setVertices(mViewPolygon.getVertex2Df());
        mBoarder.setColor(mGViewElements.getBoarderColor());
        mBoarder.setWidth(mGViewElements.getBoarderWidth());
    }

    /**
     * The vertex array is a flat list of x,y pairs. For example, 8 floats give 4 points: one
     * moveTo, three lineTo calls, then close. It throws on an odd length or on fewer than two
     * points.
     */
    private void initStensilPath(float[] vertex) {
        int pathLength = vertex.length / 2;
        if(vertex.length % 2 != 0)
            throw new IllegalArgumentException("vertex length is odd (vertex length = " + vertex.length + ")");

        if(vertex.length <= 2)
            throw new IllegalArgumentException("vertex length is small (vertex length = " + vertex.length + ")");
        mStensilPath.reset();

        int idx = 0;
        mStensilPath.moveTo(vertex[idx++], vertex[idx++]);
        for(int k = 1; k < pathLength; k++) {
            mStensilPath.lineTo(vertex[idx++], vertex[idx++]);
        }
        mStensilPath.close();
    }

    @Override
    public void draw() {
        draw(mGridViewInfo.getDrawable(), System.currentTimeMillis());
    }

    @Override
    public synchronized void draw(CNDrawable tColor) {
        draw(tColor, System.currentTimeMillis());
    }

    /**
     * An invisible view returns before drawing anything, so none of its children are drawn either.
     */
    protected synchronized void draw(CNDrawable drawable, long currentTimeMillis) {
        if(!mIsVisible) {
            return;
        }

        Canvas canvas = drawable.mCanvas;

        // Picks the pressed or normal texture before drawing, so focus changes show up on the next
        // frame.
        checkPressStatus();

        canvas.save();
        // The background is drawn once before clipping so its shadow can fall outside the outline.
        // A radius of 0 then turns the shadow off for later draws that use the shared paint.
        if(mHasShadow) {
            drawable.mCachePaint.setShadowLayer(10.0f, 5.0f, 5.0f, COLOR_SHADOW);
            mBackgroundViewPolygon.draw(drawable);
            drawable.mCachePaint.setShadowLayer(0.0f, 5.0f, 5.0f, COLOR_SHADOW);
        }

        canvas.clipPath(mStensilPath);
        mBackgroundViewPolygon.draw(drawable);

        drawImage(drawable, currentTimeMillis);
        mBoarder.draw(drawable);

        drawDimmedStatus(drawable);

        // The clip is restored before the children are drawn, so children are not clipped to this
        // cell's outline.
        canvas.restore();

        // Every child is cast to CNView; a child of any other type would throw ClassCastException.
        int grandChildrenCount = mGridChildViews.size();
        for (int i = 0; i < grandChildrenCount; i++) {
            ((CNView) mGridChildViews.get(i)).draw(drawable, currentTimeMillis);
        }
    }

    /**
     * The animation matrix is concatenated only around the image polygon. The background and
     * border therefore stay fixed while the picture slides.
     */
    private void drawImage(CNDrawable drawable, long curTime) {
        Canvas canvas = drawable.mCanvas;

        boolean isCanvasSaved = false;

        if (mCurrentAnimation != null && mNeedToAnimationMore) {
            isCanvasSaved = true;

            canvas.save();

            // Once the animation reports no more frames, later draws skip this block and draw the
            // image at its settled matrix.
            mNeedToAnimationMore = drawAnimation(curTime, mCurrentAnimation);

            canvas.concat(mTransformation.getMatrix());
        }


        mImageViewPolygon.draw(drawable);

        if (isCanvasSaved) {
            canvas.restore();
        }
    }

    protected void drawDimmedStatus(CNDrawable drawable) {
        if (!mIsDimmed) {
            return;
        }

        Paint paint = drawable.mCachePaint;
        paint.setColor(COLOR_DIMMED);
        paint.setStyle(Paint.Style.FILL);

        drawable.mCanvas.drawPath(mStensilPath, paint);
    }

    /**
     * Initialises the animation on first use with this view's and the parent's size.
     * getTransformation returns true while frames remain, and each true result asks for another
     * render, which keeps the animation running.
     */
    private boolean drawAnimation(long currentTimeMillis, Animation mCurrentAnimation) {

        if (!mCurrentAnimation.isInitialized()) {
            mCurrentAnimation.initialize(getWidth(), getHeight(), mParentView.getWidth(), mParentView.getHeight());
        }

        boolean isRenderNeeded = mCurrentAnimation.getTransformation(currentTimeMillis, mTransformation);

        if (isRenderNeeded) {
            mGridViewInfo.requestRender();
        }

        return isRenderNeeded;
    }

    /**
     * Draws the same layers as draw but without the shadow, animation, texture switching or
     * dimming. It returns false as soon as this view or any child is invisible, and stops there.
     */
    public boolean getSnap(CNDrawable drawable) {
        if(!mIsVisible) {
            return false;
        }

        drawable.mCanvas.save();

        drawable.mCanvas.clipPath(mStensilPath);
        mBackgroundViewPolygon.draw(drawable);
        mImageViewPolygon.draw(drawable);
        mBoarder.draw(drawable);

        drawable.mCanvas.restore();
        int grandChildrenCount = mGridChildViews.size();
        for (int i = 0; i < grandChildrenCount; i++) {
            if (!((CNView) mGridChildViews.get(i)).getSnap(drawable)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void startAnimation() {
        super.startAnimation();

        // A render is requested so the first animation frame is drawn even if nothing else
        // changes.
        mGridViewInfo.requestRender();
    }

    /**
     * A focused view prefers the pressed texture and falls back to the normal one; an unfocused
     * view uses the normal one. The target is null when neither applies, and the polygon is
     * updated only when the target changes.
     */
    private void checkPressStatus() {
        CollageTextureRegion aimTextureRegion = null;
        if(getFocus()) {
            if(mPressedTexture != null) {
                aimTextureRegion = mPressedTexture;
            } else if(mNormalTexture != null) {
                aimTextureRegion = mNormalTexture;
            }
        } else if(mNormalTexture != null) {
            aimTextureRegion = mNormalTexture;
        }

        if(mCurrentTexture != aimTextureRegion) {
            mCurrentTexture = aimTextureRegion;
            mImageViewPolygon.setTexture(aimTextureRegion);
        }
    }

    @Override
    public void setTexture(CollageTextureRegion mNormalTexture, CollageTextureRegion mPressedTexture) {
        this.mNormalTexture = mNormalTexture;
        this.mPressedTexture = mPressedTexture;

        // A null normal texture clears the image polygon and drops any pressed texture.
        if(mNormalTexture == null) {
            mImageViewPolygon.clear();
            mImageViewPolygon.setTexture(null);
            return;
        }

        iniTexturePosition();
    }

    @Override
    public CollageTextureRegion getTexture() {
        return mNormalTexture;
    }

    @Override
    public void setTexture(CollageTextureRegion mTexture) {
        setTexture(mTexture, null);
    }

    /**
     * Maps the texture onto the cell for the current scale type and sets both the image vertices
     * and the texture. It does nothing until a normal texture exists.
     */
    protected final void iniTexturePosition() {
        if(mNormalTexture == null) {
            return;
        }
        CollagePolygon collagePolygon = mappingTexturePosition(mNormalTexture, mScaleType, true);

        mImageViewPolygon.setVertices(collagePolygon.getVertex2Df());

        mImageViewPolygon.setTexture(mNormalTexture);
    }

    /**
     * Unlike iniTexturePosition, this only recomputes the vertices and leaves the polygon's
     * texture as it is.
     */
    @Override
    public void setTextureScaleType(ScaleType mScaleType) {
        this.mScaleType = mScaleType;

        if(mNormalTexture == null){
            return;
        }
        CollagePolygon collagePolygon = mappingTexturePosition(mNormalTexture, this.mScaleType, true);

        mImageViewPolygon.setVertices(collagePolygon.getVertex2Df());
    }

    @Override
    public void setBackgroundColor(int mColor) {
        mBackgroundViewPolygon.setColor(mColor);
    }

    /**
     * The colour goes to the border shape; the width goes through the one-argument overload, which
     * also refits the image.
     */
    @Override
    public void setBorder(int borderWidth, int color) {
        super.setBorder(borderWidth, color);

        mBoarder.setColor(color);

        setBorder(borderWidth);
    }
    @Override
    public void setBorder(int boarderWidth) {
        // A new border width changes the stencil size that readjustImageScale and
        // getImageStencilRegion use, so the texture is remapped and refitted right after.
        super.setBorder(boarderWidth);

        mBoarder.setWidth(boarderWidth);

        iniTexturePosition();

        readjustTextureScaleAndPosition();
    }

    @Override
    public synchronized void postTranslate(float tranX, float tranY) {
        super.postTranslate(tranX, tranY);

        mBackgroundViewPolygon.postShapeTranslate(tranX, tranY);
        mImageViewPolygon.postShapeTranslate(tranX, tranY);
        mBoarder.postShapeTranslate(tranX, tranY);
        // The outline is rebuilt from mViewPolygon's vertices rather than shifted, and each child
        // receives the same offset.
        initStensilPath(mViewPolygon.getVertex2Df());

        int grandChildrenCount = mGridChildViews.size();
        for (int i = 0; i < grandChildrenCount; i++) {
            mGridChildViews.get(i).postTranslate(tranX, tranY);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();

        // readjustTextureScaleAndPosition reads the saved matrix, so the current state is saved
        // first.
        mImageViewPolygon.saveStatus();

        readjustTextureScaleAndPosition();
    }

    @Override
    public void onMove(MotionEvent downEvent, MotionEvent currentEvent, boolean isZoomming, boolean isOver) {
        super.onMove(downEvent, currentEvent, isZoomming, isOver);

        if (mImageViewPolygon == null || !mIsScaleable) {
            return;
        }

        // While the gesture is active, the offset is measured from the down event, not from the
        // previous move. A finished move saves the result and refits the image.
        if (isZoomming) {
            float tranX = currentEvent.getX() - downEvent.getX();
            float tranY = currentEvent.getY() - downEvent.getY();

            mImageViewPolygon.postTextureTranslate(tranX, tranY);
        } else {
            mImageViewPolygon.saveStatus();

            readjustTextureScaleAndPosition();
        }
    }

    @Override
    public void onScale(MotionEvent event, boolean isZoomming, float scaleFactor) {
        if (mImageViewPolygon == null || !mIsScaleable) {
            return;
        }

        if (isZoomming) {
            if (mZoomMidPos == null) {
                mZoomMidPos = midPoint(event);
            }

            // Zoom-in stops at the limit, but a zoom-out step is still applied.
            if(availableZoomInScaleForImage(scaleFactor)) {
                mImageViewPolygon.postTextureScale(scaleFactor, mZoomMidPos.x, mZoomMidPos.y);
            }
        } else {
            mImageViewPolygon.saveStatus();

            readjustTextureScaleAndPosition();

            // The pivot is cleared so the next pinch captures its own midpoint.
            mZoomMidPos = null;
        }

        super.onScale(event, isZoomming, scaleFactor);
    }

    /**
     * Returns false only when a step would enlarge the image (factor above 1) and either axis
     * scale is already at least 2.5. For example, a scale of 2.6 with a factor of 0.9 still
     * returns true.
     */
    private boolean availableZoomInScaleForImage(float scaleFactor) {
        Matrix matrix = mImageViewPolygon.getMatrix();

        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);

        if((matrixValues[Matrix.MSCALE_X] >= MAX_SCALE_SIZE || matrixValues[Matrix.MSCALE_Y] >= MAX_SCALE_SIZE)
                && scaleFactor > 1.0f) {
            return false;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
    }

    protected void readjustTextureScaleAndPosition() {

        // Works on a copy of the saved values; the result is applied only through setMatrixValues.
        // Scale is fixed before position because the position checks use the scaled size.
        float[] matrixValues = mImageViewPolygon.getSaveStatusMatrixValues().clone();

        CollageTextureRegion textureRegion = mImageViewPolygon.getTextureRegion();
        if (textureRegion == null) {
            return;
        }

        // Cleared so readjustImagePosition can create a new slide-back animation for this
        // adjustment.
        mImageGestureAnimation = null;

        RectF textureRegionRect = readjustImageScale(matrixValues, textureRegion);

        readjustImagePosition(matrixValues, textureRegionRect, textureRegion);

        mImageViewPolygon.setMatrixValues(matrixValues);

        if (mImageGestureAnimation != null) {
            mCurrentAnimation = mImageGestureAnimation;
            startAnimation();
        }
    }

    // Keeps the image covering the stencil bounds and animates it back from the offset it was moved by
    private void readjustImagePosition(float[] matrixValues, RectF textureRegionRect, CollageTextureRegion textureRegion) {
        float offsetX = 0f;
        float offsetY = 0f;

        boolean doAnimation = false;

        RectF imgRectF = mImageViewPolygon.getRegion();
        Rect stencilBound = getImageStencilRegion();

        // Right edge check with an example: width 300, MTRANS_X -150, left 0 and stencil right 200
        // give 150, which is less than 200. So offsetX is -50 and MTRANS_X becomes -100, and the
        // animation starts 50 pixels left, where the image was.
        if (textureRegionRect.width() + matrixValues[Matrix.MTRANS_X] + imgRectF.left < stencilBound.right) {
            offsetX = textureRegionRect.width() + matrixValues[Matrix.MTRANS_X] + imgRectF.left - stencilBound.right;
            matrixValues[Matrix.MTRANS_X] = stencilBound.right - textureRegionRect.width() - imgRectF.left;
            doAnimation = true;
        } else if (matrixValues[Matrix.MTRANS_X] + imgRectF.left > stencilBound.left) {
            offsetX = matrixValues[Matrix.MTRANS_X] + imgRectF.left - stencilBound.left;
            matrixValues[Matrix.MTRANS_X] = stencilBound.left - imgRectF.left;
            doAnimation = true;
        }

        if (textureRegionRect.height() + matrixValues[Matrix.MTRANS_Y] + imgRectF.top < stencilBound.bottom) {
            offsetY = textureRegionRect.height() + matrixValues[Matrix.MTRANS_Y] + imgRectF.top - stencilBound.bottom;
            matrixValues[Matrix.MTRANS_Y] = stencilBound.bottom - textureRegionRect.height() - imgRectF.top;
            doAnimation = true;
        } else if (matrixValues[Matrix.MTRANS_Y] + imgRectF.top > stencilBound.top) {
            offsetY = matrixValues[Matrix.MTRANS_Y] + imgRectF.top - stencilBound.top;
            matrixValues[Matrix.MTRANS_Y] = stencilBound.top - imgRectF.top;
            doAnimation = true;
        }

        // No animation is created if one is already queued or another is still playing.
        if (mImageGestureAnimation == null && doAnimation && !mNeedToAnimationMore) {
            mImageGestureAnimation = new TranslateAnimation(offsetX, 0, offsetY, 0);
            mImageGestureAnimation.setDuration(300);
        }
    }

    /**
     * Insets the cell region by half the border width minus 2, cut to an int. For example, a width
     * of 10 gives 3 per side, and a width of 0 gives -2, which returns the region uninset.
     */
    private Rect getImageStencilRegion() {
        Rect stencilBound = new Rect(getRegion());

        final int diff = (int) (mGViewElements.getBoarderWidth() / 2.0f - 2.0f);
        if (diff < 0) {
            return stencilBound;
        }

        stencilBound.left += diff;
        stencilBound.top += diff;

        stencilBound.right -= diff;
        stencilBound.bottom -= diff;

        return stencilBound;
    }

    private RectF readjustImageScale(float[] matrixValues, CollageTextureRegion textureRegion) {
        Rect imgBound = getRegion();
        // The stencil is the region minus the border width minus 2. For example, 200x200 with a
        // border of 10 gives 192x192.
        int stencilWidth = imgBound.width() - (int) (mGViewElements.getBoarderWidth() - 2);
        int stencilHeight = imgBound.height() - (int) (mGViewElements.getBoarderWidth() - 2);

        if (matrixValues[Matrix.MSCALE_X] > MAX_SCALE_SIZE || matrixValues[Matrix.MSCALE_Y] > MAX_SCALE_SIZE) {
            matrixValues[Matrix.MSCALE_X] = MAX_SCALE_SIZE;
            matrixValues[Matrix.MSCALE_Y] = MAX_SCALE_SIZE;
        }

        int currentWidth = (int) (0.5 + textureRegion.mTexturePixelWidth * matrixValues[Matrix.MSCALE_X]);
        int currentHeight = (int) (0.5 + textureRegion.mTexturePixelHeight * matrixValues[Matrix.MSCALE_Y]);

        // If either scaled side is smaller than the stencil, the image is scaled up evenly by the
        // larger ratio so it covers both sides. For example, a 100x200 texture at scale 1 against
        // 192x192 gives ratios of 1.92 and 0.96, so 1.92 is used and the image becomes 192x384.
        if (currentWidth < stencilWidth || currentHeight < stencilHeight) {
            float xRatio = stencilWidth / (float) currentWidth;
            float yRatio = stencilHeight / (float) currentHeight;

            float ratio;
            if (xRatio > yRatio) {
                ratio = xRatio * matrixValues[Matrix.MSCALE_X];
            } else {
                ratio = yRatio * matrixValues[Matrix.MSCALE_X];
            }

            matrixValues[Matrix.MSCALE_X] = ratio;
            matrixValues[Matrix.MSCALE_Y] = ratio;

            currentWidth = (int) (textureRegion.mTexturePixelWidth * matrixValues[Matrix.MSCALE_X]);
            currentHeight = (int) (textureRegion.mTexturePixelHeight * matrixValues[Matrix.MSCALE_Y]);
        }

        // The rectangle starts at 0,0 and only its size is used; readjustImagePosition adds the
        // translation and the polygon's offset to it.
        return new RectF(0, 0, currentWidth, currentHeight);
    }
}
