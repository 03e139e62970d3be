/*
 * Places children from left to right and wraps to a new row when the next child would overflow the
 * width minus horizontal padding. onMeasure measures every non-GONE child and works out the row
 * height and the total height. It stores the row height in a field that onLayout reads, so layout
 * relies on a measure pass having run first. The gap after each child comes from
 * FlowLayout.LayoutParams, and any other params are replaced by ones with 1px spacing in both
 * directions.
 */
package com.nhn.android.post.comm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();
        int lineHeight = 0;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int childHeightMeasureSpec;
        // With an AT_MOST height, the parent's limit caps each child; with EXACTLY or UNSPECIFIED,
        // children are measured without a height limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        }
        else {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        int lineSpacing = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                int childw = child.getMeasuredWidth();

                // This is a running maximum over all children and is never reset at a wrap, so
                // every row advances by the tallest child-plus-verticalSpacing seen so far.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.verticalSpacing);
                lineSpacing = Math.max(lineSpacing, lp.verticalSpacing);

                // With no padding, widthSize 300 and children 120 wide with spacing 1: the first
                // child ends at xpos 121, the second fits (241 ≤ 300) and ends at 242, and the
                // third would reach 362, so it wraps.
                if (xpos + childw > widthSize) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }

                xpos += childw + lp.horizontalSpacing;
            }
        }

        this.lineHeight = lineHeight;

        // The trailing spacing is removed from the content height: one row of 50px children with
        // spacing 1 gives 0 + 51 − 1 = 50, plus bottom padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightSize = ypos + lineHeight - lineSpacing + getPaddingBottom();
        }
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // AT_MOST shrinks to the content only when the content fits under the limit; EXACTLY
            // keeps the given height.
            if (ypos + lineHeight < heightSize) {
                heightSize = ypos + lineHeight - lineSpacing + getPaddingBottom();
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(1, 1);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(1, 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // This wrap rule must match the one in onMeasure, or the placed rows would not
                // agree with the measured height.
                if (xpos + childw > width) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }

                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += childw + lp.horizontalSpacing;
            }
        }
    }

    private int lineHeight;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }
}
