/*
 * Mirrors the tag author list header holder field for field: back image, tab strip, title and
 * count text under a LinearLayout root, but built from layout_title_tag_post_list. Both paths
 * create the views and then resolve each child by ID in bind, and the result is either a complete
 * holder or an exception naming the first missing view.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.home.PagerSlidingTabStrip;

public final class LayoutTitleTagPostListBinding implements ViewBinding {
    public final ImageView imgBack;
    private final LinearLayout rootView;
    /**
     * The lookup result is cast straight to PagerSlidingTabStrip, so the layout must declare that
     * class under R.id.tabs or bind throws ClassCastException.
     */
    public final PagerSlidingTabStrip tabs;
    public final TextView title;
    public final TextView titleCount;

    private LayoutTitleTagPostListBinding(LinearLayout rootView, ImageView imgBack, PagerSlidingTabStrip tabs, TextView title, TextView titleCount) {
        this.rootView = rootView;
        this.imgBack = imgBack;
        this.tabs = tabs;
        this.title = title;
        this.titleCount = titleCount;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitleTagPostListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleTagPostListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Giving the inflater the parent but attach false yields correct layout params. The
        // following addView attaches only when attachToParent is true and needs a non-null parent
        // then.
        View root = inflater.inflate(R.layout.layout_title_tag_post_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups nest in the order img_back, tabs, title, title_count. Example: if only title_count
     * is absent, the first three succeed, id ends as R.id.title_count, and the message names it.
     */
    public static LayoutTitleTagPostListBinding bind(View rootView) {
        int id = R.id.img_back;
        ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_back);
        if (imgBack != null) {
            id = R.id.tabs;
            PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) ViewBindings.findChildViewById(rootView, R.id.tabs);
            if (tabs != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (title != null) {
                    id = R.id.title_count;
                    TextView titleCount = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_count);
                    if (titleCount != null) {
                        // The root cast requires a LinearLayout, and any other root type throws
                        // ClassCastException after all four children were found.
                        return new LayoutTitleTagPostListBinding((LinearLayout) rootView, imgBack, tabs, title, titleCount);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
