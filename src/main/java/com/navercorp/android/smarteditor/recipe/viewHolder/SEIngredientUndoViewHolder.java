/*
 * Holder for the undo row; it looks up the tv_undo view once and exposes it as btnUndo for click
 * handling.
 */
package com.navercorp.android.smarteditor.recipe.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;

public class SEIngredientUndoViewHolder extends RecyclerView.ViewHolder {

    public View btnUndo;

    public SEIngredientUndoViewHolder(View itemView) {
        super(itemView);

        btnUndo = itemView.findViewById(R.id.tv_undo);
    }
}
