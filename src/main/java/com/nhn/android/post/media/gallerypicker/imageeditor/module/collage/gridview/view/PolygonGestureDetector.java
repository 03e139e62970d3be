package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.CollageEditorActivity;

/**
 * 특정 다각형에 대한 터치 이벤트를 제어한다.<br/>
 * 다각형 정보와 터치 이벤트 오브젝트를 정의해야하여, 다각형 터치 정보를 상속받는 클래스를 만들어서<br/>
 * 사용자 터치 이벤트를 구현해야한다.<br/>
 * <br/><br/>
 * {@link PolygonGestureListener}를 구현하여 사용자 터치 이벤트를 받을 수 있음.
 */
public class PolygonGestureDetector implements PolygonGestureListener {
	// 터치 이벤트 관련 시간 값
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	/**
	 * Message codes for mHandler; only TAP and LONG_PRESS are ever posted, and any other code
	 * reaches the exception in handleMessage.
	 */
	private static final int LONG_PRESS = 2; // long press 이벤트 타이머 호출
											 // 값 : condition
	private static final int TAP = 3;	// single tap 이벤트 타이머 호출 : condition

	/**
	 * Posts the tap and long-press timers on the main looper, so their callbacks always run on the
	 * main thread.
	 */
	private final GestureHandler mHandler;

	private final CollagePolygon mTouchRegion;		//다각형 정보
	private final PolygonGestureListener mTouchEventListener;	//터치 이벤트 리스너

	private boolean mHasTouchFocus = false;	//현재 터치 정보가 지정된 다각형안에 있는지?
	private float mLastMotionX;	//마지막 터치된 X 좌표
	private float mLastMotionY;	//마지막 터치된 Y 좌표

	private MotionEvent mPreMotionEvent = null;	//이전 상태 값

	private float mBasedOnDistance = 0;		//멀티 터치 Scale 조절을 위한, 처음 터치 폭 값

	private float mZoomScale = 1f;	//Zoom 스케일 값 : zoom in/out 조절 값 (isZooming = false)의 경우 스케일 값은
									// 이전 터치 이벤트의 zoom scale 값이다.

	private boolean mIsMove = false;	//아직 moving 처리가 되었는 지 여부 값
	private boolean mIsZoom = false;	//아직 zoom in/out처리가 되었는 지 여부 값

	private boolean mStillDown = false;				//현재 터치가 눌린 상태인지 여부
	private int mDoubleTapSlopSquare;				//double tap 허용 거리 값의 제곱
	private int mTouchSlopSquare;					//다각형 터치 영역 터치 허용 거리 값의 제곱

	private MotionEvent mCurrentDownEvent = null;
	private MotionEvent mPreviousUpEvent = null;

	/**
	 * 다각형 터치 영역을 지정하여 생성한다.
	 * @param polygon
	 * @param touchEvent
	 */
	public PolygonGestureDetector(CollagePolygon polygon, PolygonGestureListener touchEvent) {
		// Both arguments are required; a null fails here instead of on the first touch.
		if(polygon == null || touchEvent == null){
			throw new NullPointerException("polygon and touchEvent must not be null.");
		}

		this.mTouchRegion = polygon.clonePolygon();
		mTouchEventListener = touchEvent;

		//touch event 처리를 위한 핸들러 정의
		mHandler = new GestureHandler();

		init();
	}

	private void init(){
		//다각형 터치 영역에서 터치 가능한 거리 값의 제곱 (사각의 2변의 길이의 제곱 값을 구한다.
		int touchSlop = CollageEditorActivity.touchSlop;
		int doubleTabSlop = CollageEditorActivity.doubleTabSlop;
		// The slops are kept squared because distancePoint returns a squared distance, which
		// avoids a sqrt per event. A touchSlop of 8 gives 64.
		this.mTouchSlopSquare = touchSlop * touchSlop;
		this.mDoubleTapSlopSquare = doubleTabSlop * doubleTabSlop;
	}

	/**
	 * 다각형 터치 영역에 터체이벤트를 넘겨 처리한다.
	 * @param e
	 * @return touch event가 성공적으로 처리가 되면 true, 아니면 false 값.
	 */
	public boolean touchEvent(MotionEvent e){

		// Masking strips the pointer index, so a second finger's DOWN or UP takes the same path as
		// the first.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:// 터치 다운
			case MotionEvent.ACTION_POINTER_DOWN:// 두번째 손가락 터치 다운
				return touchEventActionDown(e);

			case MotionEvent.ACTION_UP: // 터치 업
			case MotionEvent.ACTION_POINTER_UP: // 두번째 손가락 터치 업
				// ACTION_POINTER_UP also lands here. Lifting either finger ends the whole gesture
				// and clears focus, and the remaining finger's moves are ignored until a new down.
				return touchEventActionUp(e);

			case MotionEvent.ACTION_CANCEL:
				onCancel();
				break;

			case MotionEvent.ACTION_MOVE:
				return touchEventActionMove(e);

		}

