/*
 * Decides whether a dragged card may drop at a horizontal finger position and carries out the
 * move. The geometry comes from SEDropperCommon with the card flag set. The static checks classify
 * the drop range and reject invalid targets. An instance stores the dragged position, the
 * sub-index and the finger x, and drop() moves the item through the recycler listener, marks the
 * adapter dirty and sends the next selection to the listener.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SEDropperCommon;
import com.navercorp.android.smarteditor.componentViewLayout.normal.SEDropperListener;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEComponentCardDropper {
    /**
     * This ratio goes to determinePointRange, whose results -1, 0 and 1 map to top, center and
     * bottom.
     */
    private static final float ON_CARD_DROP_POSITION_RANGE_RATIO = .2f;

    private SEDropperListener listener;

    private SERecyclerView recyclerView;
    private SERecyclerView.Listener recyclerViewListener;
    private int selectedSubIndex = -1;
    private int selectedDragItemPos = -1;
    private float fingerX = -1;

    public SEComponentCardDropper(SERecyclerView recyclerView,
                                  SERecyclerView.Listener recyclerViewListener,
                                  SEDropperListener listener,
                                  SERecyclerView.NextExtracting nextExtracting,
                                  float fingerX) {
        this.recyclerView = recyclerView;
        this.recyclerViewListener = recyclerViewListener;
        this.listener = listener;
        // The dragged position and the sub-index are copied from nextExtracting, replacing the -1
        // defaults.
        this.selectedDragItemPos = nextExtracting.mergedPos;
        this.selectedSubIndex = nextExtracting.subIndex;
        this.fingerX = fingerX;
    }

    public enum DropRange {
        top, center, bottom;
    }

    public static DropRange isOnDropRange(float fingerX, SERecyclerView recyclerView) {
        int fingerRange = SEDropperCommon.determinePointRange(fingerX, false, ON_CARD_DROP_POSITION_RANGE_RATIO, recyclerView);
        switch (fingerRange) {
            case 0:
                return DropRange.center;
            case 1:
                return DropRange.bottom;
            case -1:
                return DropRange.top;
            default:
                // Any other range value is a logic error, and center is returned after the check.
                SEUtils.verify(false, "logical error");
                return DropRange.center;
        }
    }

    public static boolean canDropState(int targetPosition, boolean onCardDropRange, int selectedDragItemPos, SERecyclerView recyclerView) {
        // A drop is rejected outside the drop range, onto position 0, onto the dragged card
        // itself, or onto the next slot unless it is a tail append. It is also rejected when the
        // last card would be appended to the tail. For example, dragging card 3 onto 4 fails
        // unless 4 is a tail append.
        if (!onCardDropRange) {
            return false;
        }
        if (targetPosition == 0) {
            return false;
        }
        if (targetPosition == selectedDragItemPos) {
            return false;
        }
        if (targetPosition == selectedDragItemPos + 1
                && !SEDropperCommon.isAppendingTailState(targetPosition, recyclerView)) {
            return false;
        }
        if (selectedDragItemPos == SEDropperCommon.getTotalCount(recyclerView) - 1
                && SEDropperCommon.isAppendingTailState(targetPosition, recyclerView)) {
            return false;
        }

        return true;
    }

    public static boolean canDropItem(int selectedDragItemPos, int targetPosition, boolean onCardDropRange, int selectedSubIndex, SERecyclerView recyclerView) {
        // Beyond the state check, the target must equal the dragged position or be the tail-append
        // item that SEDropperCommon reports.
        return canDropState(targetPosition, onCardDropRange, selectedSubIndex, recyclerView)
                && (selectedDragItemPos == targetPosition
                        || SEDropperCommon.isAppendingTailItem(selectedDragItemPos, targetPosition, recyclerView));
    }

    public static int getMovedPostion(SERecyclerView recyclerView, boolean alwaysMoved, int selectedDragItemPos, float fingerX) {
        return SEDropperCommon.getMovedPostion(recyclerView, alwaysMoved, selectedDragItemPos, fingerX, true);
    }

    public static int getUnderFingerPosition(float fingerX, SERecyclerView recyclerView) {
        return SEDropperCommon.getComponentView(fingerX, recyclerView, true);
    }

    public void drop(float mX) {

        // Only a center-range drop moves anything, and top or bottom drops do nothing here.
        if (isOnDropRange(mX, recyclerView) == DropRange.center) {
            fireMovedEvent();
        }
    }

    private int getMovedPosition() {
        // alwaysMoved is false, and the trailing true selects the card variant of SEDropperCommon.
        return getMovedPostion(recyclerView, false, selectedDragItemPos, fingerX);
    }

    private void fireMovedEvent() {
        int movedPosition = getMovedPosition();

        // A result of 0 is never a move target, so no move happens and no next selection is sent.
        if (movedPosition == 0) {
            return;
        }

        // The item moves only when the position changed, but the listener always receives the
        // moved position with subIndex -1 as the next selection.
        if (selectedDragItemPos != movedPosition) {
            recyclerViewListener.onMoveItem(selectedDragItemPos, movedPosition);
            ((SEAdapter) recyclerView.getAdapter()).markAsDirty();
        }

        SERecyclerView.NextExtracting next = new SERecyclerView.NextExtracting();
        next.mergedPos = movedPosition;
        next.subIndex = -1;
        listener.onSetupNext(next);
    }
}
