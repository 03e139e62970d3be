/*
 * Shows face detection items as clickable images in the style_list_item layout, keeping the
 * selected state on the items themselves. A click first calls the listener with the item, then
 * clears the previous selection, marks the clicked item and redraws every row.
 * setRandomButtonSelected marks the first item the same way but does not call the listener.
 * lastSelectedItem holds the one item whose flag is cleared when the selection moves.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionItem;

import java.util.List;

public class MosaicFaceDetectionListAdapter extends RecyclerView.Adapter<MosaicFaceDetectionListViewHolder> {

    private Context context;
    private List<FaceDetectionItem> faceDetectionItems;
    private OnSelectFaceDetectionItem listener;
    private FaceDetectionItem lastSelectedItem;

    MosaicFaceDetectionListAdapter(Context context, List<FaceDetectionItem> faceDetectionItems, OnSelectFaceDetectionItem listener) {
        this.context = context;
        this.faceDetectionItems = faceDetectionItems;
        this.listener = listener;
    }

    @Override
    public MosaicFaceDetectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.style_list_item, null);
        return new MosaicFaceDetectionListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MosaicFaceDetectionListViewHolder holder, int position) {
        FaceDetectionItem item = faceDetectionItems.get(position);
        holder.update(item);
        // A new click listener is set on each bind, which replaces the one left by an earlier item
        // when the holder is reused, so a click always refers to the item now at this position.
        holder.getImageView().setOnClickListener(e -> {
            // The listener runs before the selection flags change, so at that moment the
            // previously selected item is still marked.
            this.listener.onSelectFaceDetectionItem(item);
            removeLastSelection();
            item.setSelected(true);
            if (item.isSelected()) {
                lastSelectedItem = item;
            }
            // Redraws every row because both the old and the new selection change and their
            // positions are not tracked.
            notifyDataSetChanged();
        });
    }

    /**
     * Marks item 0 as selected without calling the listener; an empty list returns early so get(0)
     * cannot throw.
     */
    void setRandomButtonSelected() {
        if(faceDetectionItems.isEmpty()) {
            return;
        }

        removeLastSelection();
        FaceDetectionItem item =  faceDetectionItems.get(0);
        item.setSelected(true);
        lastSelectedItem = item;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return faceDetectionItems.size();
    }

    /**
     * Only clears the flag: lastSelectedItem keeps its value and nothing is redrawn, so both
     * callers in this class call notifyDataSetChanged themselves.
     */
    void removeLastSelection() {
        if (lastSelectedItem != null) {
            lastSelectedItem.setSelected(false);
        }
    }

    public interface OnSelectFaceDetectionItem {
        void onSelectFaceDetectionItem(FaceDetectionItem level);
    }

}
