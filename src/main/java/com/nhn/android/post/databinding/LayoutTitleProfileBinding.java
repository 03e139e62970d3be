/*
 * Binds the profile title bar: two image buttons, cancel and save, plus a header text view, all
 * found once and exposed as public final fields. inflate creates the tree under an optional parent
 * and passes it to bind. bind either returns a fully populated holder or throws, so holders never
 * contain null children.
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

public final class LayoutTitleProfileBinding implements ViewBinding {
    public final ImageView cancel;
    public final ImageView save;
    private final RelativeLayout rootView;
    public final TextView txtHeaderTitle;

    private LayoutTitleProfileBinding(RelativeLayout rootView, ImageView cancel, ImageView save, TextView txtHeaderTitle) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.save = save;
        this.txtHeaderTitle = txtHeaderTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitleProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflating so that parent still supplies layout params
        // even when attachToParent is false.
        View root = inflater.inflate(R.layout.layout_title_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Three nested checks run in the order cancel, save, txt_header_title. If cancel exists but
     * save does not, id already equals R.id.save when the loop of checks exits, and the message
     * names save even if txt_header_title is missing too.
     */
    public static LayoutTitleProfileBinding bind(View rootView) {
        int id = R.id.cancel;
        ImageView cancel = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cancel);
        if (cancel != null) {
            id = R.id.save;
            ImageView save = (ImageView) ViewBindings.findChildViewById(rootView, R.id.save);
            if (save != null) {
                id = R.id.txt_header_title;
                TextView txtHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_header_title);
                if (txtHeaderTitle != null) {
                    // The cast requires the layout's root to be a RelativeLayout, and any other
                    // root type throws ClassCastException.
                    return new LayoutTitleProfileBinding((RelativeLayout) rootView, cancel, save, txtHeaderTitle);
                }
            }
        }
        // getResourceName turns the tracked integer ID into its full package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
