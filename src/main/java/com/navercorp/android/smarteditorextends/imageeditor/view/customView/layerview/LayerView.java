/*
 * A touch handle that frames one held view with an outline and optional close, rotate and resize
 * buttons, and lets the user move, rotate and resize that frame inside a FrameLayout. Each gesture
 * is classified once, on ACTION_DOWN, by which button or area is hit. Later events of that gesture
 * go to the matching touchTo handler. The handlers place the view with setX/setY and setRotation
 * and size it with setRight/setBottom plus layout params, then report the container bounds and
 * rotation to the registered listener. Every container edge sits half a button inside the view, so
 * the buttons straddle its corners, and the setContainer and getAbsContainer methods convert
 * between the two by that half-button offset.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.layerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;

/**
 * 특정 View (childView)를 포함하고, 그 childView 에 대해 움직이기, 크기변경, 회전, 닫기 버튼을 달아줄 수 있는 뷰
 * 일부 부분만 모자이크, 크롭 기능을 위해서 이러한 이동, 크기 변경, 회전 기능이 필요함
 * 터치 이벤트 발생, 버튼 관련 영역 계산, 버튼 이미지에 위치, 크기 적용 등의 이유로
 * 위젯보다는 핸들러, Controller 로서의 의미가 강함
 */
public class LayerView extends View implements View.OnTouchListener{

	// --------------------------------------------------------------------
	// Pixel 값 관련
	// --------------------------------------------------------------------
	public static final int BUTTON_SIZE_PIXEL = ScreenUtils.dpToPixel(25) ;

	// --------------------------------------------------------------------
	// Layout 관련
	// --------------------------------------------------------------------
	private int mMaxHeight ;
	/**
	 * Size bounds in pixels for the whole view, button margin included. The constructor sets the
	 * minimum to 50dp and the maximum to 200dp, and touchToResize checks candidate regions against
	 * them.
	 */
	private int mMinHeight  ;
	private int mMaxWidth ;
	private int mMinWidth ;
	/**
	 * Used only while mLimitable is true: touchToMove keeps the view's centre inside this
	 * rectangle. While it is null, moves are unbounded.
	 */
	private Rect mCropRect ;
	private float mAdvancedRotation ;	// 이 View 의 회전값에 더해지는 추가 회전값
	
	// --------------------------------------------------------------------
	// Ref 변수 / 중복 객체 생성을 피하기 위한 재사용 객체 
	// --------------------------------------------------------------------
	private View mChildView ;
	/**
	 * Fed every touch event from onTouch so that GestureListener can report double taps.
	 */
	private GestureDetector mGestureDetector ;
	
	// --------------------------------------------------------------------
	// Paint 변수 
	// --------------------------------------------------------------------
	private Paint mContainerPaint ;
	private Paint mBackgroundPaint ;
	/**
	 * Button images. Their bounds are reset from the region methods on each draw, so one instance
	 * per button is enough.
	 */
	private Drawable mCloseButton ;
	private Drawable mRotationButton ;
	private Drawable mResizeButton ;
	
	// --------------------------------------------------------------------
	// Boolean 값들
	// --------------------------------------------------------------------
	private boolean mCircleVisible ;
	/**
	 * Flags set from XML attributes or setters. The close, rotate and resize flags both hide their
	 * button in onDraw and stop getTouchEventType from choosing that gesture.
	 */
	private boolean mClosable ;
	private boolean mSquare ;
	private boolean mContainerVisible ;
	private boolean mLimitable ;
	private boolean mMovable ;
	private boolean mProportionalResize ;
	private boolean mResizable ;
	private boolean mRotatable ;
	

	// --------------------------------------------------------------------
	// 이벤트 타입 enum 객체
	// --------------------------------------------------------------------
	public enum TouchEventType{NONE, CLOSE, RESIZE, ROTATE, MOVE}
	/**
	 * Gesture type chosen on ACTION_DOWN and kept for every later event of that gesture, so a drag
	 * that slides off a button keeps resizing or rotating.
	 */
	protected TouchEventType mLastTouchEventType = TouchEventType.NONE ;
	
	// --------------------------------------------------------------------
	// 터치 이벤트 관련 리스너들
	// --------------------------------------------------------------------
	private OnClickCloseListener mClickCloseListener ;
	private OnDoubleTapListener mDoubleTapListener ;
	private OnTouchToResizeMoveListener mTouchToResizeAndMoveListener ;
	private OnTouchResizeListener mTouchResizeListener ;
	private OnTouchRotationListener mTouchRotationListener ;
	
