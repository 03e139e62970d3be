/*
 * Binds the tag overview header: a home image, a share image and a header title text, looked up
 * once and kept as public final fields. inflate produces the tree and delegates to bind, and bind
 * can also attach to an existing tree. getRoot returns the RelativeLayout root that bind received.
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

public final class LayoutTitleTagOverviewBinding implements ViewBinding {
    public final ImageView imgHeaderHome;
    public final ImageView imgShare;
    private final RelativeLayout rootView;
    public final TextView txtTagHeaderTitle;

    private LayoutTitleTagOverviewBinding(RelativeLayout rootView, ImageView imgHeaderHome, ImageView imgShare, TextView txtTagHeaderTitle) {
        this.rootView = rootView;
        this.imgHeaderHome = imgHeaderHome;
        this.imgShare = imgShare;
        this.txtTagHeaderTitle = txtTagHeaderTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitleTagOverviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleTagOverviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. It is attached afterward by hand, and only
        // when asked.
        View root = inflater.inflate(R.layout.layout_title_tag_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks go img_header_home, img_share, txt_tag_header_title, each nested in the previous
     * success. If img_header_home is missing, id stays at its first value and the exception names
     * it without looking at the others.
     */
    public static LayoutTitleTagOverviewBinding bind(View rootView) {
        int id = R.id.img_header_home;
        ImageView imgHeaderHome = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_header_home);
        if (imgHeaderHome != null) {
            id = R.id.img_share;
            ImageView imgShare = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_share);
            if (imgShare != null) {
                id = R.id.txt_tag_header_title;
                TextView txtTagHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_tag_header_title);
                if (txtTagHeaderTitle != null) {
                    // Every child is non-null at this point, so each holder field refers to a live
                    // view. The root must be a RelativeLayout or the cast throws.
                    return new LayoutTitleTagOverviewBinding((RelativeLayout) rootView, imgHeaderHome, imgShare, txtTagHeaderTitle);
                }
            }
        }
        // The failing ID is turned into its full resource name so the error states exactly which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
