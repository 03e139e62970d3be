/*
 * Wraps an inflated gallery cell layout, whose root is a LinearLayout, and keeps final references
 * to six of its views so callers don't search the tree again. Both inflate overloads create the
 * layout detached and pass it to bind. bind can also be called on its own for a view that is
 * already inflated. bind looks up each required child in a fixed order and hands them to the
 * private constructor, or throws naming the first view it could not find.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class GalleryCellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout galleryCellInnerLayout;

    @NonNull
    public final TextView galleryCellIvBackground;

    @NonNull
    public final ImageView galleryCellIvImage;

    /**
     * Same object as rootView. bind fills it by casting the root, because the child lookup
     * searches only beneath the root and could never return the root itself.
     */
    @NonNull
    public final LinearLayout galleryCellOuterLayout;

    @NonNull
    public final TextView playTime;

    @NonNull
    public final RelativeLayout videoInfo;

    private GalleryCellBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout galleryCellInnerLayout,
            @NonNull TextView galleryCellIvBackground, @NonNull ImageView galleryCellIvImage,
            @NonNull LinearLayout galleryCellOuterLayout, @NonNull TextView playTime,
            @NonNull RelativeLayout videoInfo) {
        this.rootView = rootView;
        this.galleryCellInnerLayout = galleryCellInnerLayout;
        this.galleryCellIvBackground = galleryCellIvBackground;
        this.galleryCellIvImage = galleryCellIvImage;
        this.galleryCellOuterLayout = galleryCellOuterLayout;
        this.playTime = playTime;
        this.videoInfo = videoInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout root rather than
        // parent, which is what bind needs; parent still supplies the root's layout params.
        // Attaching is then done by hand, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.gallery_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryCellBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so a break leaves id holding the first
        // missing view. Lookups run in field order: if both play_time and video_info are absent,
        // the message names play_time.
        missingId: {
            id = R.id.gallery_cell_inner_layout;
            RelativeLayout galleryCellInnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (galleryCellInnerLayout == null) {
                break missingId;
            }

            id = R.id.gallery_cell_iv_background;
            TextView galleryCellIvBackground = ViewBindings.findChildViewById(rootView, id);
            if (galleryCellIvBackground == null) {
                break missingId;
            }

            id = R.id.gallery_cell_iv_image;
            ImageView galleryCellIvImage = ViewBindings.findChildViewById(rootView, id);
            if (galleryCellIvImage == null) {
                break missingId;
            }

            LinearLayout galleryCellOuterLayout = (LinearLayout) rootView;

            id = R.id.play_time;
            TextView playTime = ViewBindings.findChildViewById(rootView, id);
            if (playTime == null) {
                break missingId;
            }

            id = R.id.video_info;
            RelativeLayout videoInfo = ViewBindings.findChildViewById(rootView, id);
            if (videoInfo == null) {
                break missingId;
            }

            return new GalleryCellBinding((LinearLayout) rootView, galleryCellInnerLayout, galleryCellIvBackground,
                    galleryCellIvImage, galleryCellOuterLayout, playTime, videoInfo);
        }
        // getResourceName gives the full package:type/entry form, for example ending in
        // id/gallery_cell_iv_image. NullPointerException is unchecked, so callers need no throws
        // clause.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
