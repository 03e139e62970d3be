/*
 * Drives vertical scrolling of a PostEditorLayout: dispatchTouchEvent turns finger moves into
 * clamped scrollBy calls and a release into a Scroller fling. computeScroll plays the fling back,
 * or keeps auto-scrolling while an item is dragged near an edge at the speed scrollDrag sets.
 * Bounds come from contentHeight and visibleEditorHeight, recomputed on each ACTION_DOWN, so the
 * down event must arrive before the moves it bounds. The first real move cancels touches in all
 * children and hides the keyboard, and release makes EditTexts focusable again.
 */
package com.nhn.android.posteditor;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Scroller;

import androidx.core.view.VelocityTrackerCompat;

public class PostEditorScroller {

	private Scroller scroller;
	private PostEditorLayout postEditorLayout;
	private VelocityTracker velocityTracker;
	private float prevY;
	private float downY;

	private boolean scrollingByTouch = false;
	private boolean scrollingByDrag = false;
	private int touchSlop;
	private boolean firstScroll = true;
	private boolean enableScroll = true;
	private int contentHeight;
	private int visibleEditorHeight;
	private int visibleEditorDefaultHeight;
	private int defaultEditorSpace;
	private Rect visibleRect = new Rect();
	private boolean scrolling = false;
	private Runnable scrollingRunnable = findScrollingRunnable();
	private float autoDragScrollMax;
	private float autoDragScrollHeight;
	private float dragPositionFactor;
	private Rect postEditorLayoutRect = new Rect();
	private boolean scrolledAfterDown = false;
	private boolean scrollToEnd;

	public PostEditorScroller(PostEditorLayout postEditorLayout) {
		if (postEditorLayout == null) {
			return;
		}
		this.postEditorLayout = postEditorLayout;
		touchSlop = ViewConfiguration.get(postEditorLayout.getContext()).getScaledTouchSlop();
		scroller = new Scroller(postEditorLayout.getContext());
		autoDragScrollMax = postEditorLayout.getContext().getResources().getDimension(R.dimen.post_editor_auto_drag_scroll_max);
	}

	public void onDestroy() {
		postEditorLayout = null;
		scroller = null;
		postEditorLayoutRect.setEmpty();
	}

	public void dispatchTouchEvent(MotionEvent ev) {
		if (scroller == null || postEditorLayout == null) {
			return;
		}

		int id = ev.getPointerId(ev.getActionIndex());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = prevY = ev.getRawY();
			enableScroll = true;
			scrollingByTouch = false;
			scrollingByDrag = false;
			scrolling = false;
			scroller.forceFinished(true);
			scrolledAfterDown = false;
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			velocityTracker.addMovement(ev);
			firstScroll = true;
			if (postEditorLayout != null) {
				postEditorLayout.getLocalVisibleRect(visibleRect);
				visibleEditorDefaultHeight = visibleRect.height();
				// The visible editor height excludes the initial layout offset and the footer, and
				// contentHeight adds half of it so the content end can scroll up to the middle. A
				// visible height of 1000 with offset 100 and footer 100 gives visibleEditorHeight
				// 800; content of 2000 then gives contentHeight 2400, so scrolling stops 1600
				// above the floor.
				visibleEditorHeight = visibleEditorDefaultHeight - postEditorLayout.getInitialLayoutY() - postEditorLayout.getFooterHeight();
				defaultEditorSpace = visibleEditorHeight / 2;
				contentHeight = defaultEditorSpace + postEditorLayout.getContentHeight();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// A positive diffY means the finger moved up since the last event, which scrolls the
			// content down; diffY2 is measured from the down point, so the slop applies to the
			// whole gesture.
			float diffY = prevY - ev.getRawY();
			float diffY2 = downY - ev.getRawY();
			prevY = ev.getRawY();

			if (Math.abs(diffY2) > touchSlop) {
				scrollingByTouch = true;
			}
			if (!scrollingByTouch || !enableScroll) {
				return;
			}
			// Moves are clipped to the scroll bounds first, and a move clipped to zero still lets
			// the first-move cancel run.
			diffY = findDiffY((int) diffY);
			if (firstScroll) {
				cancelChildrenEvent(postEditorLayout, ev);
			}

			if (diffY == 0) {
				return;
			}

			scrollBy(0, (int) diffY);

			if (velocityTracker != null) {
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
			}

			firstScroll = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollingByTouch = false;
			scrollingByDrag = false;
			if (enableScroll == false) {
				recycleVelocityTracker();
				return;
			}
			focusableEditTexts(postEditorLayout);
			if (velocityTracker != null) {
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);

				float speedY = VelocityTrackerCompat.getYVelocity(velocityTracker, id);
				// Velocity is negated because a downward finger speed scrolls toward the top; the
				// fling is unbounded, and scrollTo clamps each step in computeScroll.
				scroller.fling(0, postEditorLayout.getScrollY(), 0, (int) (-speedY), 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
				fireComputeScroll(speedY);
				recycleVelocityTracker();
			}
			break;
		}
	}

