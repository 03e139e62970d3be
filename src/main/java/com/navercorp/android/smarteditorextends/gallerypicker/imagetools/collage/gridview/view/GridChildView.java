/*
 * Abstract base for one node in a tree of collage cells, each shaped as a polygon in the grid's
 * pixel space. A node gets its polygon in one of three ways: from a plain rectangle, from a parent
 * view plus gravity placement, or from percentage vertices in a GView description that
 * mappingPolygon scales into the parent's padded area and then shrinks by margins. requestLayout
 * recomputes the polygon, rebuilds the PolygonGestureDetector and then recurses into the children,
 * and setPadding and setMargin both call it. Touches go to children last-added first, and gesture
 * callbacks from the detector are forwarded to an OnClickListener along with this view and its
 * parent. Subclasses supply drawing and texture handling.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GPolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GPosition;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

import java.util.ArrayList;
import java.util.List;

public abstract class GridChildView<T extends CollageDrawable> implements PolygonGestureListener {

	/**
	 * Receives the gestures this view gets as a PolygonGestureListener, each with this view and
	 * mParentView; mParentView is null for a root built from a Rect until addView sets it.
	 */
	public static interface OnClickListener {
		public void onClickView(GridChildView view, GridChildView parent);

		public void onLongClick(GridChildView view, GridChildView parent,
				MotionEvent e);

		public void onDoubleClick(GridChildView view, GridChildView parent);

		public void onCancel(GridChildView view, GridChildView parent);

		public void onMove(GridChildView view, GridChildView parent,
				MotionEvent start, MotionEvent end, boolean isInside,
				boolean isTouchUp);

		public void onScale(GridChildView view, GridChildView parent,
				MotionEvent e, boolean isDoubleTouchCompleted,
				float changedScale);

	}

	protected static final int SIZE_ERROR = 2;

	/**
	 * Stays -1 until the GView constructor or setId assigns an id.
	 */
	protected int mViewId = -1;
	/**
	 * Vertices are in grid pixel coordinates. The gesture detector is built around this polygon,
	 * so every path that replaces or remaps it also constructs a new detector.
	 */
	protected CollagePolygon mViewPolygon = new CollagePolygon();

	/**
	 * A negative side is a percentage of the view's size, and recalculatePadding turns it into
	 * pixels at the end of mappingPolygon.
	 */
	protected final Rect mPadding;
	protected final Rect mMargin;

	protected CollageGridViewInfo<T> mGridViewInfo;
	protected GridChildView<T> mParentView;

	protected ArrayList<GridChildView<T>> mGridChildViews = new ArrayList<GridChildView<T>>();
	/**
	 * 0 means the layout comes from the GPolygon percentages in mGViewElements; any other value
	 * places the current shape inside the parent through CollageGravity.
	 */
	protected int mGravity = 0;

	protected CollageTextureRegion mCurrentTexture = null;
	protected CollageTextureRegion mNormalTexture = null;
	protected CollageTextureRegion mPressedTexture = null;

	protected boolean mHasFocus = false;
	protected OnClickListener mClickListener = null;

	protected boolean mIsScaleable = true; // imageView 가 줌인 줌아웃 되는지 않되는지 설정
	protected boolean mIsVisible = true;
	protected boolean mIsDimmed = false;
	protected boolean mHasShadow = false;

	/**
	 * Integer division gives 102.
	 */
	protected int mAlpha = 204 / 2;
	protected Animation mCurrentAnimation = null;
	protected Animation mImageAnimation = null;
	protected Animation mImageGestureAnimation = null;
	protected boolean mNeedToAnimationMore = false;

	private PolygonGestureDetector mTouchEventHelper = null;
	private boolean mClickable = true;
	protected GView mGViewElements;

	/**
	 * mappingTexturePosition accepts only these two constants and throws for anything else,
	 * including null.
	 */
	public enum ScaleType {
		FIT_XY(1), CENTER(2);

		final int nativeInt;

		private ScaleType(int nativeInt) {
			this.nativeInt = nativeInt;
		}
	}

	/**
	 * Builds a root view from a rectangle, with vertices ordered left-top, right-top,
	 * right-bottom, left-bottom. Padding and margin start at zero and gravity at 0.
	 */
	public GridChildView(CollageGridViewInfo<T> gridInfo, Rect viewRegion) {
		mViewPolygon.addPoint(viewRegion.left, viewRegion.top);
		mViewPolygon.addPoint(viewRegion.right, viewRegion.top);
		mViewPolygon.addPoint(viewRegion.right, viewRegion.bottom);
		mViewPolygon.addPoint(viewRegion.left, viewRegion.bottom);

		mPadding = new Rect();
		mMargin = new Rect();

		mGridViewInfo = gridInfo;
		mGViewElements = new GView();
		mParentView = null;
		mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
	}

	/**
	 * viewPolygon is treated as a shape whose bounding box starts at the origin, and mappingView
	 * shifts it to the gravity position inside parentView. parentView must be non-null, because
	 * the start-position helpers read its region and padding.
	 */
	public GridChildView(CollageGridViewInfo<T> gridInfo,
			GridChildView<T> parentView, CollagePolygon viewPolygon,
			int gravity) {
		mGridViewInfo = gridInfo;
		mGViewElements = new GView();

		mParentView = parentView;
		mGravity = gravity;
		mPadding = new Rect();
		mMargin = new Rect();
		mViewPolygon = mappingView(mParentView, viewPolygon, mGravity, false);
		mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
	}

	/**
	 * Padding and margin are taken from the description before mapping, because mappingPolygon
	 * reads mMargin and recalculatePadding rewrites mPadding. Without a GPolygon element the
	 * polygon stays empty, but the detector is still created.
	 */
	public GridChildView(CollageGridViewInfo<T> gridInfo,
			GridChildView<T> parentView, GView gridChildElements) {
		mParentView = parentView;
		mGViewElements = gridChildElements;

		mGridViewInfo = gridInfo;
		mViewId = gridChildElements.getId();

		mPadding = gridChildElements.getPadding();
		mMargin = gridChildElements.getMargin();

		GPolygon polygonElement = getGPolygonElements();
		if (polygonElement == null) {
			mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
			return;
		}

		mappingPolygon(polygonElement, mViewPolygon);
		setId(gridChildElements.getId());
		mTouchEventHelper = new PolygonGestureDetector(mViewPolygon, this);
	}

	/**
	 * Returns the first GPolygon among the description's elements, or null if there is none.
	 */
	protected GPolygon getGPolygonElements() {
		for (CollageElements im : mGViewElements.getElements()) {
			if (im instanceof GPolygon) {
				return (GPolygon) im;
			}
		}
		return null;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Common
	public synchronized boolean touch(MotionEvent e) {
		// 마지막에 추가된 자식 뷰부터 터치를 전달
		for (int i = mGridChildViews.size() - 1; i >= 0; i--) {
			GridChildView<T> view = mGridChildViews.get(i);

			// The first child that consumes the event ends dispatch, so this view's own detector
			// never sees it.
			if (view.touch(e)) {
				return true;
			}
		}

		// A hidden or non-clickable view has still offered the event to its children above, but it
		// does not handle the event itself.
		if (mClickable && mIsVisible) {
			return mTouchEventHelper.touchEvent(e);
		} else {
			return false;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// animation Logic
	public void startAnimation() {
		if (mCurrentAnimation == null)
			return;

		mNeedToAnimationMore = true;
		// -1 is Animation.START_ON_FIRST_FRAME, so the timing restarts when the next frame is
		// drawn.
		mCurrentAnimation.setStartTime(-1);
	}

	/**
	 * Stores the same animation as both the current and the image animation; passing null clears
	 * both.
	 */
	public void setAnimation(Animation anim) {
		mCurrentAnimation = anim;
		mImageAnimation = anim;

		if (anim != null) {
			anim.reset();
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	public void setBorder(int w, int color) {
		// The border width also feeds the FIT_XY sizing in mappingTexturePosition.
		mGViewElements.setBoarderWidth(w);
		mGViewElements.setBoarderColor(color);
	}

	public void setBorder(int w) {
		mGViewElements.setBoarderWidth(w);
	}

	// //////////////////////////////////////////////////////////////////////////
	private int getParentDrawableWidth() {
		Rect parentPadding = getParentPadding();

		// This is the parent region minus its horizontal padding: a parent 400 wide with 10
		// padding on each side gives 380.
		return (getParentRegion().width() - parentPadding.left - parentPadding.right);
	}

	private int getParentDrawableHeight() {
		Rect parentPadding = getParentPadding();

		return (getParentRegion().height() - parentPadding.top - parentPadding.bottom);

	}

	private Rect getParentPadding() {
		// A root view measures against the grid-wide padding from CollageGridViewInfo rather than
		// another view's mPadding.
		if (mParentView == null) {
			return mGridViewInfo.getPadding();
		} else {
			return mParentView.getPadding();
		}
	}

	private Rect getParentRegion() {
		Rect parentRegion = new Rect();

		if (mParentView == null) {
			// For a root view the parent area is the whole grid, with its origin at 0,0.
			parentRegion = new Rect(0, 0, mGridViewInfo.getWidth(),
					mGridViewInfo.getHeight());
		} else {
			parentRegion = mParentView.getRegion();
		}

		return parentRegion;
	}

	/**
	 * Each GPosition is a percentage of the parent's drawable area. For example, with a parent at
	 * 0,0 that is 400x300 with 10 padding on all sides, the area is 380x280, so a position of
	 * 50,25 becomes 190,70 plus the 10,10 offset, giving the vertex 200,80.
	 */
	protected final void mappingPolygon(GPolygon polygonElements,
			CollagePolygon destPolygon) {
		if (polygonElements == null) {
			return;
		}

		List<CollageElements> itemList = polygonElements.getElements();

		Rect parentPadding = getParentPadding();
		Rect parentRegion = getParentRegion();
		int stdWidth = getParentDrawableWidth();
		int stdHeight = getParentDrawableHeight();

		int currentRegionX = parentRegion.left + parentPadding.left;
		int currentRegionY = parentRegion.top + parentPadding.top;

		float posX = 0;
		float posY = 0;

		GPosition position;
		// Clearing refills destPolygon in place, so passing mViewPolygon replaces this view's
		// vertices.
		destPolygon.clear();
		for (CollageElements element : itemList) {
			// Every element inside a GPolygon is cast to GPosition; any other type throws
			// ClassCastException here.
			position = (GPosition) element;

			posX = stdWidth * position.getPosX() * 0.01f;
			posY = stdHeight * position.getPosY() * 0.01f;

			destPolygon.addPoint(currentRegionX + posX, currentRegionY + posY);
		}

		// Margins are applied only after all vertices exist, because they are measured against the
		// finished polygon's centroid.
		applyMarginInView(destPolygon);

		// Padding percentages are resolved last, because they depend on the final width and
		// height; once converted they are positive and a later layout leaves them alone.
		recalculatePadding();
	}

	// 음수 padding은 뷰 크기에 대한 백분율로 환산
	private void recalculatePadding() {
		if (mPadding.left < 0)
			mPadding.left = (int) (getWidth() / 100.0f * (-mPadding.left));
		if (mPadding.top < 0)
			mPadding.top = (int) (getHeight() / 100.0f * (-mPadding.top));
		if (mPadding.right < 0)
			mPadding.right = (int) (getWidth() / 100.0f * (-mPadding.right));
		if (mPadding.bottom < 0)
			mPadding.bottom = (int) (getHeight() / 100.0f * (-mPadding.bottom));
	}

	private void applyMarginInView(CollagePolygon polygon) {
		// Each vertex moves toward the integer centroid on each axis, and a vertex lying exactly
		// on the centroid coordinate is left alone. For example, x edges at 0 and 100 with margins
		// of 5 become 5 and 95.
		Point centroid = polygon.centroidOfPolygon();

		for (PointF point : polygon.getVertex()) {
			if (point.x > centroid.x) {
				// right-bottom
				point.x -= mMargin.right;
			} else if (point.x < centroid.x) {
				// left-top
				point.x += mMargin.left;
			}

			if (point.y > centroid.y) {
				// right-bottom
				point.y -= mMargin.bottom;
			} else if (point.y < centroid.y) {
				// left-top
				point.y += mMargin.top;
			}
		}

	}

	protected void requestLayout() {
		GPolygon polygonElements = getGPolygonElements();

		// With gravity 0 the shape is re-derived from the GPolygon; if there is no GPolygon,
		// mappingPolygon returns early and the polygon, padding and margins stay as they are.
		if (mGravity == 0) {
			mappingPolygon(polygonElements, mViewPolygon);
			mTouchEventHelper = new PolygonGestureDetector(mViewPolygon,
					this);
		} else {
			// A root view with non-zero gravity has no parent to place against, so its polygon and
			// detector are kept.
			if (mParentView != null) {
				// The current shape is moved back to the origin and placed again under the parent;
				// margins are not applied on this path.
				mViewPolygon = mappingView(mParentView, getViewRegion(),
						mGravity, false);
				mTouchEventHelper = new PolygonGestureDetector(mViewPolygon,
						this);
			}
		}

		// Children are laid out after this view, because their mapping reads this view's new
		// region and padding.
		for (GridChildView<T> obj : mGridChildViews) {
			obj.requestLayout();
		}
	}

	/**
	 * Returns a copy whose bounding box starts at 0,0, which is the origin-based form that
	 * mappingView expects.
	 */
	public final CollagePolygon getViewRegion() {
		CollagePolygon region = mViewPolygon.clone();
		Rect viewRect = mViewPolygon.getRect();
		region.postTranslate(-viewRect.left, -viewRect.top);
		return region;
	}

	public void postTranslate(float dx, float dy) {
		mViewPolygon.postTranslate(dx, dy);
	}
	
	/**
	 * viewPolygon을 baseView 기준 gravity 위치로 옮겨 destPolygon에 담는다.
	 * 
	 * @param baseView
	 *            기준 뷰
	 * @param viewPolygon
	 *            옮길 polygon
	 * @param destPolygon
	 *            결과 polygon
	 * @param specGravity
	 *            baseView 안에서의 배치 gravity
	 * @param useCenter
	 *            baseView 영역의 중심점 기준 (false일 경우 baseView polygon의 중심점)
	 */
	protected final void mappingTexture(GridChildView<T> baseView,
			CollagePolygon viewPolygon, CollagePolygon destPolygon,
			int specGravity, boolean useCenter) {
		// The start positions assume that viewPolygon's bounding box begins at the origin, since
		// only its width and height enter the calculation.
		int currentRegionX = getStartPositionXWithGravity(baseView,
				viewPolygon, specGravity, useCenter);
		int currentRegionY = getStartPositionYWithGravity(baseView,
				viewPolygon, specGravity, useCenter);

		// Unlike mappingView, this writes into the caller's polygon instead of allocating a new
		// one.
		destPolygon.clear();
		for (PointF point : viewPolygon.getVertex()) {
			destPolygon.addPoint(currentRegionX + point.x, currentRegionY
					+ point.y);
		}
	}

	/**
	 * viewPolygon을 baseView 기준 gravity 위치로 옮긴 새 polygon을 만든다.
	 * 
	 * @param baseView
	 *            기준 뷰
	 * @param viewPolygon
	 *            옮길 polygon
	 * @param specGravity
	 *            baseView 안에서의 배치 gravity
	 * @param useCenter
	 *            baseView 영역의 중심점 기준 (false일 경우 baseView polygon의 중심점)
	 * @return 옮겨진 polygon
	 */
	protected final CollagePolygon mappingView(GridChildView<T> baseView,
			CollagePolygon viewPolygon, int specGravity, boolean useCenter) {
		// Same placement as mappingTexture, but the result goes into a new polygon and the
		// caller's objects are left untouched.
		CollagePolygon tempPolygon = new CollagePolygon();

		int currentRegionX = getStartPositionXWithGravity(baseView,
				viewPolygon, specGravity, useCenter);
		int currentRegionY = getStartPositionYWithGravity(baseView,
				viewPolygon, specGravity, useCenter);

		tempPolygon.clear();
		for (PointF point : viewPolygon.getVertex()) {
			tempPolygon.addPoint(currentRegionX + point.x, currentRegionY
					+ point.y);
		}

		return tempPolygon;
	}

	protected CollagePolygon mappingTexturePosition(CollageTextureRegion image,
			ScaleType scaleType, boolean useCenter) {
		if (scaleType != ScaleType.CENTER && scaleType != ScaleType.FIT_XY) {
			throw new RuntimeException("a usable scale type is CENTER and FIT_XY");
		}

		CollagePolygon textureRegion = new CollagePolygon();
		CollagePolygon destRegion = new CollagePolygon();

		int textureWidth = image.mTexturePixelWidth;
		int textureHeight = image.mTexturePixelHeight;
		Rect viewRegion = getViewPolygon().getRect();

		if (ScaleType.FIT_XY == scaleType) {
			// Border width minus 2 is how much the fit target is reduced in each dimension.
			double boarderAccount = mGViewElements.getBoarderWidth() - 2.0f;
			// First scales the texture so its width matches the view width minus the border
			// account. For example, a 300x200 view with border 4 and a 600x300 texture becomes
			// 298x149.
			double scale = ((double) (viewRegion.width() - boarderAccount) / (double) image.mTexturePixelWidth);
			textureWidth = (int) (image.mTexturePixelWidth * scale + 0.5);
			textureHeight = (int) (image.mTexturePixelHeight * scale + 0.5);

			// If that leaves the texture shorter than the view, it is scaled up to match the
			// height instead. In the example, 149 grows to about 198 and the width to about 396,
			// so the view is covered and the texture overflows horizontally.
			if (textureHeight < (viewRegion.height() - boarderAccount)) {
				scale = ((double) (viewRegion.height() - boarderAccount) / (double) textureHeight);
				textureWidth = (int) (textureWidth * scale);
				textureHeight = (int) (textureHeight * scale);
			}
		}

		// With CENTER the rectangle keeps the texture's pixel size; with FIT_XY it uses the fitted
		// size, and in both cases it starts at the origin for mappingTexture.
		textureRegion.addPoint(0.0f, 0.0f);
		textureRegion.addPoint((float) (textureWidth), (float) (0.0f));
		textureRegion.addPoint((float) (textureWidth),
				(float) (textureHeight));
		textureRegion.addPoint((float) (0.0f), (float) (textureHeight));

		// 15: 수평, 수직 모두 중앙
		mappingTexture(this, textureRegion, destRegion, 15, useCenter);
		// The result is in grid coordinates, centred on this view either by its polygon centroid
		// or by its bounding box, depending on useCenter.
		return destRegion;
	}

	private int getStartPositionXWithGravity(GridChildView<T> parentView,
			CollagePolygon viewPolygon, int gavity, boolean useCenter) {
		Rect parentRegion = parentView.getRegion();
		Rect parentPadding = parentView.getPadding();

		// Any horizontal attribute other than right or center keeps this left-aligned start inside
		// the padding.
		int currentRegionX = parentRegion.left + parentPadding.left;

		Rect targetRegion = viewPolygon.getRect();

		switch (CollageGravity.getHorizontalAttribute(gavity)) {
		case 2: // right
			// For example, a parent spanning x 100 to 500 with 10 padding and a target 100 wide
			// gives 110 for left alignment and 500 - 100 - 10 = 390 for right alignment.
			currentRegionX = parentRegion.right - targetRegion.width()
					- parentPadding.right;
			break;

		case 3: { // center
			// getViewPolygon returns a copy, so overwriting the centroid fields never touches the
			// parent. Centred placement ignores padding: a bounding-box centre of 300 and a width
			// of 100 give 250.
			Point parentCentroid = parentView.getViewPolygon().centroidOfPolygon();
			if (useCenter) {
				
				parentCentroid.x = parentView.getViewPolygon().getRect()
						.centerX();
				parentCentroid.y = parentView.getViewPolygon().getRect()
						.centerY();
				
			}
			currentRegionX = parentCentroid.x - (targetRegion.width() / 2);
			break;
		}
		}
		return currentRegionX;
	}

	private int getStartPositionYWithGravity(GridChildView<T> parentView,
			CollagePolygon viewPolygon, int gavity, boolean useCenter) {
		Rect parentRegion = parentView.getRegion();
		Rect parentPadding = parentView.getPadding();

		// Vertical placement mirrors the horizontal one: top inside the padding by default, bottom
		// measured from the bottom edge, and center measured from the parent's centroid or box
		// centre.
		int currentRegionY = parentRegion.top + parentPadding.top;

		Rect targetRegion = viewPolygon.getRect();

		switch (CollageGravity.getVerticalAttribute(gavity)) {
		case 8: // bottom
			currentRegionY = parentRegion.bottom - targetRegion.height()
					- parentPadding.bottom;
			break;

		case 12: { // center
			Point parentCentroid = parentView.getViewPolygon().centroidOfPolygon();
			if (useCenter) {
				
				parentCentroid.x = parentView.getViewPolygon().getRect()
						.centerX();
				parentCentroid.y = parentView.getViewPolygon().getRect()
						.centerY();
				
			}
			currentRegionY = parentCentroid.y - (targetRegion.height() / 2);
			break;
		}
		}

		return currentRegionY;
	}

	// //////////////////////////////////////////////////////////////////////////
	// View
	public synchronized void addView(GridChildView<T> child) {
		// A newly added child is the first to receive touches, since touch walks the list
		// backward. Setting the parent does not relayout the child; its polygon changes only on
		// its next requestLayout.
		mGridChildViews.add(child);
		child.setParentView(this);
	}

	public synchronized void removeView(int i) {
		// An out-of-range index throws before anything is disposed.
		mGridChildViews.remove(i).dispose();
	}

	public synchronized void removeAllViews() {
		for (GridChildView<T> child : mGridChildViews) {
			// dispose itself calls removeAllViews, so the whole subtree below each child is
			// released before the list is cleared.
			child.dispose();
		}

		mGridChildViews.clear();
	}

	// PUBLIC /////////////////////////////////////////////////////////////////
	// Getter Methed

	public int getAlpha() {
		return mAlpha;
	}

	public ArrayList<GridChildView<T>> getChildViews() {
		// Returns the live list, so changes made by callers bypass addView and the synchronized
		// methods.
		return mGridChildViews;
	}

	public boolean getFocus() {
		return mHasFocus;
	}

	public final int getWidth() {
		// Both dimensions are taken from the polygon's bounding box, not from its actual shape.
		return (int) mViewPolygon.getRect().width();
	}

	public final int getHeight() {
		return (int) mViewPolygon.getRect().height();
	}

	public final Rect getRegion() {
		return mViewPolygon.getRect();
	}

	public final CollagePolygon getViewPolygon() {
		// Returns a copy, so callers can't move this view's vertices through it.
		return mViewPolygon.clone();
	}

	public final GView getGViewElements() {
		return mGViewElements;
	}

	public int getId() {
		return mViewId;
	}

	public Rect getMargin() {
		return mMargin;
	}

	public Rect getPadding() {
		return mPadding;
	}

	public GridChildView<T> getParentView() {
		return mParentView;
	}

	public abstract CollageTextureRegion getTexture();

	// /////////////////////////////////////////////////////////////////////////
	// Common Methed

	public abstract void draw();

	public abstract void draw(T canvas);

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public abstract void setBackgroundColor(int color);

	public void setClickListener(OnClickListener l) {
		mClickListener = l;
	}

	public void setClickable(boolean clickable) {
		mClickable = clickable;
	}

	public void setDimmed(boolean dim) {
		mIsDimmed = dim;
	}

	public void setFocus(boolean isFocus) {
		mHasFocus = isFocus;
	}

	public void setId(int id) {
		mViewId = id;
	}

	/**
	 * The new values take effect through requestLayout. Negative values become percentages only
	 * when that layout runs mappingPolygon, that is with gravity 0 and a GPolygon present.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		mPadding.left = left;
		mPadding.top = top;
		mPadding.right = right;
		mPadding.bottom = bottom;

		requestLayout();
	}

	public void setPadding(Rect padding) {
		mPadding.left = padding.left;
		mPadding.top = padding.top;
		mPadding.right = padding.right;
		mPadding.bottom = padding.bottom;

		requestLayout();
	}

	/**
	 * Margins reach the polygon only through mappingPolygon, so views placed by gravity ignore
	 * them.
	 */
	public void setMargin(Rect margin) {
		mMargin.left = margin.left;
		mMargin.top = margin.top;
		mMargin.right = margin.right;
		mMargin.bottom = margin.bottom;

		requestLayout();
	}

	protected void setParentView(GridChildView<T> parentView) {
		mParentView = parentView;
	}

	public void setScaleable(boolean scalable) {
		mIsScaleable = scalable;
	}

	public abstract void setTexture(CollageTextureRegion image);

	public abstract void setTexture(CollageTextureRegion image,
			CollageTextureRegion pressedImage);


	public abstract void setTextureScaleType(ScaleType type);

	public void setVisibility(boolean visible) {
		mIsVisible = visible;
	}

	public void showShadow(boolean hasShadow) {
		mHasShadow = hasShadow;
	}

	protected final PointF midPoint(MotionEvent event) {
		PointF point = new PointF();

		Rect viewRegion = mViewPolygon.getRect();
		// Averages the first two pointers relative to the view's bounding-box top-left, so the
		// event needs at least two pointers. For example, x positions of 120 and 180 with a left
		// edge of 100 give (120 + 180 - 200) / 2 = 50.
		float x = event.getX(0) + event.getX(1) - 2 * viewRegion.left;
		float y = event.getY(0) + event.getY(1) - 2 * viewRegion.top;
		point.set(x / 2, y / 2);

		return point;
	}

	public void dispose() {
		removeAllViews();
		// Subclass setTexture implementations have to accept null here.
		setTexture(null);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Touch Event Methed

	@Override
	public void onPress(MotionEvent e, boolean isInside) {
		// Focus is set on press and cleared by click, cancel, or a move that leaves the polygon.
		setFocus(true);
	}

	@Override
	public void onCancel() {
		setFocus(false);

		if (mClickListener != null) {
			mClickListener.onCancel(this, mParentView);
		}
	}

	@Override
	public void onClick(MotionEvent e) {
		setFocus(false);

		if (mClickListener != null) {
			mClickListener.onClickView(this, mParentView);
		}
	}

	@Override
	public void onDoubleClick(MotionEvent e) {
		if (mClickListener != null) {
			mClickListener.onDoubleClick(this, mParentView);
		}
	}

	@Override
	public void onScale(MotionEvent e, boolean isDoubleTouchCompleted,
			float changedScale) {
		if (mClickListener != null) {
			mClickListener.onScale(this, mParentView, e,
					isDoubleTouchCompleted, changedScale);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (mClickListener != null) {
			mClickListener.onLongClick(this, mParentView, e);
		}
	}

	@Override
	public void onMove(MotionEvent start, MotionEvent end, boolean inside,
			boolean isTouchUp) {
		// A move inside the polygon never sets focus again; only leaving clears it.
		if (inside == false) {
			setFocus(false);
		}

		if (mClickListener != null) {
			mClickListener.onMove(this, mParentView, start, end, inside,
					isTouchUp);
		}
	}
}
