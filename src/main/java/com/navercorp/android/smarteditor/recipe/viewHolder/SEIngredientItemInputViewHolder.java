/*
 * Row holder for an editable ingredient that caches the row's SEIngredientEditText and its
 * btn_position handle, and limits the field's input once, at creation.
 */
package com.navercorp.android.smarteditor.recipe.viewHolder;

import android.text.InputFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolder.SELengthFilter;
import com.navercorp.android.smarteditor.recipe.customviews.SEIngredientEditText;

public class SEIngredientItemInputViewHolder extends RecyclerView.ViewHolder {

    public SEIngredientEditText ingredientItem;
    public View btnPositioning;

    public SEIngredientItemInputViewHolder(View itemView) {
        super(itemView);

        ingredientItem = itemView.findViewById(R.id.et_ingredient);
        btnPositioning = itemView.findViewById(R.id.btn_position);

        // setFilters replaces any filters from the layout, such as a maxLength attribute, with one
        // SELengthFilter given a limit of 50 and the length-restriction toast text; this runs once
        // per holder, not on each bind.
        ingredientItem.setFilters(new InputFilter[] { new SELengthFilter(itemView.getContext(), 50, itemView.getResources().getString(R.string.ingredient_toast_length_restriction)) });
    }
}
