/*
 * Binds the fragment_sub layout: an ImageView, two RelativeLayouts and a PostSwipeRefreshView
 * below a LinearLayout root. inflate builds the tree from that layout and passes its root to bind.
 * bind resolves the four ids in a fixed order and throws on the first missing one, so a returned
 * binding has no null fields.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;

public final class FragmentSubBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bodyFinishBtn;

    @NonNull
    public final RelativeLayout footerLayout;

    /**
     * Same id and type as FragmentSearchPostBinding.pullRefreshWebview; each binding searches only
     * the root it is given, so each finds the view inside its own tree.
     */
    @NonNull
    public final PostSwipeRefreshView pullRefreshWebview;

    @NonNull
    public final RelativeLayout titleLayout;

    private FragmentSubBinding(@NonNull LinearLayout rootView, @NonNull ImageView bodyFinishBtn,
            @NonNull RelativeLayout footerLayout, @NonNull PostSwipeRefreshView pullRefreshWebview,
            @NonNull RelativeLayout titleLayout) {
        this.rootView = rootView;
        this.bodyFinishBtn = bodyFinishBtn;
        this.footerLayout = footerLayout;
        this.pullRefreshWebview = pullRefreshWebview;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSubBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from XML are not resolved against any
        // container, and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sub, parent, false);
        // Requires a non-null parent when attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSubBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.body_finish_btn;
            ImageView bodyFinishBtn = ViewBindings.findChildViewById(rootView, id);
            if (bodyFinishBtn == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The result is typed as PostSwipeRefreshView; a view with this id of another class
            // fails with ClassCastException at this assignment, not with the missing-view message.
            id = R.id.pull_refresh_webview;
            PostSwipeRefreshView pullRefreshWebview = ViewBindings.findChildViewById(rootView, id);
            if (pullRefreshWebview == null) {
                break missingId;
            }

            id = R.id.title_layout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so bind must be given the root of fragment_sub or
            // another tree with a LinearLayout at its top.
            return new FragmentSubBinding((LinearLayout) rootView, bodyFinishBtn, footerLayout, pullRefreshWebview,
                    titleLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