	private void recycleVelocityTracker() {
		if (velocityTracker == null) {
			return;
		}
		velocityTracker.recycle();
		velocityTracker = null;
	}

	/**
	 * Recursively sends ACTION_CANCEL to every descendant so a press started in a child does not
	 * complete once the gesture becomes a scroll. EditTexts also lose focusability, and the
	 * focused one hides the soft keyboard. The layout itself gets a cancel only at the top level
	 * of the recursion.
	 */
	private void cancelChildrenEvent(ViewGroup viewGroup, MotionEvent ev) {
		if (viewGroup == null) {
			return;
		}

		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			if (view == null) {
				continue;
			}

			if (view instanceof EditText) {
				if (view.isFocused()) {
					InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				view.setFocusable(false);
			}

			MotionEvent ev2 = MotionEvent.obtain(ev);
			ev2.setAction(MotionEvent.ACTION_CANCEL);
			view.onTouchEvent(ev2);
			ev2.recycle();

			if (view instanceof ViewGroup) {
				cancelChildrenEvent((ViewGroup) view, ev);
			}
		}

		if (postEditorLayout != null && viewGroup == postEditorLayout) {
			MotionEvent ev2 = MotionEvent.obtain(ev);
			ev2.setAction(MotionEvent.ACTION_CANCEL);
			postEditorLayout.onTouchEvent(ev2);
			ev2.recycle();
		}
	}

