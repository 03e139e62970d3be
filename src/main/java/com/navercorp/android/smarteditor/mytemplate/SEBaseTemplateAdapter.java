/*
 * Shows template items from the inherited items list as base-template cards. Each new view is
 * inflated from the base item layout and given the inherited click handler. Each bind passes the
 * item, its position and the whole list so the holder can spot the last item.
 */
package com.navercorp.android.smarteditor.mytemplate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;

public class SEBaseTemplateAdapter extends SETemplateAdapter {
	public SEBaseTemplateAdapter(SETemplateActivity activity) {
		super(activity);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_template_base_item, parent, false);
		// The handler is attached once per created view, so recycled views keep it across binds.
		assignOnClickHandler(view);
		return new SEBaseTemplateItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((SEBaseTemplateItemViewHolder) holder).bindTo(this.items.get(position), position, this.items);
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}
}
