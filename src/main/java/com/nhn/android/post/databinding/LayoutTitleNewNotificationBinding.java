/*
 * Wraps the inflated new-notification title layout and keeps direct references to its back image
 * and title text, so callers skip repeated view lookups. Both inflate overloads end in bind, which
 * finds each child by ID and builds the holder. getRoot returns the top-level RelativeLayout,
 * which callers use as a content view or add to a container.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTitleNewNotificationBinding implements ViewBinding {
    public final ImageView imgBack;
    private final RelativeLayout rootView;
    public final TextView title;

    private LayoutTitleNewNotificationBinding(RelativeLayout rootView, ImageView imgBack, TextView title) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitleNewNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleNewNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while forcing attach to false lets the inflater build layout params
        // for the root from the parent without adding it. The explicit addView then attaches it
        // only on request, and attachToParent true needs a non-null parent or addView fails.
        View root = inflater.inflate(R.layout.layout_title_new_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutTitleNewNotificationBinding bind(View rootView) {
        int id = R.id.img_back;
        ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_back);
        if (imgBack != null) {
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
                return new LayoutTitleNewNotificationBinding((RelativeLayout) rootView, imgBack, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
