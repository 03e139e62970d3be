/*
 * Turns touch events into drags of registered views. On a down event it picks the first view whose
 * padded on-screen rectangle holds the touch. Moves are reported either as raw deltas or as a
 * clamped absolute x with a direction, and an up event ends with either a drag completion or a
 * click. The dragging flag lives on each VideoEditorDragView, so isDragging and getCurrentDragView
 * scan the list, and reset clears every flag after up or cancel.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.editVideo;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.ArrayList;

public class VideoEditorDragHelper {

	public static final int DRAG_MOVE_LEFT = 0;
	public static final int DRAG_MOVE_RIGHT = 1;

	private final int INVALID_VALUE = -1;
	private ViewConfiguration vc;
	private int screenWidth;

	private VideoEditorDragView currentDragView;

	private ArrayList<VideoEditorDragView> dragViews;

	private float touchDownX;
	private float dragViewOriginalX;

	private DragListener listener;

	private long touchDownTime;

	private float previousX;
	private float previousY;
	private boolean isFirstMoveEvent = false;

	VideoEditorDragHelper(Context context, ArrayList<VideoEditorDragView> arrDragView, DragListener listener) {
		dragViews = arrDragView;
		this.listener = listener;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// The width of the default display is the upper bound used by getResultX.
		screenWidth = size.x;

		vc = ViewConfiguration.get(context);
	}

	public void setDragViews(ArrayList<VideoEditorDragView> views) {
		// Empties the list held until now, which may be the caller's own list, before replacing
		// it, unless the same list is passed again.
		if (dragViews != views) {
			dragViews.clear();
		}
		dragViews = views;
	}

	public boolean onTouchEvent(MotionEvent event) {

		if (dragViews == null) {
			return false;
		}

		switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN:
				float touchedX = event.getX();
				float touchedY = event.getY();
				// Only the first hit in list order is taken, so where rectangles overlap the
				// earlier entry wins.
				for (VideoEditorDragView view : dragViews) {
					if (view.getRect().contains((int) touchedX, (int) touchedY)) {
						currentDragView = view;
						view.setDragging(true);
						break;
					}
				}

				// If nothing was hit, no view is dragging, so later moves and the up event are
				// ignored and false is returned.
				if (isDragging()) {
					touchDownX = touchedX;
					dragViewOriginalX = currentDragView.getView().getX();
					listener.onDragStart();
					previousX = touchedX;
					previousY = touchedY;
					touchDownTime = System.currentTimeMillis();
				}
				isFirstMoveEvent = true;
				break;

			case MotionEvent.ACTION_MOVE:
				if (isDragging()) {
					// needVariation views get the x and y change since the last down or move
					// event. Other views get an absolute x.
					if (getCurrentDragView().getNeedVariation()) {
						listener.onDragMove(event.getX() - previousX, event.getY() - previousY);
						previousX = event.getX();
						previousY = event.getY();
					}
					else {
						// If the newest historical x is greater than the current x, the move is
						// left; otherwise it is right. It also counts as right when fewer than two
						// samples are batched.
						boolean isMoveRight = event.getHistorySize() > 1 && event.getHistoricalX(event.getHistorySize() - 1) - event.getX() > 0 ? false : true;
						listener.onDragMove(getResultX(event.getX()), isFirstMoveEvent, isMoveRight ? DRAG_MOVE_RIGHT : DRAG_MOVE_LEFT);
						isFirstMoveEvent = false;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if (isDragging()) {
					// A touch held past the tap timeout, or moved farther than the touch slop,
					// counts as a drag. Otherwise the view gets a click.
					if ((System.currentTimeMillis() - touchDownTime > ViewConfiguration.getTapTimeout()) || (Math.abs(event.getX() - touchDownX) > vc.getScaledTouchSlop())) {
						listener.onDragComplete(getResultX(event.getX()));
					}
					else {
						getCurrentDragView().getView().performClick();
					}

					listener.onDragEnd();
				}
				reset();
				break;

			case MotionEvent.ACTION_CANCEL:
				if (isDragging()) {
					// A cancel reports an end only when the touch lasted past the tap timeout,
					// even though onDragStart was already called.
					if ((System.currentTimeMillis() - touchDownTime) > ViewConfiguration.getTapTimeout()) {
						listener.onDragEnd();
					}
				}
				reset();
				break;
		}
		// After up or cancel, reset has cleared every flag, so those events return false.
		return isDragging();
	}

	public VideoEditorDragView getCurrentDragView() {
		if (dragViews != null) {
			for (VideoEditorDragView view : dragViews) {
				if (view.isDragging()) {
					return view;
				}
			}
		}
		return null;
	}

	private void reset() {
		if (dragViews != null) {
			for (VideoEditorDragView view : dragViews) {
				view.setDragging(false);
			}
		}
		dragViewOriginalX = INVALID_VALUE;
		touchDownX = INVALID_VALUE;
	}

	public boolean isDragging() {
		if (dragViews != null) {
			for (VideoEditorDragView view : dragViews) {
				if (view.isDragging()) {
					return true;
				}
			}
		}

		return false;
	}

	private float getResultX(float downX) {
		// Shifts the view's original x by the finger's travel since down, clamped to
		// 0..screenWidth. For example, original 100 and down at 50 give 80 when the finger is at
		// 30, and 0 when it is at -200.
		float result = dragViewOriginalX + (downX - touchDownX);
		if (result < 0) {
			result = 0;
		} else if (result > screenWidth) {
			result = screenWidth;
		}
		return result;
	}

	interface DragListener {
		void onDragStart();
        /**
         * @param deltaX : 앞 move event의 x 위치와 현재 move event의 x 위치의 차이
         * @param deltaY : 앞 move event의 y 위치와 현재 move event의 y 위치의 차이
         */
        void onDragMove(float deltaX, float deltaY);

        /**
         * @param x : 현재 움직이고 있는 drag view의 x 좌표
         * @param isFirstMove : 드래그가 시작된 이후 첫 move event인 경우 true
         * @param scrollType : DRAG_MOVE_LEFT or DRAG_MOVE_RIGHT
         */
        void onDragMove(float x, boolean isFirstMove, int scrollType);

        void onDragComplete(float x);
        void onDragEnd();
	}
}
