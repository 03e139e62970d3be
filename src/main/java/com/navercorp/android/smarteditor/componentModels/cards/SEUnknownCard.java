/*
 * Card component with no content fields of its own. It declares only _transformStorage and returns
 * it from getFields and its accessor, and its save, restore and bind hooks do nothing.
 */
package com.navercorp.android.smarteditor.componentModels.cards;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SENotDefinedStringField;
import com.navercorp.android.smarteditor.document.card.SEJSONStack;

public class SEUnknownCard extends SECardComponent<SEUnknownCard> {
    @SEComponentField(name = "_transformStorage", required = false)
    public SENotDefinedStringField _transformStorage;

    public SEUnknownCard(Context context) {
        super(context);
    }

    @Override
    protected SEField[] getFields() {
        return new SEField[]{_transformStorage};
    }

    @Override
    protected SENotDefinedStringField _transformStorage() {
        return _transformStorage;
    }

    /**
     * This card writes and reads no fields of its own, and binding leaves the view holder
     * untouched.
     */
    @Override
    protected void onSaveField(SEJSONStack stack) {

    }

    @Override
    protected void onRestoreField(SEJSONStack stack) {

    }

    @Override
    public void onBindViewHolder(Context context, RecyclerView.ViewHolder holder) {

    }
}
