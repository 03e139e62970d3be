/*
 * Picks which card of a horizontally laid-out recycler view counts as focused by asking for the
 * child view under points at the view's vertical middle. The center point wins when a child sits
 * there. When nothing does, for example in a gap between two cards, it probes the left and right
 * padded edges. If both edges hit a card, it keeps the one whose near edge lies closer to the
 * center. Points are recomputed from the measured size on every call, so results depend on the
 * view having been measured.
 */
package com.navercorp.android.smarteditor.document.card;

import android.graphics.Point;
import android.view.View;

import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;

public class SEFocusedCardDeterminer {

    private SERecyclerView recyclerView;

    public SEFocusedCardDeterminer(SERecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Throws the center lookup's exception only when neither edge probe finds a view. Example:
     * width 1000 gives center x 500; if the left card ends at 450 and the right card starts at
     * 560, the gaps are 50 and 60, so the left index is returned.
     */
    public int findProperFocusedIndex() throws SENoItemPositionException {
        try {
            return findCenterItemIndex();
        } catch (SENoItemPositionException e) {
            int leftMostItemIndex = leftIndex();
            int rightMostItemIndex = rightIndex();

            if (leftMostItemIndex == -1 && rightMostItemIndex == -1) {
                throw e;
            }

            // 두 가지 option이 다 있음
            if (leftMostItemIndex != -1 && rightMostItemIndex != -1) {
                int center = centerPoint().x;

                // The comparison is strict, so equal distances pick the right card.
                if (center - rightOfLeftCard() < leftOfRightCard() - center) {
                    return leftMostItemIndex;
                }

                return rightMostItemIndex;
            }

            if (leftMostItemIndex != -1) {
                return leftMostItemIndex;
            }

            if (rightMostItemIndex != -1) {
                return rightMostItemIndex;
            }

            throw e;
        }
    }

    /**
     * Turns the lookup failure into -1 so the caller can compare both sides without nested try
     * blocks.
     */
    private int leftIndex() {
        try {
            return findLeftMostItemIndex();
        } catch (SENoItemPositionException e) {
            return -1;
        }
    }

    private int rightIndex() {
        try {
            return findRightMostItemIndex();
        } catch (SENoItemPositionException e) {
            return -1;
        }
    }

    private int findCenterItemIndex() throws SENoItemPositionException {
        return findItemIndex(centerPoint());
    }

    private int findLeftMostItemIndex() throws SENoItemPositionException {
        return findItemIndex(leftMostPoint());
    }

    private int findRightMostItemIndex() throws SENoItemPositionException {
        return findItemIndex(rightMostPoint());
    }

    /**
     * A null view means no child lies under the point, and that case becomes the checked
     * exception.
     */
    private int findItemIndex(Point point) throws SENoItemPositionException {
        View view = findView(point);

        if (view != null) {
            return recyclerView.getChildItemPosition(view);
        }

        throw new SENoItemPositionException();
    }

    /**
     * Only reached after leftIndex found a view at the same point, so the lookup is expected to
     * hit as long as the layout has not changed in between.
     */
    private int rightOfLeftCard() {
        return findView(leftMostPoint()).getRight();
    }

    private int leftOfRightCard() {
        return findView(rightMostPoint()).getLeft();
    }

    private View findView(Point point) {
        return recyclerView.findChildViewUnder(point.x, point.y);
    }

    /**
     * Y is half the measured height, truncated; a height of 301 gives y 150.
     */
    private Point leftMostPoint() {
        int x = recyclerView.getPaddingLeft();
        int y = (int) (recyclerView.getMeasuredHeight() / 2.0f);

        return new Point(x, y);
    }

    private Point rightMostPoint() {
        // Example: a width of 1000 with a right padding of 24 gives x 976, just inside the padded
        // area.
        int x = recyclerView.getMeasuredWidth() - recyclerView.getPaddingRight();
        int y = (int) (recyclerView.getMeasuredHeight() / 2.0f);

        return new Point(x, y);
    }

    private Point centerPoint() {
        int x = (int) (recyclerView.getMeasuredWidth() / 2.0f);
        int y = (int) (recyclerView.getMeasuredHeight() / 2.0f);

        return new Point(x, y);
    }

}
