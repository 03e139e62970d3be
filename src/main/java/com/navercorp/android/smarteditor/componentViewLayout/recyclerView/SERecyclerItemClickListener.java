/*
 * Turns RecyclerView touch events into item click, long-press and empty-area callbacks without
 * consuming them. For each intercepted event, onInterceptTouchEvent finds the deepest view of a
 * listed detail type under the finger, falling back to the row itself, and stores it. The event
 * then goes to a GestureDetector whose listener reports taps and long presses on that stored view.
 * A tap where no child or footer is hit reports onNoItemTouch, and scrolls or flings block long
 * presses for three seconds.
 */
package com.navercorp.android.smarteditor.componentViewLayout.recyclerView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.customview.SECardImageView;
import com.navercorp.android.smarteditor.customview.SECoverContainImageView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEImageButtonView;
import com.navercorp.android.smarteditor.customview.SENetworkImageView;
import com.navercorp.android.smarteditor.customview.SEOGLinkEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.customview.SESingleMediaImageView;
import com.navercorp.android.smarteditor.customview.SETextView;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SERecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	/**
	 * True when the last event hit no child or footer, so a tap with no touched view counts as an
	 * empty-area touch.
	 */
	private boolean noItemAreaEvent = false;

	/*
	 * 해당 클래스들에 속하는 컴포넌트들은 item전체 touch를 사용하지 않음(컴포넌트전체는 각각 다른처리가돼야하므로) 자식중
	 * 하나에서만 on하도록 하면 된다.
	 */
	static final Class[] detailViews = {SEOGLinkEditText.class, SEEditText.class, SECardImageView.class, SESingleMediaImageView.class,
			SENetworkImageView.class, SEImageButtonView.class, SETextView.class,
	        SEPivotCropImageView.class, SECoverContainImageView.class};

	protected OnItemClickListener listener;
	private GestureDetector gestureDetector;
	/**
	 * Recomputed on every intercepted event, so gesture callbacks act on the view under the latest
	 * event.
	 */
	private View touchedView;

	public interface OnItemClickListener {
		public void onItemClick(View view);

		public void onItemLongPress(View view);

        public void onNoItemTouch();
	}

	public SERecyclerItemClickListener(Context context, OnItemClickListener listener) {
		this.gestureDetector = new GestureDetector(context, new GestureListener());
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

		// The cast throws ClassCastException if this listener is added to a RecyclerView of
		// another type.
		SERecyclerView rvt = (SERecyclerView) view; // wrapping for get footerView
		View childView = rvt.findChildViewUnderIncludingFooterView(e.getX(), e.getY());

		touchedView = childView;

		if (touchedView != null) {
			// 터치 위치에서 가장 깊은 detail view를 찾는다
			touchedView = SEUtils.getDeepestView(touchedView, view, (int) e.getX(), (int) e.getY() + getScrollOffsetY(touchedView), detailViews, rvt.isViewingCardMode());
			// When no detail view is found, the row view is kept.
			touchedView = touchedView != null ? touchedView : childView;
			// Nulling touchedView here, with noItemAreaEvent false, means taps on these views
			// report neither a click nor an empty-area touch.
			if (touchedView instanceof SEEditText || touchedView instanceof SEImageButtonView) {
				// ImageEditText : edit에서 처리할 이슈
				touchedView = null;
			}

			noItemAreaEvent = false;
		} else {
			// footer or divider 들어옴. 어쨌든 clicked! check
			noItemAreaEvent = true;
		}

		gestureDetector.onTouchEvent(e);
		// Returning false never intercepts, so child views still get every event.
		return false;
	}

	/*
	 * 첫 번째 자식이 ScrollView인 경우 그 스크롤 위치를 반환한다.
	 */
	private int getScrollOffsetY(View view) {
		// The hit test adds this offset so it matches scrolled content. Example: touch y 300 with
		// an inner scroll of 120 is searched at 420.
		int scrollOffsetY = 0;
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof ScrollView) {
			scrollOffsetY = ((ScrollView) ((ViewGroup) view).getChildAt(0)).getScrollY();
		}
		return scrollOffsetY;
	}

	@Override
	public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	protected class GestureListener extends GestureDetector.SimpleOnGestureListener {

	    private boolean noLongTouch = false;

	    private Handler handler = new Handler(Looper.getMainLooper());
	    private Runnable enableLongTouch = new Runnable() {
            @Override
            public void run() {
                noLongTouch = false;
            }
        };

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true lets the detector go on to recognise taps and long presses.
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (touchedView != null) {
				listener.onItemClick(touchedView);
			} else if (noItemAreaEvent) {
				listener.onNoItemTouch();
			}
			return false; // Doesn't need consume other event(double-tap/long-press)
		}

        /**
         * Removing before re-posting restarts the 3000 ms window from the latest scroll or fling.
         */
        private void preventLongTouch() {
            noLongTouch = true;
            handler.removeCallbacks(enableLongTouch);
            handler.postDelayed(enableLongTouch, 3000);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            preventLongTouch();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            preventLongTouch();
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Footer views never report a long press, and neither does a press within the blocking
            // window.
            if (touchedView != null && !(touchedView instanceof SEFooterView) && !noLongTouch) {
                listener.onItemLongPress(touchedView);
            }
        }
	}

}
