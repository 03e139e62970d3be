/*
 * Hosts a profile web page under a title bar whose title starts fully transparent and is driven by
 * a TitleAlphaPopupController bound to the body web view's scrolling. Title setup builds that
 * controller and wires a share button that asks the page for share data through JavaScript. It
 * also works out from currentUrl's memberNo whether the profile belongs to the logged-in user,
 * which is passed to the more-menu popup.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.MyProfileHelper;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MyFragment extends SubFragment {

    private TextView txtTitle;

    /**
     * Stays false unless memberNo parses as a number and matches the logged-in author, so a
     * missing or malformed memberNo treats the profile as someone else's.
     */
    private boolean isMyProfile = false;

    private PostUrlParser fragmentUrlParser;

    private TitleAlphaPopupController titleAlphaPopupController;

    @Override
    protected void initTitleLayoutChileViews(View titleLayout) {
        txtTitle = (TextView) titleLayout.findViewById(R.id.txt_my_header_title);
        setTranslateTitle();
        titleAlphaPopupController = new TitleAlphaPopupController(this, txtTitle);

        View shareImg = titleLayout.findViewById(R.id.img_share);
        shareImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.MYT_SHARE);
                String jsFunctionName = "mug.common.Sharer.getAppData()";
                callJavaScriptFunction(jsFunctionName);
            }
        });

        fragmentUrlParser = PostUrlParser.newInstance(currentUrl);
        final String memberNo = fragmentUrlParser.getParameter("memberNo");
        if (NumberUtils.isNumber(memberNo)) {
            isMyProfile = PostMemberManager.getInstance().isUserEqualsAuthor(Long.parseLong(memberNo));
        }

        titleLayout.findViewById(R.id.img_more).setVisibility(View.VISIBLE);
        titleLayout.findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                NClicksHelper.requestNClicks(NClicksData.MYT_MORE);
                MyProfileHelper.showPopup(MyFragment.this.getActivity(), isMyProfile, memberNo);
            }
        });
    }

    @Override
    public void initBodyWebView() {
        super.initBodyWebView();
        // The controller exists only once the title layout has been set up. The check keeps the
        // scroll listener from being attached to nothing if the web view is initialised first.
        if (titleAlphaPopupController != null) {
            titleAlphaPopupController.setWebViewScrollListener();
        }
    }

    private void setTranslateTitle() {
        if (txtTitle == null) {
            return;
        }

        // Alpha 0 hides the title while keeping its layout space, so the controller can raise it
        // later.
        txtTitle.setAlpha(0.0f);
    }

    @Override
    public void processUrl(PostUrlParser urlParser) {
        super.processUrl(urlParser);

        if (urlParser == null) {
            return;
        }

        if (urlParser.isSetHeaderTitle()) {
            String comTitle = urlParser.getParameter("title");
            if (txtTitle != null && StringUtils.isNotBlank(comTitle)) {
                txtTitle.setText(Html.fromHtml(comTitle));
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (titleAlphaPopupController != null) {
            // Released and nulled before super, so no later call reaches a controller tied to a
            // destroyed view.
            titleAlphaPopupController.onDestroy();
            titleAlphaPopupController = null;
        }
        super.onDestroyView();

    }

    @Override
    protected int getTitleLayoutResourceId() {
        return R.layout.layout_title_my;
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }
}
