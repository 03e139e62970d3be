/*
 * Drives the camera cell of the gallery grid. On each bind it stores the item's view type and
 * shows a camcorder or camera icon. A click on the cell then uses that stored type to ask the
 * hosting GalleryPickerActivity to open video or photo capture. When the view's context is not
 * that activity, the click does nothing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;

/**
 * 카메라뷰를 관여하는 ViewHolder
 */
public class CameraViewHolder extends AbsGalleryViewHolder implements View.OnClickListener {

    /**
     * Set on every bind and read by onClick, so a click always follows the item bound most
     * recently.
     */
    private int viewType;

    public CameraViewHolder(View itemView, int cellSize, OnSelectClickListener onSelectClickListener) {
        super(itemView, cellSize, onSelectClickListener);
    }


    @Override
    public void onBind(@NonNull GalleryItem galleryItem) {
        // Set on each bind, this replaces the shared click listener the adapter attached when it
        // inflated the cell.
        itemView.setOnClickListener(this);
        viewType = galleryItem.getViewType();

        ImageView cameraIcon = itemView.findViewById(R.id.camera_icon);
        // 5: 동영상 촬영 셀
        if (viewType == GalleryItem.VIEW_TYPE_CAMERA_VIDEO) {
            cameraIcon.setImageResource(R.drawable.gp_menu_camcorder);
        } else {
            cameraIcon.setImageResource(R.drawable.gp_menu_camera);
        }
    }


    /**
     * 동영상 촬영 activity를 띄워준다.
     */
    public void showTakeVideoView() {
        // The view's context must be the picker activity itself; any other context drops the
        // request silently.
        if (itemView.getContext() instanceof GalleryPickerActivity == false) {
            return;
        }
        GalleryPickerActivity galleryPickerActivity = (GalleryPickerActivity) itemView.getContext();
        galleryPickerActivity.showTakeVideoView(null);
    }


    /**
     * 사진 촬영 activity를 띄워준다.
     */
    public void showTakePhotoView() {
        if (itemView.getContext() instanceof GalleryPickerActivity == false) {
            return;
        }
        GalleryPickerActivity galleryPickerActivity = (GalleryPickerActivity) itemView.getContext();
        // A missing picker configuration only prints the stack trace, and no capture screen opens.
        try {
            galleryPickerActivity.showTakePhotoView(null);
        } catch (GalleryPickerConfigsNotDefinedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (viewType == GalleryItem.VIEW_TYPE_CAMERA_VIDEO) {
            showTakeVideoView();
        } else {
            showTakePhotoView();
        }
    }
}
