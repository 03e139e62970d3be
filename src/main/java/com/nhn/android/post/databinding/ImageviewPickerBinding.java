/*
 * Gives calling code direct, final references to the eight named views of the picker item layout,
 * whose root is a FrameLayout. inflate creates the layout without attaching it and passes it to
 * bind. bind looks up each id beneath the root in declaration order. It either builds the binding
 * with all eight views or throws naming the first missing id. bind also accepts a view from
 * elsewhere, as long as its tree has these ids with matching classes.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ImageviewPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivPicker;

    @NonNull
    public final ImageView ivPickerPreview;

    @NonNull
    public final ImageView ivPickerSelectedCheck;

    /**
     * Typed ImageView, so the view under relative_layout_video_icon must be an ImageView or bind
     * throws ClassCastException.
     */
    @NonNull
    public final ImageView relativeLayoutVideoIcon;

    @NonNull
    public final RelativeLayout relativeLayoutVideoInfo;

    @NonNull
    public final TextView tvPickerSelected;

    @NonNull
    public final TextView tvVideoPlayTime;

    /**
     * Typed as plain View, so any view class under view_picker_selected_shadow satisfies the
     * lookup.
     */
    @NonNull
    public final View viewPickerSelectedShadow;

    /**
     * Reachable only from bind, so every argument is a view already found in the same tree.
     */
    private ImageviewPickerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPicker,
            @NonNull ImageView ivPickerPreview, @NonNull ImageView ivPickerSelectedCheck,
            @NonNull ImageView relativeLayoutVideoIcon, @NonNull RelativeLayout relativeLayoutVideoInfo,
            @NonNull TextView tvPickerSelected, @NonNull TextView tvVideoPlayTime,
            @NonNull View viewPickerSelectedShadow) {
        this.rootView = rootView;
        this.ivPicker = ivPicker;
        this.ivPickerPreview = ivPickerPreview;
        this.ivPickerSelectedCheck = ivPickerSelectedCheck;
        this.relativeLayoutVideoIcon = relativeLayoutVideoIcon;
        this.relativeLayoutVideoInfo = relativeLayoutVideoInfo;
        this.tvPickerSelected = tvPickerSelected;
        this.tvVideoPlayTime = tvVideoPlayTime;
        this.viewPickerSelectedShadow = viewPickerSelectedShadow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageviewPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given: the root's layout_ attributes have no container to resolve against,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageviewPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the FrameLayout root, which bind needs. Attaching happens
        // by hand below, so a non-null parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.imageview_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageviewPickerBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its search, so the break path reports the first missing view.
        // For example, with only tv_video_play_time absent, the six earlier lookups pass and the
        // message names it.
        missingId: {
            id = R.id.iv_picker;
            ImageView ivPicker = ViewBindings.findChildViewById(rootView, id);
            if (ivPicker == null) {
                break missingId;
            }

            id = R.id.iv_picker_preview;
            ImageView ivPickerPreview = ViewBindings.findChildViewById(rootView, id);
            if (ivPickerPreview == null) {
                break missingId;
            }

            id = R.id.iv_picker_selected_check;
            ImageView ivPickerSelectedCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivPickerSelectedCheck == null) {
                break missingId;
            }

            id = R.id.relative_layout_video_icon;
            ImageView relativeLayoutVideoIcon = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutVideoIcon == null) {
                break missingId;
            }

            id = R.id.relative_layout_video_info;
            RelativeLayout relativeLayoutVideoInfo = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutVideoInfo == null) {
                break missingId;
            }

            id = R.id.tv_picker_selected;
            TextView tvPickerSelected = ViewBindings.findChildViewById(rootView, id);
            if (tvPickerSelected == null) {
                break missingId;
            }

            id = R.id.tv_video_play_time;
            TextView tvVideoPlayTime = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoPlayTime == null) {
                break missingId;
            }

            id = R.id.view_picker_selected_shadow;
            View viewPickerSelectedShadow = ViewBindings.findChildViewById(rootView, id);
            if (viewPickerSelectedShadow == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a FrameLayout, even when every
            // child was found.
            return new ImageviewPickerBinding((FrameLayout) rootView, ivPicker, ivPickerPreview, ivPickerSelectedCheck,
                    relativeLayoutVideoIcon, relativeLayoutVideoInfo, tvPickerSelected, tvVideoPlayTime,
                    viewPickerSelectedShadow);
        }
        // getResourceName maps the int to package:id/name text. NullPointerException is unchecked,
        // so callers declare nothing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
