/*
 * Binds a profile-detail title bar made of a more-options image plus an embedded subject title
 * block. That block is wrapped by its own LayoutTitleSubjectBinding instead of being flattened
 * into this class. bind finds the block's container by ID and hands it to
 * LayoutTitleSubjectBinding.bind, so a problem inside the block is reported by that call rather
 * than here.
 */
package com.nhn.android.post.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nhn.android.post.R;

public final class LayoutTitleProfileDetailBinding implements ViewBinding {
    public final ImageView ivBtnMore;
    /**
     * Gives access to the embedded block's back, share, title and count views through a second
     * holder, whose getRoot is the container found under layout_title_subject.
     */
    public final LayoutTitleSubjectBinding layoutTitleSubject;
    private final RelativeLayout rootView;

    private LayoutTitleProfileDetailBinding(RelativeLayout rootView, ImageView ivBtnMore, LayoutTitleSubjectBinding layoutTitleSubject) {
        this.rootView = rootView;
        this.ivBtnMore = ivBtnMore;
        this.layoutTitleSubject = layoutTitleSubject;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static LayoutTitleProfileDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutTitleProfileDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_title_profile_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutTitleProfileDetailBinding bind(View rootView) {
        int id = R.id.iv_btn_more;
        ImageView ivBtnMore = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_btn_more);
        if (ivBtnMore != null) {
            id = R.id.layout_title_subject;
            // Looked up as a plain View because only its children are captured.
            // LayoutTitleSubjectBinding.bind then casts it to RelativeLayout.
            View layout_title_subject = ViewBindings.findChildViewById(rootView, R.id.layout_title_subject);
            if (layout_title_subject != null) {
                // If the embedded block lacks one of its four children, the NullPointerException
                // comes from this call and names that child's ID, not layout_title_subject.
                LayoutTitleSubjectBinding layoutTitleSubject = LayoutTitleSubjectBinding.bind(layout_title_subject);
                return new LayoutTitleProfileDetailBinding((RelativeLayout) rootView, ivBtnMore, layoutTitleSubject);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
