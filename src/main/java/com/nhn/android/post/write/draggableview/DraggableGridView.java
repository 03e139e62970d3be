/*
 * Lays clip tiles out in square cells three to a row, sized from the view's width. The grid
 * scrolls its own content with scrollTo. A touch is tracked through pressed, moved and dragged. A
 * timer fires longPress, which long-clicks the tile and may start a drag. Moving past the touch
 * slop cancels the timer and scrolls. Release either drops the dragged tile or clicks. rearrange
 * reorders only the child views and reports (from, to), so the listener must move its data the
 * same way. Thumbnails load in refreshImageViews after each layout and on resume.
 */
package com.nhn.android.post.write.draggableview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ImageLoader;

/**
 * The post editor's clip list: clip tiles in rows of three that scroll vertically. A long press gives
 * the tile its long click (the editor's edit mode), then on a draggable tile starts a drag; dropping it on another draggable tile moves it there and tells the
 * listener (from, to). A tap gives the item click with the tile's index.
 */
public class DraggableGridView extends ViewGroup {

	/**
	 * Columns per row. Cell size, row count and index math all use it.
	 */
	private static final int COLUMN_COUNT = 3;

	/**
	 * Grid-wide switch: when false no drag starts, though long clicks still fire.
	 */
	private boolean draggable;
	private ImageLoader imageLoader;
	/**
	 * When set, the next refresh reloads every thumbnail, not only the ones not yet shown. It is
	 * cleared afterwards.
	 */
	private boolean needRefreshImageViews;
	private OnPostDragListener onPostDragListener;
	private AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Index of the tile being dragged, or -1 when no drag is active.
	 */
	private int dragged = -1;
	private float downX;
	private float downY;
	/**
	 * Last Y seen, so each move scrolls by the step since the previous event.
	 */
	private float lastY;
	/**
	 * Set once the finger passes the touch slop. From then on the long press can no longer fire,
	 * and release gives no click.
	 */
	private boolean moved;
	/**
	 * Set when a tile that takes long clicks got the long press, so the release does not also
	 * click it.
	 */
	private boolean longPressed;
	/**
	 * Whether the current gesture began on a shown delete mark; decided on the down event only.
	 */
	private boolean onMark;
	private final int touchSlop;
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			// On an empty cell nothing is long-clicked, and startDrag then returns at once too.
			if (pressed >= 0) {
				// A tile that handles long clicks takes the gesture; others still click on release.
				longPressed = getChildAt(pressed).isLongClickable();
				getChildAt(pressed).performLongClick();
			}
			startDrag();
		}
	};
	/**
	 * Index of the tile under the down event, or -1. Both the long press and the release act on
	 * it.
	 */
	private int pressed = -1;

	public DraggableGridView(Context context) {
		this(context, null);
	}

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setNeedRefreshImageViews(boolean needRefreshImageViews) {
		this.needRefreshImageViews = needRefreshImageViews;
	}

	public void setOnPostDragListener(OnPostDragListener onPostDragListener) {
		this.onPostDragListener = onPostDragListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public boolean hasCover() {
		return getChildCount() > 0 && getChildAt(0) instanceof AbstractClipView
				&& ((AbstractClipView) getChildAt(0)).getType() == AbstractClipView.ClipType.COVER;
	}

	public int getIndexOf(View child) {
		return indexOfChild(child);
	}

	public void onResume() {
		refreshImageViews();
	}

	public void onPause() {
		// Stops a pending long press and marks every thumbnail as not shown, so the next refresh
		// reloads them.
		removeCallbacks(longPress);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AbstractClipView) {
				((AbstractClipView) getChildAt(i)).setImageShown(false);
			}
		}
	}

	public void scrollToTop() {
		scrollTo(0, 0);
	}

	public void scrollToBottom() {
		// getMaxScroll is 0 when all rows fit, so the grid then stays at the top.
		scrollTo(0, getMaxScroll());
	}

	/**
	 * Moves the child at from to index to and tells the listener, as a finished drag does.
	 */
	public void rearrange(int from, int to) {
		// Equal or negative indices do nothing and the listener is not told.
		if (from == to || from < 0 || to < 0) {
			return;
		}
		View child = getChildAt(from);
		// Removing first shifts later indices down by one, and adding at to leaves the child at
		// final index to. For example, 0 to 2 turns A, B, C into B, C, A.
		removeViewAt(from);
		addView(child, to);
		if (onPostDragListener != null) {
			onPostDragListener.onRearrange(from, to);
		}
	}

	private void refreshImageViews() {
		if (imageLoader == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			if (!(getChildAt(i) instanceof AbstractClipView)) {
				continue;
			}
			AbstractClipView clipView = (AbstractClipView) getChildAt(i);
			// Only clips with a thumbnail path load, and only when a refresh is forced or the
			// image is not yet shown.
			if (clipView.getThumbnailPath() != null && (needRefreshImageViews || !clipView.isImageShown())) {
				imageLoader.displayImageWithNoCache(clipView.getThumbnailPath(), clipView.getImageView());
				clipView.setImageShown(true);
			}
		}
		needRefreshImageViews = false;
	}

	private int getCellSize() {
		// Width after padding, split evenly. For example, width 1080 with 30 padding each side
		// gives 340 per cell; integer division drops any remainder.
		return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
	}

	private int getMaxScroll() {
		// Rows are the child count divided by three, rounded up; 7 tiles give 3 rows.
		int rows = (getChildCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
		// Content height minus view height, floored at 0.
		return Math.max(0, rows * getCellSize() + getPaddingTop() + getPaddingBottom() - getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The spec's size is used whatever its mode, so the grid always takes the width it is
		// offered.
		int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cellSpec, cellSpec);
		}
		int rows = (getChildCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
		int height = rows * cell + getPaddingTop() + getPaddingBottom();
		// resolveSize caps the content height by an AT_MOST or EXACTLY spec; rows beyond it are
		// reached by scrolling.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = getCellSize();
		for (int i = 0; i < getChildCount(); i++) {
			// Children are placed at unscrolled content positions, which is why hit tests add
			// getScrollY.
			int left = getPaddingLeft() + (i % COLUMN_COUNT) * cell;
			int top = getPaddingTop() + (i / COLUMN_COUNT) * cell;
			getChildAt(i).layout(left, top, left + cell, top + cell);
		}
		// Runs after every layout, so new clips get thumbnails once placed.
		refreshImageViews();
	}

	private int indexAt(float x, float y) {
		int cell = getCellSize();
		if (cell <= 0) {
			return -1;
		}
		int column = (int) ((x - getPaddingLeft()) / cell);
		// View y plus scroll gives the content row. For example, with cell 340, left padding 30,
		// top padding 0 and scroll 500, a touch at (400, 100) gives column 1, row 1, index 4.
		int row = (int) ((y + getScrollY() - getPaddingTop()) / cell);
		if (column < 0 || column >= COLUMN_COUNT || row < 0) {
			return -1;
		}
		int index = row * COLUMN_COUNT + column;
		// Cells in the last row past the final tile return -1.
		return index < getChildCount() ? index : -1;
	}

	private boolean isDraggableAt(int index) {
		View child = index < 0 ? null : getChildAt(index);
		// A child has to implement IDraggableItem and report itself draggable to be picked up or
		// dropped on.
		return child instanceof IDraggableItem && ((IDraggableItem) child).isDraggable();
	}

	private void startDrag() {
		if (!draggable || !isDraggableAt(pressed)) {
			return;
		}
		dragged = pressed;
		getChildAt(dragged).setAlpha(0.5f);
		// Keeps the parent from taking over the gesture while a tile is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (onPostDragListener != null) {
			onPostDragListener.onDragStart(dragged, getChildAt(dragged));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A touch that starts on a tile's shown Delete mark is left to the mark; the grid takes every other.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The test is done once per gesture on the down event. A hidden or absent mark leaves
			// the rect empty, so onMark is false.
			int index = indexAt(event.getX(), event.getY());
			View mark = index < 0 ? null : getChildAt(index).findViewById(R.id.img_del);
			Rect rect = new Rect();
			if (mark != null && mark.isShown()) {
				mark.getDrawingRect(rect);
				// Maps the mark into this grid's content coordinates; hence the touch y gets
				// getScrollY added below.
				offsetDescendantRectToMyCoords(mark, rect);
			}
			onMark = rect.contains((int) event.getX(), (int) event.getY() + getScrollY());
		}
		// Returning true on the down event routes the whole gesture to this grid's onTouchEvent
		// instead of the tiles.
		return !onMark;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				lastY = downY;
				moved = false;
				longPressed = false;
				// May be -1 on padding or an empty cell. The long press is still scheduled, but
				// its startDrag then does nothing.
				pressed = indexAt(downX, downY);
				if (pressed >= 0) {
					getChildAt(pressed).setPressed(true);
				}
				// Uses the system long-press delay. Moving past the slop, lifting or cancelling
				// removes it before it fires.
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
				return true;
			case MotionEvent.ACTION_MOVE:
				// Measured from the down point, so slow drift adds up until it crosses touchSlop.
				if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
					moved = true;
					removeCallbacks(longPress);
				}
				if (dragged < 0 && moved) {
					// Scrolls by the finger's step, clamped to 0..getMaxScroll. For example, a
					// finger moving up 20 px at scroll 100 gives 120.
					scrollTo(0, (int) Math.max(0, Math.min(getMaxScroll(), getScrollY() + lastY - event.getY())));
				}
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				removeCallbacks(longPress);
				if (pressed >= 0 && pressed < getChildCount()) {
					getChildAt(pressed).setPressed(false);
				}
				if (dragged >= 0) {
					getChildAt(dragged).setAlpha(1f);
					int target = indexAt(event.getX(), event.getY());
					// A drop outside the grid, on a non-draggable tile or on itself leaves the
					// order unchanged.
					if (isDraggableAt(target)) {
						rearrange(dragged, target);
					}
					dragged = -1;
				} else if (!moved && !longPressed && pressed >= 0 && pressed == indexAt(event.getX(), event.getY())) {
					View child = getChildAt(pressed);
					// The tile's own click listener comes first. Only when it has none does the
					// item listener get the index, as both position and id.
					if (!child.performClick() && onItemClickListener != null) {
						onItemClickListener.onItemClick(null, child, pressed, pressed);
					}
				}
				pressed = -1;
				return true;
			case MotionEvent.ACTION_CANCEL:
				// Cancel undoes the press and drag look without moving or clicking anything.
				removeCallbacks(longPress);
				if (pressed >= 0 && pressed < getChildCount()) {
					getChildAt(pressed).setPressed(false);
				}
				if (dragged >= 0) {
					getChildAt(dragged).setAlpha(1f);
				}
				dragged = -1;
				pressed = -1;
				return true;
			default:
				return true;
		}
	}
}
