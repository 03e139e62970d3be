/*
 * Turns ItemTouchHelper gestures on the ingredient list into listener calls. A vertical drag
 * reports onItemMoved and a horizontal swipe either way reports onItemRemoved. While a row is
 * swiped, a dark strip is painted behind it, with a delete icon for input rows only.
 */
package com.navercorp.android.smarteditor.recipe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.recipe.viewHolder.SEIngredientItemInputViewHolder;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEIngredientItemTouchCallback extends ItemTouchHelper.Callback {
    private ISEIngredientItemChangedListener listener;

    public SEIngredientItemTouchCallback(ISEIngredientItemChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 좌우 스와이프로 아이템 삭제, 위아래로 아이템 이동
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Moves between an input row and an undo row are refused. Clearing focus first lets the
        // focused row run its duplicate check on focus loss before positions swap.
        if (viewHolder.getItemViewType() != target.getItemViewType()) return false;
        recyclerView.clearFocus();
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        ((RecyclerView)viewHolder.itemView.getParent()).clearFocus();
        // The row's current adapter position is sent, and the adapter then turns it into an undo
        // row or removes it.
        listener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only swiping is drawn specially; drags keep the default drawing from super.
        if( actionState == ItemTouchHelper.ACTION_STATE_SWIPE ){
            View itemView = viewHolder.itemView;
            Paint p = new Paint();
            p.setColor(Color.parseColor("#383941"));

            Bitmap icon = BitmapFactory.decodeResource(recyclerView.getContext().getResources(), R.drawable.sec_btn_deletelist);

            // A right swipe fills from the left edge to dX and a left swipe fills the strip from
            // right plus dX to the right edge. The icon sits 15dp in from the uncovered side,
            // centred vertically: a 120px row with a 48px icon puts it at top plus 36.
            if (dX > 0) {
                c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
                if (viewHolder instanceof SEIngredientItemInputViewHolder) {
                    c.drawBitmap(icon,
                            itemView.getLeft() + SEUtils.dpToPixel(15f, itemView.getContext()),
                            itemView.getTop() + (itemView.getMeasuredHeight() - icon.getHeight()) / 2, p);
                }
            } else {
                c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
                if (viewHolder instanceof SEIngredientItemInputViewHolder) {
                    c.drawBitmap(icon,
                            itemView.getWidth() - icon.getWidth() - SEUtils.dpToPixel(15f, itemView.getContext()),
                            itemView.getTop() + (itemView.getMeasuredHeight() - icon.getHeight()) / 2, p);
                }
            }
        }
        // super still translates the row by dX and dY so it moves with the finger.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
