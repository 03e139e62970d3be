/*
 * Draws one image cell. It loads the thumbnail with Glide and overlays the selected state. It also
 * sizes a toggle area to half the cell, and a tap there reports the bound item and its current
 * pick state to the select listener. The video and GIF holders build on its views and on the item
 * it keeps. A picked cell shows a check mark when GalleryEventBus allows only one attachment, and
 * its 1-based pick order otherwise.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GlideUtilsKt;

public class ImageGalleryViewHolder extends AbsGalleryViewHolder {
    public final ImageView imageView;
    public final ImageView selectedCheck;
    public final ImageView selectedCheckDimmed;
    public final TextView selectedView;
    public final View shadowView;
    public final View toggleArea;


    /**
     * The item from the last bind, kept so the next bind can skip an unchanged image and so click
     * handlers know what is shown.
     */
    private GalleryItem bindedItem = null;

    public ImageGalleryViewHolder(View itemView, int cellSize, OnSelectClickListener selectListener) {
        super(itemView, cellSize, selectListener);

        imageView = (ImageView) itemView.findViewById(R.id.iv_picker);
        selectedView = (TextView) itemView.findViewById(R.id.tv_picker_selected);
        selectedCheck = (ImageView) itemView.findViewById(R.id.iv_picker_selected_check);
        selectedCheckDimmed = itemView.findViewById(R.id.iv_picker_selected_check_dim);
        shadowView = itemView.findViewById(R.id.view_picker_selected_shadow);
        toggleArea = itemView.findViewById(R.id.gp_picker_toggle_area);

        // toggle 영역의 크기는 동적으로 변경되는 rv item의 크기의 절반을 유지하도록 한다.
        final ViewGroup.LayoutParams toggleAreaLayoutParams = toggleArea.getLayoutParams();
        // With cellSize 300 the area is 150 by 150; with 301, integer division also gives 150.
        toggleAreaLayoutParams.width = toggleAreaLayoutParams.height = cellSize / 2;

        // 각 rv item 의 선택여부 토글
        toggleArea.setOnClickListener(v -> {
            // When no listener was set on the adapter, taps on the toggle area do nothing.
            if (selectListener != null) {
                selectListener.onSelectClick(this, getBindedItem(), isPickedItem());
            }
        });
    }

    @Override
    public void onBind(@NonNull GalleryItem item) {
        // The image is loaded only for a fresh holder or a changed path, so rebinding the same
        // item to refresh its selection does not load it again.
        if (bindedItem == null || !bindedItem.getPath().equals(item.getPath())) {
            GlideUtilsKt.safeLoadBitmap(imageView, item.getPath(), new RequestOptions()
                    .override(cellSize, cellSize)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC));
        }

        // Assigned after the check so that the check compares against the previous item.
        bindedItem = item;

        if (isPickedItem()) {
            // 선택되었을 때
            shadowView.setVisibility(View.VISIBLE);
            selectedCheckDimmed.setVisibility(View.GONE);

            if (GalleryEventBus.isAttachOnlyOne()) {
                // only 1개 첨부인 경우 : 체크모양 보여준다.
                selectedView.setVisibility(View.GONE);
                selectedCheck.setVisibility(View.VISIBLE);
            } else {
                // 2개 이상 첨부지원인 경우 : 순서를 표현한다.
                selectedView.setVisibility(View.VISIBLE);
                // The pick order is zero-based, so the first picked item shows "1".
                selectedView.setText(String.valueOf(getPickedPosition() + 1));
                selectedCheck.setVisibility(View.GONE);
            }

        } else {
            // 선택 안되었을 때
            selectedCheckDimmed.setVisibility(View.VISIBLE);

            shadowView.setVisibility(View.GONE);
            selectedView.setVisibility(View.GONE);
            selectedCheck.setVisibility(View.GONE);
        }
    }


    /**
     * 바인드된 아이템을 반환한다.
     *
     * @return item
     */
    protected GalleryItem getBindedItem() {
        return bindedItem;
    }
}
