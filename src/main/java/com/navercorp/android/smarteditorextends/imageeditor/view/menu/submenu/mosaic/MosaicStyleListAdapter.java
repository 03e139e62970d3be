/*
 * Shows mosaic style items as clickable images in the style_list_item layout, keeping the selected
 * state on the items. A click calls the listener with the item, clears the previously selected
 * item's flag, marks the clicked one and redraws all rows. lastSelectedItem remembers the one item
 * to clear on the next click.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.ImageStyleItem;

import java.util.List;

public class MosaicStyleListAdapter extends RecyclerView.Adapter<MosaicStyleListViewHolder> {

    private Context context;
    private List<ImageStyleItem> styleItems;
    private OnSelectMosaicStyleItem listener;
    private ImageStyleItem lastSelectedItem;

    MosaicStyleListAdapter(Context context, List<ImageStyleItem> styleItems, OnSelectMosaicStyleItem listener) {
        this.context = context;
        this.styleItems = styleItems;
        this.listener = listener;
    }

    @Override
    public MosaicStyleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.style_list_item, null);
        return new MosaicStyleListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MosaicStyleListViewHolder holder, int position) {
        ImageStyleItem styleItem = styleItems.get(position);
        holder.update(styleItem);
        // Set again on every bind, so a reused holder's click refers to the item bound to it now.
        holder.getStyleImage().setOnClickListener(e -> {
            // The listener sees the item before the selection flags change.
            listener.onSelectMosaicStyleItem(styleItem);
            removeLastSelection();
            styleItem.setSelected(true);
            if (styleItem.isSelected()) {
                lastSelectedItem = styleItem;
            }
            notifyDataSetChanged();
        });

    }

    /**
     * Clears only the flag; lastSelectedItem is kept and no redraw happens here.
     */
    void removeLastSelection() {
        if (lastSelectedItem != null) {
            lastSelectedItem.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return styleItems.size();
    }

    public interface OnSelectMosaicStyleItem {
        void onSelectMosaicStyleItem(ImageStyleItem style);
    }
}
