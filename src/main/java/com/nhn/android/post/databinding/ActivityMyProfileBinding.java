/*
 * Wraps the activity_my_profile layout, whose root is itself the only bound view. bind does no
 * lookup: it casts rootView to RelativeLayout and stores that same object as both rootView and
 * profileFragmentContainer.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nhn.android.post.R;

public final class ActivityMyProfileBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout profileFragmentContainer;

    private ActivityMyProfileBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout profileFragmentContainer) {
        this.rootView = rootView;
        this.profileFragmentContainer = profileFragmentContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyProfileBinding bind(@NonNull View rootView) {
        // With no lookup that could fail, this explicit check is what rejects a null root, using
        // the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type makes this cast throw ClassCastException.
        RelativeLayout profileFragmentContainer = (RelativeLayout) rootView;

        return new ActivityMyProfileBinding((RelativeLayout) rootView, profileFragmentContainer);
    }
}
