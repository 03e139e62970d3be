/*
 * Shows every item of a ListAdapter in one row that scrolls sideways. Each layout pass drops all
 * children, asks the adapter for a fresh view for each position, measures it, and places the views
 * left to right, shifted by the scroll offset. Drags and scrollTo move mNextX, and onLayout clamps
 * it to 0..mMaxX before using it. Taps and setSelection go through performSelect, which updates
 * mCheckStates (keyed by adapter position) and calls the listeners. Nothing is shown until
 * setAdapter is called.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling list of the collage layout styles. Children are laid out side by side
 * and the row scrolls sideways; tapping a child checks it (single choice) and reports it to the
 * OnItemSelectedListener.
 */
public class CollageHorizontialListView extends AdapterView<ListAdapter> {
    public static final int CHOICE_MODE_NONE = 0;
    public static final int CHOICE_MODE_SINGLE = 1;

    /**
     * Checked flags by adapter position. Neither reset nor setAdapter clears them, so a checked
     * position carries over to new data.
     */
    SparseBooleanArray mCheckStates = new SparseBooleanArray();
    boolean mAlwaysOverrideTouch = true;
    boolean mDataChanged = false;
    boolean isDrawFadingEdge = false;
    int mLeftViewIndex = -1;
    int mRightViewIndex = 0;
    int mLastItemPaddingRight = 0;
    int mCurrentItemsCount = 0;
    int mCurrentX;
    int mNextX;
    /**
     * The largest scroll offset is known only after a layout. Until then any offset is allowed,
     * and the next layout clamps it.
     */
    int mMaxX = Integer.MAX_VALUE;
    int mDisplayOffset = 0;
    int mChoiceMode = CHOICE_MODE_NONE;
    int mSolidColor = 0;

    private ListAdapter mAdapter;
    private final GestureDetector mGesture;

    /**
     * Registered with the adapter in setAdapter. A data change keeps the scroll position and only
     * relayouts; an invalidation also scrolls back to the start.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (CollageHorizontialListView.this) {
                mDataChanged = true;
            }
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
        }
    };

    public CollageHorizontialListView(Context context) {
        this(context, null);
    }

    public CollageHorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes dispatchTouchEvent report it as handled, so this
                // view keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                synchronized (CollageHorizontialListView.this) {
                    // distanceX is positive when the finger moves left, so the row moves toward
                    // later items. The value is clamped on the next layout, not here.
                    mNextX += (int) distanceX;
                }
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // After a layout mLeftViewIndex is -1, so the child index is also the
                        // adapter position. A tap past the last child selects nothing.
                        performSelect(mLeftViewIndex + 1 + i, child, true);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from triggering layouts of this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        for (int i = 0; i < getChildCount(); i++) {
            // Returns the first child whose position is checked, or null when none is.
            if (mCheckStates.get(mLeftViewIndex + 1 + i)) return getChildAt(i);
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        // A position with no child gives a null child; performSelect still checks and reports it
        // if the adapter has that position.
        View child = getChildAt(position - mLeftViewIndex - 1);
        // As in an AdapterView, a selection made in code is no tap: it checks the item only.
        performSelect(position, child, false);
    }

    public void scrollTo(int x) {
        mNextX = x;
        requestLayout();
    }

    public void setLastItemPaddingRight(int lastItemPaddingRight) {
        // Extra space after the last item. It only raises mMaxX, so the last item can scroll clear
        // of the right edge.
        mLastItemPaddingRight = lastItemPaddingRight;
        requestLayout();
    }

    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
    }

    public void setSolidColor(int color) {
        mSolidColor = color;
        invalidate();
    }

    @Override
    public int getSolidColor() {
        return mSolidColor;
    }

    public boolean isItemChecked(int position) {
        return mCheckStates.get(position);
    }

    private void performSelect(int position, View child, boolean tapped) {
        // With no adapter or an out-of-range position, nothing is checked and no listener is
        // called.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) return;
        if (mChoiceMode == CHOICE_MODE_SINGLE) {
            // In single choice at most one position stays checked, and the visible children are
            // given setSelected so their drawables follow. In CHOICE_MODE_NONE nothing is checked,
            // but the listeners still run.
            mCheckStates.clear();
            mCheckStates.put(position, true);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(mCheckStates.get(mLeftViewIndex + 1 + i));
            }
        }
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener != null) {
            listener.onItemSelected(this, child, position, mAdapter.getItemId(position));
        }
        OnItemClickListener click = getOnItemClickListener();
        // onItemSelected runs for taps and setSelection alike; onItemClick runs only for taps.
        if (tapped && click != null) {
            click.onItemClick(this, child, position, mAdapter.getItemId(position));
        }
    }

    /**
     * Scrolls back to the start and drops the children, keeping the check states and the choice
     * mode.
     */
    private synchronized void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) return;
        // Every pass rebuilds all children from the adapter, and getView always gets a null
        // convertView.
        removeAllViewsInLayout();
        mDataChanged = false;
        mCurrentItemsCount = mAdapter.getCount();
        int height = bottom - top;
        int total = 0;
        for (int i = 0; i < mCurrentItemsCount; i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // Restores the selected look from mCheckStates, which outlives the rebuilt views.
            child.setSelected(mCheckStates.get(i));
            total += child.getMeasuredWidth();
        }
        total += mLastItemPaddingRight;
        // Example: three children 200 wide, padding 40 and a list 500 wide give a total of 640 and
        // mMaxX 140. Content narrower than the list gives 0, so it can't scroll.
        mMaxX = Math.max(0, total - getWidth());
        // Clamps drags and scrollTo values into 0..mMaxX; with the example above, scrollTo(300)
        // ends at 140.
        if (mNextX < 0) mNextX = 0;
        if (mNextX > mMaxX) mNextX = mMaxX;
        mCurrentX = mNextX;
        // Children start at minus the offset. At 140 the first child sits at x -140 and the last
        // one ends at 460, leaving the 40-pixel padding before the edge.
        mDisplayOffset = -mCurrentX;
        mLeftViewIndex = -1;
        mRightViewIndex = mCurrentItemsCount;
        int x = mDisplayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, 0, x + w, child.getMeasuredHeight());
            x += w;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see each event first, and the gesture detector sees it too, so a drag that
        // starts on a child still scrolls and a tap still selects.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 0 means no fill; any other color is painted under the children.
        if (mSolidColor != 0) {
            canvas.drawColor(mSolidColor);
        }
        super.dispatchDraw(canvas);
    }

    /** Lets go of the adapter when the screen ends. */
    public void onDestory() {
        // Stops adapter callbacks so later data changes don't relayout this view. It shows no
        // items until setAdapter is called again.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
            mAdapter = null;
        }
        removeAllViewsInLayout();
    }
}