	// --------------------------------------------------------------------
	// 터치 이벤트 관련하여 재사용 객체
	// --------------------------------------------------------------------
	private double mInitialAngle		= 0 ;
	/**
	 * Offset from the raw touch point to the view's X/Y at ACTION_DOWN. Adding it to later raw
	 * points keeps the grab point under the finger.
	 */
	private float mMoveDeltaX			= 0 ;
	private float mMoveDeltaY			= 0 ;
	/**
	 * Touch point at ACTION_DOWN, turned back by the view's rotation so that resize deltas run
	 * along the view's own axes.
	 */
	private float mResizeStartX 		= 0 ;
	private float mResizeStartY 		= 0 ;
	/**
	 * View region at ACTION_DOWN. Each resize move is measured from it, not from the previous
	 * move, so deltas never accumulate.
	 */
	private RectF mRegionOnTouchDown	= new RectF() ;
	/**
	 * Reused scratch rectangle holding the candidate size that is checked against the limits.
	 */
	private RectF mResizedRegion		= new RectF() ;
	private Rect mContainerRegion		= new Rect() ;	// 갖고있지만 set 함수를 제공해주지 않는다. getAbsContainerRegion() 함수를 이용하여 만들어 준다.
	
	public LayerView(Context context) {
		this(context, null);
	}

	public LayerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Sets the default size limits, installs itself as touch listener, builds the paints and
	 * button drawables, then reads the flags from XML. Circle, square and limit default to off;
	 * the rest default to on.
	 */
	public LayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.mMinWidth = ScreenUtils.dpToPixel(50) ;
		this.mMinHeight = ScreenUtils.dpToPixel(50) ;
		
		this.mMaxWidth = ScreenUtils.dpToPixel(200) ;
		this.mMaxHeight = ScreenUtils.dpToPixel(200) ;
		
		// Handles its own touches, so onTouch below sees each event before onTouchEvent does.
		setOnTouchListener(this) ;
		this.mGestureDetector = new GestureDetector(context, new GestureListener()) ;

		this.mContainerPaint = new Paint() ;
		this.mContainerPaint.setColor(Color.WHITE);
		this.mContainerPaint.setStyle(Paint.Style.STROKE);
		this.mContainerPaint.setStrokeWidth(ScreenUtils.dpToPixel(1));
		
		this.mBackgroundPaint = new Paint() ;
		this.mBackgroundPaint.setColor(0x4CFFFFFF);	// Opacity 30%
		this.mBackgroundPaint.setStyle(Paint.Style.STROKE);
		this.mBackgroundPaint.setStrokeWidth(ScreenUtils.dpToPixel(1));
		
		this.mCloseButton = ContextCompat.getDrawable(context, R.drawable.photoeditor_mosaic_delete_icon) ;
		this.mResizeButton  = ContextCompat.getDrawable(context, R.drawable.photoeditor_mosaic_resize_icon) ;
		this.mRotationButton = ContextCompat.getDrawable(context, R.drawable.photoeditor_mosaic_rotate_icon) ;
		
		// The TypedArray must be recycled once the flags are read, as done at the end.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayerView) ;
		this.mCircleVisible			= typedArray.getBoolean(R.styleable.LayerView_circleVisible, false) ;
		this.mSquare 				= typedArray.getBoolean(R.styleable.LayerView_square, false) ;
		this.mRotatable				= typedArray.getBoolean(R.styleable.LayerView_rotatable, true) ;
		this.mProportionalResize 	= typedArray.getBoolean(R.styleable.LayerView_proportionalResize, true) ;
		this.mResizable 			= typedArray.getBoolean(R.styleable.LayerView_resizable, true) ;
		this.mContainerVisible 		= typedArray.getBoolean(R.styleable.LayerView_containerVisible, true) ;
		this.mClosable 				= typedArray.getBoolean(R.styleable.LayerView_closaable, true) ;
		this.mMovable				= typedArray.getBoolean(R.styleable.LayerView_movable, true) ;
		this.mLimitable				= typedArray.getBoolean(R.styleable.LayerView_limitable, false) ;
		typedArray.recycle() ;				
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Fed before dispatch and whatever the gesture type, so a double tap is reported whichever
		// region it lands in.
		this.mGestureDetector.onTouchEvent(event) ;
		
