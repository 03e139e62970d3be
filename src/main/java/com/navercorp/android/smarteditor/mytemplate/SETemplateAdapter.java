/*
 * Backs the saved-template list, holding the items the activity passes in and creating one row
 * view per item. Each row's click goes to the activity's finishWithTemplateItem, and removeItem is
 * called after a server-side delete to drop the row and refresh the activity's empty message.
 */
package com.navercorp.android.smarteditor.mytemplate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.mytemplate.api.SETemplateItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SETemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by updateItems; the event subclass reads it directly.
     */
    protected List<SETemplateItem> items = new ArrayList<SETemplateItem>();
    protected SETemplateActivity activity;

    public SETemplateAdapter(SETemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.se_template_item, parent, false);
        assignOnClickHandler(itemView);
        return new SETemplateItemViewHolder(itemView);
    }

    /**
     * Shared with the event subclass so that every row tap reaches the activity the same way.
     */
    protected void assignOnClickHandler(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finishWithTemplateItem(v);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SETemplateItemViewHolder) holder).bindTo(items.get(position), this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes only the first item whose templateId matches, notifying with its index; for example,
     * removing "b" from [a, b, c] notifies position 1. When nothing matches, no row is removed but
     * the empty message is still re-evaluated.
     */
    public void removeItem(String templateId) {
        Iterator<SETemplateItem> iterator = items.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            if (iterator.next().templateId.equals(templateId)) {
                iterator.remove();
                notifyItemRemoved(i);
                break;
            }
            i++;
        }
        activity.showOrHideEmptyInfo(items);
    }

    public SETemplateItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Keeps a reference to the given list rather than a copy; the caller must call
     * notifyDataSetChanged afterwards, as onComplete does.
     */
    public void updateItems(List<SETemplateItem> items) {
        this.items = items;
    }
}
