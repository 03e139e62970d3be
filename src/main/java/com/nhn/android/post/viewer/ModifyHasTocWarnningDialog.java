/*
 * A warning dialog that callers configure with a title, a message and separate confirm and cancel
 * callbacks. initView applies the title and message once, so they must be set before the view is
 * built. The listeners are read at click time. OK and cancel each run their optional listener and
 * then dismiss the dialog. The detail link opens the mobileHelpHost page in PostMiniWebBrowser.
 */
package com.nhn.android.post.viewer;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.tools.PostApiUrl;

import org.apache.commons.lang3.StringUtils;

public class ModifyHasTocWarnningDialog extends TransparentDialogFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.dialog_viewer_modify_has_toc_warnning_pc_contents;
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
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }

                dismiss();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }

                dismiss();
            }
        });

        // The text fields are filled only here, which is why setTitle and setMessage must come
        // first.
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvMessage = (TextView) findViewById(R.id.message);

        // A null or blank title keeps whatever text the layout already defines.
        if (StringUtils.isNotBlank(title)) {
            tvTitle.setText(title);
        }

        // A null or blank message falls back to the string resource. Either text goes through
        // Html.fromHtml, so markup in a caller's message is rendered rather than shown as written.
        if (StringUtils.isBlank(message)) {
            tvMessage.setText(Html.fromHtml(getString(R.string.viewer_post_modify_warnning_pc_contents_message)));
        }
        else {
            tvMessage.setText(Html.fromHtml(message));
        }
    }

    /**
     * Both listeners may stay null; each click handler checks before calling them.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private String message;
    private String title;

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
