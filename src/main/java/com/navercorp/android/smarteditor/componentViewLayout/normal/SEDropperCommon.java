/*
 * Geometry and document helpers shared by the normal-mode drop logic. determinePointRange sorts a
 * raw screen coordinate into one of three bands of the recycler view's visible rect.
 * getMovedPostion and getComponentView walk the layout manager's current children, skipping
 * non-visible children, the footer and children whose item position lookup throws. The remaining
 * helpers read the document from the SEAdapter and define the tail slot as the index equal to the
 * document size.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SEFooterView;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.SEDocument;

public class SEDropperCommon {

    public static int determinePointRange(float mergerXRawPosition, boolean horizontal, float rangeRatio, SERecyclerView recyclerView) {
        Rect targetRect = new Rect();
        // The global visible rect shares coordinates with the raw event position, so subtracting
        // its left or top gives a point relative to the view.
        recyclerView.getGlobalVisibleRect(targetRect);
        float relPos = mergerXRawPosition - (horizontal ? targetRect.left : targetRect.top);
        float concreteSize = horizontal ? targetRect.width() : targetRect.height();
        // The right band is tested first, so if rangeRatio were above 0.5 the overlapping zone
        // would count as right.
        if (relPos > concreteSize * (1f - rangeRatio)) {
            return 1;
        } else if (relPos < concreteSize * rangeRatio) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the index at which the dragged item should land. Among children whose midpoint lies
     * at or after pos, the smallest position becomes firstBottomChild; among those before it, the
     * largest becomes lastTopChild.
     */
    public static int getMovedPostion(
            SERecyclerView recyclerView,
            boolean hasSubItems,
            int selectedDragItemPos,
            float pos,
            boolean horizontal
    ) {
        int newPosition = selectedDragItemPos;
        int lastTopChild = 0;
        int firstBottomChild = Integer.MAX_VALUE;

        for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
            View child = recyclerView.getLayoutManager().getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof SEFooterView) continue;
            try {
                int adapterPosition = recyclerView.getChildItemPosition(child);
                // When a whole item is dragged, its own child is skipped, and later indexes are
                // shifted below because it leaves its old slot.
                if (hasSubItems || adapterPosition != selectedDragItemPos) {
                    int middlePoint = (horizontal ?
                                    child.getLeft() :
                                    child.getTop()
                            ) + (horizontal ? child.getWidth() : child.getHeight()) / 2;
                    if (middlePoint >= pos) {
                        firstBottomChild = Math.min(adapterPosition, firstBottomChild);
                    } else if (middlePoint < pos) {
                        lastTopChild = Math.max(adapterPosition, lastTopChild);
                    }
                }
            } catch (SENoItemPositionException ignored) {

            }
        }

        if (firstBottomChild != Integer.MAX_VALUE) {
            // Example: dragging item 2 with the finger between the midpoints of items 4 and 5
            // gives firstBottomChild 5 and a result of 4, since item 5 moves up once item 2
            // leaves. An extraction keeps the strip in place and returns 5.
            newPosition = hasSubItems ? firstBottomChild : (firstBottomChild >= selectedDragItemPos ? (firstBottomChild - 1) : firstBottomChild);
        } else {
            // No midpoint lies below the finger, so the item goes after lastTopChild. For example,
            // dragging item 2 with item 7 last above the finger gives 7, as 7 shifts to 6. Because
            // lastTopChild starts at 0, no counted children gives 1 for an extraction.
            newPosition = hasSubItems ? (lastTopChild + 1) : (lastTopChild < selectedDragItemPos ? (lastTopChild + 1) : lastTopChild);
        }

        return newPosition;
    }

    public static int getComponentView(float yPos, SERecyclerView recyclerView, boolean horizontal) {
        // Children are scanned from last to first. Bounds are strict, so a point exactly on an
        // edge matches no child.
        for (int i = recyclerView.getLayoutManager().getChildCount() - 1; i >= 0; i--) {
            final View child = recyclerView.getLayoutManager().getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof SEFooterView) continue;
            try {
                int adapterPosition = recyclerView.getChildItemPosition(child);
                if (!horizontal) {
                    if (yPos > child.getTop() && yPos < child.getBottom()) {
                        return adapterPosition;
                    }
                } else {
                    if (yPos > child.getLeft() && yPos < child.getRight()) {
                        return adapterPosition;
                    }
                }
            } catch (SENoItemPositionException ignored) {

            }
        }
        return RecyclerView.NO_POSITION;
    }

    public static boolean isAppendingTailItem(int itemPos, int dropperPosition, SERecyclerView recyclerView) {
        return isAppendingTailState(dropperPosition, recyclerView)
                && itemPos == SEDropperCommon.getTotalCount(recyclerView) - 1;
    }

    /**
     * The tail slot is one past the last component, meaning a drop that appends to the end.
     */
    public static boolean isAppendingTailState(int dropperPosition, SERecyclerView recyclerView) {
        return dropperPosition == SEDropperCommon.getTotalCount(recyclerView);
    }

    public static int getTotalCount(SERecyclerView recyclerView) {
        return getDocument(recyclerView).size();
    }

    /**
     * The adapter must be an SEAdapter; the cast fails otherwise.
     */
    public static SEDocument getDocument(SERecyclerView recyclerView) {
        SEAdapter adapter = (SEAdapter) recyclerView.getAdapter();
        return adapter.getDocument();
    }
}
