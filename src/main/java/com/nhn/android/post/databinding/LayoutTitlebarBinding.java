/*
 * Wraps a simple title bar: a right-hand Button and a title text inside a RelativeLayout. The
 * RelativeLayout is exposed both through getRoot and as the public TitleBar field. inflate builds
 * the tree and delegates to bind, which resolves the two children by ID or throws naming the
 * missing one.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTitlebarBinding implements ViewBinding {
    /**
     * Holds the same object as rootView, because bind assigns the root itself to this field.
     */
    public final RelativeLayout TitleBar;
    public final Button TitleRButton;
    public final TextView TitleText;
    private final RelativeLayout rootView;

    private LayoutTitlebarBinding(RelativeLayout rootView, RelativeLayout TitleBar, Button TitleRButton, TextView TitleText) {
        this.rootView = rootView;
        this.TitleBar = TitleBar;
        this.TitleRButton = TitleRButton;
        this.TitleText = TitleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitlebarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitlebarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives layout params without adding the view.
        // Attaching happens below only when requested, with a non-null parent.
        View root = inflater.inflate(R.layout.layout_titlebar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutTitlebarBinding bind(View rootView) {
        // Starts at the first child ID rather than any ID for TitleBar, because the bar is the
        // root itself and needs no lookup that could fail.
        int id = R.id.TitleRButton;
        // findChildViewById searches only below the root, so the root is taken by cast. A root
        // that is not a RelativeLayout throws ClassCastException before any child is looked up.
        RelativeLayout TitleBar = (RelativeLayout) rootView;
        Button TitleRButton = (Button) ViewBindings.findChildViewById(rootView, R.id.TitleRButton);
        if (TitleRButton != null) {
            id = R.id.TitleText;
            TextView TitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.TitleText);
            if (TitleText != null) {
                return new LayoutTitlebarBinding((RelativeLayout) rootView, TitleBar, TitleRButton, TitleText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
