/*
 * Displays a notification web page under a title bar with a back button. The page's navigation is
 * routed through a SubActivityWebViewClient backed by a CommonUrlRouter, and the title is updated
 * from header-title URLs.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.sub.webview.SubActivityWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class NewNotificationFragment extends SubFragment {

    private TextView titleTextView;

    @Override
    protected void initTitleLayoutChileViews(View titleLayout) {
        // With no title layout there is nothing to wire, and the title view stays null.
        if (titleLayout == null) {
            return;
        }
        titleTextView = (TextView) titleLayout.findViewById(R.id.title);
        View backBtn = titleLayout.findViewById(R.id.img_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected void setWebViewClient() {
        // The client is kept in webViewClient before being attached, so the field and the web view
        // refer to the same instance.
        webViewClient = SubActivityWebViewClient.getNewInstance(getSubActivity(), new CommonUrlRouter(getSubActivity()));
        postWebView.setWebViewClient(webViewClient);
    }

    @Override
    public void processUrl(PostUrlParser urlParser) {
        super.processUrl(urlParser);
        if (urlParser.isSetHeaderTitle()) {
            String comTitle = urlParser.getParameter("title");
            // A blank title parameter keeps the current title; otherwise the text is parsed as
            // HTML.
            if (StringUtils.isNotBlank(comTitle)) {
                titleTextView.setText(Html.fromHtml(comTitle));
            }
        }
    }

    @Override
    protected int getTitleLayoutResourceId() {
        return R.layout.layout_title_new_notification;
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }

}
