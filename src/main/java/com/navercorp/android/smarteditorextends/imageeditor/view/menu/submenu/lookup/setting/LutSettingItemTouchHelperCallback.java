/*
 * Sets up drag-to-reorder for the filter order list. Only vertical drags are allowed, with no
 * swipe and no long-press start, because the adapter starts drags from the handle's touch. Each
 * move is passed to the adapter as a swap. Edge auto-scroll runs at a fixed speed, and the handle
 * highlight is switched on at selection and off in clearView.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

class LutSettingItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * The fixed number of pixels scrolled per step when a dragged row goes past the list edge.
     */
    private static final int DEFAULT_SCROLL_SPEED = 35;

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down drag flags with zero swipe flags, so rows can only be moved vertically.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A row will not swap with a row of a different view type.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        LutSettingAdapter adapter = (LutSettingAdapter) recyclerView.getAdapter();
        // The adapter positions are taken at the moment of the move and passed to the adapter,
        // which swaps the list entries.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize,
                                                long msSinceStartScroll) {
        // Ignores how far past the edge the row is and how long scrolling has gone on. signum
        // keeps only the direction, so -120 gives -35, 8 gives 35 and 0 gives 0.
        return (int) Math.signum(viewSizeOutOfBounds) * DEFAULT_SCROLL_SPEED;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    } // intend to do nothing

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    } // using custom item touch (motion event)

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    } // do not use swipe

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, meaning a drag here, highlights the handle. The idle case gets no
        // view holder to update.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            LutSettingAdapter.LutSettingViewHolder itemViewHolder = (LutSettingAdapter.LutSettingViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the user lets go and the drop animation ends, and it clears the highlight set
        // in onSelectedChanged.
        LutSettingAdapter.LutSettingViewHolder itemViewHolder = (LutSettingAdapter.LutSettingViewHolder) viewHolder;
        itemViewHolder.onItemClear();

        super.clearView(recyclerView, viewHolder);
    }
}
