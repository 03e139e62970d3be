/*
 * Shows picture paths in a RecyclerView, lets the user toggle each item's selected state, and
 * reports which ones are chosen. addPictures wraps each non-null path in a SelectPicture that
 * remembers its position in the caller's list. The bind step draws the picture and its selection
 * and attaches a click toggle. getSelectedPictureIndex maps the selected entries back to those
 * original positions. The SelectPicture objects in mPicturePathList are the only record of
 * selection, so each bind rebuilds the view state from them.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.selectpicture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureAdapter extends RecyclerView.Adapter<SelectPictureAdapter.SelectPictureViewHolder> {
    private final List<SelectPicture> mPicturePathList = new ArrayList<>();

    @NonNull
    @Override
    public SelectPictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectPictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectPictureViewHolder holder, int position) {
        // An exception from loading the image is swallowed, so the selection state below is still
        // applied.
        try {
            holder.mPictureView.setImage(mPicturePathList.get(position).getPicturePath());
        } catch (Exception e) {
            // Nothing.
        }
        holder.mPictureView.setSelected(mPicturePathList.get(position).isSelected());
        holder.itemView.setOnClickListener(view -> {
            // Flips both the model entry and the view, so they agree without a rebind.
            boolean isSelected = mPicturePathList.get(position).isSelected();
            mPicturePathList.get(position).setSelected(!isSelected);
            holder.mPictureView.setSelected(!isSelected);
        });
    }

    @Override
    public int getItemCount() {
        return mPicturePathList.size();
    }

    public void addPictures(List<String> picturePathList) {
        // i advances for null paths too, so stored indices match positions in the caller's list:
        // for [a, null, c] the entries get indices 0 and 2. Entries are appended to any already
        // held, and i starts again at 0 on each call.
        int i = 0;
        for (String picturePath : picturePathList) {
            if (picturePath != null) {
                mPicturePathList.add(new SelectPicture(i, picturePath));
            }
            i++;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns original indices in adapter order, or an empty list when nothing is selected.
     */
    public List<Integer> getSelectedPictureIndex() {
        final List<Integer> selectedIndexList = new ArrayList<>();
        SelectPicture picture;
        for (int i = 0, size = mPicturePathList.size(); i < size; i++) {
            picture = mPicturePathList.get(i);
            if (picture.isSelected()) {
                selectedIndexList.add(picture.getIndex());
            }
        }
        return selectedIndexList;
    }

    static class SelectPictureViewHolder extends RecyclerView.ViewHolder {
        SelectPictureView mPictureView;

        SelectPictureViewHolder(@NonNull View itemView) {
            super(itemView);
            mPictureView = itemView.findViewById(R.id.picture);
        }
    }

    private static class SelectPicture {
        /**
         * Original index value in the picture list.
         */
        private final int mIndex;
        private final String mPicturePath;
        private boolean mSelected;

        SelectPicture(int index, String picturePath) {
            mIndex = index;
            mPicturePath = picturePath;
        }

        int getIndex() {
            return mIndex;
        }

        String getPicturePath() {
            return mPicturePath;
        }

        boolean isSelected() {
            return mSelected;
        }

        void setSelected(boolean selected) {
            mSelected = selected;
        }
    }
}
