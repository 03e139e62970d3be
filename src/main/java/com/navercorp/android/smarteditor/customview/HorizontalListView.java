/*
 * An AdapterView that lays out every adapter view in one row, shifted left by scrollOffset. Drag
 * moves change that offset in onTouchEvent, and each move asks for a new layout. onLayout passes
 * the child at each index back to the adapter as its convertView, swaps the child when the adapter
 * returns a different view, and trims any extra children. A data change lays the row out again,
 * and invalidation resets it to the start.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list: the adapter's views side by side from the left, scrolled sideways by dragging.
 * A tap on a view reaches the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Pixels the row is shifted left, kept between 0 and the content width minus the inner width.
	 */
	private int scrollOffset;
	private float lastTouchX;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// Invalidated data can no longer back the current children, so they are all removed
			// and the scroll goes back to 0.
			initView();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears the row and goes back to the start.
	 */
	public synchronized void initView() {
		scrollOffset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its changes no longer reach this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		initView();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		// Height only grows to fit when the parent gives no exact height. It becomes the tallest
		// child plus padding, measured from fresh views made with a null convertView.
		if (adapter != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				height = Math.max(height, child.getMeasuredHeight());
			}
			setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// For example, with left padding 8 and offset 100, the first child's left edge is at -92.
		int x = getPaddingLeft() - scrollOffset;
		for (int i = 0; i < count; i++) {
			View recycled = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, recycled, this);
			// Only a new view is added and given a click listener; a reused view keeps the
			// listener it already has.
			if (child != recycled) {
				if (recycled != null) {
					removeViewInLayout(recycled);
				}
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				addViewInLayout(child, i, params, true);
				final int position = i;
				child.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
			}
			// Each child's height is capped at this view's height.
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// When the adapter has fewer items than before, the leftover children are removed from the
		// end.
		while (getChildCount() > count) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
	}

	private int contentWidth() {
		int width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			width += getChildAt(i).getMeasuredWidth();
		}
		return width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchX = ev.getX();
		}
		// Takes the touch only after a move of more than 10 px from the down point, so a tap still
		// reaches the child and its click listener.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastTouchX) > 10;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// For example, content 500 wide in a view 320 wide with 10 px padding on each side
			// gives an inner width of 300, so max is 200. Dragging 30 px to the left adds 30 to
			// the offset, clamped to the range 0 to 200.
			int max = Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
			scrollOffset = Math.max(0, Math.min(max, scrollOffset + (int) (lastTouchX - ev.getX())));
			lastTouchX = ev.getX();
			requestLayout();
		}
		return true;
	}
}