	/**
	 * Turns focus and touch-mode focus back on for every nested EditText.
	 */
	private void focusableEditTexts(ViewGroup viewGroup) {
		if (viewGroup == null) {
			return;
		}

		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			if (view == null) {
				continue;
			}

			if (view instanceof EditText) {
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
			}

			if (view instanceof ViewGroup) {
				focusableEditTexts((ViewGroup) view);
			}
		}
	}

	/**
	 * Acts only if computeScroll has run since the last down. Any speed below 100, negative ones
	 * included, nudges one pixel up, and any speed above 100 nudges one pixel down; exactly 0 or
	 * 100 does nothing.
	 */
	private void fireComputeScroll(float speedY) {
		if (postEditorLayout == null) {
			return;
		}

		if (scrolledAfterDown) {
			if (speedY == 0) {
				return;
			}
			if (speedY < 100.0f) {
				scrollBy(0, -1);
			} else if (speedY > 100.0f) {
				scrollBy(0, 1);
			}
		}
	}

	/**
	 * A running fling takes priority. Otherwise drag auto-scroll steps by autoDragScrollHeight,
	 * but only while a drag scroll is active and the drag position stays outside the dead zone.
	 */
	public void computeScroll() {
		scrolledAfterDown = true;
		if (scroller == null || postEditorLayout == null) {
			return;
		}

		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			return;
		}

		if (haltDragScroll()) {
			return;
		}

		if (scrollingByDrag == false) {
			return;
		}

		scrollBy(0, (int) autoDragScrollHeight);
	}

	public void onScrollChanged() {
		scrolling = true;
		// Reposting with a 100 ms delay keeps isScrolling true until 100 ms after the last scroll
		// change.
		postEditorLayout.removeCallbacks(scrollingRunnable);
		postEditorLayout.postDelayed(scrollingRunnable, 100);
	}

	/**
	 * The floor is the initial layout offset during a drag, otherwise 0. A target beyond the
	 * content end is clamped to contentHeight - visibleEditorHeight unless the layout is already
	 * past the end. In that case a move toward a larger scrollY is dropped, while a move back
	 * passes as is.
	 */
	private void scrollTo(int scrollX, int scrollY) {
		if (postEditorLayout == null) {
			return;
		}

		int initialScrollY = findInitialLayoutY();
		if (scrollY < initialScrollY) {
			scrollY = initialScrollY;
		} else {
			boolean up = false;
			if (postEditorLayout.getScrollY() < scrollY) {
				up = true;
			}

			boolean checkZeroScroll = false;
			if (contentHeight < postEditorLayout.getScrollY() + visibleEditorHeight) {
				checkZeroScroll = true;
			}

			if (contentHeight < scrollY + visibleEditorHeight) {
				if (checkZeroScroll && up) {
					return;
				}
				if (!checkZeroScroll) {
					scrollY = contentHeight - visibleEditorHeight;
				}
			}
		}
		postEditorLayout.scrollTo(scrollX, scrollY);
	}

	private int findInitialLayoutY() {
		if (scrollingByDrag) {
			return postEditorLayout.getInitialLayoutY();
		}
		return 0;
	}

	public void scrollBy(int dx, int dy) {
		if (postEditorLayout == null) {
			return;
		}

		dy = findDiffY(dy);
		if (dy == 0) {
			return;
		}

		postEditorLayout.scrollBy(dx, dy);
	}

	/**
	 * Clips dy so the scroll, measured from the floor, stays between 0 and contentHeight -
	 * visibleEditorHeight. Scroll 30 with dy -50 gives -30, and with contentHeight 2400,
	 * visibleEditorHeight 800, scroll 1550 and dy 100 only 50 fits. Already beyond a bound in the
	 * direction of travel yields 0, and a negative dy that stays above the floor passes unchanged.
	 */
	private int findDiffY(int dy) {
		if (postEditorLayout == null) {
			return dy;
		}

		int diffY = 0;

		int initialScrollY = findInitialLayoutY();
		int scroll = postEditorLayout.getScrollY() - initialScrollY;

		if (dy < 0 && (scroll + dy) < 0) {
			if (scroll < 0) {
				diffY = 0;
			} else if (scroll >= 0) {
				diffY = -scroll;
			}

		} else if (dy > 0) {
			if (contentHeight >= scroll + visibleEditorHeight + dy) {
				diffY = dy;

			} else if (contentHeight >= scroll + visibleEditorHeight) {
				diffY = contentHeight - (scroll + visibleEditorHeight);

			} else {
				diffY = 0;
			}

		} else {
			diffY = dy;
		}
		return diffY;
	}

	/**
	 * Maps a drag position factor to an auto-scroll step: magnitudes up to 0.7 halt it, and beyond
	 * that the step grows linearly to autoDragScrollMax at 1, keeping the sign. With a maximum of
	 * 40, a factor of 0.85 gives 40 × 0.15 / 0.3 = 20, and -0.85 gives -20. Only the first step of
	 * at least one pixel starts the drag scroll, widens visibleEditorHeight by the layout's drag
	 * scale rate and scrolls once; later steps come from computeScroll.
	 */
	public void scrollDrag(float positionFactor) {
		dragPositionFactor = positionFactor;
		if (haltDragScroll() || postEditorLayout == null) {
			scrollingByDrag = false;
			return;
		}

		float d = positionFactor > 0 ? 1 : -1;
		float clamped = positionFactor > 0 ? AUTO_DRAG_SCROLL_MIN : -AUTO_DRAG_SCROLL_MIN;
		autoDragScrollHeight = (autoDragScrollMax * d) * (positionFactor - clamped) / (d - clamped);
		if (scrollingByDrag == false && Math.abs(autoDragScrollHeight) >= 1) {
			visibleEditorHeight = visibleEditorDefaultHeight + (int) (visibleEditorDefaultHeight * postEditorLayout.getDragScaleRate());
			scrollingByDrag = true;
			scrollBy(0, (int) (autoDragScrollHeight));
		}
	}

	private static final float AUTO_DRAG_SCROLL_MIN = 0.7f;

	private boolean haltDragScroll() {
		return Math.abs(dragPositionFactor) <= AUTO_DRAG_SCROLL_MIN;
	}

	private Runnable findScrollingRunnable() {
		return new Runnable() {

			@Override
			public void run() {
				scrolling = false;
			}
		};
	}

	/**
	 * Runs only after setScrollToEnd(true) and puts the content end at the middle of the visible
	 * area. A visible height of 1000 with content of 3000 scrolls to 2500, and content of 500 or
	 * less leaves the scroll alone.
	 */
	public void scrollEnd() {
		if (scrollToEnd == false) {
			return;
		}

		if (postEditorLayout == null) {
			return;
		}
		postEditorLayout.getLocalVisibleRect(postEditorLayoutRect);
		int offsetBottomY = postEditorLayoutRect.height() / 2;
		if (postEditorLayout.getContentHeight() > offsetBottomY) {
			postEditorLayout.scrollTo(0, postEditorLayout.getContentHeight() - offsetBottomY);
		}
		if (postEditorLayout.getVisibleViewController() != null) {
			postEditorLayout.getVisibleViewController().computeVisibleViews();
		}
	}

	public void scrollPositionRefresh() {
		if (postEditorLayout == null) {
			return;
		}
		postEditorLayout.getLocalVisibleRect(postEditorLayoutRect);
		int y = postEditorLayoutRect.height() / 2;
		limitScrollBoundary(y);
		if (postEditorLayout.getVisibleViewController() != null) {
			postEditorLayout.getVisibleViewController().computeVisibleViews();
		}
	}

	/**
	 * Pulls the scroll back so the content end sits no higher than y, or to 0 for shorter content.
	 * It is skipped in drag mode and while a focusable EditText holds focus.
	 */
	private void limitScrollBoundary(int y) {
		if (postEditorLayout == null) {
			return;
		}

		if (postEditorLayout.isDragMode()) {
			return;
		}

		boolean check = false;
		if (postEditorLayout.getFocusedChild() == null) {
			check = true;
		} else if (!(postEditorLayout.getFocusedChild() instanceof EditText)) {
			check = true;
		} else if (((EditText) postEditorLayout.getFocusedChild()).isFocusable() == false) {
			check = true;
		}

		if (!check) {
			return;
		}

		if (postEditorLayout.getScrollY() <= postEditorLayout.getContentHeight() - y) {
			return;
		}

		if (postEditorLayout.getContentHeight() > y) {
			postEditorLayout.scrollTo(0, postEditorLayout.getContentHeight() - y);
		} else {
			postEditorLayout.scrollTo(0, 0);
		}
	}

	public void forceFinished() {
		scroller.forceFinished(true);
	}

	public void disableScroll() {
		enableScroll = false;
	}

	public void enableScroll() {
		enableScroll = true;
	}

	public boolean isScrollToEnd() {
		return scrollToEnd;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	public boolean isScrollingByTouch() {
		return scrollingByTouch;
	}

	public void setScrollToEnd(boolean scrollToEnd) {
		this.scrollToEnd = scrollToEnd;
	}
}
