/*
 * Binds the picker grid header layout, a LinearLayout root holding two TextView buttons, into one
 * object with final references. inflate creates the layout detached and hands it to bind, which
 * finds both buttons beneath the root or throws naming the first one it could not find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class GridHeaderViewGalleryPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnGalleryPickerCamera;

    @NonNull
    public final TextView btnGalleryPickerLineCamera;

    private GridHeaderViewGalleryPickerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnGalleryPickerCamera, @NonNull TextView btnGalleryPickerLineCamera) {
        this.rootView = rootView;
        this.btnGalleryPickerCamera = btnGalleryPickerCamera;
        this.btnGalleryPickerLineCamera = btnGalleryPickerLineCamera;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridHeaderViewGalleryPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridHeaderViewGalleryPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root, while parent still shapes its
        // layout params. Attaching is done by hand, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.grid_header_view_gallery_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridHeaderViewGalleryPickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookup order decides the error. With neither button present, the message names
            // btn_gallery_picker_camera, because id is set before each search and break leaves it
            // at the one that failed.
            id = R.id.btn_gallery_picker_camera;
            TextView btnGalleryPickerCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnGalleryPickerCamera == null) {
                break missingId;
            }

            id = R.id.btn_gallery_picker_line_camera;
            TextView btnGalleryPickerLineCamera = ViewBindings.findChildViewById(rootView, id);
            if (btnGalleryPickerLineCamera == null) {
                break missingId;
            }

            // Throws ClassCastException instead if the bound root is not a LinearLayout.
            return new GridHeaderViewGalleryPickerBinding((LinearLayout) rootView, btnGalleryPickerCamera,
                    btnGalleryPickerLineCamera);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
