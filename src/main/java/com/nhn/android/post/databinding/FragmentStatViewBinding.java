/*
 * Binds the fragment_stat_view layout, whose required parts are an ImageView, a
 * PagerSlidingTabStrip, a plain View and a SafeViewPager under a LinearLayout root. Both inflate
 * overloads end in bind. bind checks the four ids in order and either builds the binding with all
 * of them or throws, naming the first one that is absent.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeViewPager;
import com.nhn.android.post.home.PagerSlidingTabStrip;

public final class FragmentStatViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnClose;

    /**
     * Uses the same PagerSlidingTabStrip type as FragmentSearchPostBinding.tabsHomeSearch, bound
     * here from the layout_stat_tab id.
     */
    @NonNull
    public final PagerSlidingTabStrip layoutStatTab;

    /**
     * Typed as plain View, so only base View methods are available on it without a cast.
     */
    @NonNull
    public final View nomarlHeaderline;

    @NonNull
    public final SafeViewPager viewPager;

    /**
     * Called only from bind, after all four lookups have returned non-null views.
     */
    private FragmentStatViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
            @NonNull PagerSlidingTabStrip layoutStatTab, @NonNull View nomarlHeaderline,
            @NonNull SafeViewPager viewPager) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.layoutStatTab = layoutStatTab;
        this.nomarlHeaderline = nomarlHeaderline;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStatViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStatViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false third argument keeps the inflater from returning parent, so bind gets this
        // layout's own LinearLayout root.
        View root = inflater.inflate(R.layout.fragment_stat_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStatViewBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.layout_stat_tab;
            PagerSlidingTabStrip layoutStatTab = ViewBindings.findChildViewById(rootView, id);
            if (layoutStatTab == null) {
                break missingId;
            }

            id = R.id.nomarl_headerline;
            View nomarlHeaderline = ViewBindings.findChildViewById(rootView, id);
            if (nomarlHeaderline == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means btn_close, layout_stat_tab,
            // nomarl_headerline and view_pager were all found.
            id = R.id.view_pager;
            SafeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentStatViewBinding((LinearLayout) rootView, btnClose, layoutStatTab, nomarlHeaderline,
                    viewPager);
        }
        // Turns the failing id into its resource name for the message; for example, a missing
        // view_pager yields text ending in id/view_pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
