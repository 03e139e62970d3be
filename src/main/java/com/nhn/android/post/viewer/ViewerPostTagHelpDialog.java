/*
 * Shows a help overlay in a TransparentDialogFragment, tinted with the shadow_black_opacity_40
 * color; only the close view is handled, and clicking it dismisses the overlay.
 */
package com.nhn.android.post.viewer;

import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;

/**
 * 상세보기 가이드
 */
public class ViewerPostTagHelpDialog extends TransparentDialogFragment implements View.OnClickListener {

    @Override
    public void initView() {
        // The window can be null, so the tint is applied only when a window exists.
        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.shadow_black_opacity_40);
        }
        setViewsOnClickListeners(findViewById(R.id.dialog_post_tag_help_close));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_viewer_post_tag;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_post_tag_help_close) {
            dismiss();
        }
    }

}
