/*
 * RecyclerView adapter that shows each recommended hashtag with a "#" prefix. A tap reports the
 * bare string, without the "#", to the listener. `setRecommendedHashList` replaces the list and
 * the listener together and refreshes every row.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;

import java.util.List;

public class SERecommendedHashListAdapter extends RecyclerView.Adapter<SERecommendedHashListAdapter.SERecommendedHashListViewHolder> {
    /**
     * Null until `setRecommendedHashList` is first called. `getItemCount` then reports 0, so no
     * row is bound.
     */
    private List<String> recHashList;
    private SERecommendedHashTagListView.OnHashItemClickListener listener;

    public void setRecommendedHashList(List<String> recommendedHashList, SERecommendedHashTagListView.OnHashItemClickListener listener) {
        this.recHashList = recommendedHashList;
        this.listener = listener;
        // A full refresh is needed because the whole list may have changed. Positions from the old
        // list are not valid any more.
        notifyDataSetChanged();
    }

    @Override
    public SERecommendedHashListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.se_rec_hash_item, viewGroup, false);
        return new SERecommendedHashListViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull SERecommendedHashListViewHolder recHashListViewHolder, int position) {
        final String hashText = recHashList.get(position);
        // A list entry "travel" is displayed as "#travel".
        recHashListViewHolder.tvHash.setText("#" + hashText);

        // The click listener is set on every bind, so a recycled row reports the item it currently
        // shows and not the one it first held.
        recHashListViewHolder.tvHash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClicked(hashText);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recHashList == null ? 0 : recHashList.size();
    }

    public static class SERecommendedHashListViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHash;

        public SERecommendedHashListViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once, when the holder is created, and reused on each
            // bind.
            tvHash = itemView.findViewById(R.id.tv_hash);
        }
    }
}
