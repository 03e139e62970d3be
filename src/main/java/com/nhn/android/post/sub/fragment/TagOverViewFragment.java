/*
 * Shows a tag overview page whose header title starts fully transparent and is handed, with this
 * fragment, to a TitleAlphaPopupController. The title and controller are created in the title step
 * of onCreateView, before the body step, so the controller already exists when initBodyWebView
 * attaches its WebView scroll listener. The share button logs an NClicks event and runs the page's
 * Sharer.getAppData script. The page sets the title text through processUrl, and the controller is
 * released in onDestroyView.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

import org.apache.commons.lang3.StringUtils;

public class TagOverViewFragment extends SubFragment {

    private TextView txtTitle;
    private TitleAlphaPopupController titleAlphaPopupController;

    @Override
    protected void initTitleLayoutChileViews(View titleLayout) {
        // The title starts at alpha 0.
        txtTitle = (TextView) titleLayout.findViewById(R.id.txt_tag_header_title);
        setTranslateTitle();

        titleAlphaPopupController = new TitleAlphaPopupController(this, txtTitle);

        View sharButton = titleLayout.findViewById(R.id.img_share);
        sharButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the share click, then asks the page for its share data by running
                // mug.common.Sharer.getAppData().
                NClicksHelper.requestNClicks(NClicksData.TAG_SHARE);
                String javascript = "mug.common.Sharer.getAppData()";
                callJavaScriptFunction(javascript);
            }
        });
    }

    @Override
    public void initBodyWebView() {
        // super runs first so postWebView exists before the controller attaches its scroll
        // listener. The null check covers the case where the title step did not create a
        // controller.
        super.initBodyWebView();

        if (titleAlphaPopupController != null) {
            titleAlphaPopupController.setWebViewScrollListener();
        }
    }

    private void setTranslateTitle() {
        if (txtTitle == null) {
            return;
        }

        txtTitle.setAlpha(0f);
    }

    @Override
    public void processUrl(PostUrlParser parser) {
        super.processUrl(parser);

        if (parser == null) {
            return;
        }

        if (parser.isSetHeaderTitle()) {
            // Only header title requests change the text, which is rendered as HTML. Blank titles
            // are ignored.
            String title = parser.getParameter("title");
            if (txtTitle != null && StringUtils.isNotBlank(title)) {
                txtTitle.setText(Html.fromHtml(title));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the controller before the view is destroyed and clears the reference.
        if (titleAlphaPopupController != null) {
            titleAlphaPopupController.onDestroy();
            titleAlphaPopupController = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getTitleLayoutResourceId() {
        return R.layout.layout_title_tag_overview;
    }

    @Override
    public Dialog onCreateDialog(int dialogId, Bundle bundle) {
        // This screen creates no dialogs.
        return null;
    }
}
