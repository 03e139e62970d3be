/*
 * Geometry and dimension helpers for view holders. They compute the bounding box of several child
 * views in their parent's container coordinates, and lazily cache the side and divider paddings
 * read from dimension resources.
 */
package com.navercorp.android.smarteditor.componentViewHolderCore;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEViewHolderUtils {
    /**
     * Plain alias of getUnionRect.
     */
    public static Rect unionRect(View parent, View... targets) {
        return getUnionRect(parent, targets);
    }

    /**
     * Starts from an empty Rect and unions each visible target, skipping GONE ones. If every
     * target is GONE, the result is an empty rect at the parent's left and top.
     */
    public static Rect getUnionRect(View parent, View... targets) {
        Rect mergedRect = new Rect();

        for (View target : targets) {
            if (target.getVisibility() == View.GONE) {
                continue;
            }

            Rect drawingRect = new Rect();
            target.getDrawingRect(drawingRect);
            // The size comes from the measured width and height, so the targets must already have
            // been measured for the box to be right.
            drawingRect.right = drawingRect.left + target.getMeasuredWidth();
            drawingRect.bottom = drawingRect.top + target.getMeasuredHeight();
            // The target's left and top relative to parent, used to move its local rect into the
            // parent's space.
            int[] point = SEUtils.getLeftTopRelativeToParent(target, parent);

            drawingRect.offset(point[0], point[1]); // view의 위치로 이동하고
            mergedRect.union(drawingRect);
        }
        // Moves the union from parent-local coordinates into the coordinates of the parent's own
        // container.
        mergedRect.offset(parent.getLeft(), parent.getTop());
        return mergedRect;
    }

    private static void verifyOversized(View parent, View child, Rect childRect) {
        SEUtils.verify(childRect.left >= 0, child + " is oversized.");
        SEUtils.verify(childRect.top >= 0, child + " is oversized.");
        SEUtils.verify(childRect.right <= parent.getMeasuredWidth(), child + " is oversized.");
        SEUtils.verify(childRect.bottom <= parent.getMeasuredHeight(), child + " is oversized.");
    }


    /**
     * A value of -1 means not loaded yet.
     */
    private static int defaultSidePadding = -1;

    /**
     * The first Context passed fills the cache, and later calls return the cached value whatever
     * Context they pass.
     */
    public static int getDefaultSidePadding(Context context) {
        if (defaultSidePadding == -1) {
            defaultSidePadding = context.getResources().getDimensionPixelSize(R.dimen.layout_side_padding);
        }
        return defaultSidePadding;
    }

    private static int defaultDividerPadding = -1;

    public static int getDefaultDividerPadding(Context context) {
        if (defaultDividerPadding == -1) {
            defaultDividerPadding = context.getResources().getDimensionPixelSize(R.dimen.image_strip_divider_width);
        }
        return defaultDividerPadding;
    }
}
