/*
 * A dialog fragment that shows the modify-warning layout and sets up its three buttons in
 * initView. The detail link opens a page built from the mobileHelpHost property in
 * PostMiniWebBrowser. OK runs the listener set through setOnClickEditListener and then closes the
 * dialog. Cancel only closes it.
 */
package com.nhn.android.post.viewer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.tools.PostApiUrl;

public class FeedModifyWarnningDialog extends TransparentDialogFragment {

    /**
     * Read when OK is clicked, so it can be set at any time before that click. It may be left
     * null.
     */
    private View.OnClickListener onClickEditListener;
    @Override
    public int getLayoutResId() {
        return R.layout.dialog_viewer_modify_warnning_pc_contents;
    }

    @Override
    public void initView() {

        findViewById(R.id.detail_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PostMiniWebBrowser.class);
                intent.setData(Uri.parse(PostApiUrl.getProperty("mobileHelpHost") + "/support/contents/contentsView.nhn?contentsNo=3231&lang=ko"));
                getActivity().startActivity(intent);
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK only dismisses the dialog.
                if(onClickEditListener != null) {
                    onClickEditListener.onClick(v);
                }
                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor call before the dialog is
     * shown.
     */
    public FeedModifyWarnningDialog setOnClickEditListener(View.OnClickListener onClickEditListener) {
        this.onClickEditListener = onClickEditListener;
        return this;
    }
}
