/*
 * A chip that shows one tag as '#tag', inflated from one of two layouts depending on whether it
 * has a delete button. initView must run before setPostTag, because setPostTag writes to the text
 * view that initView looks up.
 */
package com.nhn.android.post.write.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.post.R;

public class PostTagView extends RelativeLayout {

    private TextView tvPostTag;
    private View ivRemovePostTag;
    private boolean isWithDeleteBtn = false;

    public PostTagView(Context context) {
        super(context);
    }

    public PostTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView(boolean isWithDeleteBtn) {
        this.isWithDeleteBtn = isWithDeleteBtn;

        LayoutInflater infalInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view, so the returned view is this layout itself and the lookups
        // search the inflated children.
        View view = infalInflater.inflate(isWithDeleteBtn ? R.layout.layout_post_tag_with_delete : R.layout.layout_post_tag, this, true);
        tvPostTag = (TextView) view.findViewById(R.id.tv_post_tag);

        if (isWithDeleteBtn) {
            ivRemovePostTag = view.findViewById(R.id.iv_post_tag_remove);
        }
    }

    public void setDeletePostTag(OnClickListener listener) {
        if (ivRemovePostTag != null) {
            ivRemovePostTag.setOnClickListener(listener);
        }
    }

    public void setPostTag(PostTagVO tag, OnClickListener listener) {

        // A null tag leaves the view unchanged, and no listener is set.
        if (tag == null) {
            return;
        }

        tvPostTag.setText("#" + tag.getTag());
        // With a delete button, the click listener goes only to the remove icon; without one, it
        // goes to the tag text.
        if (isWithDeleteBtn) {
            setDeletePostTag(listener);
        } else {
            tvPostTag.setOnClickListener(listener);
        }
    }

}
