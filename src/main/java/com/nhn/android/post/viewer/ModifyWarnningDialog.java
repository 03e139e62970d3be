/*
 * A warning dialog on the same layout as the feed variant. Instead of calling a listener, its OK
 * button opens the post editor on the hosting activity. Cancel only closes the dialog.
 */
package com.nhn.android.post.viewer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.tools.PostApiUrl;

public class ModifyWarnningDialog extends TransparentDialogFragment {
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
        // OK casts the host activity to MugViewerActivity, so showing this dialog from any other
        // activity makes the click throw ClassCastException. The editor is opened before the
        // dialog is dismissed.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MugViewerActivity)getActivity()).openPostEditorActivity();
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
}
