/*
 * Shows a bitmap for a rotate-and-crop editor and lets the user pan it, pinch-zoom it, tilt it
 * with a child ProtractorView, turn it in quarter turns and drag the crop-box corners.
 * dispatchDraw draws the bitmap through a matrix built from a fit scale, a rotate scale, a pinch
 * scale, the fine angle minus 90 degrees per quarter turn, and a moving offset. It then masks
 * everything outside mCropBound and, in crop mode, draws the border, the corner handles and a 3x3
 * grid. Pan offsets pass through getTranPoint, and pinch is floored by calculateMinPinchRatio, so
 * the rotated image keeps covering the crop box. updateDrawOffset rebuilds the canvas, image and
 * crop rectangles only while isDirty is set, so any caller that changes sizes, turn count or
 * spacing must set isDirty first. Each change is reported to an OnViewingFactorUpdateListener, and
 * setTranslationValues takes such values back in.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio;

import java.util.HashMap;
import java.util.Map;

public class RotateCropView extends ViewGroup {
    private static final String LOG_TAG = "SERotateCropView";

    /**
     * Thickness and arm length of the L-shaped corner handles, converted from dp to pixels once
     * when the class loads; the handles are drawn just outside the crop box.
     */
    private static final float CORNER_WIDTH = ScreenUtils.dpToPixel(3f);
    private static final float CORNER_LENGTH = ScreenUtils.dpToPixel(15f);
    /**
     * Stroke width of the crop outline, in raw pixels rather than dp.
     */
    private static final float BORDER_WIDTH = 3f;
    /**
     * Full side and vertical margins of the canvas in crop mode; setBottomSpace sets mSideSpace
     * and mVerticalSpace to these values, or animates them between zero and these values.
     */
    private static final float DEFAULT_IMAGE_MARGIN_HORIZONTAL = ScreenUtils.dpToPixel(10f);
    private static final float DEFAULT_IMAGE_MARGIN_VERTICAL = ScreenUtils.dpToPixel(23f);

    /**
     * Smallest crop width and height, counted in original-image pixels; isOverMinWidth and
     * isOverMinHeight compare against it, and the corner-drag and ratio code convert it to screen
     * pixels with pinch, rotate scale and fit factor.
     */
    private static final int RESULT_MIN_WIDTH = 20;

    /**
     * Side of the square touch target around each crop corner (half of it is the tolerance on each
     * side), and also the smallest on-screen crop side that a corner drag may leave.
     */
    private static final float DEFAULT_CORNER_WIDTH = ScreenUtils.dpToPixel(48f);
    /**
     * Ninety degrees in radians, used to form the complementary angles (90 degrees minus or plus
     * the tilt) in the tangent terms of changeCropBound.
     */
    private static final double RIGHT_DEGREE_RADIANS = Math.toRadians(90d);

    /**
     * Scale from original pixels to screen pixels used to lay out the crop box. updateDrawOffset
     * sets it to mFitScale when the image is replaced and to mFitScale times a re-fit factor
     * otherwise; changeCropBound multiplies the original sizes by it.
     */
    private float mCropFitScale = 1f;

    /**
     * crop ratio type 별로 90도 회전 직전의 상태를 기억한다.
     * key   : crop ratio type
     * value : 회전 횟수, extended box 대비 crop 너비 비율, extended box 대비 crop 높이 비율
     */
    private Map<CropRatio, Float[]> rotateMemoryMap = new HashMap<>();

    /**
     * {@link #mCanvasBound} : 이미지가 그려질 수 있는 영역
     * {@link #mOrgImageBound} : fit scale 적용 전 원본 이미지를 화면 중앙에 둔 영역
     * {@link #mCropBound} : 현재 crop 영역
     * {@link #mLastCropBound} : 터치 시작 시점의 crop 영역
     */
    private Rect mCanvasBound = new Rect();
    /**
     * Has the bitmap's own unrotated size, centred in the area above the bottom space and the
     * protractor; dispatchDraw uses its top-left as the draw origin and its centre as the scale
     * and rotate pivot.
     */
    private Rect mOrgImageBound = new Rect();
    private Rect mCropBound = new Rect();
    /**
     * Snapshot of the crop box taken on ACTION_DOWN; changeCropBound measures every new edge from
     * it, so finger offsets are totals since touch-down rather than per-move steps.
     */
    private Rect mLastCropBound = new Rect();
    /**
     * Crop width and height as fractions of the bounding box of the rotated, scaled image, capped
     * at 1; updateDrawOffset(false) rebuilds the crop size from them after a quarter turn or a
     * spacing change.
     */
    private float mCropWidthRatioWithExtendedBox;
    private float mCropHeightRatioWithExtendedBox;

    /**
     * Reused for every frame; setTranslate in dispatchDraw discards the previous frame's transform
     * before the new steps are applied.
     */
    private Matrix mDrawMatrix = new Matrix();
    private CropRatio mCropRatioType = CropRatio.FREE;

    private ProtractorView mProtractorView;
    /**
     * Vertical space kept free for the protractor below the canvas; it is zero outside crop mode
     * and is animated by setBottomSpace.
     */
    private int mProtractorViewHeight;

    /**
     * The three factors multiply into the draw scale: mFitScale fits the image into the canvas,
     * mRotateScale enlarges it to cover the crop box after tilting, and mPinchScale is the user's
     * zoom.
     */
    private float mFitScale = 1f;
    private float mRotateScale = 1f;
    private float mPinchScale = 1f;
    /**
     * Chosen on ACTION_DOWN by determineTouchCropCorner; NONE makes a single-finger drag pan the
     * image instead of resizing the crop box.
     */
    private CropCorner mActivatedCropCornerType = CropCorner.NONE;

    /**
     * The first animator recentres and enlarges the crop box after a drag or a ratio change; the
     * second animates the bottom space. Each is cancelled before a new run, so two runs never
     * write the same fields at once.
     */
    private ValueAnimator mAdjustImageAnimator;
    private ValueAnimator mImageTransAnimator;
    // 오른쪽 90도 회전 횟수
    private int mRightRotateCnt;

    private int mPreviewBackgroundColor;
    private int mPreviewMaskColor;
    private int mPrimaryTintColor;
    private int mCornerHandleColor;
    private int mGridLineColor;
    private int mProtractorColor;

    /**
     * The bitmap paint filters and dithers for smooth scaling. mBorderPaint is reused for fills,
     * strokes and lines, so dispatchDraw sets its colour and style before each use.
     */
    private Paint mPaint;
    private Paint mBorderPaint; // outline / corner

    /**
     * Finger position at ACTION_DOWN; each ACTION_MOVE works out its delta from this point, not
     * from the previous move.
     */
    private float mLastTouchedX, mLastTouchedY;
    /**
     * Screen translation applied after scale and rotation. The Last pair holds the offset at the
     * start of a gesture, or right after a clamp, and serves as the baseline for the next pan.
     */
    private float mLastMovingOffsetX, mLastMovingOffsetY, mMovingOffsetX, mMovingOffsetY;
    /**
     * mRotateRadians mirrors mRotateDegree. mLastPinchRatio is the pinch at touch-down;
     * changeCropBound divides the new pinch by it to rescale the offset about the fixed crop
     * corner.
     */
    private double mRotateRadians, mLastPinchRatio;
    private float mRotateDegree;
    /**
     * Margins taken from the measured size to form mCanvasBound: vertical on top and bottom, side
     * on left and right, and bottom below everything (the protractor height is removed too).
     */
    private int mVerticalSpace;
    private int mSideSpace;
    private int mBottomSpace;

    /**
     * When true, setBitmap does not keep the bitmap and dispatchDraw draws only the mask, so only
     * the bitmap's size is used.
     */
    private boolean mIsScreen;
    /**
     * Gates touch handling and picks the mask colour; when true, dispatchDraw also draws the
     * outline, the handles and the grid.
     */
    private boolean mIsCropRotateOn;
    private Bitmap mBitmap;
    private ScaleGestureDetector mScaleDetector;

    /**
     * Set as soon as a second pointer shows up; ACTION_MOVE is ignored until ACTION_UP or
     * ACTION_CANCEL clears it, so lifting one finger of a pinch does not turn into a pan.
     */
    private boolean isMultiTouched;
    /**
     * Lets updateDrawOffset run; it is cleared inside, so each recompute needs the flag set again.
     */
    private boolean isDirty = true;
    /**
     * Size, in the tilted image's own axes, of the rectangle centred on the origin that the moving
     * offset must stay within; setMovalbeVertexes sets it.
     */
    private float movableHeight, movableWidth;
    private ProtractorView.OnAngleChangeListener onAngleChangeListener;
    private OnCanvasBoundChangedListener mCanvasBoundChangedListener;
    private OnViewingFactorUpdateListener mFactorUpdateListener;

    /**
     * {@link #mCropRatio} : crop 영역의 가로/세로 비율
     * {@link #mOrgWidth} & {@link #mOrgHeight} : 현재 회전 상태의 원본 이미지 크기
     * {@link #mAdjustedImageWidth} & {@link #mAdjustedImageHeight} : scale 이 적용된 이미지 크기 (pinch 미적용)
     */
    private float mCropRatio;
    /**
     * Swapped on every quarter turn, and by setTranslationValues when the parity of the turn count
     * changes; updateDrawOffset swaps them back when it sizes mOrgImageBound.
     */
    private int mOrgWidth, mOrgHeight;
    /**
     * First set to the original size times mFitScale, then to the size times mCropFitScale when
     * the crop box is re-fitted; the rotate-scale, minimum-pinch and minimum-size maths read them.
     */
    private double mAdjustedImageWidth, mAdjustedImageHeight;

    public RotateCropView(Context context) {
        this(context, null);
    }

    public RotateCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Reads the colours from styled attributes, falling back to the library colour resources, then
     * builds the scale detector, the paints and the protractor child that drives the fine
     * rotation.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RotateCropView);

        // crop 모드가 아닐 때 crop 영역 바깥의 색
        mPreviewBackgroundColor = typedArray.getColor(
                R.styleable.RotateCropView_previewBackgroundColor,
                ResourcesCompat.getColor(getResources(), R.color.se_imageeditor_preview_background, null));
        // crop 모드일 때 crop 영역 바깥의 색
        mPreviewMaskColor = typedArray.getColor(
                R.styleable.RotateCropView_previewMaskColor,
                ResourcesCompat.getColor(getResources(), R.color.se_imageeditor_preview_mask, null));
        // crop 영역 테두리 색
        mPrimaryTintColor = typedArray.getColor(
                R.styleable.RotateCropView_primaryTintColor,
                ResourcesCompat.getColor(getResources(), R.color.se_imageeditor_crop_border, null));
        // crop 영역 꼭짓점 색
        mCornerHandleColor = typedArray.getColor(R.styleable.RotateCropView_cornerHandleColor, mPrimaryTintColor);
        mGridLineColor = typedArray.getColor(
                R.styleable.RotateCropView_gridLineColor,
                ResourcesCompat.getColor(getResources(), R.color.se_imageeditor_crop_guideline, null));
        mProtractorColor = typedArray.getColor(
                R.styleable.RotateCropView_centerPointColor,
                ResourcesCompat.getColor(getResources(), R.color.se_imageeditor_protractor_degree, null));

        // The TypedArray is recycled as soon as the last colour is read; no attribute may be read
        // after this.
        typedArray.recycle();

        // Only fed events while more than one pointer is down; see onTouchEvent.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setClipToPadding(false);

        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mBorderPaint = new Paint();

        // Added as the only child, index 0; onMeasure, adjustProtractorViewLocation and
        // setBottomSpace reach it with getChildAt(0), so it must stay the first child.
        mProtractorView = new ProtractorView(context);
        mProtractorView.setPrimaryTintColor(mProtractorColor);
        mProtractorView.setOnAngleChangedListener(new ProtractorView.OnAngleChangeListener() {
            @Override
            public void onAngleChanged(float degree) {
                // Any fine-angle change drops the remembered ratios for every crop type, so the
                // next quarter turn swaps the width and height ratios instead of restoring them.
                rotateMemoryMap.clear();
                mRotateDegree = degree;
                mRotateRadians = Math.toRadians(degree);

                // 이미지 매트릭스 scale ratio 계산
                mRotateScale = (float) calRotateScaleRatio(degree);
                // The pinch is only ever raised here, to the smallest value at which the tilted
                // image still covers the crop box; it is never lowered when the angle shrinks.
                mPinchScale = Math.max(mPinchScale, calculateMinPinchRatio(mRotateRadians));

                // The current offset is clamped into the movable area for the new angle, and the
                // baseline is synced so that a later pan starts from the clamped point.
                float[] result = getTranPoint(mMovingOffsetX, mMovingOffsetY, mRotateRadians);
                mMovingOffsetX = result[0];
                mMovingOffsetY = result[1];

                mLastMovingOffsetX = mMovingOffsetX;
                mLastMovingOffsetY = mMovingOffsetY;

                invalidate();
                // Passing true recomputes the extended-box ratios, since tilting changes the size
                // of the bounding box.
                notifyGestureViewingFactorsUpdated(true);

                if (onAngleChangeListener != null) {
                    onAngleChangeListener.onAngleChanged(degree);
                }
            }

            // Diagonal of the fitted image divided by the short side over cos(atan(long/short)
            // minus |angle|). For 300x400 at 0 degrees: diagonal 500, atan(400/300) is 53.13
            // degrees, and 300/cos(53.13) is 500, so the ratio is 1. At 10 degrees, 300/cos(43.13)
            // is about 411.1, giving about 1.216. The ratio grows with |angle|.
            private double calRotateScaleRatio(float degree) {
                double hypotenuse = Math.sqrt(Math.pow(mAdjustedImageWidth, 2) + Math.pow(mAdjustedImageHeight, 2));
                return mAdjustedImageWidth < mAdjustedImageHeight
                        ? hypotenuse / (mAdjustedImageWidth / Math.cos(Math.atan(mAdjustedImageHeight / mAdjustedImageWidth) - Math.toRadians(Math.abs(degree))))
                        : hypotenuse / (mAdjustedImageHeight / Math.cos(Math.atan(mAdjustedImageWidth / mAdjustedImageHeight) - Math.toRadians(Math.abs(degree))));
            }
        });
        addView(mProtractorView);
    }

    /**
     * Measures the protractor unconstrained so its natural size is known before layout and before
     * setBottomSpace reads its height; this view's own size is set straight from the incoming
     * specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View canvasView = getChildAt(0); // Protractor view
        canvasView.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rebuilds the rectangles, with the crop box reset to the whole fitted image, only when
     * isDirty is set; then places the protractor under the crop box.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateDrawOffset(true);
        adjustProtractorViewLocation();
    }

    /**
     * Centres the protractor horizontally with its top on the crop box's bottom edge, so it has to
     * be rerun every time mCropBound.bottom changes; the animators and update paths do that.
     */
    private void adjustProtractorViewLocation() {
        float marginHorizontal = (getMeasuredWidth() - getChildAt(0).getMeasuredWidth()) * 0.5f;

        getChildAt(0).layout(
                (int) marginHorizontal,
                mCropBound.bottom,
                (int) (marginHorizontal + getChildAt(0).getMeasuredWidth()),
                mCropBound.bottom + getChildAt(0).getMeasuredHeight());
    }

    /**
     * The bitmap is drawn through a matrix built in a fixed order: move to mOrgImageBound's
     * top-left, scale by the product of the three factors about that rectangle's centre, rotate
     * about the same centre, then add the pan offset last, so the pan is in screen pixels and is
     * not scaled.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!mIsScreen && isValidBitmap()) {
            mDrawMatrix.setTranslate(mOrgImageBound.left, mOrgImageBound.top);

            mDrawMatrix.postScale(
                    mFitScale * mRotateScale * mPinchScale,
                    mFitScale * mRotateScale * mPinchScale,
                    mOrgImageBound.exactCenterX(),
                    mOrgImageBound.exactCenterY());

            // The fine angle minus 90 for each quarter turn; for example, 5 degrees with two turns
            // gives -175.
            mDrawMatrix.postRotate(
                    mRotateDegree - mRightRotateCnt * 90,
                    mOrgImageBound.exactCenterX(),
                    mOrgImageBound.exactCenterY());

            mDrawMatrix.postTranslate(mMovingOffsetX, mMovingOffsetY);
            canvas.drawBitmap(mBitmap, mDrawMatrix, mPaint);
        }

        // crop 영역 바깥을 채운다.
        mBorderPaint.setColor(mIsCropRotateOn ? mPreviewMaskColor : mPreviewBackgroundColor);
        mBorderPaint.setStyle(Paint.Style.FILL);

        // 채워지는 순서 : top -> left -> right -> bottom
        canvas.drawRect(0, 0, getMeasuredWidth(), mCropBound.top, mBorderPaint);
        // The left and right strips span only the crop's vertical range, so the four fills tile
        // the area outside the crop box without overlapping, and a translucent mask colour is
        // blended only once.
        canvas.drawRect(0, mCropBound.top, mCropBound.left, mCropBound.bottom, mBorderPaint);
        canvas.drawRect(mCropBound.right, mCropBound.top, getMeasuredWidth(), mCropBound.bottom, mBorderPaint);
        canvas.drawRect(0, mCropBound.bottom, getMeasuredWidth(), getMeasuredHeight(), mBorderPaint);

        if (mIsCropRotateOn) {
            // The outline is stroked on the crop edge itself, then the paint is switched back to
            // fill for the handles.
            mBorderPaint.setColor(mPrimaryTintColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(BORDER_WIDTH);
            canvas.drawRect(mCropBound, mBorderPaint);

            mBorderPaint.setColor(mCornerHandleColor);
            mBorderPaint.setStyle(Paint.Style.FILL);
            // Each corner handle is two rectangles forming an L outside the crop box: a horizontal
            // bar CORNER_LENGTH long and a vertical bar, both CORNER_WIDTH thick and pushed
            // outward by that thickness so they never cover the image inside.
            canvas.drawRect(mCropBound.left - CORNER_WIDTH, mCropBound.top - CORNER_WIDTH, mCropBound.left + CORNER_LENGTH, mCropBound.top, mBorderPaint);
            canvas.drawRect(mCropBound.left - CORNER_WIDTH, mCropBound.top - CORNER_WIDTH, mCropBound.left, mCropBound.top + CORNER_LENGTH, mBorderPaint);

            canvas.drawRect(mCropBound.right - CORNER_LENGTH, mCropBound.top - CORNER_WIDTH, mCropBound.right + CORNER_WIDTH, mCropBound.top, mBorderPaint);
            canvas.drawRect(mCropBound.right, mCropBound.top - CORNER_WIDTH, mCropBound.right + CORNER_WIDTH, mCropBound.top + CORNER_LENGTH, mBorderPaint);

            canvas.drawRect(mCropBound.left - CORNER_WIDTH, mCropBound.bottom - CORNER_LENGTH, mCropBound.left, mCropBound.bottom + CORNER_WIDTH, mBorderPaint);
            canvas.drawRect(mCropBound.left - CORNER_WIDTH, mCropBound.bottom, mCropBound.left + CORNER_LENGTH, mCropBound.bottom + CORNER_WIDTH, mBorderPaint);

            canvas.drawRect(mCropBound.right - CORNER_LENGTH, mCropBound.bottom, mCropBound.right + CORNER_WIDTH, mCropBound.bottom + CORNER_WIDTH, mBorderPaint);
            canvas.drawRect(mCropBound.right, mCropBound.bottom - CORNER_LENGTH, mCropBound.right + CORNER_WIDTH, mCropBound.bottom + CORNER_WIDTH, mBorderPaint);

            mBorderPaint.setColor(mGridLineColor);
            // Grid lines at thirds, with integer division: a 301 px tall crop gives rows at
            // top+100 and top+200. The lines use BORDER_WIDTH from the stroke set above.
            canvas.drawLine(mCropBound.left, mCropBound.top + mCropBound.height() / 3, mCropBound.right, mCropBound.top + mCropBound.height() / 3, mBorderPaint);
            canvas.drawLine(mCropBound.left, mCropBound.top + mCropBound.height() * 2 / 3, mCropBound.right, mCropBound.top + mCropBound.height() * 2 / 3, mBorderPaint);

            canvas.drawLine(mCropBound.left + mCropBound.width() / 3, mCropBound.top, mCropBound.left + mCropBound.width() / 3, mCropBound.bottom, mBorderPaint);
            canvas.drawLine(mCropBound.left + mCropBound.width() * 2 / 3, mCropBound.top, mCropBound.left + mCropBound.width() * 2 / 3, mCropBound.bottom, mBorderPaint);
        }

        // The protractor child is drawn last, so it stays on top of the mask.
        super.dispatchDraw(canvas);
    }

    /**
     * Pinch handler; it only changes mPinchScale and redraws, while onTouchEvent clamps the offset
     * and notifies the listener after each multi-touch event.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // getScaleFactor is relative to the previous scale event, so multiplying gives the
            // running zoom.
            float newPinchScale = mPinchScale * detector.getScaleFactor();

            // 확대할 때는 crop 결과가 최소 크기보다 작아지지 않는지 확인한다.
            if (newPinchScale > mPinchScale) {
                // Zooming in is refused once the crop would cover RESULT_MIN_WIDTH original pixels
                // or fewer on either axis; returning true consumes the event and leaves the scale
                // unchanged.
                if (!isOverMinWidth(mCropBound.width(), newPinchScale, mRotateScale))
                    return true;
                if (!isOverMinHeight(mCropBound.height(), newPinchScale, mRotateScale))
                    return true;
            }

            // Zooming out stops at the smallest pinch that lets the tilted image cover the crop
            // box.
            mPinchScale = Math.max(calculateMinPinchRatio(mRotateRadians), newPinchScale);
            invalidate();

            return true;
        }
    }

    /**
     * 두 손가락 이상이면 pinch zoom, 꼭짓점을 잡으면 crop 영역 변경, 그 외에는 이미지 이동을 처리한다.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside crop mode the event is not consumed, so this view receives no further events of
        // that gesture.
        if (!mIsCropRotateOn) return false;
        if (ev.getPointerCount() > 1) {
            isMultiTouched = true;

            mScaleDetector.onTouchEvent(ev);

            // Zooming out shrinks the movable area, so the offset is re-clamped on every
            // multi-touch event and both the current and the baseline offsets take the clamped
            // value.
            float[] result = getTranPoint(mMovingOffsetX, mMovingOffsetY, Math.toRadians(mRotateDegree));
            mLastMovingOffsetX = mMovingOffsetX = result[0];
            mLastMovingOffsetY = mMovingOffsetY = result[1];

            notifyGestureViewingFactorsUpdated(true);
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchedX = ev.getX();
                mLastTouchedY = ev.getY();

                mLastMovingOffsetX = mMovingOffsetX;
                mLastMovingOffsetY = mMovingOffsetY;
                mLastPinchRatio = mPinchScale;

                // Picks the grabbed corner, or NONE for a pan; the protractor is hidden while a
                // corner is being dragged and shown again on release.
                determineTouchCropCorner(ev);
                if (mActivatedCropCornerType != CropCorner.NONE) {
                    mProtractorView.setVisibility(View.INVISIBLE);
                }
                // The crop box at touch-down, which changeCropBound measures every move against.
                mLastCropBound.set(mCropBound);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isMultiTouched) {
                    if (mActivatedCropCornerType != CropCorner.NONE) {
                        // Deltas from the touch-down point, so every move recomputes the crop box
                        // from the snapshot and rounding does not pile up.
                        float offsetX = ev.getX() - mLastTouchedX;
                        float offsetY = ev.getY() - mLastTouchedY;

                        if (mActivatedCropCornerType != CropCorner.LEFT_TOP && mActivatedCropCornerType != CropCorner.LEFT_BOTTOM) {
                            // Corners on the right shrink the width when offsetX < 0. If that
                            // would go below the minimum, offsetX is set so the width equals
                            // RESULT_MIN_WIDTH original pixels in screen units: with pinch 1,
                            // rotate scale 1, fitted width 1000 and original width 4000, that is 5
                            // px, so a 300 px box gets offsetX = 5 - 300 = -295.
                            if (offsetX < 0 && !isOverMinWidth((int) (mLastCropBound.width() + offsetX), mPinchScale, mRotateScale)) {
                                offsetX = (int) (RESULT_MIN_WIDTH * mPinchScale * mRotateScale * mAdjustedImageWidth / mOrgWidth) - mLastCropBound.width();
                            }
                        } else if (offsetX > 0 && !isOverMinWidth((int) (mLastCropBound.width() - offsetX), mPinchScale, mRotateScale)) {
                            // Left corners shrink the width when offsetX > 0, so the same minimum
                            // is applied with the sign turned around.
                            offsetX = mLastCropBound.width() - (int) (RESULT_MIN_WIDTH * mPinchScale * mRotateScale * mAdjustedImageWidth / mOrgWidth);
                        }

                        if (mActivatedCropCornerType != CropCorner.LEFT_TOP && mActivatedCropCornerType != CropCorner.RIGHT_TOP) {
                            if (offsetY < 0 && !isOverMinHeight((int) (mLastCropBound.height() + offsetY), mPinchScale, mRotateScale)) {
                                // Bottom corners shrink the height when offsetY < 0, top corners
                                // when it is > 0. The minimum in screen pixels is formed from the
                                // width pair of fitted and original sizes.
                                offsetY = (int) (RESULT_MIN_WIDTH * mPinchScale * mRotateScale * mAdjustedImageWidth / mOrgWidth) - mLastCropBound.height();
                            }
                        } else if (offsetY > 0 && !isOverMinHeight((int) (mLastCropBound.height() - offsetY), mPinchScale, mRotateScale)) {
                            offsetY = mLastCropBound.height() - (int) (RESULT_MIN_WIDTH * mPinchScale * mRotateScale * mAdjustedImageWidth / mOrgWidth);
                        }

                        // With a locked ratio, the axis whose move shrinks the box more drives the
                        // other. For LEFT_TOP with ratio 1.5, offsetX 30 and offsetY 10: 30 > 10 x
                        // 1.5, so offsetY becomes 30 / 1.5 = 20.
                        if (mCropRatioType != CropRatio.FREE) {
                            if (mActivatedCropCornerType == CropCorner.LEFT_TOP) {
                                if (offsetX > offsetY * mCropRatio) {
                                    offsetY = offsetX / mCropRatio;
                                } else {
                                    offsetX = offsetY * mCropRatio;
                                }
                            } else if (mActivatedCropCornerType == CropCorner.LEFT_BOTTOM) {
                                // For LEFT_BOTTOM, a positive X and a negative Y shrink the box,
                                // so Y is flipped before the same comparison and flipped back in
                                // the result.
                                float flippedOffsetY = -offsetY;
                                if (offsetX > flippedOffsetY * mCropRatio) {
                                    offsetY = -offsetX / mCropRatio;
                                } else {
                                    offsetX = flippedOffsetY * mCropRatio;
                                }
                            } else if (mActivatedCropCornerType == CropCorner.RIGHT_BOTTOM) {
                                // For RIGHT_BOTTOM, both offsets are negative when shrinking, so
                                // the comparison is done on their negations.
                                if (-offsetX > -offsetY * mCropRatio) {
                                    offsetY = offsetX / mCropRatio;
                                } else {
                                    offsetX = offsetY * mCropRatio;
                                }
                            } else if (mActivatedCropCornerType == CropCorner.RIGHT_TOP) {
                                // For RIGHT_TOP, a negative X and a positive Y shrink the box, so
                                // X is flipped for the comparison.
                                float flippedOffsetX = -offsetX;
                                if (flippedOffsetX > offsetY * mCropRatio) {
                                    offsetY = flippedOffsetX / mCropRatio;
                                } else {
                                    offsetX = -offsetY * mCropRatio;
                                }
                            }
                        }

                        changeCropBound(offsetX, offsetY);
                    } else {
                        // A pan adds the finger delta to the touch-down offset and clamps the sum
                        // into the movable area for the current angle.
                        float[] result = getTranPoint(mLastMovingOffsetX + ev.getX() - mLastTouchedX, mLastMovingOffsetY + ev.getY() - mLastTouchedY, Math.toRadians(mRotateDegree));
                        mMovingOffsetX = result[0];
                        mMovingOffsetY = result[1];
                    }

                    notifyGestureViewingFactorsUpdated(true);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // crop 영역이 canvas 중앙에서 벗어나 있으면 중앙으로 맞추는 애니메이션을 실행한다.
                isMultiTouched = false;
                // The crop centre counts as off-centre when it is more than 1 px from the canvas
                // centre on that axis, so 1 px of rounding is ignored. With canvas centerX 540 and
                // crop centerX 542, 541 < 542 makes it true.
                boolean isInnerImageX = mCanvasBound.centerX() - 1 > mCropBound.centerX()
                        || mCanvasBound.centerX() + 1 < mCropBound.centerX();
                boolean isInnerImageY = mCanvasBound.centerY() - 1 > mCropBound.centerY()
                        || mCanvasBound.centerY() + 1 < mCropBound.centerY();

                // An off-centre crop box starts the recentring animation, which shows the
                // protractor when it ends; otherwise the protractor is shown and placed now.
                if (isInnerImageX || isInnerImageY) {
                    startAdjustImage(false);
                } else {
                    mProtractorView.setVisibility(View.VISIBLE);
                    adjustProtractorViewLocation();
                    invalidate();
                }

                // The current offset becomes the baseline for the next gesture.
                mLastMovingOffsetX = mMovingOffsetX;
                mLastMovingOffsetY = mMovingOffsetY;

                // Reports that a crop gesture ended, and drops the remembered ratios so the next
                // quarter turn swaps them instead of restoring them.
                mFactorUpdateListener.onHandledCropArea();
                rotateMemoryMap.clear();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Scales of 1, no tilt, no offset, no quarter turns, FREE ratio and full extended-box ratios;
     * passing true makes updateDrawOffset reset the crop box to the whole fitted image and set
     * mCropFitScale back to mFitScale.
     */
    public void resetToDefault() {
        setTranslationValues(1f, 1f, 1f, 0f, 0f, 0f, 0, CropRatio.FREE, 1f, 1f, true);
        rotateMemoryMap.clear();
    }

    /**
     * Restores a full transform state, such as one reported earlier through
     * onGestureViewingFactorUpdated, and lays the view out again from it.
     */
    public void setTranslationValues(float cropFitScale,
                                     float newPinchScale,
                                     float newRotateScale,
                                     float newRotateDegree,
                                     float newMovingOffsetX,
                                     float newMovingOffsetY,
                                     int rotateCnt,
                                     CropRatio cropRatioType,
                                     float cropWidthRatioWithExtendedBox,
                                     float cropHeightRatioWithExtendedBox,
                                     boolean isUpdateCropSize) {
        // A running recentring animation is cancelled first, so its update frames cannot overwrite
        // the restored values.
        if (mAdjustImageAnimator != null && mAdjustImageAnimator.isRunning())
            mAdjustImageAnimator.cancel();

        // The stored image size is kept in the current turned orientation, so it is swapped only
        // when the new turn count differs in parity: going from 1 to 2 swaps, going from 1 to 3
        // does not.
        if (mRightRotateCnt % 2 != rotateCnt % 2) {
            int tmp = mOrgWidth;
            mOrgWidth = mOrgHeight;
            mOrgHeight = tmp;
        }

        mPinchScale = newPinchScale;
        mRotateScale = newRotateScale;
        mRotateDegree = newRotateDegree;
        mRotateRadians = Math.toRadians(newRotateDegree);

        mMovingOffsetX = newMovingOffsetX;
        mMovingOffsetY = newMovingOffsetY;

        mRightRotateCnt = rotateCnt;
        // Called with false, this only updates mCropRatio for a new type; when the type is
        // unchanged it returns at once and mCropRatio keeps its old value.
        setCropRatio(cropRatioType, false);
        mCropRatioType = cropRatioType;
        // Without this flag, updateDrawOffset would return at once and none of the restored values
        // would reach the rectangles.
        isDirty = true;
        mProtractorView.setRotateDegree(newRotateDegree);

        mCropWidthRatioWithExtendedBox = cropWidthRatioWithExtendedBox;
        mCropHeightRatioWithExtendedBox = cropHeightRatioWithExtendedBox;

        // Set before updateDrawOffset because its false branch divides by the previous
        // mCropFitScale to rescale the offsets, so the offsets passed in are read relative to this
        // scale.
        mCropFitScale = cropFitScale;

        // True resets the crop box to the whole fitted image; false rebuilds it from the
        // extended-box ratios set just above.
        updateDrawOffset(isUpdateCropSize);
        adjustProtractorViewLocation();
        invalidate();
        notifyGestureViewingFactorsUpdated(true);
    }

    /**
     * 잡은 꼭짓점을 offset 만큼 옮기되, crop 영역이 회전된 이미지 밖으로 나가지 않도록 offset 을 제한한다.
     * 영역이 canvas 밖으로 나가려 하면 그만큼 이미지를 축소한다.
     */
    private void changeCropBound(float offsetX, float offsetY) {
        // Each product is the projection of a side of the tilted, scaled image onto an axis; for
        // example, widthCos is the horizontal span of the image's width edge. Sums of two of them
        // give the bounding box.
        double widthSin = (mOrgWidth * mCropFitScale) * mRotateScale * mPinchScale * Math.sin(Math.abs(mRotateRadians));
        double widthCos = (mOrgWidth * mCropFitScale) * mRotateScale * mPinchScale * Math.cos(Math.abs(mRotateRadians));
        double heightSin = (mOrgHeight * mCropFitScale) * mRotateScale * mPinchScale * Math.sin(Math.abs(mRotateRadians));
        double heightCos = (mOrgHeight * mCropFitScale) * mRotateScale * mPinchScale * Math.cos(Math.abs(mRotateRadians));

        // 회전된 이미지를 감싸는 사각형의 크기
        double extendedWidth = widthCos + heightSin;
        // Example: a 400x300 image at 30 degrees gives extendedWidth = 400 x 0.866 + 300 x 0.5 =
        // 496.4 and extendedHeight = 400 x 0.5 + 300 x 0.866 = 459.8.
        double extendedHeight = widthSin + heightCos;

        if (mActivatedCropCornerType == CropCorner.LEFT_TOP) {
            // Gaps are in bounding-box coordinates, with the crop box taken to sit at the box
            // centre shifted by the moving offset. With box width 500, offset 20 and crop width
            // 300, leftGap = 250 - 20 - 150 = 80 px of room to the left.
            double leftGap = extendedWidth * 0.5d - mMovingOffsetX - mLastCropBound.width() * 0.5f;
            double topGap = extendedHeight * 0.5d - mMovingOffsetY - mLastCropBound.height() * 0.5f;

            // The crop box's right and bottom coordinates in box coordinates, including how far
            // those edges have already moved during this drag.
            double rightX = leftGap + mLastCropBound.width() + (mCropBound.right - mLastCropBound.right);
            double bottomY = topGap + mLastCropBound.height() + (mCropBound.bottom - mLastCropBound.bottom);

            // The left and top edges may not come closer than DEFAULT_CORNER_WIDTH to the current
            // right and bottom edges.
            float limitOffsetX = Math.min(offsetX, mCropBound.right - mLastCropBound.left - DEFAULT_CORNER_WIDTH);
            float limitOffsetY = Math.min(offsetY, mCropBound.bottom - mLastCropBound.top - DEFAULT_CORNER_WIDTH);

            double sideLeftGap;
            double sideTopGap;

            // With no tilt, the image edges are the bounding-box edges, so the offsets only need
            // to stay at or above -leftGap and -topGap; with a locked ratio, one axis is clamped
            // and the other is derived from it.
            if (mRotateDegree == 0) { // Simple case
                if (mCropRatioType == CropRatio.FREE) {
                    if (-leftGap > limitOffsetX) {
                        limitOffsetX = (float) -leftGap;
                    }

                    if (-topGap > limitOffsetY) {
                        limitOffsetY = (float) -topGap;
                    }
                } else if (-leftGap > limitOffsetX) {
                    limitOffsetX = (float) -leftGap;
                    limitOffsetY = limitOffsetX / mCropRatio;
                } else if (-topGap > limitOffsetY) {
                    limitOffsetY = (float) -topGap;
                    limitOffsetX = mCropRatio * limitOffsetY;
                }
                sideLeftGap = leftGap;
                sideTopGap = topGap;
            } else if (mRotateDegree > 0) {
                // With a positive tilt the image's left and top edges slant. Each straight gap is
                // shortened by how far the crop's far coordinate (bottomY or rightX) lies past
                // heightCos or heightSin, converted through tan(90 degrees - tilt) or tan(tilt).
                sideLeftGap = leftGap - (bottomY - heightCos) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                sideTopGap = topGap - (rightX - heightSin) * Math.tan(mRotateRadians);

                // The corner gaps are the room left at the moved corner itself after the tentative
                // offsets, worked out from the slanted edges the same way.
                double prevOffsetY = limitOffsetY;
                double movedTopGap = topGap + prevOffsetY;
                double remainHeight = heightCos - movedTopGap;
                double cornerLeftGap = leftGap - Math.tan(mRotateRadians) * remainHeight;
                double prevOffsetX = limitOffsetX;
                double movedLeftGap = leftGap + prevOffsetX;
                double cornerTopGap = topGap - (heightSin - movedLeftGap) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (heightCos > movedTopGap) {
                        // Fires when the direction from the moved corner makes an angle smaller
                        // than the tilt, meaning the corner would cross the slanted edge.
                        if (Math.atan(movedLeftGap / remainHeight) < mRotateRadians) {
                            // The vertical overlap is removed and its projection onto the edge
                            // direction (-sin, cos) is added back, so the corner slides along the
                            // image edge instead of stopping dead.
                            double overlap = prevOffsetY + cornerTopGap;
                            double shiftX = -overlap * Math.cos(mRotateRadians) * Math.sin(mRotateRadians);
                            double shiftY = Math.cos(mRotateRadians) * overlap * Math.cos(mRotateRadians);

                            limitOffsetX = (float) (prevOffsetX + shiftX);
                            limitOffsetY = (float) (prevOffsetY - overlap + shiftY);
                        }
                    }

                    // Then the offsets are held within the side gaps.
                    if (-sideLeftGap > limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                    }
                    if (-sideTopGap > limitOffsetY) {
                        limitOffsetY = (float) -sideTopGap;
                    }

                    // If the top edge would come within DEFAULT_CORNER_WIDTH of the bottom edge,
                    // it is pinned there, and the allowed left position is worked out again from
                    // the slanted edge at that height.
                    if (mCropBound.bottom <= mLastCropBound.top + limitOffsetY + DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.bottom - mLastCropBound.top - DEFAULT_CORNER_WIDTH;
                        cornerLeftGap = leftGap - (heightCos - topGap - limitOffsetY) * Math.tan(mRotateRadians);
                        limitOffsetX = (float) Math.max(limitOffsetX, -cornerLeftGap);
                    }

                    // Likewise for the left edge against the right edge. topGap is updated here
                    // because the pinch step below reads it; otherwise topGap takes the corner
                    // value.
                    if (mCropBound.right <= mLastCropBound.left + limitOffsetX + DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.right - mLastCropBound.left - DEFAULT_CORNER_WIDTH;
                        topGap -= (heightSin - leftGap - limitOffsetX) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                        limitOffsetY = (float) Math.max(limitOffsetY, -topGap);
                    } else {
                        topGap = cornerTopGap;
                    }
                    // From here on, the pinch step uses the corner gap as leftGap.
                    leftGap = cornerLeftGap;
                } else {
                    // With a locked ratio, once the moved corner lies outside the image, the drag
                    // is stopped at the canvas edge on the governing axis: X for ratios of 1 or
                    // more, Y for tall ratios, with the other axis derived from it.
                    if (cornerLeftGap < 0 || cornerTopGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.left + limitOffsetX < mCanvasBound.left) {
                                limitOffsetX = (mCanvasBound.left - mLastCropBound.left);
                                limitOffsetY = limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.top + limitOffsetY < mCanvasBound.top) {
                            limitOffsetY = (mCanvasBound.top - mLastCropBound.top);
                            limitOffsetX = mCropRatio * limitOffsetY;
                        }
                    }

                    // Clamped to the side gaps while keeping the ratio; only the first gap that
                    // binds is applied.
                    if (sideLeftGap < -limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                        limitOffsetY = limitOffsetX / mCropRatio;
                    } else if (sideTopGap < -limitOffsetY) {
                        limitOffsetY = (float) -sideTopGap;
                        limitOffsetX = mCropRatio * limitOffsetY;
                    }
                    topGap = cornerTopGap;
                    leftGap = cornerLeftGap;
                }
            } else if (mRotateDegree < 0) {
                // The straight top gap is kept because topGap is overwritten below with the corner
                // value. Negative tilts mirror the positive case, using tan(tilt) and tan(tilt +
                // 90 degrees) with the width and height projections swapped.
                double origTopGap = topGap;
                sideLeftGap = leftGap + (bottomY - widthSin) * Math.tan(mRotateRadians);
                sideTopGap = origTopGap - (rightX - widthCos) * Math.tan(mRotateRadians + RIGHT_DEGREE_RADIANS);

                double prevOffsetY = limitOffsetY;
                double movedTopGap = origTopGap + prevOffsetY;
                double cornerLeftGap = leftGap - (movedTopGap - heightCos) * Math.tan(mRotateRadians + RIGHT_DEGREE_RADIANS);
                double prevOffsetX = limitOffsetX;
                double movedLeftGap = leftGap + prevOffsetX;
                topGap = origTopGap + (widthCos - movedLeftGap) * Math.tan(mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (widthSin > movedTopGap) {
                        // Same sliding as for a positive tilt, but the overlap is projected onto
                        // the direction (cos, sin), giving shiftX = sin·cos·overlap and shiftY =
                        // sin²·overlap.
                        if (Math.atan(movedLeftGap / (widthSin - movedTopGap)) < RIGHT_DEGREE_RADIANS + mRotateRadians) {
                            double overlap = prevOffsetY + topGap;
                            double shiftX = Math.sin(mRotateRadians) * overlap * Math.cos(mRotateRadians);
                            double shiftY = Math.sin(mRotateRadians) * overlap * Math.sin(mRotateRadians);

                            limitOffsetX = (float) (prevOffsetX + shiftX);
                            limitOffsetY = (float) (prevOffsetY - overlap + shiftY);
                        }
                    }

                    if (-sideLeftGap > limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                    }
                    if (-sideTopGap > limitOffsetY) {
                        limitOffsetY = (float) -sideTopGap;
                    }

                    // The minimum-size pins for a negative tilt recompute the allowed X and Y from
                    // the width projections.
                    if (mCropBound.bottom <= mLastCropBound.top + limitOffsetY + DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.bottom - mLastCropBound.top - DEFAULT_CORNER_WIDTH;
                        cornerLeftGap = leftGap - (widthSin - origTopGap - limitOffsetY) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);
                        limitOffsetX = (float) Math.max(limitOffsetX, -cornerLeftGap);
                    }

                    if (mCropBound.right <= mLastCropBound.left + limitOffsetX + DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.right - mLastCropBound.left - DEFAULT_CORNER_WIDTH;
                        topGap = origTopGap + (widthCos - leftGap - limitOffsetX) * Math.tan(mRotateRadians);
                        limitOffsetY = (float) Math.max(limitOffsetY, -topGap);
                    }
                } else {
                    if (cornerLeftGap < 0 || topGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.left + limitOffsetX < mCanvasBound.left) {
                                limitOffsetX = (mCanvasBound.left - mLastCropBound.left);
                                limitOffsetY = limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.top + limitOffsetY < mCanvasBound.top) {
                            limitOffsetY = (mCanvasBound.top - mLastCropBound.top);
                            limitOffsetX = mCropRatio * limitOffsetY;
                        }
                    }

                    if (sideLeftGap < -limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                        limitOffsetY = limitOffsetX / mCropRatio;
                    } else if (sideTopGap < -limitOffsetY) {
                        limitOffsetY = (float) -sideTopGap;
                        limitOffsetX = mCropRatio * limitOffsetY;
                    }
                }
                leftGap = cornerLeftGap;
            } else {
                // Only reached when mRotateDegree is NaN, since the branches above cover zero,
                // positive and negative; the straight gaps are used unchanged.
                sideLeftGap = leftGap;
                sideTopGap = topGap;
            }

            // The final edges are clamped into the canvas and kept DEFAULT_CORNER_WIDTH away from
            // the opposite edges.
            if (mCropRatioType == CropRatio.FREE) {
                mCropBound.left = (int) Math.min(Math.max(mCanvasBound.left, mLastCropBound.left + limitOffsetX), mCropBound.right - DEFAULT_CORNER_WIDTH);
                mCropBound.top = (int) Math.min(Math.max(mCanvasBound.top, mLastCropBound.top + limitOffsetY), mCropBound.bottom - DEFAULT_CORNER_WIDTH);
            } else {
                // With a locked ratio, whichever canvas edge is hit first is pinned and the other
                // coordinate is derived from the ratio; otherwise the minimum side scales with the
                // ratio. For ratio 2, the width is at least 96 dp and the height at least 48 dp.
                if (mCanvasBound.left > mLastCropBound.left + limitOffsetX) {
                    mCropBound.left = mCanvasBound.left;
                    mCropBound.top = (int) (mLastCropBound.top + (mCanvasBound.left - mLastCropBound.left) / mCropRatio);

                } else if (mCanvasBound.top > mLastCropBound.top + limitOffsetY) {
                    mCropBound.top = mCanvasBound.top;
                    mCropBound.left = (int) (mLastCropBound.left + (mCanvasBound.top - mLastCropBound.top) * mCropRatio);

                } else {
                    mCropBound.left = (int) Math.min(Math.max(mCanvasBound.left, mLastCropBound.left + limitOffsetX), mCropBound.right - (mCropRatio > 1 ? DEFAULT_CORNER_WIDTH * mCropRatio : DEFAULT_CORNER_WIDTH));
                    mCropBound.top = (int) Math.min(Math.max(mCanvasBound.top, mLastCropBound.top + limitOffsetY), mCropBound.bottom - (mCropRatio > 1 ? DEFAULT_CORNER_WIDTH : DEFAULT_CORNER_WIDTH / mCropRatio));
                }
            }

            // 반대쪽 변을 대칭으로 맞춘다.
            if (mCropBound.left < mLastCropBound.left - (mCropBound.right - mLastCropBound.right)) {
                // Fires only when the left edge has moved out further than the right edge has
                // moved in; the right edge is then pushed out by the same amount, so growth stays
                // centred. For example, left going from 100 to 80 with right unchanged moves right
                // out by 20.
                mCropBound.right = mLastCropBound.right + mLastCropBound.left - mCropBound.left;
            }
            if (mCropBound.top < mLastCropBound.top - (mCropBound.bottom - mLastCropBound.bottom)) {
                mCropBound.bottom = mLastCropBound.bottom + mLastCropBound.top - mCropBound.top;
            }

            // canvas 밖으로 나가려는 만큼 이미지를 축소한다.
            float widthDelta = Math.max(mCanvasBound.left - mLastCropBound.left - limitOffsetX, 0);
            float heightDelta = Math.max(mCanvasBound.top - mLastCropBound.top - limitOffsetY, 0);
            // The starting factor is 1 minus the largest share of the canvas size that the corner
            // tried to go past the canvas edge: overshooting a 1000 px wide canvas by 50 px gives
            // 0.95.
            float pinchOffsetRestrict = 1 - Math.max(widthDelta / mCanvasBound.width(), heightDelta / mCanvasBound.height());

            // Each positive gap proposes the allowed outward move divided by that gap, capped at
            // 1; the largest proposal is kept, so the image shrinks by the smallest amount any gap
            // allows.
            if (leftGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetX, mLastCropBound.left - mCanvasBound.left) / leftGap, 1));
            }
            if (sideLeftGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetX, mLastCropBound.left - mCanvasBound.left) / sideLeftGap, 1));
            }
            if (topGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetY, mLastCropBound.top - mCanvasBound.top) / topGap, 1));
            }
            if (sideTopGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetY, mLastCropBound.top - mCanvasBound.top) / sideTopGap, 1));
            }

            // The pinch is reduced first, then the offset follows the anchored right and bottom
            // edges.
            mPinchScale *= pinchOffsetRestrict;
            mMovingOffsetX = mLastMovingOffsetX + mCropBound.right - mLastCropBound.right;
            mMovingOffsetY = mLastMovingOffsetY + mCropBound.bottom - mLastCropBound.bottom;
            // offset·k + (edge - centre)·(1 - k), where k is the new pinch over the touch-down
            // pinch, scales the image about the opposite (right-bottom) crop corner. With k = 0.9,
            // offset 0 and right - centerX = 150, the offset becomes 15.
            mMovingOffsetX = (float) (mMovingOffsetX * mPinchScale / mLastPinchRatio + (mCropBound.right - mCanvasBound.centerX()) * (1 - mPinchScale / mLastPinchRatio));
            mMovingOffsetY = (float) (mMovingOffsetY * mPinchScale / mLastPinchRatio + (mCropBound.bottom - mCanvasBound.centerY()) * (1 - mPinchScale / mLastPinchRatio));
        } else if (mActivatedCropCornerType == CropCorner.LEFT_BOTTOM) {
            // LEFT_BOTTOM mirrors LEFT_TOP vertically: bottomY is the crop's bottom in box
            // coordinates, and downward (positive) Y is the direction that enlarges the box.
            double leftGap = extendedWidth * 0.5d - mMovingOffsetX - mLastCropBound.width() * 0.5f;
            double bottomY = 0.5d * extendedHeight - mMovingOffsetY + mLastCropBound.height() * 0.5f;

            double rightX = leftGap + mLastCropBound.width() + (mCropBound.right - mLastCropBound.right);
            double topY = bottomY - mLastCropBound.height() - (mLastCropBound.top - mCropBound.top);
            // Room between the crop's bottom and the bounding box's bottom edge.
            double bottomGap = extendedHeight - bottomY;

            float limitOffsetX = Math.min(offsetX, mCropBound.right - mLastCropBound.left - DEFAULT_CORNER_WIDTH);
            // Y uses Math.max here because the bottom edge must stay at least DEFAULT_CORNER_WIDTH
            // below the current top edge.
            float limitOffsetY = Math.max(offsetY, mCropBound.top - mLastCropBound.bottom + DEFAULT_CORNER_WIDTH);

            double sideLeftGap;
            double sideBottomGap;

            // With no tilt, the move is held within -leftGap horizontally and bottomGap
            // vertically; a locked ratio ties them with opposite signs.
            if (mRotateDegree == 0f) {
                if (mCropRatioType == CropRatio.FREE) {
                    if (-leftGap > limitOffsetX) {
                        limitOffsetX = (float) -leftGap;
                    }

                    if (bottomGap < limitOffsetY) {
                        limitOffsetY = (float) bottomGap;
                    }
                } else if (-leftGap > limitOffsetX) {
                    limitOffsetX = (float) -leftGap;
                    limitOffsetY = -limitOffsetX / mCropRatio;
                } else if (bottomGap < limitOffsetY) {
                    limitOffsetY = (float) bottomGap;
                    limitOffsetX = -limitOffsetY * mCropRatio;
                }
                sideLeftGap = leftGap;
                sideBottomGap = bottomGap;
            } else if (mRotateDegree > 0f) {
                double prevOffsetY = limitOffsetY;
                // Corner and side gaps for a positive tilt, worked out from bottomY, rightX and
                // topY through tan(tilt) and tan(90 degrees - tilt).
                double cornerLeftGap = leftGap - (bottomY + prevOffsetY - heightCos) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                double prevOffsetX = limitOffsetX;
                double movedLeftGap = leftGap + prevOffsetX;
                double remainWidth = widthCos - movedLeftGap;
                double cornerBottomGap = bottomGap - Math.tan(mRotateRadians) * remainWidth;
                sideLeftGap = leftGap - (heightCos - topY) * Math.tan(mRotateRadians);
                sideBottomGap = bottomGap - (rightX - widthCos) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (widthCos > movedLeftGap) {
                        // When the corner would cross the slanted bottom edge, the overlap is
                        // projected onto the direction (cos, sin), so the corner slides along the
                        // edge.
                        if (Math.atan((bottomGap - prevOffsetY) / remainWidth) < mRotateRadians) {
                            double overlap = prevOffsetY - cornerBottomGap;
                            double shiftX = Math.sin(mRotateRadians) * overlap * Math.cos(mRotateRadians);
                            limitOffsetY = (float) (prevOffsetY - overlap + Math.sin(mRotateRadians) * overlap * Math.sin(mRotateRadians));
                            limitOffsetX = (float) (prevOffsetX + shiftX);
                        }
                    }

                    if (-sideLeftGap > limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                    }
                    if (sideBottomGap < limitOffsetY) {
                        limitOffsetY = (float) sideBottomGap;
                    }

                    // If the bottom edge would come within DEFAULT_CORNER_WIDTH of the top edge,
                    // it is pinned there and the left limit is worked out again for that height.
                    if (mCropBound.top >= mLastCropBound.bottom + limitOffsetY - DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.top - (mLastCropBound.bottom - DEFAULT_CORNER_WIDTH);
                        cornerLeftGap = leftGap - (bottomY + limitOffsetY - heightCos) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                        limitOffsetX = (float) Math.max(limitOffsetX, -cornerLeftGap);
                    }

                    if (mCropBound.right <= mLastCropBound.left + limitOffsetX + DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.right - mLastCropBound.left - DEFAULT_CORNER_WIDTH;
                        bottomGap -= (widthCos - (leftGap + limitOffsetX)) * Math.tan(mRotateRadians);
                        limitOffsetY = (float) Math.min(limitOffsetY, bottomGap);
                    } else {
                        bottomGap = cornerBottomGap;
                    }
                    leftGap = cornerLeftGap;
                } else {
                    // Locked-ratio stop at the canvas edge once the moved corner lies outside the
                    // image; for ratios of 1 or more the left edge governs, otherwise the bottom.
                    if (cornerLeftGap < 0 || cornerBottomGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.left + limitOffsetX < mCanvasBound.left) {
                                limitOffsetX = (mCanvasBound.left - mLastCropBound.left);
                                limitOffsetY = -limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.bottom + limitOffsetY > mCanvasBound.bottom) {
                            limitOffsetY = (mCanvasBound.bottom - mLastCropBound.bottom);
                            limitOffsetX = -limitOffsetY * mCropRatio;
                        }
                    }

                    if (sideLeftGap < -limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                        limitOffsetY = -limitOffsetX / mCropRatio;
                    } else if (sideBottomGap < limitOffsetY) {
                        limitOffsetY = (float) sideBottomGap;
                        limitOffsetX = -limitOffsetY * mCropRatio;
                    }
                    leftGap = cornerLeftGap;
                    bottomGap = cornerBottomGap;
                }
            } else if (mRotateDegree < 0f) {
                // The straight left gap is kept because leftGap is replaced by the corner gap when
                // the branch ends.
                double origLeftGap = leftGap;
                double prevOffsetY = limitOffsetY;
                double cornerLeftGap = origLeftGap + (bottomY + prevOffsetY - widthSin) * Math.tan(mRotateRadians);
                double prevOffsetX = limitOffsetX;
                double movedLeftGap = origLeftGap + prevOffsetX;
                double remainWidth = heightSin - movedLeftGap;
                double cornerBottomGap = bottomGap - Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians) * remainWidth;
                sideLeftGap = origLeftGap - (widthSin - topY) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);
                sideBottomGap = bottomGap + (rightX - heightSin) * Math.tan(mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (heightSin > movedLeftGap) {
                        if (Math.atan((bottomGap - prevOffsetY) / remainWidth) < RIGHT_DEGREE_RADIANS + mRotateRadians) {
                            double overlap = prevOffsetY - cornerBottomGap;
                            double shiftX = -overlap * Math.cos(mRotateRadians) * Math.sin(mRotateRadians);
                            limitOffsetY = (float) (prevOffsetY - overlap + Math.cos(mRotateRadians) * overlap * Math.cos(mRotateRadians));
                            limitOffsetX = (float) (prevOffsetX + shiftX);
                        }
                    }

                    if (-sideLeftGap > limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                    }
                    if (sideBottomGap < limitOffsetY) {
                        limitOffsetY = (float) sideBottomGap;
                    }

                    if (mCropBound.top >= mLastCropBound.bottom + limitOffsetY - DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.top - (mLastCropBound.bottom - DEFAULT_CORNER_WIDTH);
                        cornerLeftGap = origLeftGap - (bottomY + limitOffsetY - widthSin) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);
                        limitOffsetX = (float) Math.max(limitOffsetX, -cornerLeftGap);
                    }

                    if (mCropBound.right <= mLastCropBound.left + limitOffsetX + DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.right - mLastCropBound.left - DEFAULT_CORNER_WIDTH;
                        bottomGap -= (heightSin - (origLeftGap + limitOffsetX)) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);
                        limitOffsetY = (float) Math.min(limitOffsetY, bottomGap);
                    } else {
                        bottomGap = cornerBottomGap;
                    }
                } else {
                    if (cornerLeftGap < 0 || cornerBottomGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.left + limitOffsetX < mCanvasBound.left) {
                                limitOffsetX = (mCanvasBound.left - mLastCropBound.left);
                                limitOffsetY = -limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.bottom + limitOffsetY > mCanvasBound.bottom) {
                            limitOffsetY = (mCanvasBound.bottom - mLastCropBound.bottom);
                            limitOffsetX = -limitOffsetY * mCropRatio;
                        }
                    }

                    if (sideLeftGap < -limitOffsetX) {
                        limitOffsetX = (float) -sideLeftGap;
                        limitOffsetY = -limitOffsetX / mCropRatio;
                    } else if (sideBottomGap < limitOffsetY) {
                        limitOffsetY = (float) sideBottomGap;
                        limitOffsetX = -limitOffsetY * mCropRatio;
                    }
                    bottomGap = cornerBottomGap;
                }
                leftGap = cornerLeftGap;
            } else {
                sideLeftGap = leftGap;
                sideBottomGap = bottomGap;
            }

            // Final left and bottom edges, clamped into the canvas and kept clear of the opposite
            // edges, with the same locked-ratio pinning as for LEFT_TOP.
            if (mCropRatioType == CropRatio.FREE) {
                mCropBound.left = (int) Math.min(Math.max(mCanvasBound.left, mLastCropBound.left + limitOffsetX), mCropBound.right - DEFAULT_CORNER_WIDTH);
                mCropBound.bottom = (int) Math.max(Math.min(mCanvasBound.bottom, mLastCropBound.bottom + limitOffsetY), mCropBound.top + DEFAULT_CORNER_WIDTH);
            } else {
                if (mCanvasBound.left > mLastCropBound.left + limitOffsetX) {
                    mCropBound.left = mCanvasBound.left;
                    mCropBound.bottom = (int) (mLastCropBound.bottom - (mCanvasBound.left - mLastCropBound.left) / mCropRatio);
                } else if (mCanvasBound.bottom < mLastCropBound.bottom + limitOffsetY) {
                    mCropBound.bottom = mCanvasBound.bottom;
                    mCropBound.left = (int) (mLastCropBound.left - (mCanvasBound.bottom - mLastCropBound.bottom) * mCropRatio);

                } else {
                    mCropBound.left = (int) Math.min(Math.max(mCanvasBound.left, mLastCropBound.left + limitOffsetX), mCropBound.right - (mCropRatio > 1 ? mCropRatio * DEFAULT_CORNER_WIDTH : DEFAULT_CORNER_WIDTH));
                    mCropBound.bottom = (int) Math.max(Math.min(mCanvasBound.bottom, mLastCropBound.bottom + limitOffsetY), mCropBound.top + (mCropRatio > 1 ? DEFAULT_CORNER_WIDTH : DEFAULT_CORNER_WIDTH / mCropRatio));
                }
            }

            // 반대쪽 변을 대칭으로 맞춘다.
            if (mCropBound.left < mLastCropBound.left - (mCropBound.right - mLastCropBound.right)) {
                // Symmetric growth: the right edge matches an outward left move, and the top edge
                // matches a downward bottom move that goes beyond the top's own move.
                mCropBound.right = mLastCropBound.right + mLastCropBound.left - mCropBound.left;
            }
            if (mCropBound.bottom > mLastCropBound.bottom + (mLastCropBound.top - mCropBound.top)) {
                mCropBound.top = mLastCropBound.top - (mCropBound.bottom - mLastCropBound.bottom);
            }

            // canvas 밖으로 나가려는 만큼 이미지를 축소한다.
            float widthDelta = Math.max(mCanvasBound.left - mLastCropBound.left - limitOffsetX, 0);
            // Overshoot past the canvas bottom is measured downward here, since this corner grows
            // toward larger Y.
            float heightDelta = Math.max(mLastCropBound.bottom + limitOffsetY - mCanvasBound.bottom, 0);
            float pinchOffsetRestrict = 1 - Math.max(widthDelta / mCanvasBound.width(), heightDelta / mCanvasBound.height());

            if (sideLeftGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetX, mLastCropBound.left - mCanvasBound.left) / sideLeftGap, 1));
            }
            if (leftGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetX, mLastCropBound.left - mCanvasBound.left) / leftGap, 1));
            }
            if (bottomGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetY, mCanvasBound.bottom - mLastCropBound.bottom) / bottomGap, 1));
            }
            if (sideBottomGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetY, mCanvasBound.bottom - mLastCropBound.bottom) / sideBottomGap, 1));
            }

            // The pinch is applied, then the offset is scaled about the right-top crop corner, the
            // corner opposite the one being dragged.
            mPinchScale *= pinchOffsetRestrict;
            mMovingOffsetX = mLastMovingOffsetX + mCropBound.right - mLastCropBound.right;
            mMovingOffsetY = mLastMovingOffsetY - (mLastCropBound.top - mCropBound.top);
            mMovingOffsetX = (float) (mMovingOffsetX * mPinchScale / mLastPinchRatio + (mCropBound.right - mCanvasBound.centerX()) * (1 - mPinchScale / mLastPinchRatio));
            mMovingOffsetY = (float) (mMovingOffsetY * mPinchScale / mLastPinchRatio - (mCanvasBound.centerY() - mCropBound.top) * (1 - mPinchScale / mLastPinchRatio));
        } else if (mActivatedCropCornerType == CropCorner.RIGHT_TOP) {
            // RIGHT_TOP mirrors LEFT_TOP horizontally: rightX is the crop's right edge in box
            // coordinates, and rightGap is the room to the box's right edge.
            double rightX = extendedWidth * 0.5d - mMovingOffsetX + mLastCropBound.width() * 0.5f;
            double topGap = extendedHeight * 0.5d - mMovingOffsetY - mLastCropBound.height() * 0.5f;

            double leftX = rightX - mLastCropBound.width() - (mLastCropBound.left - mCropBound.left);
            double bottomY = topGap + mLastCropBound.height() + (mCropBound.bottom - mLastCropBound.bottom);
            double rightGap = extendedWidth - rightX;

            // X uses Math.max so the right edge stays at least DEFAULT_CORNER_WIDTH right of the
            // current left edge.
            float limitOffsetX = Math.max(offsetX, mCropBound.left - mLastCropBound.right + DEFAULT_CORNER_WIDTH);
            float limitOffsetY = Math.min(offsetY, mCropBound.bottom - mLastCropBound.top - DEFAULT_CORNER_WIDTH);

            double sideRightGap;
            double sideTopGap;

            // With no tilt, the move is held within rightGap and -topGap; a locked ratio ties them
            // with opposite signs.
            if (mRotateDegree == 0f) {
                if (mCropRatioType == CropRatio.FREE) {
                    if (rightGap < limitOffsetX) {
                        limitOffsetX = (float) rightGap;
                    }

                    if (-topGap > limitOffsetY) {
                        limitOffsetY = (float) -topGap;
                    }
                } else if (rightGap < limitOffsetX) {
                    limitOffsetX = (float) rightGap;
                    limitOffsetY = -limitOffsetX / mCropRatio;
                } else if (-topGap > limitOffsetY) {
                    limitOffsetY = (float) -topGap;
                    limitOffsetX = -limitOffsetY * mCropRatio;
                }
                sideRightGap = rightGap;
                sideTopGap = topGap;
            } else if (mRotateDegree > 0f) {
                double prevOffsetY = limitOffsetY;
                double movedTopGap = topGap + prevOffsetY;
                double cornerRightGap = rightGap - (widthSin - movedTopGap) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                double prevOffsetX = limitOffsetX;
                // How far the moved right edge lies past heightSin in box coordinates; a positive
                // value means the corner has reached the slanted top edge.
                double overRight = rightX + prevOffsetX - heightSin;
                sideTopGap = topGap - Math.tan(mRotateRadians) * overRight;
                sideRightGap = rightGap - (bottomY - widthSin) * Math.tan(mRotateRadians);
                double cornerTopGap = topGap - (heightSin - leftX) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (overRight > 0) {
                        // Same sliding rule, projecting the overlap onto (cos, sin).
                        if (Math.atan(movedTopGap / overRight) < mRotateRadians) {
                            double overlap = prevOffsetY + sideTopGap;
                            double shiftX = Math.sin(mRotateRadians) * overlap * Math.cos(mRotateRadians);
                            limitOffsetY = (float) (prevOffsetY - overlap + Math.sin(mRotateRadians) * overlap * Math.sin(mRotateRadians));
                            limitOffsetX = (float) (prevOffsetX + shiftX);
                        }
                    }

                    if (sideRightGap < limitOffsetX) {
                        limitOffsetX = (float) sideRightGap;
                    }
                    if (-cornerTopGap > limitOffsetY) {
                        limitOffsetY = (float) -cornerTopGap;
                    }

                    // Pins the top edge at the minimum size and recomputes the right limit from
                    // the slanted edge at that height; otherwise rightGap takes the corner value.
                    if (mCropBound.bottom <= mLastCropBound.top + limitOffsetY + DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.bottom - DEFAULT_CORNER_WIDTH - mLastCropBound.top;
                        rightGap -= (widthSin - (topGap + limitOffsetY)) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                        limitOffsetX = (float) Math.min(limitOffsetX, rightGap);
                    } else {
                        rightGap = cornerRightGap;
                    }

                    // Pins the right edge at the minimum size and recomputes the top limit from
                    // it.
                    if (mCropBound.left >= mLastCropBound.right + limitOffsetX - DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.left - mLastCropBound.right + DEFAULT_CORNER_WIDTH;
                        sideTopGap = topGap - (rightX + limitOffsetX - heightSin) * Math.tan(mRotateRadians);
                        limitOffsetY = (float) Math.max(limitOffsetY, -sideTopGap);
                    }
                    topGap = cornerTopGap;
                } else {
                    // Locked-ratio stop at the canvas edge once the moved corner lies outside the
                    // image; for ratios of 1 or more the right edge governs, otherwise the top.
                    if (cornerRightGap < 0 || sideTopGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.right + limitOffsetX < mCanvasBound.right) {
                                limitOffsetX = (mCanvasBound.right - mLastCropBound.right);
                                limitOffsetY = -limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.top + limitOffsetY < mCanvasBound.top) {
                            limitOffsetY = (mCanvasBound.top - mLastCropBound.top);
                            limitOffsetX = -limitOffsetY * mCropRatio;
                        }
                    }

                    if (sideRightGap < limitOffsetX) {
                        limitOffsetX = (float) sideRightGap;
                        limitOffsetY = -limitOffsetX / mCropRatio;
                    } else if (cornerTopGap < -limitOffsetY) {
                        limitOffsetY = (float) -cornerTopGap;
                        limitOffsetX = -limitOffsetY * mCropRatio;
                    }
                    topGap = cornerTopGap;
                    rightGap = cornerRightGap;
                }
            } else if (mRotateDegree < 0f) {
                // Negative-tilt version; the straight top gap is kept before topGap is replaced
                // with the value at the crop's left column.
                double origTopGap = topGap;
                double prevOffsetY = limitOffsetY;
                double movedTopGap = origTopGap + prevOffsetY;
                double cornerRightGap = rightGap + (heightCos - movedTopGap) * Math.tan(mRotateRadians);
                double prevOffsetX = limitOffsetX;
                double overRight = rightX + prevOffsetX - widthCos;
                sideTopGap = origTopGap - Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians) * overRight;
                sideRightGap = rightGap - (bottomY - heightCos) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);
                topGap = origTopGap + (widthCos - leftX) * Math.tan(mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (overRight > 0) {
                        // Same sliding rule as the positive tilt, projecting onto the direction
                        // (-sin, cos).
                        if (Math.atan(movedTopGap / overRight) < RIGHT_DEGREE_RADIANS + mRotateRadians) {
                            double overlap = prevOffsetY + sideTopGap;
                            double shiftX = -overlap * Math.cos(mRotateRadians) * Math.sin(mRotateRadians);
                            double shiftY = Math.cos(mRotateRadians) * overlap * Math.cos(mRotateRadians);
                            limitOffsetX = (float) (prevOffsetX + shiftX);
                            limitOffsetY = (float) (prevOffsetY - overlap + shiftY);
                        }
                    }

                    if (sideRightGap < limitOffsetX) {
                        limitOffsetX = (float) sideRightGap;
                    }
                    if (-topGap > limitOffsetY) {
                        limitOffsetY = (float) -topGap;
                    }

                    if (mCropBound.bottom <= mLastCropBound.top + limitOffsetY + DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.bottom - DEFAULT_CORNER_WIDTH - mLastCropBound.top;
                        rightGap += (heightCos - (origTopGap + limitOffsetY)) * Math.tan(mRotateRadians);
                        limitOffsetX = (float) Math.min(limitOffsetX, rightGap);
                    } else {
                        rightGap = cornerRightGap;
                    }

                    if (mCropBound.left >= mLastCropBound.right + limitOffsetX - DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.left - mLastCropBound.right + DEFAULT_CORNER_WIDTH;
                        sideTopGap = origTopGap - (rightX + limitOffsetX - widthCos) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);
                        limitOffsetY = (float) Math.max(limitOffsetY, -sideTopGap);
                    }
                } else {
                    if (cornerRightGap < 0 || sideTopGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.right + limitOffsetX < mCanvasBound.right) {
                                limitOffsetX = (mCanvasBound.right - mLastCropBound.right);
                                limitOffsetY = -limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.top + limitOffsetY < mCanvasBound.top) {
                            limitOffsetY = (mCanvasBound.top - mLastCropBound.top);
                            limitOffsetX = -limitOffsetY * mCropRatio;
                        }
                    }

                    if (sideRightGap < limitOffsetX) {
                        limitOffsetX = (float) sideRightGap;
                        limitOffsetY = -limitOffsetX / mCropRatio;
                    } else if (topGap < -limitOffsetY) {
                        limitOffsetY = (float) -topGap;
                        limitOffsetX = -limitOffsetY * mCropRatio;
                    }
                    rightGap = cornerRightGap;
                }
            } else {
                sideRightGap = rightGap;
                sideTopGap = topGap;
            }

            // Final right and top edges, clamped into the canvas and kept clear of the opposite
            // edges, with locked-ratio pinning on whichever canvas edge is hit first.
            if (mCropRatioType == CropRatio.FREE) {
                mCropBound.right = (int) Math.max(Math.min(mCanvasBound.right, mLastCropBound.right + limitOffsetX), mCropBound.left + DEFAULT_CORNER_WIDTH);
                mCropBound.top = (int) Math.min(Math.max(mCanvasBound.top, mLastCropBound.top + limitOffsetY), mCropBound.bottom - DEFAULT_CORNER_WIDTH);
            } else {
                if (mCanvasBound.right < mLastCropBound.right + limitOffsetX) {
                    mCropBound.right = mCanvasBound.right;
                    mCropBound.top = (int) (mLastCropBound.top - (mCanvasBound.right - mLastCropBound.right) / mCropRatio);

                } else if (mCanvasBound.top > mLastCropBound.top + limitOffsetY) {
                    mCropBound.top = mCanvasBound.top;
                    mCropBound.right = (int) (mLastCropBound.right - (mCanvasBound.top - mLastCropBound.top) * mCropRatio);

                } else {
                    mCropBound.right = (int) Math.max(Math.min(mCanvasBound.right, mLastCropBound.right + limitOffsetX), mCropBound.left + (mCropRatio > 1 ? mCropRatio * DEFAULT_CORNER_WIDTH : DEFAULT_CORNER_WIDTH));
                    mCropBound.top = (int) Math.min(Math.max(mCanvasBound.top, mLastCropBound.top + limitOffsetY), mCropBound.bottom - (mCropRatio > 1 ? DEFAULT_CORNER_WIDTH : DEFAULT_CORNER_WIDTH / mCropRatio));
                }
            }

            // 반대쪽 변을 대칭으로 맞춘다.
            if (mCropBound.right > mLastCropBound.right + (mLastCropBound.left - mCropBound.left)) {
                // Symmetric growth: the left edge matches an outward right move, and the bottom
                // edge matches an upward top move.
                mCropBound.left = mLastCropBound.left - (mCropBound.right - mLastCropBound.right);
            }
            if (mCropBound.top < mLastCropBound.top - (mCropBound.bottom - mLastCropBound.bottom)) {
                mCropBound.bottom = mLastCropBound.bottom + mLastCropBound.top - mCropBound.top;
            }

            // canvas 밖으로 나가려는 만큼 이미지를 축소한다.
            float widthDelta = Math.max(mLastCropBound.right + limitOffsetX - mCanvasBound.right, 0);
            // Overshoot past the canvas right edge is measured rightward, and past the top edge
            // upward.
            float heightDelta = Math.max(mCanvasBound.top - mLastCropBound.top - limitOffsetY, 0);
            float pinchOffsetRestrict = 1 - Math.max(widthDelta / mCanvasBound.width(), heightDelta / mCanvasBound.height());

            if (rightGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetX, mCanvasBound.right - mLastCropBound.right) / rightGap, 1));
            }
            if (sideRightGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetX, mCanvasBound.right - mLastCropBound.right) / sideRightGap, 1));
            }
            if (topGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetY, mLastCropBound.top - mCanvasBound.top) / topGap, 1));
            }
            if (sideTopGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(-limitOffsetY, mLastCropBound.top - mCanvasBound.top) / sideTopGap, 1));
            }

            mPinchScale *= pinchOffsetRestrict;
            // The offset follows the anchored left and bottom edges and is then scaled about the
            // left-bottom crop corner.
            mMovingOffsetX = mLastMovingOffsetX + mCropBound.left - mLastCropBound.left;
            mMovingOffsetY = mLastMovingOffsetY + mCropBound.bottom - mLastCropBound.bottom;
            mMovingOffsetX = (float) (mMovingOffsetX * mPinchScale / mLastPinchRatio - (mCanvasBound.centerX() - mCropBound.left) * (1 - mPinchScale / mLastPinchRatio));
            mMovingOffsetY = (float) (mMovingOffsetY * mPinchScale / mLastPinchRatio + (mCropBound.bottom - mCanvasBound.centerY()) * (1 - mPinchScale / mLastPinchRatio));
        } else if (mActivatedCropCornerType == CropCorner.RIGHT_BOTTOM) {
            // RIGHT_BOTTOM mirrors LEFT_TOP on both axes: rightX and bottomY are the crop's far
            // edges in box coordinates, and the gaps are the room to the box's right and bottom.
            double rightX = extendedWidth * 0.5d - mMovingOffsetX + mLastCropBound.width() * 0.5f;
            double bottomY = 0.5d * extendedHeight - mMovingOffsetY + mLastCropBound.height() * 0.5f;

            double leftX = rightX - mLastCropBound.width() - (mLastCropBound.left - mCropBound.left);
            double topY = bottomY - mLastCropBound.height() - (mLastCropBound.top - mCropBound.top);
            double rightGap = extendedWidth - rightX;
            double bottomGap = extendedHeight - bottomY;

            // Both offsets use Math.max so the right and bottom edges stay at least
            // DEFAULT_CORNER_WIDTH beyond the left and top edges.
            float limitOffsetX = Math.max(offsetX, mCropBound.left - mLastCropBound.right + DEFAULT_CORNER_WIDTH);
            float limitOffsetY = Math.max(offsetY, mCropBound.top - mLastCropBound.bottom + DEFAULT_CORNER_WIDTH);

            double sideRightGap;
            double sideBottomGap;

            // With no tilt, the move is held within rightGap and bottomGap; a locked ratio ties
            // them with the same sign.
            if (mRotateDegree == 0f) {
                if (mCropRatioType == CropRatio.FREE) {
                    if (rightGap < limitOffsetX) {
                        limitOffsetX = (float) rightGap;
                    }

                    if (bottomGap < limitOffsetY) {
                        limitOffsetY = (float) bottomGap;
                    }
                } else if (rightGap < limitOffsetX) {
                    limitOffsetX = (float) rightGap;
                    limitOffsetY = limitOffsetX / mCropRatio;
                } else if (bottomGap < limitOffsetY) {
                    limitOffsetY = (float) bottomGap;
                    limitOffsetX = mCropRatio * limitOffsetY;
                }
                sideRightGap = rightGap;
                sideBottomGap = bottomGap;
            } else if (mRotateDegree > 0f) {
                double prevOffsetY = limitOffsetY;
                // How far the moved bottom edge lies past widthSin; a positive value means the
                // corner has reached the slanted right edge.
                double overBottom = bottomY + prevOffsetY - widthSin;
                sideRightGap = rightGap - Math.tan(mRotateRadians) * overBottom;
                double prevOffsetX = limitOffsetX;
                sideBottomGap = bottomGap - (rightX + prevOffsetX - widthCos) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                double cornerRightGap = rightGap - (widthSin - topY) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                double cornerBottomGap = bottomGap - (widthCos - leftX) * Math.tan(mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (overBottom > 0) {
                        // Same sliding rule, projecting the overlap onto the direction (-sin,
                        // cos).
                        if (Math.atan((rightGap - prevOffsetX) / overBottom) < mRotateRadians) {
                            double overlap = prevOffsetY - sideBottomGap;
                            double shiftX = -overlap * Math.cos(mRotateRadians) * Math.sin(mRotateRadians);
                            double shiftY = Math.cos(mRotateRadians) * overlap * Math.cos(mRotateRadians);
                            limitOffsetX = (float) (prevOffsetX + shiftX);
                            limitOffsetY = (float) (prevOffsetY - overlap + shiftY);
                        }
                    }

                    if (cornerRightGap < limitOffsetX) {
                        limitOffsetX = (float) cornerRightGap;
                    }
                    if (cornerBottomGap < limitOffsetY) {
                        limitOffsetY = (float) cornerBottomGap;
                    }

                    // Minimum-size pins for the bottom edge and then the right edge, each
                    // recomputing the other side's limit from the slanted edge.
                    if (mCropBound.top >= mLastCropBound.bottom + limitOffsetY - DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.top - mLastCropBound.bottom + DEFAULT_CORNER_WIDTH;
                        sideRightGap = rightGap - (bottomY + limitOffsetY - widthSin) * Math.tan(mRotateRadians);
                        limitOffsetX = (float) Math.min(limitOffsetX, sideRightGap);
                    }

                    if (mCropBound.left >= mLastCropBound.right + limitOffsetX - DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.left - mLastCropBound.right + DEFAULT_CORNER_WIDTH;
                        sideBottomGap = bottomGap - (rightX + limitOffsetX - widthCos) * Math.tan(RIGHT_DEGREE_RADIANS - mRotateRadians);
                        limitOffsetY = (float) Math.min(limitOffsetY, sideBottomGap);
                    }
                } else {
                    // Locked-ratio stop at the canvas edge once the moved corner lies outside the
                    // image; for ratios of 1 or more the right edge governs, otherwise the bottom.
                    if (sideRightGap < 0 || sideBottomGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.right + limitOffsetX > mCanvasBound.right) {
                                limitOffsetX = (mCanvasBound.right - mLastCropBound.right);
                                limitOffsetY = limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.bottom + limitOffsetY > mCanvasBound.bottom) {
                            limitOffsetY = (mCanvasBound.bottom - mLastCropBound.bottom);
                            limitOffsetX = mCropRatio * limitOffsetY;
                        }
                    }

                    if (cornerRightGap < limitOffsetX) {
                        limitOffsetX = (float) cornerRightGap;
                        limitOffsetY = limitOffsetX / mCropRatio;
                    } else if (cornerBottomGap < limitOffsetY) {
                        limitOffsetY = (float) cornerBottomGap;
                        limitOffsetX = mCropRatio * limitOffsetY;
                    }
                }
                // The pinch step below uses the corner gaps in place of the straight ones.
                bottomGap = cornerBottomGap;
                rightGap = cornerRightGap;
            } else if (mRotateDegree < 0f) {
                // Negative-tilt version, using heightCos and heightSin where the positive case
                // uses the width projections.
                double prevOffsetY = limitOffsetY;
                double overBottom = bottomY + prevOffsetY - heightCos;
                sideRightGap = rightGap - Math.tan(mRotateRadians + RIGHT_DEGREE_RADIANS) * overBottom;
                double prevOffsetX = limitOffsetX;
                sideBottomGap = bottomGap + (rightX + prevOffsetX - heightSin) * Math.tan(mRotateRadians);
                double cornerRightGap = rightGap + (heightCos - topY) * Math.tan(mRotateRadians);
                double cornerBottomGap = bottomGap - (heightSin - leftX) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);

                if (mCropRatioType == CropRatio.FREE) {
                    if (overBottom > 0) {
                        // Same sliding rule, projecting the overlap onto (cos, sin).
                        if (Math.atan((rightGap - prevOffsetX) / overBottom) < RIGHT_DEGREE_RADIANS + mRotateRadians) {
                            double overlap = prevOffsetY - sideBottomGap;
                            double shiftX = Math.sin(mRotateRadians) * overlap * Math.cos(mRotateRadians);
                            double shiftY = Math.sin(mRotateRadians) * overlap * Math.sin(mRotateRadians);
                            limitOffsetX = (float) (prevOffsetX + shiftX);
                            limitOffsetY = (float) (prevOffsetY - overlap + shiftY);
                        }
                    }

                    if (cornerRightGap < limitOffsetX) {
                        limitOffsetX = (float) cornerRightGap;
                    }
                    if (cornerBottomGap < limitOffsetY) {
                        limitOffsetY = (float) cornerBottomGap;
                    }

                    if (mCropBound.top >= mLastCropBound.bottom + limitOffsetY - DEFAULT_CORNER_WIDTH) {
                        limitOffsetY = mCropBound.top - mLastCropBound.bottom + DEFAULT_CORNER_WIDTH;
                        sideRightGap = rightGap - (bottomY + limitOffsetY - heightCos) * Math.tan(RIGHT_DEGREE_RADIANS + mRotateRadians);
                        limitOffsetX = (float) Math.min(limitOffsetX, sideRightGap);
                    }

                    if (mCropBound.left >= mLastCropBound.right + limitOffsetX - DEFAULT_CORNER_WIDTH) {
                        limitOffsetX = mCropBound.left - mLastCropBound.right + DEFAULT_CORNER_WIDTH;
                        sideBottomGap = bottomGap + (rightX + limitOffsetX - heightSin) * Math.tan(mRotateRadians);
                        limitOffsetY = (float) Math.min(limitOffsetY, sideBottomGap);
                    }
                } else {
                    if (sideRightGap < 0 || sideBottomGap < 0) { // outwards
                        if (mCropRatio >= 1) {
                            if (mLastCropBound.right + limitOffsetX > mCanvasBound.right) {
                                limitOffsetX = (mCanvasBound.right - mLastCropBound.right);
                                limitOffsetY = limitOffsetX / mCropRatio;
                            }
                        } else if (mLastCropBound.bottom + limitOffsetY > mCanvasBound.bottom) {
                            limitOffsetY = (mCanvasBound.bottom - mLastCropBound.bottom);
                            limitOffsetX = mCropRatio * limitOffsetY;
                        }
                    }

                    if (cornerRightGap < limitOffsetX) {
                        limitOffsetX = (float) cornerRightGap;
                        limitOffsetY = limitOffsetX / mCropRatio;
                    } else if (cornerBottomGap < limitOffsetY) {
                        limitOffsetY = (float) cornerBottomGap;
                        limitOffsetX = mCropRatio * limitOffsetY;
                    }
                }
                rightGap = cornerRightGap;
                bottomGap = cornerBottomGap;
            } else {
                sideRightGap = rightGap;
                sideBottomGap = bottomGap;
            }

            // Final right and bottom edges, clamped into the canvas and kept clear of the left and
            // top edges, with locked-ratio pinning.
            if (mCropRatioType == CropRatio.FREE) {
                mCropBound.right = (int) Math.max(Math.min(mCanvasBound.right, mLastCropBound.right + limitOffsetX), mCropBound.left + DEFAULT_CORNER_WIDTH);
                mCropBound.bottom = (int) Math.max(Math.min(mCanvasBound.bottom, mLastCropBound.bottom + limitOffsetY), mCropBound.top + DEFAULT_CORNER_WIDTH);
            } else {
                if (mCanvasBound.right < mLastCropBound.right + limitOffsetX) {
                    mCropBound.right = mCanvasBound.right;
                    mCropBound.bottom = (int) (mLastCropBound.bottom + (mCanvasBound.right - mLastCropBound.right) / mCropRatio);

                } else if (mCanvasBound.bottom < mLastCropBound.bottom + limitOffsetY) {
                    mCropBound.bottom = mCanvasBound.bottom;
                    mCropBound.right = (int) (mLastCropBound.right + (mCanvasBound.bottom - mLastCropBound.bottom) * mCropRatio);

                } else {
                    mCropBound.right = (int) Math.max(Math.min(mCanvasBound.right, mLastCropBound.right + limitOffsetX), mCropBound.left + (mCropRatio > 1 ? mCropRatio * DEFAULT_CORNER_WIDTH : DEFAULT_CORNER_WIDTH));
                    mCropBound.bottom = (int) Math.max(Math.min(mCanvasBound.bottom, mLastCropBound.bottom + limitOffsetY), mCropBound.top + (mCropRatio > 1 ? DEFAULT_CORNER_WIDTH : DEFAULT_CORNER_WIDTH / mCropRatio));
                }
            }

            // 반대쪽 변을 대칭으로 맞춘다.
            if (mCropBound.right > mLastCropBound.right + (mLastCropBound.left - mCropBound.left)) {
                // Symmetric growth: the left edge matches an outward right move, and the top edge
                // matches an outward bottom move.
                mCropBound.left = mLastCropBound.left - (mCropBound.right - mLastCropBound.right);
            }
            if (mCropBound.bottom > mLastCropBound.bottom + (mLastCropBound.top - mCropBound.top)) {
                mCropBound.top = mLastCropBound.top - (mCropBound.bottom - mLastCropBound.bottom);
            }

            // canvas 밖으로 나가려는 만큼 이미지를 축소한다.
            float widthDelta = Math.max(mLastCropBound.right + limitOffsetX - mCanvasBound.right, 0);
            float heightDelta = Math.max(mLastCropBound.bottom + limitOffsetY - mCanvasBound.bottom, 0);
            float pinchOffsetRestrict = 1 - Math.max(widthDelta / mCanvasBound.width(), heightDelta / mCanvasBound.height());

            if (rightGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetX, mCanvasBound.right - mLastCropBound.right) / rightGap, 1));
            }
            if (sideRightGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetX, mCanvasBound.right - mLastCropBound.right) / sideRightGap, 1));
            }
            if (bottomGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetY, mCanvasBound.bottom - mLastCropBound.bottom) / bottomGap, 1));
            }
            if (sideBottomGap > 0) {
                pinchOffsetRestrict = (float) Math.max(pinchOffsetRestrict, Math.min(Math.min(limitOffsetY, mCanvasBound.bottom - mLastCropBound.bottom) / sideBottomGap, 1));
            }

            mPinchScale *= pinchOffsetRestrict;
            // The offset follows the anchored left and top edges and is then scaled about the
            // left-top crop corner.
            mMovingOffsetX = mLastMovingOffsetX + mCropBound.left - mLastCropBound.left;
            mMovingOffsetY = mLastMovingOffsetY - (mLastCropBound.top - mCropBound.top);
            mMovingOffsetX = (float) (mMovingOffsetX * mPinchScale / mLastPinchRatio - (mCanvasBound.centerX() - mCropBound.left) * (1 - mPinchScale / mLastPinchRatio));
            mMovingOffsetY = (float) (mMovingOffsetY * mPinchScale / mLastPinchRatio - (mCanvasBound.centerY() - mCropBound.top) * (1 - mPinchScale / mLastPinchRatio));
        }
    }

    /**
     * 터치 위치가 crop 영역의 어느 꼭짓점 근처인지 판단한다.
     *
     * @param ev The motion event.
     */
    private boolean determineTouchCropCorner(MotionEvent ev) {
        // Each corner accepts touches inside a square of DEFAULT_CORNER_WIDTH centred on it. When
        // a point lies in both the left and right bands, the left corners win because of the
        // else-if.
        float touchTolerance = DEFAULT_CORNER_WIDTH * 0.5f;
        if (mCropBound.left - touchTolerance <= ev.getX() && ev.getX() <= mCropBound.left + touchTolerance) {

            if (mCropBound.top - touchTolerance <= ev.getY() && ev.getY() <= mCropBound.top + touchTolerance) {
                mActivatedCropCornerType = CropCorner.LEFT_TOP;
                return true;
            } else if (mCropBound.bottom - touchTolerance <= ev.getY() && ev.getY() <= mCropBound.bottom + touchTolerance) {
                mActivatedCropCornerType = CropCorner.LEFT_BOTTOM;
                return true;
            }
        } else if (mCropBound.right - touchTolerance <= ev.getX() && ev.getX() <= mCropBound.right + touchTolerance) {

            if (mCropBound.top - touchTolerance <= ev.getY() && ev.getY() <= mCropBound.top + touchTolerance) {
                mActivatedCropCornerType = CropCorner.RIGHT_TOP;
                return true;
            } else if (mCropBound.bottom - touchTolerance <= ev.getY() && ev.getY() <= mCropBound.bottom + touchTolerance) {
                mActivatedCropCornerType = CropCorner.RIGHT_BOTTOM;
                return true;
            }
        }

        mActivatedCropCornerType = CropCorner.NONE;
        return false;
    }

    /**
     * Animates the crop box back to the canvas centre, enlarged to fill the canvas, while pinch
     * and offset scale by the same factor so the crop box keeps showing the same part of the
     * image.
     */
    private void startAdjustImage(boolean adjustRotate) {
        if (mAdjustImageAnimator != null && mAdjustImageAnimator.isRunning()) {
            mAdjustImageAnimator.cancel();
        }

        Rect from = new Rect(mCropBound);
        // The largest enlargement that still fits on both axes: a 300x600 crop box in a 900x1200
        // canvas gives min(3, 2) = 2.
        float scaleRatio = Math.min(mCanvasBound.width() / (float) mCropBound.width(), mCanvasBound.height() / (float) mCropBound.height());

        float transX = mCanvasBound.centerX() - mCropBound.centerX();
        float transY = mCanvasBound.centerY() - mCropBound.centerY();

        // Change of left edge that centres the enlarged box: with canvas centerX 500, left 200,
        // width 300 and ratio 2, this is 500 - (600 + 400)/2 = 0, so the box ends at 200..800,
        // centred on 500.
        int deltaLeft = (int) (mCanvasBound.centerX() - (scaleRatio * mCropBound.width() + mCropBound.left * 2) * 0.5f);
        int deltaTop = (int) (mCanvasBound.centerY() - (scaleRatio * mCropBound.height() + mCropBound.top * 2) * 0.5f);

        float fromScale = mPinchScale;
        float fromPivotX = mMovingOffsetX;
        float fromPivotY = mMovingOffsetY;

        // Runs from 0 to 1 over 500 ms; every field below is interpolated linearly by that
        // fraction.
        mAdjustImageAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAdjustImageAnimator.setDuration(500L);
        mAdjustImageAnimator.addUpdateListener(animation -> {
            int left = (int) (deltaLeft * (float) animation.getAnimatedValue());
            int top = (int) (deltaTop * (float) animation.getAnimatedValue());
            // FREE scales the start width and height. Locked ratios rebuild one side from the
            // other (height from width when the ratio is above 1, width from height otherwise), so
            // rounding does not drift the aspect.
            if (mCropRatioType == CropRatio.FREE) {
                mCropBound.set(
                        from.left + left,
                        from.top + top,
                        (int) ((1 - (float) animation.getAnimatedValue() + (float) animation.getAnimatedValue() * scaleRatio) * from.width()) + from.left + left,
                        (int) ((1 - (float) animation.getAnimatedValue() + (float) animation.getAnimatedValue() * scaleRatio) * from.height()) + from.top + top);
            } else {
                mCropBound.set(
                        from.left + left,
                        from.top + top,
                        (int) ((1 - (float) animation.getAnimatedValue() + (float) animation.getAnimatedValue() * scaleRatio) * (mCropRatio > 1 ? from.width() : from.height() * mCropRatio)) + from.left + left,
                        (int) ((1 - (float) animation.getAnimatedValue() + (float) animation.getAnimatedValue() * scaleRatio) * (mCropRatio > 1 ? from.width() / mCropRatio : from.height())) + from.top + top);
            }

            // The pinch goes linearly from its start value to start x scaleRatio.
            mPinchScale = (1 - (float) animation.getAnimatedValue() + (float) animation.getAnimatedValue() * scaleRatio) * fromScale;

            // The offset ends at (start + shift of the crop centre to the canvas centre) x
            // scaleRatio, which moves the crop's content to the centre and then zooms it.
            mMovingOffsetX = (1 - (float) animation.getAnimatedValue()) * fromPivotX + (fromPivotX + transX) * scaleRatio * (float) animation.getAnimatedValue();
            mMovingOffsetY = (1 - (float) animation.getAnimatedValue()) * fromPivotY + (fromPivotY + transY) * scaleRatio * (float) animation.getAnimatedValue();
            // After a ratio change (adjustRotate true), every frame is clamped into the movable
            // area; a drag release is clamped only at the end.
            if (adjustRotate) {
                float[] result = getTranPoint(mMovingOffsetX, mMovingOffsetY, mRotateRadians);
                mLastMovingOffsetX = mMovingOffsetX = result[0];
                mLastMovingOffsetY = mMovingOffsetY = result[1];
            }

            adjustProtractorViewLocation();
            notifyGestureViewingFactorsUpdated(true);
            invalidate();
        });

        mAdjustImageAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android also calls onAnimationEnd after cancel, so this final clamp, baseline
                // sync and protractor visibility run even when a new animation or
                // setTranslationValues interrupts this one.
                mProtractorView.setVisibility(mIsCropRotateOn ? View.VISIBLE : View.GONE);

                float[] result = getTranPoint(mMovingOffsetX, mMovingOffsetY, mRotateRadians);
                mLastMovingOffsetX = mMovingOffsetX = result[0];
                mLastMovingOffsetY = mMovingOffsetY = result[1];

                adjustProtractorViewLocation();
                notifyGestureViewingFactorsUpdated(true);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAdjustImageAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * addView(mProtractorView) without parameters gets these; onMeasure measures the child
     * UNSPECIFIED whatever they say.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, 0);
    }

    /**
     * A null or recycled argument only recycles and drops the held bitmap, without touching layout
     * state. Otherwise any valid held bitmap is recycled before the new one is taken, so the view
     * owns the bitmap it holds.
     */
    public void setBitmap(Bitmap bitmap, boolean isScreen) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
            return;
        }

        // With isScreen true, updateImageBitmap takes only the new bitmap's size, so after the old
        // bitmap is recycled nothing is drawn under the mask.
        mIsScreen = isScreen;
        if (isValidBitmap()) mBitmap.recycle();
        updateImageBitmap(bitmap);
        // requestLayout leads to onLayout, which runs updateDrawOffset(true) because
        // updateImageBitmap set isDirty, so the crop box resets to the whole fitted image.
        requestLayout();
        invalidate();
    }

    /**
     * Resets the quarter-turn count, stores the unturned size, sets both extended-box ratios to 1
     * and sets the aspect ratio; a 4000x3000 bitmap gives 1.333.
     */
    private void updateImageBitmap(Bitmap bitmap) {
        if (!mIsScreen) mBitmap = bitmap;
        mRightRotateCnt = 0;
        mOrgWidth = bitmap.getWidth();
        mOrgHeight = bitmap.getHeight();

        mCropWidthRatioWithExtendedBox = 1f;
        mCropHeightRatioWithExtendedBox = 1f;
        mCropRatio = (float) mOrgWidth / mOrgHeight;
        isDirty = true;
    }

    /**
     * Recomputes the image, canvas and crop rectangles and the fit scales from the measured size,
     * margins and turn count. true resets the crop box to the whole fitted image; false refits the
     * crop box from the stored extended-box ratios.
     */
    private void updateDrawOffset(boolean isImageUpdate) {
        // A zero size would divide by zero in the fit and ratio maths, so nothing is done until a
        // bitmap size is known.
        if (mOrgWidth == 0 || mOrgHeight == 0 || !isDirty) return;

        isDirty = false;

        // mOrgWidth and mOrgHeight are swapped per quarter turn and swapped back here for odd
        // counts, so the rectangle keeps the bitmap's own size and its centre is the bitmap centre
        // that dispatchDraw pivots on.
        if (mRightRotateCnt % 2 == 0) {
            mOrgImageBound.set(0, 0, mOrgWidth, mOrgHeight);
        } else {
            mOrgImageBound.set(0, 0, mOrgHeight, mOrgWidth);
        }
        // 원본 이미지 영역을 그려질 공간의 중앙에 둔다.
        float trX = (getMeasuredWidth() - mOrgImageBound.width()) * 0.5f;
        // Centred vertically in the height left after the bottom space and the protractor.
        float trY = (getMeasuredHeight() - mBottomSpace - mProtractorViewHeight - mOrgImageBound.height()) * 0.5f;
        mOrgImageBound.offset((int) trX, (int) trY);

        // The canvas is the measured size minus the margins, centred in the same area.
        mCanvasBound.set(0, 0, getMeasuredWidth() - (mSideSpace * 2), getMeasuredHeight() - mBottomSpace - mProtractorViewHeight - (mVerticalSpace * 2));
        mCanvasBound.offset((int) ((getMeasuredWidth() - mCanvasBound.width()) * 0.5f), (int) ((getMeasuredHeight() - mBottomSpace - mProtractorViewHeight - mCanvasBound.height()) * 0.5f));

        // Cross-multiplying compares aspect ratios without division: a 4000x3000 image in a
        // 1000x1000 canvas gives 4,000,000 > 3,000,000, so it fits by width with scale 0.25 and a
        // fitted size of 1000x750.
        if (mOrgWidth * mCanvasBound.height() > mOrgHeight * mCanvasBound.width()) {
            mFitScale = (float) mCanvasBound.width() / mOrgWidth;
        } else {
            mFitScale = (float) mCanvasBound.height() / mOrgHeight;
        }
        mAdjustedImageWidth = mOrgWidth * mFitScale;
        mAdjustedImageHeight = mOrgHeight * mFitScale;

        if (isImageUpdate) {
            // The new crop box is the whole fitted image, centred horizontally in the full width
            // and vertically in the area above the bottom space and the protractor.
            float offsetX = (getMeasuredWidth() - mOrgWidth * mFitScale) * 0.5f;
            float offsetY = (getMeasuredHeight() - mBottomSpace - mProtractorViewHeight);
            mCropBound.set(0, 0, (int) (mOrgWidth * mFitScale), (int) (mOrgHeight * mFitScale));

            mCropBound.offset(
                    (int) offsetX,
                    (int) ((offsetY - mOrgHeight * mFitScale) * 0.5f)
            );
            mCropFitScale = mFitScale;
        } else {
            float scale;
            float handler;
            // The bounding box is taken at mFitScale, since the fitted size was just reset above,
            // then scaled by the stored ratios. The side whose canvas ratio is tighter becomes the
            // limit: a 800x300 target in a 1000x900 canvas gives 900 x 800 > 1000 x 300, so the
            // scale is 1000/800 = 1.25 and the crop box is 1000x375.
            int width = (int) (getExtendedWidth() * mCropWidthRatioWithExtendedBox);
            int height = (int) (getExtendedHeight() * mCropHeightRatioWithExtendedBox);

            if ((mCanvasBound.height() * width) > (mCanvasBound.width() * height)) {
                handler = width;
                scale = mCanvasBound.width() / handler;
            } else {
                handler = height;
                scale = mCanvasBound.height() / handler;
            }

            float prevCropFitScale = mCropFitScale;
            // The crop fit scale grows by the same re-fit factor, and offsets are rescaled by the
            // new-to-previous ratio so the image keeps its place relative to the crop box.
            mCropFitScale = mFitScale * scale;

            mMovingOffsetX = mMovingOffsetX * mCropFitScale / prevCropFitScale;
            mMovingOffsetY = mMovingOffsetY * mCropFitScale / prevCropFitScale;

            // The fitted size now uses mCropFitScale, replacing the mFitScale values set above,
            // because every later piece of maths works at the crop's scale.
            mAdjustedImageWidth = mOrgWidth * mCropFitScale;
            mAdjustedImageHeight = mOrgHeight * mCropFitScale;

            // Each size is truncated to whole pixels before halving, so left and right, or top and
            // bottom, lie symmetrically about the canvas centre.
            float halfWidth = (int) (width * scale) * 0.5f;
            mCropBound.left = (int) (mCanvasBound.centerX() - halfWidth);
            mCropBound.right = (int) (mCanvasBound.centerX() + halfWidth);
            float halfHeight = (int) (height * scale) * 0.5f;
            mCropBound.top = (int) (mCanvasBound.centerY() - halfHeight);
            mCropBound.bottom = (int) (mCanvasBound.centerY() + halfHeight);
            // Sent with false, so the stored extended-box ratios go out unchanged rather than
            // being recomputed from this integer-rounded crop box.
            notifyGestureViewingFactorsUpdated(false);
        }

        // Sent after the crop box and mCropFitScale are final, so the listener gets consistent
        // values.
        notifyDefaultViewingFactorsUpdated();
    }

    private boolean isValidBitmap() {
        return mBitmap != null && !mBitmap.isRecycled();
    }

    /**
     * The movable span on each axis is the scaled image side minus the tilted crop box's footprint
     * along it; anything below 1 becomes 0. For example, a fitted width of 1000, scale 1.2, angle
     * 0 and a 800x600 crop give 400, so the offset may range from -200 to 200.
     */
    public void setMovalbeVertexes(Rect cropBound, float scales, double radians) {
        movableWidth = (float) (mAdjustedImageWidth * scales - Math.cos(radians) * cropBound.width() - Math.sin(radians) * cropBound.height());
        if (movableWidth < 1) {
            movableWidth = 0f;
        }
        movableHeight = (float) (mAdjustedImageHeight * scales - Math.sin(radians) * cropBound.width() - Math.cos(radians) * cropBound.height());
        if (movableHeight < 1) {
            movableHeight = 0f;
        }
    }

    /**
     * 이미지 이동 offset 을 이동 가능한 영역 안으로 보정한다.
     */
    public float[] getTranPoint(float prevX, float prevY, double radian) {
        // The movable area is recomputed on every call for the current crop box and scales; its
        // size uses |angle|, while the point is turned by the signed angle.
        setMovalbeVertexes(mCropBound, mRotateScale * mPinchScale, Math.abs(radian));

        double sinda = Math.sin(radian);
        double cosda = Math.cos(radian);
        float[] result = new float[2];

        if (isInMovableRec(prevX, prevY, radian)) {
            result[0] = prevX;
            result[1] = prevY;
        } else {
            // Outside points are turned into image axes. If |y|/|x| is no more than the movable
            // aspect, the ray from the centre leaves through a vertical side; otherwise it leaves
            // through a horizontal one. A zero x goes to the horizontal branch to avoid dividing
            // by zero.
            float[] rotated = getRotatedPoint(prevX, prevY, -radian);
            if (rotated[0] != 0 && Math.abs(rotated[1]) / Math.abs(rotated[0]) <= movableHeight / movableWidth) {
                float halfWidth = movableWidth * 0.5f;
                float edgeY = Math.abs(rotated[1]) / Math.abs(rotated[0]) * halfWidth;
                // The point moves to where that ray crosses the side, then gets the projection of
                // the leftover onto the side's direction (-sin, cos), sliding along the side. With
                // angle 0, a 400x200 area and point (300, 50), the edge point is (200, 33.3) and
                // the result is (200, 50).
                float[] edge = getRotatedPoint(rotated[0] < 0 ? -halfWidth : halfWidth, rotated[1] < 0 ? -edgeY : edgeY, radian);
                double dx = prevX - edge[0];
                double sinCos = sinda * cosda;
                double dy = prevY - edge[1];
                result[0] = edge[0] + (float) (sinda * sinda * dx - sinCos * dy);
                result[1] = edge[1] + (float) (cosda * cosda * dy - sinCos * dx);
            } else {
                float halfHeight = movableHeight * 0.5f;
                float edgeX = halfHeight / Math.abs(rotated[1]) * Math.abs(rotated[0]);
                // Horizontal-side case: same idea, with the leftover projected onto the direction
                // (cos, sin).
                float[] edge = getRotatedPoint(rotated[0] < 0 ? -edgeX : edgeX, rotated[1] < 0 ? -halfHeight : halfHeight, radian);
                double dx = prevX - edge[0];
                double cosSin = cosda * sinda;
                double dy = prevY - edge[1];
                result[0] = edge[0] + (float) (cosda * cosda * dx + cosSin * dy);
                result[1] = edge[1] + (float) (sinda * sinda * dy + cosSin * dx);
            }

            // Sliding can carry the point past a corner of the area, so each image-axis coordinate
            // is clamped to its half-extent and then turned back to screen axes.
            if (!isInMovableRec(result[0], result[1], radian)) {
                float[] clamped = getRotatedPoint(result[0], result[1], -radian);
                if (Math.abs(clamped[0]) > movableWidth * 0.5f) {
                    if (clamped[0] < 0) {
                        clamped[0] = -movableWidth * 0.5f;
                    } else {
                        clamped[0] = movableWidth * 0.5f;
                    }
                }
                if (Math.abs(clamped[1]) > movableHeight * 0.5f) {
                    if (clamped[1] < 0) {
                        clamped[1] = -movableHeight * 0.5f;
                    } else {
                        clamped[1] = movableHeight * 0.5f;
                    }
                }
                result = getRotatedPoint(clamped[0], clamped[1], radian);
            }
        }
        return result;
    }

    /**
     * Turns the point into the image's axes and tests it against the half-extents of the movable
     * area, borders included.
     */
    private boolean isInMovableRec(float x, float y, double radian) {
        float[] point = getRotatedPoint(x, y, -radian);
        if (-movableWidth/2f <= point[0] && point[0] <= movableWidth/2f && -movableHeight/2f <= point[1] && point[1] <= movableHeight/2f)  {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Single-axis versions of isInMovableRec that test only the width or only the height
     * half-extent.
     */
    private boolean isInMovableWidth(float x, float y, double radian) {
        float[] point = getRotatedPoint(x, y, -radian);
        if (-movableWidth/2f <= point[0] && point[0] <= movableWidth/2f)  {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInMovableHeight(float x, float y, double radian) {
        float[] point = getRotatedPoint(x, y, -radian);
        if (-movableHeight/2f <= point[1] && point[1] <= movableHeight/2f)  {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns (x, y) about the origin by the given angle: 90 degrees takes (1, 0) to (0, 1); a
     * negative angle undoes a positive one.
     */
    private float[] getRotatedPoint(float x, float y, double radian) {
        float[] point = new float[2];
        point[0] = (float) (x * Math.cos(radian) - y * Math.sin(radian));
        point[1] = (float) (y * Math.cos(radian) + x * Math.sin(radian));

        return point;
    }

    /**
     * 회전된 이미지가 crop 영역을 모두 덮기 위한 최소 pinch 비율
     */
    private float calculateMinPinchRatio(double rotateRadians) {
        // Bounding box of the crop box turned by the tilt. The pinch needed is the larger of its
        // width and height over the fitted size times the rotate scale: a 600x400 crop at angle 0
        // over 1000x800 gives max(0.6, 0.5) = 0.6.
        double rotatedWidth = mCropBound.width() * Math.cos(Math.abs(rotateRadians)) + mCropBound.height() * Math.sin(Math.abs(rotateRadians));
        double rotatedHeight = mCropBound.width() * Math.sin(Math.abs(rotateRadians)) + mCropBound.height() * Math.cos(Math.abs(rotateRadians));

        float minWidthRatio = (float) (rotatedWidth / (mAdjustedImageWidth * mRotateScale));
        float minHeightRatio = (float) (rotatedHeight / (mAdjustedImageHeight * mRotateScale));
        return Math.max(minWidthRatio, minHeightRatio);
    }

    /**
     * 기본 Image 의 scale 및 영역들을 전달.
     */
    private void notifyDefaultViewingFactorsUpdated() {
        if (mFactorUpdateListener != null) {
            // The image origin goes out as a new PointF, but both Rects are this view's own fields
            // and keep changing after the call.
            mFactorUpdateListener.onDefaultViewingFactorUpdated(mCropFitScale, new PointF(mOrgImageBound.left, mOrgImageBound.top));
            mFactorUpdateListener.onBoundaryUpdated(mCanvasBound, mCropBound);
        }
    }

    /**
     * gesture 로 변동된 값들을 전달
     */
    private void notifyGestureViewingFactorsUpdated(boolean updateExtendedBoxRatio) {
        if (mFactorUpdateListener != null) {
            // The ratios are recomputed only inside the listener check, so with no listener set
            // the stored ratios stay as they were.
            if (updateExtendedBoxRatio) {
                // Crop size over the bounding box of the tilted, scaled image, capped at 1.
                mCropWidthRatioWithExtendedBox = Math.min((float)(mCropBound.width() / getExtendedWidth()), 1f);
                mCropHeightRatioWithExtendedBox = Math.min((float)(mCropBound.height() / getExtendedHeight()), 1f);
            }

            // Values above 0.995 are reported as 1, while the fields keep the unsnapped value.
            mFactorUpdateListener.onGestureViewingFactorUpdated(
                    mPinchScale, mRotateScale, new PointF(mMovingOffsetX, mMovingOffsetY),
                    mRotateDegree, mRightRotateCnt, mCropRatioType,
                    mCropWidthRatioWithExtendedBox > 0.995f ? 1f : mCropWidthRatioWithExtendedBox,
                    mCropHeightRatioWithExtendedBox > 0.995f ? 1f : mCropHeightRatioWithExtendedBox);
        }
    }

    /**
     * Cancels both animators, then animates the bottom space from its current value to the target.
     * In crop mode it grows the protractor space and margins from zero to full; otherwise it
     * shrinks any non-zero ones toward zero. listener must not be null, since its callbacks are
     * invoked without a check.
     */
    public void setBottomSpace(int value, OnCanvasBoundChangedListener listener) {
        if (mImageTransAnimator != null && mImageTransAnimator.isRunning()) {
            mImageTransAnimator.cancel();
        }
        if (mAdjustImageAnimator != null && mAdjustImageAnimator.isRunning()) {
            mAdjustImageAnimator.cancel();
        }
        int from = mBottomSpace;
        int delta = value - mBottomSpace;

        mImageTransAnimator = ValueAnimator.ofFloat(0f, 1f);
        mImageTransAnimator.setDuration(getResources().getInteger(R.integer.animate_duration));
        mImageTransAnimator.addUpdateListener(animation -> {
            mBottomSpace = (int) (from + delta * (float) animation.getAnimatedValue());
            // Each frame marks the view dirty and refits the crop box from the stored ratios, so
            // the crop box follows the shrinking or growing canvas.
            requestUpdateOffset();

            if (mIsCropRotateOn) {
                mProtractorViewHeight = (int) (getChildAt(0).getMeasuredHeight() * (float) animation.getAnimatedValue());
                mSideSpace = (int) (DEFAULT_IMAGE_MARGIN_HORIZONTAL * (float) animation.getAnimatedValue());
                mVerticalSpace = (int) (DEFAULT_IMAGE_MARGIN_VERTICAL * (float) animation.getAnimatedValue());
            } else {
                if (mProtractorViewHeight != 0)
                    mProtractorViewHeight = (int) (getChildAt(0).getMeasuredHeight() * (1 - (float) animation.getAnimatedValue()));
                if (mSideSpace != 0)
                    mSideSpace = (int) (DEFAULT_IMAGE_MARGIN_HORIZONTAL * (1 - (float) animation.getAnimatedValue()));
                if (mVerticalSpace != 0)
                    mVerticalSpace = (int) (DEFAULT_IMAGE_MARGIN_VERTICAL * (1 - (float) animation.getAnimatedValue()));
            }
        });

        mImageTransAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                listener.onCanvasBoundChangedStart();
                if (mCanvasBoundChangedListener != null) {
                    mCanvasBoundChangedListener.onCanvasBoundChangedStart();
                }
            }

            // On Android this also runs after cancel, so listeners get their end callback even
            // when a later call interrupts the animation.
            @Override
            public void onAnimationEnd(Animator animator) {
                listener.onCanvasBoundChangedEnd();
                if (mCanvasBoundChangedListener != null) {
                    mCanvasBoundChangedListener.onCanvasBoundChangedEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        mImageTransAnimator.start();
    }

    /**
     * bottom edge offset value
     */
    public void setBottomSpace(int value) {
        // Sets the bottom space right away, then snaps the protractor space and margins to full in
        // crop mode or to zero otherwise, with no animation.
        mBottomSpace += value - mBottomSpace;
        requestUpdateOffset();

        if (mIsCropRotateOn) {
            mProtractorViewHeight = getChildAt(0).getMeasuredHeight();
            mSideSpace = (int) DEFAULT_IMAGE_MARGIN_HORIZONTAL;
            mVerticalSpace = (int) DEFAULT_IMAGE_MARGIN_VERTICAL;
        } else {
            if (mProtractorViewHeight != 0)
                mProtractorViewHeight = 0;
            if (mSideSpace != 0)
                mSideSpace = 0;
            if (mVerticalSpace != 0)
                mVerticalSpace = 0;
        }
    }

    /**
     * Forces a recompute that refits the crop box from the stored ratios rather than resetting it,
     * then moves the protractor and redraws.
     */
    private void requestUpdateOffset() {
        isDirty = true;
        updateDrawOffset(false);
        adjustProtractorViewLocation();
        invalidate();
    }

    /**
     * Crop/Rotate 편집 모드 on/off
     */
    public void setCropRotateEnable(boolean enable) {
        // Only toggles drawing, touch handling and protractor visibility; margins and protractor
        // space follow on the next setBottomSpace call, which reads this flag.
        mIsCropRotateOn = enable;
        mProtractorView.setVisibility(enable ? View.VISIBLE : View.GONE);
        invalidate();
    }

    public void rotateRightDegree() {
        if (mAdjustImageAnimator != null && mAdjustImageAnimator.isRunning()) {
            mAdjustImageAnimator.cancel();
        }

        // The state before a turn is saved only once per crop type until something clears the map.
        // With FREE, the ratios saved at count 0 are swapped on turns 1 to 3 and restored exactly
        // when the fourth turn brings the count back to 0.
        if (rotateMemoryMap.get(mCropRatioType) == null) {
            rotateMemoryMap.put(mCropRatioType, new Float[]{(float) mRightRotateCnt, mCropWidthRatioWithExtendedBox, mCropHeightRatioWithExtendedBox});
        }

        // The count wraps so it stays within 0 to 3.
        mRightRotateCnt = (mRightRotateCnt + 1) % 4;
        int tmp = mOrgWidth;
        mOrgWidth = mOrgHeight;
        mOrgHeight = tmp;

        // 이동 offset 도 함께 90도 회전시킨다.
        float tmpOffsetX = mMovingOffsetX;
        // The pan offset is turned by a quarter along with the image: (x, y) becomes (y, -x).
        mMovingOffsetX = mMovingOffsetY;
        mMovingOffsetY = -tmpOffsetX;

        // Runs before swapRatio, so the lookup uses the crop type from before this turn.
        setCropRatioWithExtendedBox();
        swapRatio();
        isDirty = true;
        // Refits the crop box from the new ratios and turned size without resetting it to the
        // whole image.
        updateDrawOffset(false);
        adjustProtractorViewLocation();
        invalidate();
    }

    private void setCropRatioWithExtendedBox() {
        Float[] values = rotateMemoryMap.get(mCropRatioType);

        // The count is stored as a Float in the map, so it is rounded back to an int before the
        // comparison.
        if (values != null && Math.round(values[0]) == mRightRotateCnt) {
            mCropWidthRatioWithExtendedBox = values[1];
            mCropHeightRatioWithExtendedBox = values[2];
        } else {
            float tmp = mCropWidthRatioWithExtendedBox;
            mCropWidthRatioWithExtendedBox = mCropHeightRatioWithExtendedBox;
            mCropHeightRatioWithExtendedBox = tmp;
        }
    }

    /**
     * 회전 시, crop 면적을 변경시키기 위한 비율 갱신
     */
    private void swapRatio() {
        // Types with a transposed counterpart switch to it, so the locked crop shape turns with
        // the image; ORIGINAL takes the aspect of the already swapped size, 1:1 stays, and FREE
        // and any type not listed get NaN.
        switch (mCropRatioType) {
            case RATIO_16_9:
                mCropRatioType = CropRatio.RATIO_9_16;
                mCropRatio = mCropRatioType.getRatio();
                break;
            case ORIGINAL:
                mCropRatio = (float) mOrgWidth / (float) mOrgHeight;
                break;
            case RATIO_1_1:
                mCropRatio = 1f;
                break;
            case RATIO_3_2:
                mCropRatioType = CropRatio.RATIO_2_3;
                mCropRatio = mCropRatioType.getRatio();
                break;
            case RATIO_5_4:
                mCropRatioType = CropRatio.RATIO_4_5;
                mCropRatio = mCropRatioType.getRatio();
                break;
            case RATIO_4_3:
                mCropRatioType = CropRatio.RATIO_3_4;
                mCropRatio = mCropRatioType.getRatio();
                break;
            case RATIO_3_4:
                mCropRatioType = CropRatio.RATIO_4_3;
                mCropRatio = mCropRatioType.getRatio();
                break;
            case RATIO_4_5:
                mCropRatioType = CropRatio.RATIO_5_4;
                mCropRatio = mCropRatioType.getRatio();
                break;
            case RATIO_2_3:
                mCropRatioType = CropRatio.RATIO_3_2;
                mCropRatio = mCropRatioType.getRatio();
                break;
            case RATIO_9_16:
                mCropRatioType = CropRatio.RATIO_16_9;
                mCropRatio = mCropRatioType.getRatio();
                break;
            default:
                mCropRatio = Float.NaN;
                break;
        }
    }

    /**
     * crop ratio type 을 변경하고, 필요하면 crop 영역을 새 비율에 맞춘다.
     */
    public void setCropRatio(CropRatio ratio, boolean isAllowAdjustImage) {
        // The same type returns at once, so mCropRatio is not recomputed even if the image size
        // has changed since.
        if (mCropRatioType == ratio) return;

        mCropRatioType = ratio;
        // FREE and ORIGINAL take the aspect of the current turned size.
        if (mCropRatioType == CropRatio.ORIGINAL || mCropRatioType == CropRatio.FREE) {
            mCropRatio = (float) mOrgWidth / (float) mOrgHeight;
        } else {
            mCropRatio = mCropRatioType.getRatio();
        }

        if (!isAllowAdjustImage) return;

        // The first try keeps the crop width for tall ratios and the height otherwise: a 600x400
        // box switched to 1:1 becomes 400x400. If that does not fit in the zoomed image, the other
        // side is kept; then the fitted image size; then that with its sides swapped.
        int adjustSideWidth = (int) (mCropRatio < 1 ? mCropBound.width() : mCropBound.height() * mCropRatio);
        int adjustSideHeight = (int) (mCropRatio < 1 ? mCropBound.width() / mCropRatio : mCropBound.height());

        if ((adjustSideWidth > mAdjustedImageWidth * mPinchScale) || (adjustSideHeight > mAdjustedImageHeight * mPinchScale)) {
            adjustSideWidth = (int) (mCropRatio > 1 ? mCropBound.width() : mCropBound.height() * mCropRatio);
            adjustSideHeight = (int) (mCropRatio > 1 ? mCropBound.width() / mCropRatio : mCropBound.height());

            if ((adjustSideWidth > mAdjustedImageWidth * mPinchScale) || (adjustSideHeight > mAdjustedImageHeight * mPinchScale)) {
                float imageRatio = (float) (mAdjustedImageWidth / mAdjustedImageHeight);
                adjustSideWidth = (int) (mCropRatio <= imageRatio ? mAdjustedImageWidth : mAdjustedImageHeight * mCropRatio);
                adjustSideHeight = (int) (mCropRatio > imageRatio ? mAdjustedImageHeight : mAdjustedImageWidth / mCropRatio);

                if ((adjustSideWidth > mAdjustedImageWidth * mPinchScale) || (adjustSideHeight > mAdjustedImageHeight * mPinchScale)) {
                    adjustSideHeight = (int) (mCropRatio <= imageRatio ? mAdjustedImageHeight : mAdjustedImageWidth / mCropRatio);
                    adjustSideWidth = (int) (mCropRatio > imageRatio ? mAdjustedImageWidth : mAdjustedImageHeight * mCropRatio);
                }
            }
        }

        // The result is raised to the minimum in original pixels, deriving the other side from the
        // ratio, then centred on the canvas and animated with clamping on every frame.
        if (!isOverMinWidth(adjustSideWidth, mPinchScale, mRotateScale)) {
            adjustSideWidth = (int) (RESULT_MIN_WIDTH * mPinchScale * mRotateScale * mAdjustedImageWidth / mOrgWidth);
            adjustSideHeight = (int) (adjustSideWidth / mCropRatio);
        }
        if (!isOverMinHeight(adjustSideHeight, mPinchScale, mRotateScale)) {
            adjustSideHeight = (int) (RESULT_MIN_WIDTH * mPinchScale * mRotateScale * mAdjustedImageHeight / mOrgHeight);
            adjustSideWidth = (int) (adjustSideHeight * mCropRatio);
        }

        mCropBound.left = mCanvasBound.centerX() - (adjustSideWidth / 2);
        mCropBound.right = mCropBound.left + adjustSideWidth;

        mCropBound.top = mCanvasBound.centerY() - (adjustSideHeight / 2);
        mCropBound.bottom = mCropBound.top + adjustSideHeight;
        startAdjustImage(true);
    }

    /**
     * Converts a screen length to original-image pixels and requires more than RESULT_MIN_WIDTH:
     * 100 px over a fitted width of 1000, original 4000 and zoom 2 gives 100/1000 x 4000/2 = 200.
     */
    private boolean isOverMinWidth(int selectedWidth, float pinchRatio, float rotateScale) {
        return selectedWidth / (mAdjustedImageWidth) * (mOrgWidth / (pinchRatio * rotateScale)) > RESULT_MIN_WIDTH;
    }

    private boolean isOverMinHeight(int selectedHeight, float pinchRatio, float rotateScale) {
        return (selectedHeight / (mAdjustedImageHeight)) * (mOrgHeight / (pinchRatio * rotateScale)) > RESULT_MIN_WIDTH;
    }

    /**
     * Size of the bounding box of the fitted image after rotate scale, pinch and tilt; the
     * extended-box ratios are measured against these.
     */
    private double getExtendedWidth() {
        return mAdjustedImageWidth * mRotateScale * mPinchScale * Math.cos(Math.abs(mRotateRadians))
                + mAdjustedImageHeight * mRotateScale * mPinchScale * Math.sin(Math.abs(mRotateRadians));
    }
    private double getExtendedHeight() {
        return mAdjustedImageWidth * mRotateScale * mPinchScale * Math.sin(Math.abs(mRotateRadians))
                + mAdjustedImageHeight * mRotateScale * mPinchScale * Math.cos(Math.abs(mRotateRadians));
    }

    /**
     * Returns this view's own Rect, not a copy, so later layout passes change what callers hold.
     */
    public Rect getCanvasBound() {
        return mCanvasBound;
    }

    public void setOnAngleChangeListener(ProtractorView.OnAngleChangeListener listener) {
        this.onAngleChangeListener = listener;
    }

    public void setOnCanvasBoundChangedListener(OnCanvasBoundChangedListener listener) {
        mCanvasBoundChangedListener = listener;
    }

    public void setOnViewingFactorUpdateListener(OnViewingFactorUpdateListener listener) {
        mFactorUpdateListener = listener;
    }

    /**
     * The corner grabbed at touch-down; NONE makes a drag pan the image.
     */
    private enum CropCorner {
        NONE, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }

    /**
     * Called around the bottom-space animation started by setBottomSpace(int,
     * OnCanvasBoundChangedListener).
     */
    public interface OnCanvasBoundChangedListener {
        void onCanvasBoundChangedStart();

        void onCanvasBoundChangedEnd();
    }

    /**
     * Receives the transform state so a host can reproduce it: layout-level values after
     * updateDrawOffset, gesture values after each change, and a signal when a crop drag ends.
     */
    public interface OnViewingFactorUpdateListener {
        void onDefaultViewingFactorUpdated(float cropFitScale, PointF orgImgPoint);

        void onBoundaryUpdated(Rect canvasBound, Rect cropBound);

        /**
         * flipCnt receives the quarter-turn count, and the last two arguments are the extended-box
         * ratios with values above 0.995 snapped to 1.
         */
        void onGestureViewingFactorUpdated(float pinchScale, float rotateScale, PointF viewPoint, float rotateDegree, int flipCnt, CropRatio crop, float cropRatioFrameRatioToExtendedBoxWidth, float cropRatioFrameRatioToExtendedBoxHeight);

        /**
         * Called on ACTION_UP and ACTION_CANCEL of every crop-mode gesture, whether it panned,
         * pinched or dragged a corner.
         */
        void onHandledCropArea();
    }
}
