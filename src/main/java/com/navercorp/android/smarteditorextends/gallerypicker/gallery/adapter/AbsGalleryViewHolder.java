package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;

/**
 * AbsGalleryViewHolder
 */
public abstract class AbsGalleryViewHolder extends RecyclerView.ViewHolder {

    protected final int cellSize;
    /**
     * -1 means not picked; any value of 0 or more is the item's zero-based pick order.
     */
    private int pickedPosition = -1;

    protected OnSelectClickListener selectListener;

    public AbsGalleryViewHolder(View itemView, int cellSize, OnSelectClickListener onSelectClickListener) {
        super(itemView);
        this.cellSize = cellSize;
        this.selectListener = onSelectClickListener;
    }


    /**
     * The pick order is stored before onBind runs, so subclasses read the current state through
     * isPickedItem and getPickedPosition.
     */
    public void bind(@NonNull GalleryItem galleryItem, int pickedPosition) {
        this.pickedPosition = pickedPosition;
        onBind(galleryItem);
    }


    public abstract void onBind(@NonNull GalleryItem galleryItem);


    /**
     * 현재 선택된 상태인지 여부
     *
     * @return true, 선택된 상태
     */
    protected final boolean isPickedItem() {
        return pickedPosition > -1;
    }


    /**
     * 현재 선택된 경우, 선택된 순서를 반환한다.
     *
     * @return isPickedItem() = false 이면 -1을 리턴, isPickedItem() = true 이면 선택된 순서를 리턴
     */
    protected final int getPickedPosition() {
        return pickedPosition;
    }


    /**
     * 아이템의 선택상태 변경을 처리하는 리스너
     */
    public interface OnSelectClickListener {

        /**
         * 아이템의 선택 여부를 반전시킨다.
         *
         * @param viewHolder 클릭된 뷰홀더
         * @param galleryItem 클릭된 아이템
         * @param isPicked 클릭시점에 이미 선택된 상태이면 true, 아니면 false
         */
        void onSelectClick(@NonNull AbsGalleryViewHolder viewHolder, @NonNull GalleryItem galleryItem, boolean isPicked);
    }
}
