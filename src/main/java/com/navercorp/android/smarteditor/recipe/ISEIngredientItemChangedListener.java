/*
 * Callbacks by adapter position for an ingredient row that was dragged or swiped.
 */
package com.navercorp.android.smarteditor.recipe;

public interface ISEIngredientItemChangedListener {
    public void onItemMoved(int fromPosition, int toPosition);
    public void onItemRemoved(int position);
}
