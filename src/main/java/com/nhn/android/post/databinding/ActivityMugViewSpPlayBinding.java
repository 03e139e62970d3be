/*
 * Binds the activity_mug_view_sp_play layout to typed fields: the RelativeLayout spBtnAutoplay,
 * the ImageView spIvPlay and the TextView spTvPlayTime. Both inflate paths end in bind. bind
 * resolves the three ids in that order against the root and builds the object only when all three
 * are present. Otherwise it throws a NullPointerException naming the first id not found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityMugViewSpPlayBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout spBtnAutoplay;

    @NonNull
    public final ImageView spIvPlay;

    @NonNull
    public final TextView spTvPlayTime;

    private ActivityMugViewSpPlayBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout spBtnAutoplay, @NonNull ImageView spIvPlay,
            @NonNull TextView spTvPlayTime) {
        this.rootView = rootView;
        this.spBtnAutoplay = spBtnAutoplay;
        this.spIvPlay = spIvPlay;
        this.spTvPlayTime = spTvPlayTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMugViewSpPlayBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root comes back unattached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMugViewSpPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mug_view_sp_play, parent, false);
        if (attachToParent) {
            // The view is added after inflation so the returned root is the layout's own view
            // rather than parent; parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMugViewSpPlayBinding bind(@NonNull View rootView) {
        // Stops at the first missing view, leaving its id for the error below.
        int id;
        missingId: {
            id = R.id.sp_btn_autoplay;
            RelativeLayout spBtnAutoplay = ViewBindings.findChildViewById(rootView, id);
            if (spBtnAutoplay == null) {
                break missingId;
            }

            id = R.id.sp_iv_play;
            ImageView spIvPlay = ViewBindings.findChildViewById(rootView, id);
            if (spIvPlay == null) {
                break missingId;
            }

            id = R.id.sp_tv_play_time;
            TextView spTvPlayTime = ViewBindings.findChildViewById(rootView, id);
            if (spTvPlayTime == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout, so binding a tree whose root is another type
            // throws ClassCastException.
            return new ActivityMugViewSpPlayBinding((RelativeLayout) rootView, spBtnAutoplay,
                    spIvPlay, spTvPlayTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
