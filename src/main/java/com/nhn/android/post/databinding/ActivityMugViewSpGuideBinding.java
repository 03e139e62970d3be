/*
 * Gives typed access to the views of the activity_mug_view_sp_guide layout. inflate builds the
 * view tree and passes its root to bind. bind looks up an ImageView, a RelativeLayout and a
 * TextView by id and hands them, with the root, to the private constructor. bind either returns an
 * object with every field set or throws, so a field is never left null.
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

public final class ActivityMugViewSpGuideBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView spIvAudioGuideClose;

    @NonNull
    public final RelativeLayout spRlAudioGuide;

    @NonNull
    public final TextView spTvAudioGuide;

    private ActivityMugViewSpGuideBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView spIvAudioGuideClose, @NonNull RelativeLayout spRlAudioGuide,
            @NonNull TextView spTvAudioGuide) {
        this.rootView = rootView;
        this.spIvAudioGuideClose = spIvAudioGuideClose;
        this.spRlAudioGuide = spRlAudioGuide;
        this.spTvAudioGuide = spTvAudioGuide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMugViewSpGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMugViewSpGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets the inflater derive layout params from it. The
        // view is then attached by hand, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_mug_view_sp_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMugViewSpGuideBinding bind(@NonNull View rootView) {
        // Stops at the first missing view, leaving its id for the error below.
        int id;
        missingId: {
            // Order decides the message: if sp_rl_audio_guide and sp_tv_audio_guide are both
            // absent, the error names sp_rl_audio_guide.
            id = R.id.sp_iv_audio_guide_close;
            ImageView spIvAudioGuideClose = ViewBindings.findChildViewById(rootView, id);
            if (spIvAudioGuideClose == null) {
                break missingId;
            }

            id = R.id.sp_rl_audio_guide;
            RelativeLayout spRlAudioGuide = ViewBindings.findChildViewById(rootView, id);
            if (spRlAudioGuide == null) {
                break missingId;
            }

            id = R.id.sp_tv_audio_guide;
            TextView spTvAudioGuide = ViewBindings.findChildViewById(rootView, id);
            if (spTvAudioGuide == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a RelativeLayout, even after all three
            // lookups succeed.
            return new ActivityMugViewSpGuideBinding((RelativeLayout) rootView,
                    spIvAudioGuideClose, spRlAudioGuide, spTvAudioGuide);
        }
        // getResourceName gives the full package:type/entry form of the id, so the message points
        // at the exact declaration.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