		// Only ACTION_DOWN reclassifies; otherwise the previous type persists, which ties each
		// gesture to its first touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			this.mLastTouchEventType = getTouchEventType(event) ;
		}
		
		// NONE returns false, so the event passes on to the view's own onTouchEvent.
		if(TouchEventType.CLOSE == this.mLastTouchEventType)  return touchToClose(event) ;
		else if(TouchEventType.RESIZE == this.mLastTouchEventType)  return touchToResize(event) ; 
		else if(TouchEventType.ROTATE == this.mLastTouchEventType)  return touchToRotate(event) ;
		else if(TouchEventType.MOVE == this.mLastTouchEventType)  return touchToMove(event) ;
		else return false ;
	}
	
	/**
	 * LayerView 가 닫히고 운영진이 각종 값들을 변경해야 한다면 이 리스너를 달아주면 됨
	 */
	private boolean touchToClose(MotionEvent event){
		// The close listener fires only when the finger is lifted while still over the button, so
		// sliding off cancels it. Returning true throughout keeps the gesture's events coming.
		if(getTouchEventType(event) == TouchEventType.CLOSE){
			if(event.getAction() == MotionEvent.ACTION_UP){
				onCloseClicked() ;
			}
		}
		return true ;
	}
	
	/**
	 * LayerView의 위치가 변경되었을 때, 각종 값들을 변경해야 한다면 (예. 확대, 축소, 이동 등) 이 리스너를 달아주면 됨
	 */
	protected void notifyResizeAndMove(){
		// Hidden or gone views report nothing. The bounds sent are the container's, without the
		// half-button margin, together with the combined rotation.
		if(this.mTouchToResizeAndMoveListener != null && getVisibility() == View.VISIBLE){
			this.mTouchToResizeAndMoveListener.onChanged(
					getAbsContainerLeft(), 
					getAbsContainerTop(), 
					getAbsContainerRight(), 
					getAbsContainerBottom(),
					getRotationAdvanced()) ;
		}
	}

	/**
	 * Buttons are hit-tested in view-local coordinates from getX/getY, and the container in screen
	 * coordinates from the raw values. Order settles overlaps: close wins over rotate, rotate over
	 * resize, and any button over move. A disabled button's area falls through to the MOVE check.
	 */
	private TouchEventType getTouchEventType(MotionEvent event){
		if(mClosable && ( isCloseButtonTouched(event.getX(), event.getY()) )) return TouchEventType.CLOSE ;
		else if(mRotatable && ( isRotationButtonTouched(event.getX(), event.getY()) )) return TouchEventType.ROTATE ;
		else if(mResizable && ( isResizeButtonTouched(event.getX(), event.getY()) )) return TouchEventType.RESIZE ;
		else if( isContainerTouched(event.getRawX(), event.getRawY()) ) return TouchEventType.MOVE ;
		else return TouchEventType.NONE ;
	}
	
	private void onCloseClicked(){
		if(this.mClickCloseListener != null) this.mClickCloseListener.onClose() ;
	}
	
	/**
	 * 이 View의 영역이 눌러졌는지 확인하는 메소드
	 */
	private boolean isContainerTouched(float x, float y) {
		// Compares raw screen coordinates with the part of this view that is visible on screen.
		Rect globalVisibleRegion = new Rect() ;
		getGlobalVisibleRect(globalVisibleRegion) ;
		return globalVisibleRegion.contains((int)x, (int)y) ;
	}
	
	private boolean isCloseButtonTouched(float x, float y) {
		Rect closeRegion = getCloseButtonDrawingRegion() ;
		return closeRegion.contains((int)x, (int)y) ;
	}
	
	private boolean isResizeButtonTouched(float x, float y) {
		Rect resizeRegion = getResizeButtonDrawingRegion() ;
		return resizeRegion.contains((int)x, (int)y) ;
	}
	
	private boolean isRotationButtonTouched(float x, float y) {
		Rect rotationRegion = getRotationButtonDrawingRegion() ;
		return rotationRegion.contains((int)x, (int)y) ;
	}
	
	/**
	 * 닫기 버튼이 그려질 영역을 리턴해주는 메소드
	 * (현재 View 의 좌상단에 위치)
	 */
	private Rect getCloseButtonDrawingRegion(){
		// A BUTTON_SIZE_PIXEL square in the view's top-left corner, in local coordinates.
		// Hit-testing and drawing share it, so they always match.
		Rect closeRegion = new Rect() ;
		closeRegion.left = 0 ;
		closeRegion.top = 0 ;
		closeRegion.right = closeRegion.left + BUTTON_SIZE_PIXEL ;
		closeRegion.bottom = closeRegion.top + BUTTON_SIZE_PIXEL ;
		return closeRegion ;
	}
	
	/**
	 * 크기변경 버튼이 그려질 영역을 리턴해주는 메소드
	 * (현재 View 의 우하단에 위치)
	 */
	private Rect getResizeButtonDrawingRegion(){
		// Bottom-right corner square. It follows the current size, so it moves as the view is
		// resized.
		Rect resizeRegion = new Rect() ;
		resizeRegion.left = getWidth() - BUTTON_SIZE_PIXEL ;
		resizeRegion.top = getHeight() - BUTTON_SIZE_PIXEL ;
		resizeRegion.right = resizeRegion.left + BUTTON_SIZE_PIXEL ;
		resizeRegion.bottom = resizeRegion.top + BUTTON_SIZE_PIXEL ;
		return resizeRegion ;
	}
	
	/**
	 * 회전 버튼이 그려질 영역을 리턴해주는 메소드
	 * (현재 View 의 우상단에 위치)
	 */
	private Rect getRotationButtonDrawingRegion(){
		// Top-right corner square, which follows the current width.
		Rect rotationRegion = new Rect() ;
		rotationRegion.left = getWidth() - BUTTON_SIZE_PIXEL ;
		rotationRegion.top = 0 ;
		rotationRegion.right = rotationRegion.left + BUTTON_SIZE_PIXEL ;
		rotationRegion.bottom = rotationRegion.top + BUTTON_SIZE_PIXEL ;
		return rotationRegion ;
	}
	
	private boolean touchToMove(MotionEvent event){
		// Returning false when moving is off lets a disabled layer pass the touch on.
		if(!mMovable) return false ;
		
		switch(event.getAction()){
		
		case MotionEvent.ACTION_MOVE:
			// View position that keeps the grab offset recorded at ACTION_DOWN.
			float newX = mMoveDeltaX + event.getRawX() ;
			float newY = mMoveDeltaY + event.getRawY() ;
			
			// Clamps so that the view's centre stays inside the crop rectangle. Example: width 100
			// with crop left 0 and right 500 allows X from -50 to 450, so a newX of 470 is set to
			// 450.
			if (mLimitable && mCropRect != null) {
				if (newX > (mCropRect.right - getWidth() / 2))
					setX((mCropRect.right - getWidth() / 2));
				else if (newX < (mCropRect.left - getWidth() / 2))
					setX((mCropRect.left - getWidth() / 2));
				else
					setX(newX);

				// Same clamp vertically, using the height and the crop top and bottom.
				if (newY > (mCropRect.bottom - getHeight() / 2))
					setY((mCropRect.bottom - getHeight() / 2));
				else if (newY < (mCropRect.top - getHeight() / 2))
					setY((mCropRect.top - getHeight() / 2));
				else
					setY(newY);
			} else {
				setX(newX);
				setY(newY);
			}

			// Listeners hear every move step, not just the end of the drag.
			notifyResizeAndMove() ;
			break ;
		
		case MotionEvent.ACTION_DOWN:
			// Only records the offset; the view does not move until ACTION_MOVE.
			mMoveDeltaX = getX() - event.getRawX();
			mMoveDeltaY = getY() - event.getRawY();
			break ;
			
		default:
			// ACTION_UP and any other action return false.
			return false ;
		}
		return true ;
	}
	
	private boolean touchToRotate(MotionEvent event){
		float[] centerOfView = getCenterPoint();
		
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE: 	
			// Rotation equals the finger's angle around the centre plus the offset taken at
			// ACTION_DOWN, so the view turns as much as the finger does without jumping. Example:
			// rotation 30 with a down angle of 80 gives an offset of -50, and at angle 100 the
			// rotation becomes 50.
			double rotateAngleForView = ScreenUtils.getAngleInDegree(centerOfView[0], centerOfView[1], event.getRawX(), event.getRawY());
			setRotation((float)((rotateAngleForView + mInitialAngle))) ;
			notifyResizeAndMove() ;
			break;
		case MotionEvent.ACTION_DOWN: 
			// Offset between the current rotation and the finger's angle. It also tells the
			// rotation listener that a rotate gesture started.
			mInitialAngle = getRotation() - ScreenUtils.getAngleInDegree(centerOfView[0], centerOfView[1], event.getRawX(), event.getRawY());
			if(this.mTouchRotationListener != null) this.mTouchRotationListener.onTouchedDown() ;
			break;
		default: return false;
		}
		return true;	
	}
	
	protected boolean touchToResize(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_MOVE :
			
			// Undoes the view's rotation around its centre so the drag is measured along the
			// view's own axes rather than the screen's.
			float[] tempMove = rotatePoint(event.getRawX(), event.getRawY(), Math.toRadians(-getRotation()));
			int deltaX = (int)(tempMove[0] - mResizeStartX);
			int deltaY = (int)(tempMove[1] - mResizeStartY);
			
			// Candidate region: the down region grown by deltaX on left and right and by deltaY on
			// top and bottom, so a delta of 10 adds 20 to the width.
			getResizedRegion(mResizedRegion, deltaX, deltaY);
			
			// Square mode applies one delta to both axes, taken from the axis whose candidate side
			// is longer. An out-of-range candidate leaves the size unchanged for this move.
			if(mSquare){	// 정사각형의 크기로 변경하는 행위
				// 1. 가로가 더 길때
				if(mResizedRegion.width() > mResizedRegion.height() && mResizedRegion.width() <= mMaxWidth && mResizedRegion.width() >= mMinWidth ){
					lengthenWidthFromTouchDown(deltaX);
					lengthenHeightFromTouchDown(deltaX);
					break;
				}
				// 2. 세로가 더 길때
				if(mResizedRegion.width() <= mResizedRegion.height() && mResizedRegion.height() <= mMaxWidth && mResizedRegion.height() >= mMinWidth ){
					lengthenWidthFromTouchDown(deltaY);
					lengthenHeightFromTouchDown(deltaY);
					break;
				}
				break ;
			}
			
			// Proportional mode follows deltaX and derives the height change from the content
			// aspect ratio at ACTION_DOWN, measured without the button margin. Example with
			// BUTTON_SIZE_PIXEL 25: a 125x75 down region has 100x50 content. deltaX 10 gives 145
			// wide, content 120, scaled height 60 and heightDivided2 5, so the view becomes
			// 145x85.
			if(mProportionalResize){	// 크기는 변경가능하나, 비율이 유지되어야 하는 상태
				// 1. 가로
				if(mResizedRegion.width() > mMaxWidth || mResizedRegion.width() < mMinWidth) break ;
				
				float originalWidth = mRegionOnTouchDown.width() - BUTTON_SIZE_PIXEL ;
				float originalHeight = mRegionOnTouchDown.height() - BUTTON_SIZE_PIXEL ;
				float widthExceptButton = mResizedRegion.width() - BUTTON_SIZE_PIXEL ;
				float scaledHeight = (originalHeight / originalWidth) * widthExceptButton ;
				float heightExceptButton = scaledHeight ;
				int heightDivided2 = Math.round((heightExceptButton - originalHeight) / 2) ;
				
				// Either limit failing skips the whole move, so the ratio is never broken by
				// resizing one axis alone.
				if(heightExceptButton + BUTTON_SIZE_PIXEL > mMaxHeight || heightExceptButton + BUTTON_SIZE_PIXEL < mMinHeight) break ;
				lengthenWidthFromTouchDown(deltaX);
				lengthenHeightFromTouchDown(heightDivided2);
				break ;
			}
			
			// 평소 상황
			if(mResizedRegion.width() <= mMaxWidth && mResizedRegion.width() >= mMinWidth) lengthenWidthFromTouchDown(deltaX) ;
			// Like the width check just above, the height changes only while its own candidate
			// stays in range. One axis can stop at a limit while the other keeps following.
			if(mResizedRegion.height() <= mMaxHeight && mResizedRegion.height() >= mMinHeight) lengthenHeightFromTouchDown(deltaY) ;
			break ;
		case MotionEvent.ACTION_DOWN:
			float[] tempDown = rotatePoint(event.getRawX(), event.getRawY(), Math.toRadians(-getRotation()));
			mResizeStartX = tempDown[0];
			mResizeStartY = tempDown[1];
			// Snapshot taken before any change; later moves are measured from it.
			getCurrentRegion(mRegionOnTouchDown);
			if(this.mTouchResizeListener != null) this.mTouchResizeListener.onTouchedDown() ;
			// Returns without notifying, since nothing has changed yet.
			return true;
		default: return false;
		}
		// Reached only through the ACTION_MOVE breaks, including moves rejected by the limits,
		// which still notify with unchanged bounds.
		notifyResizeAndMove() ;
		// Copies the size set by setRight/setBottom into the layout params so the next layout pass
		// keeps it.
		requestLayoutWithRegionSize() ;
		return true ;
	}
	
	private void getCurrentRegion(RectF region) {
		// Left and top are the translated position, while right and bottom add
		// getRight()/getBottom(). So width() equals getRight(), which is the view's width only
		// while its layout left is zero.
		region.left = (int)getX();
		region.top = (int)getY();
		region.right = region.left + getRight();
		region.bottom = region.top + getBottom();
	}
	
	private void getResizedRegion(RectF region, int deltaX, int deltaY) {
		region.left = mRegionOnTouchDown.left - deltaX;
		region.right = mRegionOnTouchDown.right + deltaX;

		region.top = mRegionOnTouchDown.top - deltaY;
		region.bottom = mRegionOnTouchDown.bottom + deltaY;
	}
	
	private void lengthenWidthFromTouchDown(int delta) {
		// Grows symmetrically from the down region: X moves left by delta, and the right edge
		// becomes the down width plus twice delta. Example: width 100, left 40 and delta 10 give X
		// 30 and right 120. A negative delta shrinks both sides.
		setX(mRegionOnTouchDown.left - delta);
		setRight((int) (mRegionOnTouchDown.width() + delta * 2));
	}

	private void lengthenHeightFromTouchDown(int delta) {
		// Vertical counterpart. Since Y moves by delta and the height by twice delta, the centre
		// stays where it was at ACTION_DOWN.
		setY(mRegionOnTouchDown.top - delta);
		setBottom((int) (mRegionOnTouchDown.height() + delta * 2));
	}
	
	protected void requestLayoutWithRegionSize() {
		// Uses the layout edges as changed by setRight/setBottom.
		requestLayoutWithRegionSize(getRight() - getLeft(), getBottom() - getTop());
	}
	
	private void requestLayoutWithRegionSize(int width, int height) {
		// Requires layout params to be set, which a parent provides once the view is added; a null
		// value would throw here.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;

		setLayoutParams(layoutParams);
		requestLayout();
	}
	
	private float[] rotatePoint(float px, float py, double degree) {
		float[] center = getCenterPoint();
		float[] newPoints = new float[2];

		// Standard 2D rotation about the view centre. The angle is in radians, since callers pass
		// Math.toRadians of the negated rotation.
		newPoints[0] = (float)(center[0] + (px - center[0]) * Math.cos(degree) - (py - center[1]) * Math.sin(degree));
		newPoints[1] = (float)(center[1] + (px - center[0]) * Math.sin(degree) + (py - center[1]) * Math.cos(degree));

		return newPoints;
	}
	
	private float[] getCenterPoint(){
		return new float[]{getX() + getWidth() / 2, getY() + getHeight() / 2};
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Checked before super, so attaching under any parent other than a FrameLayout throws
		// IllegalStateException at once.
		checkParentFrameLayout() ;
		super.onAttachedToWindow();
	}
	
	private void checkParentFrameLayout(){
		if(!(getParent() instanceof FrameLayout)){
			throw new IllegalStateException("It should be used on FrameLayout !!") ;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if(mChildView != null){
			// The held view is laid out inset by half a button on each side, matching the
			// container outline.
			int diff = Math.round(BUTTON_SIZE_PIXEL / 2f) ;
			mChildView.layout(left + diff, top + diff, right - diff, bottom - diff);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// The held view is not a real child, since this class is a plain View. It is drawn by
		// hand, shifted by half a button to sit inside the margin.
		if(mChildView != null){
			canvas.save() ;
			canvas.translate(BUTTON_SIZE_PIXEL/2f, BUTTON_SIZE_PIXEL/2f);
			mChildView.draw(canvas) ;
			canvas.restore() ;
		}
		
		// Buttons are drawn last so they stay above the child and the outline.
		if(mCircleVisible) drawCircle(canvas) ;
		if(mContainerVisible) drawContainer(canvas) ;
		if(mClosable) drawCloseButton(canvas) ;
		if(mResizable) drawResizeButton(canvas) ;
		if(mRotatable) drawRotationButton(canvas) ;
	}
	
	private void drawCircle(Canvas canvas){
		// Radii of half the content size turn the rounded rectangle into an ellipse spanning the
		// content.
		float rx = ( getWidth() - BUTTON_SIZE_PIXEL ) / 2;
		float ry = ( getHeight()- BUTTON_SIZE_PIXEL ) / 2;
		float left = getLeft() + BUTTON_SIZE_PIXEL/2f ;
		float top = getTop() + BUTTON_SIZE_PIXEL/2f ;
		float right = getRight() - BUTTON_SIZE_PIXEL/2f ;
		float bottom = getBottom() - BUTTON_SIZE_PIXEL/2f ;
		canvas.drawRoundRect(new RectF(left, top, right, bottom), rx, ry, mContainerPaint);
	}
	
	private void drawCloseButton(Canvas canvas){
		// Bounds come from the same region used by hit-testing, so the touch area always matches
		// the image.
		this.mCloseButton.setBounds(getCloseButtonDrawingRegion()) ;
		this.mCloseButton.draw(canvas);
	}
	
	private void drawResizeButton(Canvas canvas){
		this.mResizeButton.setBounds(getResizeButtonDrawingRegion()) ;
		this.mResizeButton.draw(canvas);
	}
	
	private void drawRotationButton(Canvas canvas){
		this.mRotationButton.setBounds(getRotationButtonDrawingRegion()) ;
		this.mRotationButton.draw(canvas);
	}
	
	private void drawContainer(Canvas canvas){
		// Outline inset by half a button, using integer division. It is drawn in the faint paint
		// when the ellipse is shown, so the ellipse stands out.
		float left = BUTTON_SIZE_PIXEL/2 ;
		float right = getWidth() - BUTTON_SIZE_PIXEL/2;
		float top = BUTTON_SIZE_PIXEL/2 ;
		float bottom = getHeight() - BUTTON_SIZE_PIXEL/2 ;
		Paint selectedPaint = mCircleVisible ? mBackgroundPaint : mContainerPaint ;
		canvas.drawRect(left, top, right, bottom, selectedPaint);
	}
	
	// ----------------------------------------------------------------------------
	// [*] 메소드 (Public)
	// ----------------------------------------------------------------------------
	
	public void addChildView(View childView){
		// Only one held view is allowed; removeChildView must be called before adding another.
		if(this.mChildView != null) throw new IllegalStateException("It has childView already !!") ;
		this.mChildView = childView ;
	}
	
	public void removeChildView(){
		// Only drops the reference; no redraw is requested here.
		this.mChildView = null ;
	}
	
	/**
	 * Container View의 Region 을 설정해주는 메소드
	 * (부모 View에서 좌표 관리하는 메소드, Container View에 대해서만 appose)
	 */
	public void setContainerAbsRegion(Rect region){
		// Converts a container rectangle in parent coordinates to a view position and size.
		// Example with BUTTON_SIZE_PIXEL 25: a container at (100,100)-(300,200) puts X and Y at
		// 88, since 25/2 is 12, and sizes the view 225x125.
		setX(region.left - BUTTON_SIZE_PIXEL/2);
		setY(region.top - BUTTON_SIZE_PIXEL/2);
		requestLayoutWithRegionSize(region.width() + BUTTON_SIZE_PIXEL, region.height() + BUTTON_SIZE_PIXEL) ;
	}
	
	/**
	 * Container View의 Scale 을 설정해주는 메소드
	 * (부모 View에서 좌표 관리하는 메소드, Container View에 대해서만 appose)
	 */
	public void setContainerScaleX(float scale){
		// The new right edge is the content width times scale plus the margin, because the
		// expression reduces to scale*tempWidth. Example: width 125 with a 25 margin has content
		// 100, and scale 1.5 sets right to 175. X is untouched, so the view grows rightwards.
		int tempWidth = getCurrentWidth() - BUTTON_SIZE_PIXEL ;
		setRight((int)(tempWidth + (scale * tempWidth - tempWidth)) + BUTTON_SIZE_PIXEL);
		requestLayoutWithRegionSize() ;
	}
	
	/**
	 * 현재 너비를 리턴해주는 메소드
	 * (측정 전이라면 LayoutParams 의 너비)
	 */
	protected int getCurrentWidth() {
		int width = getMeasuredWidth();
		if (width == 0) width = getLayoutParams().width;
		return width;
	}

	/**
	 * Container View의 Scale 을 설정해주는 메소드
	 * (부모 View에서 좌표 관리하는 메소드, Container View에 대해서만 appose)
	 */
	public void setContainerScaleY(float scale){
		int tempHeight = getCurrentHeight() - BUTTON_SIZE_PIXEL ;
		// Same as setContainerScaleX, but for height; Y is untouched, so the view grows downward.
		setBottom((int)(tempHeight + (scale * tempHeight - tempHeight)) + BUTTON_SIZE_PIXEL);
		requestLayoutWithRegionSize() ;
	}

	protected int getCurrentHeight() {
		int height = getMeasuredHeight();
		if (height == 0) height = getLayoutParams().height;
		return height;
	}
	
	/**
	 * Container View의 X 좌표를 설정해주는 메소드
	 * (부모 View에서 좌표 관리하는 메소드, Container View에 대해서만 appose)
	 */
	public void setContainerX(float x){
		// Takes the container's left edge and places the view half a button to its left, matching
		// getAbsContainerLeft.
		setX(x - BUTTON_SIZE_PIXEL/2) ;
	}
	
	/**
	 * Container View의 Y 좌표를 설정해주는 메소드
	 * (부모 View에서 좌표 관리하는 메소드, Container View에 대해서만 appose)
	 */
	public void setContainerY(float y){
		setY(y - BUTTON_SIZE_PIXEL/2) ;
	}
	
	/**
	 * 보이지 않게 만들기 위해 이 View에 대해 모든 작업을 수행하지 않도록 하는 메소드
	 */
	public void hideContainerAndButton(){
		// Afterwards every touch resolves to NONE, or to a MOVE that touchToMove rejects, so
		// onTouch returns false. The child and any ellipse are still drawn.
		setContainerVisible(false) ;
		setClosable(false) ;
		setResizable(false) ;
		setRotatable(false) ;
		setMovable(false);
		invalidate() ;
	}
	
	/**
	 * Fills and returns the same shared Rect on each call, so a caller that keeps the value must
	 * copy it before calling again.
	 */
	public Rect getAbsContainerRegion() {
		mContainerRegion.left = getAbsContainerLeft() ;
		mContainerRegion.top = getAbsContainerTop() ;
		mContainerRegion.right = getAbsContainerRight() ;
		mContainerRegion.bottom = getAbsContainerBottom() ;
		return mContainerRegion ;
	}
	
	/**
	 * Container edges are the view's translated position moved inward by half a button.
	 */
	public int getAbsContainerLeft(){
		return (int) getX() + BUTTON_SIZE_PIXEL/2 ;
	}

	public int getAbsContainerRight(){
		return (int) (getX() + getWidth() - BUTTON_SIZE_PIXEL/2);
	}
	
	public int getAbsContainerTop(){
		return (int) (getY() + BUTTON_SIZE_PIXEL/2) ;
	}
	
	public int getAbsContainerBottom(){
		return (int) (getY() + getHeight() - BUTTON_SIZE_PIXEL/2) ;
	}

	/**
	 * 회전값
	 */
	public float getRotationAdvanced() {
		// touchToRotate changes only the view's own rotation; the extra value from
		// setAdvancedRotation is added here unchanged.
		return mAdvancedRotation + getRotation() ;
	}

	public float getAdvancedRotation() {
		return mAdvancedRotation;
	}

	public View getChildView() {
		return mChildView;
	}

	/**
	 * 360도가 넘어가는 회전값을 이용하고 싶다면, 초기 시작 각도 값을 지정해주는 것
	 */
	public void setAdvancedRotation(float advancedRotation) {
		mAdvancedRotation = advancedRotation;
	}

	public void setCircleVisible(boolean circleVisible) {
		mCircleVisible = circleVisible;
	}

	public void setClosable(boolean closable) {
		mClosable = closable;
	}

	public void setContainerSquare(boolean isSquare) {
		mSquare = isSquare;
	}

	public void setContainerVisible(boolean containerVisible) {
		mContainerVisible = containerVisible;
	}

	public void setCropRect(Rect cropRect) {
		// Stored by reference and read on every move, so later changes to this rectangle take
		// effect at once.
		mCropRect = cropRect;
	}

	public void setLimitable(boolean limitable) {
		mLimitable = limitable;
	}

	/**
	 * Limits are compared with the whole view size, margin included, and apply from the next
	 * resize move.
	 */
	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
	}

	public void setMinHeight(int minHeight) {
		mMinHeight = minHeight;
	}

	public void setMinWidth(int minWidth) {
		mMinWidth = minWidth;
	}

	public void setMovable(boolean movable) {
		mMovable = movable;
	}

	public void setOnCloseListener(OnClickCloseListener listener){
		this.mClickCloseListener = listener ;
	}
	
	public void setOnDoubleTapListener(OnDoubleTapListener listener){
		this.mDoubleTapListener = listener ;
	}
	
	public void setOnTouchResizeListener(OnTouchResizeListener listener){
		this.mTouchResizeListener = listener ;
	}
	
	public void setOnTouchRotationListener(OnTouchRotationListener listener){
		this.mTouchRotationListener = listener ;
	}
	
	public void setOnTouchToResizeAndMoveListener(OnTouchToResizeMoveListener listener){
		this.mTouchToResizeAndMoveListener = listener ;
	}

	/**
	 * 가로, 세로비율 유지가 가능하도록 하려면, RESIZABLE 여야 한다.
	 */
	public void setProportionalResize(boolean proportionalResize) {
		// mSquare is checked first in touchToResize, so square mode overrides this flag.
		mProportionalResize = proportionalResize;
	}

	public void setResizable(boolean resizable) {
		mResizable = resizable;
	}

	public void setRotatable(boolean rotatable) {
		mRotatable = rotatable;
	}

	/**
	 * LayerView에 추가된 더블 탭 리스너
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Reports the container bounds, not the view bounds, and still leaves the return value
			// to the default handler.
			if(mDoubleTapListener != null) {
				mDoubleTapListener.onDoubleTap(getAbsContainerLeft(), getAbsContainerTop(),
						getAbsContainerRight(), getAbsContainerBottom());
			}
			return super.onDoubleTap(e);
		}
	}
}
