/*
 * Holds the back image, tab strip, title and count text of the tag author list header, whose root
 * is a LinearLayout, so getRoot returns that type. inflate creates the tree and delegates to bind,
 * which resolves the four children by ID and either returns a complete holder or throws naming the
 * first one it could not find.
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

public final class LayoutTitleTagAuthorListBinding implements ViewBinding {
    public final ImageView imgBack;
    private final LinearLayout rootView;
    /**
     * Fetched and cast like any other child. A view under R.id.tabs of another class fails the
     * cast with ClassCastException before the null check runs.
     */
    public final PagerSlidingTabStrip tabs;
    public final TextView title;
    public final TextView titleCount;

    private LayoutTitleTagAuthorListBinding(LinearLayout rootView, ImageView imgBack, PagerSlidingTabStrip tabs, TextView title, TextView titleCount) {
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

    public static LayoutTitleTagAuthorListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleTagAuthorListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand keeps parent-derived layout params while
        // making attachment optional. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.layout_title_tag_author_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order of lookups is img_back, tabs, title, title_count. With img_back found but tabs absent,
     * id equals R.id.tabs at the throw, so the message reports tabs and never checks the two text
     * views.
     */
    public static LayoutTitleTagAuthorListBinding bind(View rootView) {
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
                        // A root that is not a LinearLayout throws ClassCastException here even
                        // though every child was found.
                        return new LayoutTitleTagAuthorListBinding((LinearLayout) rootView, imgBack, tabs, title, titleCount);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
