/*
 * Captures a title block's back and share images and two text views, a title and a count. Besides
 * its own inflate path, LayoutTitleProfileDetailBinding binds it directly on an embedded copy of
 * the block. That means bind works on any RelativeLayout that holds these four IDs among its
 * descendants.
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

public final class LayoutTitleSubjectBinding implements ViewBinding {
    public final ImageView imgBack;
    public final ImageView imgShare;
    private final RelativeLayout rootView;
    public final TextView title;
    public final TextView titleCount;

    private LayoutTitleSubjectBinding(RelativeLayout rootView, ImageView imgBack, ImageView imgShare, TextView title, TextView titleCount) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.imgShare = imgShare;
        this.title = title;
        this.titleCount = titleCount;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitleSubjectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleSubjectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params during inflation. It is added to only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_title_subject, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Four nested checks run in declaration order, and id is reassigned before each lookup. For a
     * tree that has img_back and img_share but no title, the throw reports title even if
     * title_count is also missing.
     */
    public static LayoutTitleSubjectBinding bind(View rootView) {
        int id = R.id.img_back;
        ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_back);
        if (imgBack != null) {
            id = R.id.img_share;
            ImageView imgShare = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_share);
            if (imgShare != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (title != null) {
                    id = R.id.title_count;
                    TextView titleCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_count);
                    if (titleCount != null) {
                        // Reached only when all four children were found. The root cast still
                        // throws ClassCastException if the bound view is not a RelativeLayout.
                        return new LayoutTitleSubjectBinding((RelativeLayout) rootView, imgBack, imgShare, title, titleCount);
                    }
                }
            }
        }
        // The integer ID is turned into its resource name so the message shows which child the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
