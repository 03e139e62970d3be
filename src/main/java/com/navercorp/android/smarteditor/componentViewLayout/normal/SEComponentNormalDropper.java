/*
 * Decides and carries out what happens when a dragged component, or an image pulled out of an
 * image strip, is released over the normal-mode recycler view. The static checks take the drag
 * state as arguments. An instance instead holds the dragged position, sub-index and finger Y taken
 * from one NextExtracting snapshot, and acts on them in a single drop call. drop sorts the release
 * by horizontal band: the outer bands merge into or rearrange within the image item under the
 * finger, and the center band moves the component. Accepted actions report through
 * SERecyclerView.Listener and then pass the resulting drag state to SEDropperListener.onSetupNext.
 */
package com.navercorp.android.smarteditor.componentViewLayout.normal;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEImageStrip;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEComponentNormalDropper {

    /**
     * Width fraction of each side band; with 0.4 on a 1000 px wide view, x below 400 is left,
     * above 600 is right, and the middle 20% (400 to 600) is the move band.
     */
    private static final float ON_MERGE_POSITION_RANGE_RATIO = 0.4f;

    private SERecyclerView recyclerView;
    private SERecyclerView.Listener recyclerViewListener;
    private SEDropperListener listener;

    /**
     * -1 means a whole component is being dragged; 0 or more is the index of the sub item pulled
     * out of the image strip at selectedDragItemPos.
     */
    private int selectedSubIndex = -1;
    private int selectedDragItemPos = -1;
    /**
     * Kept for re-centering the dragged item under the finger after a rearrangement.
     */
    private float fingerY = -1f;


    public SEComponentNormalDropper(
            SERecyclerView recyclerView,
            SERecyclerView.Listener recyclerViewListener,
            SEDropperListener listener,
            SERecyclerView.NextExtracting extracting,
            float fingerY
    ) {
        this.recyclerView = recyclerView;
        this.recyclerViewListener = recyclerViewListener;
        this.listener = listener;
        // Both values come from the snapshot, so the drop acts on the same item the drag started
        // with.
        selectedDragItemPos = extracting.mergedPos;
        selectedSubIndex = extracting.subIndex;
        this.fingerY = fingerY;
    }

    public enum MergeRange {
        left, center, right
    }

    /**
     * Converts the finger's raw X into a band relative to the view's visible rect; for example,
     * with the view's left edge at 0, width 1000 and x = 700, 700 > 600 gives right.
     */
    public static MergeRange isOnMergeRange(float xRawPosition, SERecyclerView recyclerView) {
        int range = SEDropperCommon.determinePointRange(xRawPosition, true, ON_MERGE_POSITION_RANGE_RATIO, recyclerView);
        switch (range) {
            case -1:
                return MergeRange.left;
            case 0:
                return MergeRange.center;
            case 1:
                return MergeRange.right;
            default:
                // determinePointRange only returns -1, 0 or 1, so this branch is not reached; it
                // falls back to center, which means a plain move.
                SEUtils.verify(false, "logical error");
                return MergeRange.center;
        }
    }

    /**
     * 드래그 중인 이미지를 해당 위치의 이미지 또는 이미지 스트립에 합칠 수 있는지 여부를 반환한다.
     */
    public static boolean canMergeItem(
            int itemPos,
            boolean canDropState,
            MergeRange mergeRange,
            int selectedDragItemPos,
            int selectedSubIndex,
            SERecyclerView recyclerView
    ) {
        // 예외상황
        if (itemPos == RecyclerView.NO_POSITION) return false;
        if (!canDropState) return false;

        // Both lookups index the document directly, so positions are raw document indexes that
        // include the fixed headers.
        SEViewComponent draggingItem = SEDropperCommon.getDocument(recyclerView).get(selectedDragItemPos);
        SEViewComponent dropperItem = SEDropperCommon.getDocument(recyclerView).get(itemPos);

        // Only an image or an image strip can take a merge, and a single image cannot be merged
        // with itself.
        if (!(dropperItem instanceof SEImageStrip) && !(dropperItem instanceof SEImage)) {
            return false;
        } else if (dropperItem instanceof SEImage && draggingItem instanceof SEImage) {
            if (selectedDragItemPos == itemPos) {
                return false;
            }
        }

        // A drag from a strip must carry an image sub item. Otherwise the dragged component must
        // itself be an image, so a whole strip (subIndex -1) is never mergeable.
        if (draggingItem instanceof SEImageStrip && selectedSubIndex >= 0) {
            if (!(((SEImageStrip) draggingItem).getComponentsField().get(selectedSubIndex) instanceof SEImage)) {
                return false;
            }
        } else {
            if (!(draggingItem instanceof SEImage)) {
                return false;
            }
        }

        if (dropperItem instanceof SEImageStrip) {
            SEImageStrip dropperStrip = (SEImageStrip) dropperItem;
            // A different strip accepts the image only while it has room. The strip the drag came
            // from is a rearrangement instead.
            if (!isRearranging(selectedDragItemPos, itemPos)) {
                return dropperStrip.canMergeMore();
            } else {
                // 재배치할 때, 이미 끝단에 있는 항목은 같은 방향의 끝으로 옮길 수 없다.
                if ((mergeRange == MergeRange.left && selectedSubIndex == 0) ||
                        (mergeRange == MergeRange.right && selectedSubIndex == dropperStrip.getComponentsField().size() - 1)) {
                    // For example, in a 3-item strip, dragging sub item 2 to the right band is
                    // rejected because it is already last.
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            // The target is a single image other than the dragged one, so the merge can go ahead.
            return true;
        }
    }

    /**
     * 특정 인덱스로 컴포넌트가 드롭이 가능한지 여부를 반환한다.
     * 추출 중이 아니면 자신의 인덱스나
     * 자신의 한 칸 밑의 인덱스로는 드롭할 수 없다.
     */
    public static boolean canDropState(
            int rawDropperPos,
            boolean canDropState,
            int selectedDragItemPos,
            int selectedSubIndex,
            SERecyclerView recyclerView
    ) {
        if (!canDropState) {
            return false;
        }
        // Indexes inside the fixed header area never accept a drop.
        if (rawDropperPos < ((SEAdapter) recyclerView.getAdapter()).getDocument().getFixedHeaderSize()) {
            return false;
        }

        // An extracted sub item becomes a new component, so any slot past the headers is valid,
        // including its own strip's index.
        if (isExtractingItem(selectedSubIndex)) {
            return true;
        } else if (rawDropperPos == selectedDragItemPos) {
            return false;
        } else if (rawDropperPos == selectedDragItemPos + 1
                && !SEDropperCommon.isAppendingTailState(rawDropperPos, recyclerView)) {
            return false;
        } else if (selectedDragItemPos == SEDropperCommon.getTotalCount(recyclerView) - 1
                && SEDropperCommon.isAppendingTailState(rawDropperPos, recyclerView)) {
            return false;
        }
        return true;
    }

    /**
     * 인덱스가 드롭이 가능한 상태이고,
     * 특정 컴포넌트가 드롭이 가능한지 여부를 반환한다.
     */
    public static boolean canDropItem(
            int itemPos,
            int dropperPosition,
            boolean canDropState,
            int selectedDragItemPos,
            int selectedSubIndex,
            SERecyclerView recyclerView
    ) {
        // Besides a valid slot, the item must be the one at that slot; when the slot is the tail,
        // the last item counts instead.
        return canDropState(
                dropperPosition,
                canDropState,
                selectedDragItemPos,
                selectedSubIndex,
                recyclerView
        ) && (
                itemPos == dropperPosition ||
                        SEDropperCommon.isAppendingTailItem(itemPos, dropperPosition, recyclerView)
        );
    }

    public static int getMovedPostion(
            SERecyclerView recyclerView,
            boolean hasSubItems,
            int selectedDragItemPos,
            float fingerY
    ) {
        // Vertical layout: the finger Y is compared against child tops and heights.
        return SEDropperCommon.getMovedPostion(
                recyclerView,
                hasSubItems,
                selectedDragItemPos,
                fingerY,
                false
        );
    }

    public static int getUnderFingerPosition(
            float fingerY,
            SERecyclerView recyclerView
    ) {
        // Returns the raw adapter position of the visible child that vertically contains fingerY,
        // or NO_POSITION (-1).
        return SEDropperCommon.getComponentView(fingerY, recyclerView, false);
    }

    public void drop(float xRawPosition, float fingerY) {
        MergeRange mergeRange = isOnMergeRange(xRawPosition, recyclerView);
        if (mergeRange != MergeRange.center) {
            boolean merge2left = (mergeRange == MergeRange.left);
            int dropperPosition = getUnderFingerPosition(fingerY, recyclerView);
            // With no item under the finger, a side-band release does nothing.
            if (dropperPosition != -1) {
                // Equal positions mean the target is the strip the drag came from, so the item is
                // reordered within it rather than merged.
                if (isRearranging(selectedDragItemPos, dropperPosition)) {
                    fireRearrangedEvent(merge2left);
                } else {
                    fireMergeEvent(merge2left, dropperPosition);
                }
            }
        } else {
            fireMovedEvent();
        }
    }

    private boolean isExtractingItem() {
        return isExtractingItem(selectedSubIndex);
    }

    private void scrollToFingerCentered() {
        // The view holder is looked up on the next animation frame instead of during this event's
        // handling.
        ViewCompat.postOnAnimation(recyclerView, new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder child = recyclerView.findViewHolderForAdapterPosition(selectedDragItemPos);
                if (child != null) {
                    // Scrolls by the gap between the child's current top and the top that centers
                    // it on the finger.
                    recyclerView.smoothScrollBy(0, getShouldBeScrolledToAlignVCenter(child.itemView, fingerY));
                }
            }
        });
    }

    private int getMovedPosition() {
        return getMovedPostion(recyclerView, isExtractingItem(), selectedDragItemPos, fingerY);
    }

    private void fireMovedEvent() {
        int movedPostion = getMovedPosition();

        // A computed position of 0 ends the drop with no listener calls at all.
        if (movedPostion == 0) return;

        // An extracted item is always extracted to the new slot; a whole item is moved only when
        // its position actually changes.
        if (isExtractingItem()) {
            recyclerViewListener.onExtractItem(selectedDragItemPos, selectedSubIndex, movedPostion);
        } else if (selectedDragItemPos != movedPostion) {
            recyclerViewListener.onMoveItem(selectedDragItemPos, movedPostion);
        }
        {
            // After a move the dragged thing is a whole component at movedPostion, so the next
            // state has subIndex -1.
            SERecyclerView.NextExtracting nextExtracting = new SERecyclerView.NextExtracting();
            nextExtracting.mergedPos = movedPostion;
            nextExtracting.subIndex = -1;
            listener.onSetupNext(nextExtracting);
        }
    }

    private void fireRearrangedEvent(boolean merge2left) {
        SERecyclerView.NextExtracting nextExtracting = new SERecyclerView.NextExtracting();
        // Only extracted items can be rearranged. The listener fills nextExtracting and returns
        // whether it acted; only then do the fields follow the item to its new place.
        if (isExtractingItem() && recyclerViewListener.onRearrangeExtractedItem(selectedDragItemPos, selectedSubIndex, nextExtracting, merge2left)) {
            selectedSubIndex = nextExtracting.subIndex;
            selectedDragItemPos = nextExtracting.mergedPos;
            scrollToFingerCentered();
            listener.onSetupNext(nextExtracting);
        }
    }

    private void fireMergeEvent(
            boolean merge2left,
            int dropperPosition
    ) {
        SERecyclerView.NextExtracting nextExtracting = new SERecyclerView.NextExtracting();
        // Picks the whole-item or the extracted-item merge callback. On success, the fields adopt
        // the position and sub-index the listener wrote into nextExtracting.
        if (!isExtractingItem()
                ? recyclerViewListener.onMergeItem(selectedDragItemPos, dropperPosition, nextExtracting, merge2left)
                : recyclerViewListener.onMergeExtractedItem(selectedDragItemPos, selectedSubIndex, dropperPosition, nextExtracting, merge2left)) {
            selectedSubIndex = nextExtracting.subIndex;
            selectedDragItemPos = nextExtracting.mergedPos;
            listener.onSetupNext(nextExtracting);
        }
    }

    private static boolean isExtractingItem(int subIndex) {
        return subIndex != -1;
    }

    private static boolean isRearranging(int selectedDragItemPos, int dropperPosition) {
        return selectedDragItemPos == dropperPosition;
    }

    /**
     * Example: child top 300, height 200, fingerY 500 gives a target top of 400 and a return of
     * -100. A negative dy shifts the child down, to span 400 to 600, centered on 500.
     */
    private static int getShouldBeScrolledToAlignVCenter(View child, float fingerY) {
        int top = child.getTop();
        int shouldBeTop = getShouldBeTopOfCenteredFinger(child, fingerY);
        return top - shouldBeTop;
    }

    private static int getShouldBeTopOfCenteredFinger(View child, float fingerY) {
        // The height is halved with integer division before widening, so a height of 201 gives
        // 100.0.
        float htHalf = (child.getBottom() - child.getTop()) / 2;
        return Math.round(fingerY - htHalf);
    }

}
