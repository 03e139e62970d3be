/*
 * Binds the fragment_stat layout. The inflate overloads build the tree and call bind, which looks
 * up a FrameLayout, an ImageView and a TextView below the LinearLayout root and stores them in
 * final fields. A missing view makes bind throw instead of returning.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class FragmentStatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentStatContainer;

    @NonNull
    public final ImageView imgBack;

    /**
     * Bound from R.id.title; findChildViewById starts below the root, so this id must sit on a
     * descendant, not on the root element.
     */
    @NonNull
    public final TextView title;

    private FragmentStatBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentStatContainer,
            @NonNull ImageView imgBack, @NonNull TextView title) {
        this.rootView = rootView;
        this.fragmentStatContainer = fragmentStatContainer;
        this.imgBack = imgBack;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; attaching, if requested, is done by addView, so
        // bind still receives the layout root.
        View root = inflater.inflate(R.layout.fragment_stat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStatBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.fragment_stat_container;
            FrameLayout fragmentStatContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentStatContainer == null) {
                break missingId;
            }

            id = R.id.img_back;
            ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            // Third and last required lookup; if fragment_stat_container and img_back exist but
            // title does not, id is R.id.title when the break runs and the message names that
            // resource.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout, even after all
            // three lookups succeed.
            return new FragmentStatBinding((LinearLayout) rootView, fragmentStatContainer, imgBack, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
