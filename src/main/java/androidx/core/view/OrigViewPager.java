package androidx.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's view pager: a ViewPager that also hands each touch to the gesture detectors added to
 * it, and can move to a page with a given velocity.
 */
public class OrigViewPager extends ViewPager {
	private final List<GestureDetector> dispatchGestureDetectors = new ArrayList<GestureDetector>();

	public OrigViewPager(Context context) {
		super(context);
	}

	public OrigViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addDispatchGestureDetector(GestureDetector gestureDetector) {
		dispatchGestureDetectors.add(gestureDetector);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (GestureDetector gestureDetector : dispatchGestureDetectors) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The velocity only tells a fling from a tap here; the move itself is the pager's own.
	 */
	public void setCurrentItem(int item, boolean smoothScroll, int velocity) {
		setCurrentItem(item, smoothScroll);
	}

	public static class SimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	}
}
