/*
 * Sizes a RecyclerView to its content by measuring each adapter item in turn. onMeasure asks
 * measureScrapChild about every position, adds the sizes along the scroll axis, takes the
 * cross-axis size from the first item, and then lets any EXACTLY spec override the result. The two
 * methods share the measuredDimension array as scratch space, and a failed measurement ends the
 * loop with the sizes summed so far.
 */
package com.nhn.android.soundplatform.bgm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SPLinearLayoutManager extends LinearLayoutManager {
    /**
     * Index 0 holds width and index 1 holds height, each including the child's margins, and both
     * are overwritten for every item.
     */
    private int[] measuredDimension = new int[2];

    public SPLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        for (int i = 0; i < getItemCount(); i++) {
            // UNSPECIFIED mode lets each child choose its own size; fixed sizes in its layout
            // params still become exact sizes through getChildMeasureSpec.
            boolean measured = measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    measuredDimension);

            if (!measured) {
                break;
            }

            // Example: a vertical list of three items measuring 100x40 each gives width 100 and
            // height 120.
            if (getOrientation() == HORIZONTAL) {
                width += measuredDimension[0];
                if (i == 0) {
                    height = measuredDimension[1];
                }
            } else {
                height += measuredDimension[1];
                if (i == 0) {
                    width = measuredDimension[0];
                }
            }
        }
        // If width mode size is exactly, use given size.
        switch (widthMode) {
            // Under AT_MOST or UNSPECIFIED the summed content size is kept, with no cap at
            // widthSize.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }
        // If height mode size is exactly, use given size.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Any Throwable while binding or measuring returns false. A null child returns true and leaves
     * the array holding the previous item's sizes.
     */
    private boolean measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
                                      int[] measuredDimension) {
        try {
            View child = recycler.getViewForPosition(position);
            if (child != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                child.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Hands the measured view back so the layout pass can reuse it.
                recycler.recycleView(child);
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

}
