/*
 * Bare RecyclerView.ViewHolder subclass, used as the base of SEDocumentTitleViewHolder.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SEFixedViewHolder extends RecyclerView.ViewHolder {
    public SEFixedViewHolder(View view) {
        super(view);
    }
}
