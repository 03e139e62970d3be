/*
 * Binds the activity_policy layout, whose root is a LinearLayout, to two ImageView fields, imgBack
 * and ivSettingsProfileArrow. inflate creates the tree and always routes through bind. bind checks
 * both ids before the constructor runs, so an object exists only if both views were found.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class ActivityPolicyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView ivSettingsProfileArrow;

    private ActivityPolicyBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack,
            @NonNull ImageView ivSettingsProfileArrow) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.ivSettingsProfileArrow = ivSettingsProfileArrow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached until
        // the caller adds getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPolicyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_policy, parent, false);
        // Requires a non-null parent when true; the view is added by hand so the method still
        // returns the layout's root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPolicyBinding bind(@NonNull View rootView) {
        // Stops at the first missing view, leaving its id for the error below.
        int id;
        missingId: {
            // If img_back is missing, binding stops here and iv_settings_profile_arrow is never
            // looked up, so only img_back appears in the error.
            id = R.id.img_back;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.iv_settings_profile_arrow;
            ImageView ivSettingsProfileArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSettingsProfileArrow == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root; any other root type throws ClassCastException.
            return new ActivityPolicyBinding((LinearLayout) rootView, imgBack,
                    ivSettingsProfileArrow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