		return false;
	}

	/** 터치 다운 이벤트를 처리한다. */
	private boolean touchEventActionDown(MotionEvent e) {
		boolean isMultiTouch = e.getPointerCount() > 1;
		boolean hasTouchEvent = mTouchRegion.contains(e.getX(), e.getY());
		MotionEvent tempMotionEvent = MotionEvent.obtain(e);
		// Read before TAP is removed below. A pending TAP means the previous down was less than
		// DOUBLE_TAP_TIMEOUT ago, which makes this down a double-tap candidate.
		boolean hasMessage = mHandler.hasMessages(TAP);

		// While a gesture holds focus, a down outside the polygon is still accepted, so a second
		// finger may land outside it.
		if ((mHasTouchFocus == false) && (hasTouchEvent == false))
			return false; // 터치 포커스가 없고 현재 터치 포인트가 다각형 영역 밖이면 false 반환

		if (hasMessage == true) {
			mHandler.removeMessages(TAP);	//tap 이벤트 타이머를 삭제시킨다
		}

		// double click 이벤트 처리
		if (mCurrentDownEvent != null && mPreviousUpEvent != null && hasMessage
				&& isConsideredDoubleTap(mCurrentDownEvent, mPreviousUpEvent, e)) {
            onDoubleClick(e);
        } else { // long click 이벤트 처리
			mHandler.removeMessages(LONG_PRESS);
			if(!isMultiTouch){	//MultiTouch시에는 Event timer를 처리하지 않는다.
				// LONG_PRESS fires TAP_TIMEOUT + LONGPRESS_TIMEOUT after the down, and TAP fires
				// after DOUBLE_TAP_TIMEOUT. When each fires, handleMessage uses mStillDown to
				// choose click, long press or nothing.
				mHandler.sendEmptyMessageAtTime(LONG_PRESS, tempMotionEvent.getDownTime() + TAP_TIMEOUT
						+ LONGPRESS_TIMEOUT);
				mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
			}
		}
		
		if(mCurrentDownEvent != null)
			mCurrentDownEvent.recycle();
		mCurrentDownEvent = MotionEvent.obtain(e);
		
		// onPress sets focus and the last position only for a single pointer; a second finger
		// keeps the first finger's values.
		onPress(e, isMultiTouch);
		mPreMotionEvent = tempMotionEvent;
		mStillDown = true;

		return true;
	}

	/** 터체 업 이벤트를 처리한다. */
	private boolean touchEventActionUp(MotionEvent e) {
		boolean hasTouchEvent = mTouchRegion.contains(e.getX(), e.getY());
		mStillDown = false;
		
		if(mPreviousUpEvent != null)
			mPreviousUpEvent.recycle();
		mPreviousUpEvent = MotionEvent.obtain(e);

		// 터치 영역 포인트를 벗어나서 이벤트가 발생하였다면..
		// cancel 과 함께 터치 이벤트를 cancel처리를 한다.
		if (mHasTouchFocus && hasTouchEvent == true) {	//터치 포커스가 있었으며, 현재도 터치 포인트가 다각형 안에 있는 경우
			if (mIsMove == true) {	//이동 중이었으면 마지막 move 이벤트를 전달
				onMove(mPreMotionEvent, e, false, false);
			} else if (mIsZoom == true) {	//zoom 중이었으면 마지막 zoom 이벤트를 전달
				onScale(e, false, mZoomScale);
			}
			mIsZoom = false;
			mIsMove = false;
			mHasTouchFocus = false;
			return true;
			
		}else if(mHasTouchFocus && hasTouchEvent == false){	//터치 포커스가 있었지만 현재는 터치 포인터가 다각형 밖에 있는 경우
			// Lifting outside the polygon is treated as a cancel, not as the end of a move or
			// zoom.
			onCancel();
			return false;
		} else
			mHasTouchFocus = false;//touch focus를 쓰지 않으므로...

		return false;
	}

	/** 터치 move 이벤트를 처리한다. */
	private boolean touchEventActionMove(MotionEvent e) {
		boolean isMultiTouch = e.getPointerCount() > 1;
		float distanceTmp = distancePoint(mLastMotionX, mLastMotionY, e.getX(), e.getY());

		// Skips events whose position has not changed since the last handled single-finger move.
		if (!isMultiTouch && (Math.abs(mLastMotionX - e.getX()) <= 0.0f)	//최소한의 move 터치가 있어야 하는 경우
				&& (Math.abs(mLastMotionY - e.getY()) <= 0.0f)) {
			return false;
		}

		//터치 다운이 현재 다각형 영역안에서 발생하지 않았을 시...
		if (mHasTouchFocus == false) {
			return false;
		}

		//일반 터치 이동일 시, 즉 1 point touch 이벤트 시...
		if (isMultiTouch == false) {
			//없거나, 최소한의 move 터치가 있어야 하는 경우
			if (mIsMove == false && distanceTmp < mTouchSlopSquare) {
				return false;
			}
			mLastMotionX = e.getX();
			mLastMotionY = e.getY();
			onMove(mPreMotionEvent, e, true, false);
			mPreMotionEvent = MotionEvent.obtain(e);
			mIsMove = true;
			return true;

			//멀티 터치일 시 즉 2 point touch 이벤트 시...
		} else if (isMultiTouch == true) {
			float baseDistancePoint = distancePoint(e.getX(0), e.getY(0), e.getX(1), e.getY(1));

			// baseDist가 0보다 작은 경우는 없다. distance에 따라서 zoom 비율 변경
			if (mBasedOnDistance == 0)
				mBasedOnDistance = baseDistancePoint;

			// The square roots turn squared distances into lengths, so the scale is a length
			// ratio. A base of 10000 (100 px) and a current 40000 (200 px) give 2.
			mZoomScale = getScale((float) Math.sqrt(mBasedOnDistance),
								 (float) Math.sqrt(baseDistancePoint));
			
			onScale(e, true, mZoomScale);
			mIsZoom = true;
			return true;
		}
		
		return false;
	}

	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
		// 시간 체크
		if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
			return false;
		}

		int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
		int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
		return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
	}


	@Override
	public void onPress(MotionEvent e, boolean isPlurality) {

		if (isPlurality == false) {
			mHasTouchFocus = true;
			mLastMotionX = e.getX();
			mLastMotionY = e.getY();
		}

		mTouchEventListener.onPress(e, isPlurality);
	}

	@Override
	public void onCancel() {
		//터치 영역 벗어남
		mIsZoom = false;
		mIsMove = false;
		mHasTouchFocus = false;
		mStillDown = false;
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(TAP);

		mTouchEventListener.onCancel();
	}

	@Override
	public void onClick(MotionEvent e) {
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
		mHandler.removeMessages(TAP);

		mTouchEventListener.onClick(e);
	}

	@Override
	public void onDoubleClick(MotionEvent e) {
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
		mHandler.removeMessages(TAP);

		mTouchEventListener.onDoubleClick(e);
	}

	@Override
	public void onMove(MotionEvent e1, MotionEvent e2, boolean isPlurality, boolean isLast) {
		// The first single-finger move after a zoom only ends the zoom with a final onScale; it is
		// not forwarded as a move.
		if (isLast == false && mIsZoom == true) {
			onScale(e2, false, mZoomScale);
			mIsZoom = false;
			mBasedOnDistance = 0;
			return;
		}

		// Any move or scale cancels the pending tap and long-press timers, so a drag never ends in
		// a click.
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
		mHandler.removeMessages(TAP);

		mTouchEventListener.onMove(e1, e2, isPlurality, isLast);
	}

	@Override
	public void onScale(MotionEvent e, boolean isPlurality, float scale) {
		mHandler.removeMessages(LONG_PRESS);
		mHandler.removeMessages(DOUBLE_TAP_TIMEOUT);
		mHandler.removeMessages(TAP);

		mTouchEventListener.onScale(e, isPlurality, scale);

		if (isPlurality == false)
			mBasedOnDistance = 0;

	}

	@Override
	public void onLongPress(MotionEvent e) {
		// After a long press the pending TAP is dropped, so the same touch never also yields a
		// click.
		mHandler.removeMessages(TAP);
		mTouchEventListener.onLongPress(e);
	}

	/**
	 * 두 점 사이의 거리를 구한다.<br/>
	 * 좌표 차이의 소수점이 잘리며, 제곱형태로 거리를 구한다.<br/>
	 * 거리 구분만 하기 때문에 sqrt()는 사용하지 않는다.
	 *
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static int distancePoint(float x1, float y1, float x2, float y2) {
		int xx = (int) (x1 - x2);
		int yy = (int) (y1 - y2);

		// 거리 구분만 하기 때문에 sqrt()는 사용하지 않는다.
		return xx * xx + yy * yy;
	}

	/**
	 * 이전 거리값과 현재 거리 값으로부터 비(scale)을 구한다.
	 *
	 * @param baseDistance 이전 거리 값
	 * @param distance 현재 거리 값
	 * @return 거리 비
	 */
	private static float getScale(float baseDistance, float distance) {
		// A zero base occurs when both fingers start at the same point; returning 1 avoids
		// dividing by zero.
		if (baseDistance == 0)	//처음 터치 시 처음 두 터치 distance가 0인 경우가 생김
			baseDistance = distance;

		// baseScale이 0인 경우도 동일한 경우로 처리
		return baseDistance == 0 ? 1 : distance / baseDistance;
	}

	/**
	 * 터치 타이머를 처리하기 위한 핸들러
	 */
	private class GestureHandler extends Handler {
		GestureHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// tap event
				case TAP:
					// If the finger is still down, no click is sent yet and the LONG_PRESS timer
					// decides.
					if (mStillDown == false)	//터치가 이미 끝났으면 click 처리
						onClick(mCurrentDownEvent);
					break;

				// long press event
				case LONG_PRESS:
					// If the finger was lifted before this fired, a click is sent. onClick removes
					// TAP, so only one click results.
					if (mStillDown == true)
						onLongPress(mCurrentDownEvent);
					else
						onClick(mCurrentDownEvent);
					break;
				default:
					throw new RuntimeException("Unknown message " + msg); // never
			}
		}
	}

}
