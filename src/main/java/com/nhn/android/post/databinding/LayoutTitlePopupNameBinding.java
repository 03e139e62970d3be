/*
 * Holds the back image and title text of the popup-name title layout after a single lookup pass.
 * inflate builds the view tree and hands it to bind, and bind can also be called directly on a
 * tree created elsewhere that contains the same IDs.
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

public final class LayoutTitlePopupNameBinding implements ViewBinding {
    public final ImageView imgBack;
    private final RelativeLayout rootView;
    public final TextView title;

    private LayoutTitlePopupNameBinding(RelativeLayout rootView, ImageView imgBack, TextView title) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent and no attachment, the root gets no layout params from a container until the
     * caller adds it somewhere.
     */
    public static LayoutTitlePopupNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitlePopupNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_title_popup_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order, and id always holds the ID being searched for, so after a
     * failure it names the first missing child. For example, with img_back present but title
     * absent, the exception message carries the resource name of title.
     */
    public static LayoutTitlePopupNameBinding bind(View rootView) {
        int id = R.id.img_back;
        ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_back);
        if (imgBack != null) {
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
            if (title != null) {
                return new LayoutTitlePopupNameBinding((RelativeLayout) rootView, imgBack, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
