/*
 * CNView draws one collage cell onto an Android Canvas and lets the user pan and pinch-zoom the
 * photo inside it. Each cell keeps three shapes built from the cell's polygon vertices: a
 * background fill, an image polygon that carries the texture, and a border. It also keeps a closed
 * Path that clips drawing and shapes the dim overlay. draw clips to that path and paints
 * background, image (under the animation matrix while one runs), border and dim overlay in that
 * order, then recurses into child views. Gesture handlers move or scale the texture while a
 * gesture is in progress. When the gesture ends, readjustTextureScaleAndPosition clamps scale and
 * position so the image covers the cell and starts a short slide when it had to shift the image.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.canvas;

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

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNBorder;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNPolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

public class CNView extends GridChildView<CNDrawable> {
    /**
     * Zoom limit for the texture matrix: zoom-in stops once either axis reaches it, and settling
     * clamps both axes to it.
     */
    private static final float MAX_SCALE_SIZE = 2.5f;

    private static final int COLOR_SHADOW = 0xff444444;
    /**
     * Translucent gray painted over the clip path when the cell is dimmed.
     */
    private static final int COLOR_DIMMED = 0xb3666666;

    // image Texture
    private ScaleType mScaleType = ScaleType.CENTER;
    /**
     * Pinch focus captured on the first scale event of a gesture and reused until the gesture
     * ends, so the zoom anchor stays fixed; null between gestures.
     */
    private PointF mZoomMidPos = null;

    // draw object
    private CNPolygon mBackgroundViewPolygon;
    private CNPolygon mImageViewPolygon;
    private CNBorder mBoarder;

    /**
     * Closed outline of the cell polygon, used as the clip for drawing and as the dim overlay
     * shape; rebuilt by initView and postTranslate.
     */
    private Path mStensilPath;

    /**
     * Reused every frame to receive the running animation's matrix instead of allocating a new
     * one.
     */
    private Transformation mTransformation;

    /**
     * The shapes are created before initView, which skips all work while either polygon is still
     * null.
     */
    public CNView(CollageGridViewInfo<CNDrawable> gridInfo, GridChildView<CNDrawable> parentView, CollagePolygon viewPolygon, int viewScale) {
        super(gridInfo, parentView, viewPolygon, viewScale);

        mBackgroundViewPolygon = new CNPolygon();
        mImageViewPolygon = new CNPolygon();
        mBoarder = new CNBorder();
        mStensilPath = new Path();
        mTransformation = new Transformation();

        initView();
    }

    public CNView(CollageGridViewInfo<CNDrawable> gridInfo, GridChildView<CNDrawable> parentView, GView gviewElements) {
        super(gridInfo, parentView, gviewElements);

        mBackgroundViewPolygon = new CNPolygon();
        mImageViewPolygon = new CNPolygon();
        mBoarder = new CNBorder();
        mStensilPath = new Path();
        mTransformation = new Transformation();

        initView();

        // Only the GView-based constructor applies a background color taken from that element.
        setBackgroundColor(gviewElements.getBackgroundColor());
    }

    public CNView(CollageGridViewInfo<CNDrawable> gridInfo, Rect toalRegion) {
        super(gridInfo, toalRegion);

        mBackgroundViewPolygon = new CNPolygon();
        mImageViewPolygon = new CNPolygon();
        mBoarder = new CNBorder();
        mStensilPath = new Path();
        mTransformation = new Transformation();

        initView();
    }

    /**
     * Resets all shapes to the cell outline, including the image polygon's vertices, so a texture
     * mapping must be applied again afterwards, as requestLayout does.
     */
    private void initView() {
        if (mBackgroundViewPolygon == null || mImageViewPolygon == null || mViewPolygon == null)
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
     * Vertices are flat x,y pairs. A length of 8 gives four points: moveTo(v0,v1), then lineTo at
     * j = 2, 4 and 6, then close. Odd lengths and lengths of 2 or less throw.
     */
    private void initStensilPath(float[] vertexInfo) {
        int vertexLength = vertexInfo.length / 2;

        if (vertexInfo.length % 2 != 0) {
            throw new IllegalArgumentException("vertex length is odd (vertex length = " + vertexInfo.length + ")");
        }

        if (vertexInfo.length <= 2) {
            throw new IllegalArgumentException("vertex length is small (vertex length = " + vertexInfo.length + ")");
        }

        mStensilPath.reset();
        mStensilPath.moveTo(vertexInfo[0], vertexInfo[1]);

        for (int i = 1, j = 2; i < vertexLength; i++, j = j + 2) {
            mStensilPath.lineTo(vertexInfo[j], vertexInfo[j + 1]);
        }

        mStensilPath.close();
    }

    @Override
    public void draw() {
        // Uses the wall clock as the animation time for this frame.
        draw(mGridViewInfo.getDrawable(), System.currentTimeMillis());
    }

    @Override
    public synchronized void draw(CNDrawable drawUtil) {
        draw(drawUtil, System.currentTimeMillis());
    }

    /**
     * Background, image, border and dim overlay are drawn inside one save/restore so the clip does
     * not leak to siblings; children share the same drawTime so their animations stay in step.
     */
    protected synchronized void draw(CNDrawable drawUtil, long drawTime) {
        if (!mIsVisible)
            return;

        Canvas canvas = drawUtil.mCanvas;
        checkPressStatus();

        canvas.save();

        if (mHasShadow) {
            // The shadow pass runs before clipping so the blur can extend past the cell edge; the
            // radius is then set to 0 so later shapes drawn with the shared paint carry no shadow.
            drawUtil.mCachePaint.setShadowLayer(10, 5, 5, COLOR_SHADOW);
            mBackgroundViewPolygon.draw(drawUtil);
            drawUtil.mCachePaint.setShadowLayer(0, 5, 5, COLOR_SHADOW);
        }

        // Everything until restore is confined to the cell polygon.
        canvas.clipPath(mStensilPath);
        // background
        mBackgroundViewPolygon.draw(drawUtil);

        // image
        drawImage(drawUtil, drawTime);

        // boarder
        mBoarder.draw(drawUtil);

        // dimmed
        drawDimmedStatus(drawUtil);

        canvas.restore();

        // Children are drawn after restore, so the parent's clip does not apply to them.
        int childViewCount = mGridChildViews.size();

        for (int i = 0; i < childViewCount; i++) {
            CNView viewElement = (CNView) mGridChildViews.get(i);
            viewElement.draw(drawUtil, drawTime);
        }
    }

    /**
     * Only the image is animated: the animation matrix is concatenated inside its own
     * save/restore, leaving background and border in place. mNeedToAnimationMore becomes false
     * when the animation ends, so later frames skip this block.
     */
    private void drawImage(CNDrawable drawUtil, long drawTime) {
        Canvas canvas = drawUtil.mCanvas;

        boolean hasTransform = false;

        if (mCurrentAnimation != null && mNeedToAnimationMore) {
            canvas.save();
            hasTransform = true;
            mNeedToAnimationMore = drawAnimation(drawTime, mCurrentAnimation);
            Matrix transMatrix = mTransformation.getMatrix();
            canvas.concat(transMatrix);
        }

        mImageViewPolygon.draw(drawUtil);

        if (hasTransform)
            canvas.restore();
    }

    /**
     * Overwrites color and style on the shared cache paint; any later user of that paint must set
     * its own.
     */
    protected void drawDimmedStatus(CNDrawable drawUtil) {
        if (!mIsDimmed)
            return;

        Paint paint = drawUtil.mCachePaint;
        paint.setColor(COLOR_DIMMED);
        paint.setStyle(Paint.Style.FILL);

        drawUtil.mCanvas.drawPath(mStensilPath, paint);
    }

    /**
     * Initializes the animation lazily with this view's size and the parent's size.
     * getTransformation fills mTransformation for the given time and returns true while the
     * animation runs, and each such frame requests another render so the animation keeps
     * advancing.
     */
    private boolean drawAnimation(long drawingTime, Animation mCurrentAnimation) {
        if (!mCurrentAnimation.isInitialized())
            mCurrentAnimation.initialize(getWidth(), getHeight(), mParentView.getWidth(), mParentView.getHeight());

        boolean hasAnimation = mCurrentAnimation.getTransformation(drawingTime, mTransformation);

        if (hasAnimation)
            mGridViewInfo.requestRender();

        return hasAnimation;
    }

    /**
     * Renders the static layers only: no shadow, animation, dim overlay or pressed-texture switch.
     * Returns false when this view or any descendant is invisible, stopping at the first hidden
     * child.
     */
    public boolean getSnap(CNDrawable drawUtil) {
        if (!mIsVisible)
            return false;

        Canvas canvas = drawUtil.mCanvas;

        // 1. rendering
        canvas.save();
        canvas.clipPath(mStensilPath);
        // background
        mBackgroundViewPolygon.draw(drawUtil);
        // image
        mImageViewPolygon.draw(drawUtil);
        // boarder
        mBoarder.draw(drawUtil);
        canvas.restore();

        // 2. rendering childView
        for (GridChildView<CNDrawable> childViewElement : mGridChildViews) {
            CNView viewElement = (CNView) childViewElement;
            if (!viewElement.getSnap(drawUtil))
                return false;
        }

        return true;
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // Forces a frame so the animation starts drawing without waiting for another trigger.
        mGridViewInfo.requestRender();
    }

    /**
     * Uses the pressed texture while focused if one exists, otherwise the normal texture, or null
     * if neither is set. The texture is pushed to the image polygon only when the chosen reference
     * changes.
     */
    private void checkPressStatus() {
        CollageTextureRegion textureInfo = null;
        if (getFocus() && mPressedTexture != null) {
            textureInfo = mPressedTexture;
        } else if (mNormalTexture != null) {
            textureInfo = mNormalTexture;
        }

        // texture info를 갱신한다.
        if (mCurrentTexture != textureInfo) {
            mCurrentTexture = textureInfo;
            mImageViewPolygon.setTexture(mCurrentTexture);
        }
    }

    @Override
    public void setTexture(CollageTextureRegion textureInfo, CollageTextureRegion zoomTextureInfo) {
        mNormalTexture = textureInfo;
        mPressedTexture = zoomTextureInfo;

        if (textureInfo == null) {
            mImageViewPolygon.clear();
            mImageViewPolygon.setTexture(null);
            return;
        }

        // 위치 값 조정
        iniTexturePosition();
    }

    @Override
    public CollageTextureRegion getTexture() {
        return mNormalTexture;
    }

    @Override
    public void setTexture(CollageTextureRegion textureInfo) {
        setTexture(textureInfo, null);
    }

    /**
     * Maps the normal texture into the cell using the current scale type and installs the
     * resulting vertices and texture; does nothing without a texture.
     */
    protected final void iniTexturePosition() {
        if (mNormalTexture == null)
            return;

        CollagePolygon vertexInfo = mappingTexturePosition(mNormalTexture, mScaleType, true);

        mImageViewPolygon.setVertices(vertexInfo.getVertex2Df());
        mImageViewPolygon.setTexture(mNormalTexture);
    }

    @Override
    public void setTextureScaleType(ScaleType type) {
        this.mScaleType = type;

        if (mNormalTexture == null)
            return;

        CollagePolygon vertexInfo = mappingTexturePosition(mNormalTexture, mScaleType, true);

        mImageViewPolygon.setVertices(vertexInfo.getVertex2Df());
    }

    @Override
    public void setBackgroundColor(int pixelColor) {
        mBackgroundViewPolygon.setColor(pixelColor);
    }

    @Override
    public void setBorder(int borderWidth, int color) {
        super.setBorder(borderWidth, color);

        mBoarder.setColor(color);

        setBorder(borderWidth);
    }

    @Override
    public void setBorder(int borderWidth) {
        super.setBorder(borderWidth);

        mBoarder.setWidth(borderWidth);

        iniTexturePosition();
        readjustTextureScaleAndPosition();
    }

    @Override
    public synchronized void postTranslate(float dx, float dy) {
        super.postTranslate(dx, dy);

        mBackgroundViewPolygon.postShapeTranslate(dx, dy);
        mImageViewPolygon.postShapeTranslate(dx, dy);
        mBoarder.postShapeTranslate(dx, dy);

        initStensilPath(mViewPolygon.getVertex2Df());

        int childViewCount = mGridChildViews.size();

        for (int i = 0; i < childViewCount; i++) {
            mGridChildViews.get(i).postTranslate(dx, dy);
        }
    }

    @Override
    protected void requestLayout() {
        super.requestLayout();
        this.initView();

        this.iniTexturePosition();
    }

    @Override
    public void onCancel() {
        super.onCancel();

        mImageViewPolygon.saveStatus();
        readjustTextureScaleAndPosition();
    }

    @Override
    public void onDoubleClick(MotionEvent event) {
        super.onDoubleClick(event);
    }

    @Override
    public void onMove(MotionEvent beginEvent, MotionEvent curEvent, boolean isZoomMode, boolean isInTouchMode) {
        super.onMove(beginEvent, curEvent, isZoomMode, isInTouchMode);

        if (mImageViewPolygon == null || !mIsScaleable)
            return;

        if (isZoomMode) {
            float distanceX = curEvent.getX() - beginEvent.getX();
            float distanceY = curEvent.getY() - beginEvent.getY();

            mImageViewPolygon.postTextureTranslate(distanceX, distanceY);

        } else {
            mImageViewPolygon.saveStatus();
            readjustTextureScaleAndPosition();
        }
    }

    @Override
    public void onScale(MotionEvent event, boolean isInScale, float scaleRatio) {
        if (mImageViewPolygon == null || !mIsScaleable)
            return;

        if (isInScale) {
            if (mZoomMidPos == null) {
                PointF midleFocusPos = midPoint(event);
                mZoomMidPos = midleFocusPos;
            }

            boolean isEnableScale = availableZoomInScaleForImage(scaleRatio);

            if (isEnableScale) {
                mImageViewPolygon.postTextureScale(scaleRatio, mZoomMidPos.x, mZoomMidPos.y);
            }

        } else {
            mImageViewPolygon.saveStatus();
            readjustTextureScaleAndPosition();

            mZoomMidPos = null;
        }

        super.onScale(event, isInScale, scaleRatio);
    }

    /**
     * Reads the current scale from the texture matrix. Scaling is allowed when both axes are below
     * the cap, or when the ratio does not zoom in. Example: scale X 2.6 with ratio 1.1 gives
     * false; with ratio 0.9 it gives true.
     */
    private boolean availableZoomInScaleForImage(float scaleRatio) {
        Matrix textureMatrix = mImageViewPolygon.getMatrix();

        float[] values = new float[9];
        textureMatrix.getValues(values);

        boolean isInOverScale = values[Matrix.MSCALE_X] >= MAX_SCALE_SIZE || values[Matrix.MSCALE_Y] >= MAX_SCALE_SIZE;

        if (!isInOverScale || scaleRatio <= 1)
            return true;

        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
    }

    /**
     * Works on a copy of the saved matrix values. Scale is fixed first because the position bounds
     * depend on the scaled image size. The pending animation is cleared first so
     * readjustImagePosition can create a new one.
     */
    protected void readjustTextureScaleAndPosition() {
        float[] textureValues = mImageViewPolygon.getSaveStatusMatrixValues().clone();

        CollageTextureRegion curTextureInfo = mImageViewPolygon.getTextureRegion();

        if (curTextureInfo == null)
            return;

        mImageGestureAnimation = null;

        // scale
        RectF scaledImageRect = readjustImageScale(textureValues, curTextureInfo);
        // last, postion
        readjustImagePosition(textureValues, scaledImageRect, curTextureInfo);

        mImageViewPolygon.setMatrixValues(textureValues);

        if (mImageGestureAnimation != null) {
            mCurrentAnimation = mImageGestureAnimation;
            startAnimation();
        }
    }

    /**
     * Indexes 2 and 5 are the matrix translation values. Example: surface left 0, scaled width
     * 500, tx -200 and stencil right 400 give 300 < 400, so dx = -100 and tx becomes -100. The
     * left check runs only when the right side is not empty.
     */
    private void readjustImagePosition(float[] textureValues, RectF scaledImageRect, CollageTextureRegion curTextureInfo) {
        boolean needToMove = false;
        float dx = 0;
        float dy = 0;

        RectF surfaceRect = mImageViewPolygon.getRegion();
        Rect stensilRect = getImageStencilRegion();

        // 1. horizon
        if (surfaceRect.left + scaledImageRect.width() + textureValues[2] < stensilRect.right) {
            // x move, right side is empty
            dx = (surfaceRect.left + scaledImageRect.width() + textureValues[2]) - stensilRect.right;
            textureValues[2] = stensilRect.right - scaledImageRect.width() - surfaceRect.left;
            needToMove = true;

        } else if (surfaceRect.left + textureValues[2] > stensilRect.left) {
            // x move, left is empty
            dx = (surfaceRect.left + textureValues[2]) - stensilRect.left;
            textureValues[2] = stensilRect.left - surfaceRect.left;
            needToMove = true;
        }

        // 2. vertical
        if (surfaceRect.top + scaledImageRect.height() + textureValues[5] < stensilRect.bottom) {
            // y move, bottom side is empty
            dy = (surfaceRect.top + scaledImageRect.height() + textureValues[5]) - stensilRect.bottom;
            textureValues[5] = stensilRect.bottom - scaledImageRect.height() - surfaceRect.top;
            needToMove = true;

        } else if (surfaceRect.top + textureValues[5] > stensilRect.top) {
            // y move, top side is empty
            dy = (surfaceRect.top + textureValues[5]) - stensilRect.top;
            textureValues[5] = stensilRect.top - surfaceRect.top;
            needToMove = true;
        }

        // The slide starts offset by (dx, dy), where the image was before clamping, and eases to
        // its new spot in 300 ms. It is created only when no animation is still running.
        if (mImageGestureAnimation == null && needToMove && !mNeedToAnimationMore) {
            mImageGestureAnimation = new TranslateAnimation(dx, 0, dy, 0);
            mImageGestureAnimation.setDuration(300);
        }
    }

    /**
     * border 사이즈 만큼 떨어져 있기 때문에 조정한 사각형을 계산하여 반환한다.
     */
    private Rect getImageStencilRegion() {
        // Insets the view region by half the border width minus 2, floored at 0; a border width of
        // 10 gives an inset of 3 on every side.
        Rect stensilRect = new Rect(getRegion());

        int borderSize = (int) ((mGViewElements.getBoarderWidth() / 2) - 2);

        if (borderSize < 0)
            borderSize = 0;

        stensilRect.left = stensilRect.left + borderSize;
        stensilRect.top = stensilRect.top + borderSize;
        stensilRect.right = stensilRect.right - borderSize;
        stensilRect.bottom = stensilRect.bottom - borderSize;

        return stensilRect;
    }

    /**
     * Caps both scales at MAX_SCALE_SIZE and measures the rounded image size. If the image does
     * not cover the region (shrunk by the border width minus 2), both scales are set from the
     * larger of the two ratios times the X scale. Example: region 400x300 and a 200x100 texture at
     * scale 1 give wr 2 and hr 3, so the scale becomes 3 and the size 600x300.
     */
    private RectF readjustImageScale(float[] textureValues, CollageTextureRegion curTextureInfo) {
        Rect surfaceRect = getRegion();
        int regionWidth = surfaceRect.width() - (int) (mGViewElements.getBoarderWidth() - 2);
        int regionHeight = surfaceRect.height() - (int) (mGViewElements.getBoarderWidth() - 2);

        if (textureValues[Matrix.MSCALE_X] > MAX_SCALE_SIZE || textureValues[Matrix.MSCALE_Y] > MAX_SCALE_SIZE) {
            textureValues[Matrix.MSCALE_X] = MAX_SCALE_SIZE;
            textureValues[Matrix.MSCALE_Y] = MAX_SCALE_SIZE;
        }

        int imageWidth = (int) ((curTextureInfo.mTexturePixelWidth * textureValues[Matrix.MSCALE_X]) + 0.5d);
        int imageHeight = (int) ((curTextureInfo.mTexturePixelHeight * textureValues[Matrix.MSCALE_Y]) + 0.5d);

        if (imageWidth >= regionWidth && imageHeight >= regionHeight)
            return new RectF(0, 0, imageWidth, imageHeight);

        // scale
        float wr = (float) regionWidth / imageWidth;
        float hr = (float) regionHeight / imageHeight;
        float comparisionScale = 1;
        if (wr > hr) {
            comparisionScale = wr * textureValues[Matrix.MSCALE_X];
        } else {
            comparisionScale = hr * textureValues[Matrix.MSCALE_X];
        }

        textureValues[Matrix.MSCALE_X] = textureValues[Matrix.MSCALE_Y] = comparisionScale;

        // These sizes are truncated rather than rounded like the earlier ones.
        imageWidth = (int) ((curTextureInfo.mTexturePixelWidth * textureValues[Matrix.MSCALE_X]));
        imageHeight = (int) ((curTextureInfo.mTexturePixelHeight * textureValues[Matrix.MSCALE_Y]));

        return new RectF(0, 0, imageWidth, imageHeight);
    }

}
