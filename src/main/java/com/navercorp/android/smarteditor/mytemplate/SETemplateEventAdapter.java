/*
 * Shows event templates with the base template row layout and holder, while reusing the parent's
 * item list, click handling and removal logic.
 */
package com.navercorp.android.smarteditor.mytemplate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;

public class SETemplateEventAdapter extends SETemplateAdapter {
    public SETemplateEventAdapter(SETemplateActivity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the base-template layout, but the click handler still goes to the activity,
        // which reads with the event reader while the event tab is selected.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_template_base_item, parent, false);
        assignOnClickHandler(itemView);
        return new SEBaseTemplateItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SEBaseTemplateItemViewHolder) holder).bindTo(items.get(position), position, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
