/*
 * General-purpose sub screen that shows a web page under a title bar with back, title, count and
 * optional share controls. Title setup parses currentUrl once and applies the title and layout
 * template from the fragment arguments. It also switches the back icon for modal screens and shows
 * the share button when the URL asks for sharing. processUrl keeps the title and count in step
 * with page requests, and the static showTitleCount is also used by other fragments that show a
 * count beside a title.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostLoginManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class NormalFragment extends SubFragment {

    private static final CharSequence LAYOUT_TEMPLATE_NO_HEADER = "noHeader";

    private View imgBack;

    private TextView txtTitle;

    private TextView txtTitleCount;

    private View ivShare;

    private PostUrlParser fragmentUrlParser;

    /**
     * Formats the count parameter with the default locale's number pattern, while blank,
     * non-numeric or exactly "0" values clear the text. For example, in an English locale "12345"
     * shows as "12,345" and "1234.5" as "1,234.5".
     */
    public static void showTitleCount(PostUrlParser urlParser, TextView txtTitleCount) {
        if (urlParser == null || txtTitleCount == null) {
            return;
        }

        String count = urlParser.getParameter("count");
        if (StringUtils.isBlank(count) || !NumberUtils.isNumber(count) || StringUtils.equals(count, "0")) {
            txtTitleCount.setText("");
            return;
        }
        DecimalFormat df = new DecimalFormat();
        df.setDecimalSeparatorAlwaysShown(false);
        txtTitleCount.setText(df.format(NumberUtils.createNumber(count)));
    }

    @Override
    protected void initTitleLayoutChileViews(View titleLayout) {

        imgBack = titleLayout.findViewById(R.id.img_back);
        txtTitle = (TextView) titleLayout.findViewById(R.id.title);
        txtTitleCount = (TextView) titleLayout.findViewById(R.id.title_count);
        ivShare = titleLayout.findViewById(R.id.img_share);

        // Parsed before initArguments and showRightBtnInTitleLayout because showShareBtn reads it
        // to decide whether the share button appears.
        fragmentUrlParser = PostUrlParser.newInstance(currentUrl);

        initArguments(titleLayout);
        showFinishBtnForModalView(titleLayout);
        showRightBtnInTitleLayout();

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    protected void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    private void initArguments(View titleLayout) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        String title = args.getString("com.nhn.android.post.title");
        // Without arguments the layout's own title stays; a bundle without a title entry leaves
        // the title empty.
        txtTitle.setText(title);

        String layoutTemplate = args.getString("com.nhn.android.post.layoutTemplate");
        // The match is case-insensitive, so noHeader and NOHEADER both hide the title bar and
        // reveal the in-body finish button instead.
        if (StringUtils.isNotBlank(layoutTemplate) && StringUtils.equalsIgnoreCase(layoutTemplate, LAYOUT_TEMPLATE_NO_HEADER)) {
            titleLayout.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.body_finish_btn).setVisibility(View.VISIBLE);
        }

    }

    private void showFinishBtnForModalView(View titleLayout) {
        if (!getSubActivity().isModalView()) {
            return;
        }

        // The swap to a close icon needs an ImageView, so any other view type keeps its look.
        if (imgBack != null && imgBack instanceof ImageView) {
            ((ImageView) imgBack).setImageResource(R.drawable.p_gnb_btn_x);
        }
    }

    @Override
    public void initBodyWebView() {
        super.initBodyWebView();
        // The page's meta data request runs only after the web view is initialised, and only for
        // share-enabled URLs.
        if (fragmentUrlParser != null && fragmentUrlParser.isShare()) {
            String jsFunctionName = "mug.common.getMetaOgData()";
            callJavaScriptFunction(jsFunctionName);
        }
    }

    private void showRightBtnInTitleLayout() {
        showShareBtn();
    }

    private void showShareBtn() {
        if (fragmentUrlParser != null && fragmentUrlParser.isShare()) {
            ivShare.setVisibility(View.VISIBLE);
            ivShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String jsFunctionName = "mug.common.Sharer.getAppData()";
                    callJavaScriptFunction(jsFunctionName);
                }
            });
        }
    }

    @Override
    public void processUrl(PostUrlParser urlParser) {
        super.processUrl(urlParser);

        if (urlParser.isSetHeaderTitle()) {
            // The fragment's own author-home URL blocks title and count updates, even when the
            // page asks for them.
            if (fragmentUrlParser.isAuthorHome()) {
                return;
            }

            String comTitle = urlParser.getParameter("title");
            if (txtTitle != null && StringUtils.isNotBlank(comTitle)) {
                txtTitle.setText(Html.fromHtml(comTitle));
            }
            showTitleCount(urlParser, txtTitleCount);
        } else if (urlParser.isInvitedAuthorUpdateCompleted()) {
            // Stores today's date as an eight-digit year-month-day string in the device's current
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String todayStr = sdf.format(new Date());
            PreferenceManager.getInstance().getGeneralPreference().setLastExecuteDateNewInvitedAuthor(todayStr);
        }

    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Handled before super, so a logged-out user's screen is closed before the base class sees
        // the result.
        if (reqCode == MugRequestCode.MY_PROFILE_EDIT) {
            onActivityResultAfterPostSetting(data);
        }
        super.onActivityResult(reqCode, resCode, data);
    }

    private void onActivityResultAfterPostSetting(Intent data) {
        // Returning from profile settings while logged out closes the activity. Otherwise the page
        // reloads only when the result carries the profile-refresh flag set to true.
        if (!PostLoginManager.getInstance().isLoggedIn()) {
            getActivity().finish();
            return;
        }
        if (data != null && data.getBooleanExtra("com.nhn.android.post.isProfileRefresh", false)) {
            reload();
        }

    }

    @Override
    protected int getTitleLayoutResourceId() {
        return R.layout.layout_title_subject;
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }
}
