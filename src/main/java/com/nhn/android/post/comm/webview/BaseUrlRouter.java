/*
 * Decides how a URL clicked inside a WebView is handled. routingUrl sorts the URL by protocol. A
 * URL that is neither post-web nor http goes to another installed app. An http URL is checked
 * against a chain of special cases before the rest open in PostMiniWebBrowser, and a post-web URL
 * goes to processPostProtocol. Subclasses supply the host activity through getActivity and take
 * whatever processPostUrl cannot resolve through processScheme. The one piece of shared state is
 * currentRetryUrl: the web view client records URLs in it, and a retry-scheme URL reloads it.
 */
package com.nhn.android.post.comm.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nhn.android.navernotice.NaverNoticeArchiveActivity;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.ImageFullViewUtil;
import com.nhn.android.post.comm.NavigationType;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.constants.MugResultCode;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.Restrict;
import com.nhn.android.post.profile.MyProfileActivity;
import com.nhn.android.post.scheme.SeriesEditScheme;
import com.nhn.android.post.setting.SettingsActivity;
import com.nhn.android.post.share.ShareData;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.sub.SubTypeSelector;
import com.nhn.android.post.tools.PostEditorNavigator;
import com.nhn.android.post.viewer.FeedModifyWarnningDialog;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerBundle;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhn.android.post.viewer.viewer.MugTemplateType;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorStartType;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public abstract class BaseUrlRouter {

    /**
     * Pattern.matches needs the whole URL to match: any subdomain prefix and an optional query are
     * allowed, but a URL with any extra path after the page name does not match.
     */
    private static final String NAVER_LOGIN_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?";
    private static final String NAVER_LOGOUT_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?";
    /**
     * Last URL recorded for a retry. It stays null until setCurrentRetryUrl gets a value, and a
     * URL containing the bundled error page path is never stored here.
     */
    private String currentRetryUrl;

    /**
     * Activity별 Scheme 처리는 하위 클래스에서 구현한다.
     */
    protected abstract void processScheme(PostUrlParser postUrlParser);


    /**
     * The sub type is picked from the URL itself, so the same title argument can open different
     * screens; the title may be null, as CommonUrlRouter passes.
     */
    protected static void startSubActivity(Activity activity, PostUrlParser postUrlParser, String title) {
        SubActivity.open(activity, SubTypeSelector.getSubTypeBy(postUrlParser.getUrl()), postUrlParser.getUrl(), title);
    }

    protected abstract BaseActivity getActivity();

    /**
     * Checks run top to bottom and the first match wins. For example, a post page URL that also
     * contains a video opens as a post and never reaches the player. Returns false for a null
     * parser, for an unknown scheme with no handling app, and for a logout URL; every other
     * handled case returns true.
     */
    public boolean routingUrl(WebView webView, PostUrlParser postUrlParser) {

        if (postUrlParser == null) {
            return false;
        }

        if (isSupportNotProtocol(postUrlParser)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(postUrlParser.getUrl()));
            // queryIntentActivities with MATCH_DEFAULT_ONLY checks that some app accepts the
            // implicit VIEW intent; starting it with none would throw ActivityNotFoundException.
            boolean exist = !getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();

            if (exist) {
                getActivity().startActivity(intent);
                return true;
            }
            return false;
        }

        if (postUrlParser.isHttpProtocol()) {
            if (isNaverLogin(postUrlParser.getUrl())) {
                PostLoginManager.getInstance().startLoginActivityForResult(getActivity());
                return true;
            }

            if (isNaverLogout(postUrlParser.getUrl())) {
                PostLoginManager.getInstance().doLogout(getActivity());
                // Unlike login, the logout case reports the URL as not consumed after logout has
                // been started.
                return false;
            }

            if (postUrlParser.isBlockedUser()) {
                Restrict.executeRestrictGuide(getActivity(), postUrlParser.getUrl());
                return true;
            }

            if (postUrlParser.isMyProfileEdit()) {
                startMyProfileEdit();
                return true;
            }

            if (postUrlParser.isPostPage()) {
                processPostUrl(webView, postUrlParser);
                return true;
            }

            if (postUrlParser.containVideo()) {
                startVideoPlayer(postUrlParser);
                return true;
            }

            if (postUrlParser.isStatPage()) {
                startSubActivity(getActivity(), postUrlParser, getActivity().getString(R.string.stat));
                return true;
            }

            // 브라우저로 열기.
            startActivityForExternalType(webView, postUrlParser.getUrl());
            return true;
        }

        if (postUrlParser.isPostWebProtocol()) {
            // A retry-scheme URL reloads the remembered URL instead of being dispatched; when
            // there is no WebView it falls through to processPostProtocol like any other post-web
            // URL.
            if (postUrlParser.isRetrySchema() && webView != null) {
                webView.loadUrl(currentRetryUrl);
            } else {
                processPostProtocol(postUrlParser);
            }
            return true;
        }


        return false;
    }

    /**
     * Repost URLs open the repost screen in a SubActivity under request code POST_REPOST, so the
     * result returns to the host activity; any other write URL opens PostEditorActivity with the
     * TEXT start type.
     */
    private void startEditor(PostUrlParser postUrlParser) {
        if (postUrlParser.isRepostUrl()) {
            SubActivity.open(getActivity(), SubType.REPOST, postUrlParser.getUrl(), MugRequestCode.POST_REPOST);
        } else {
            PostEditorActivity.open(getActivity(), PostEditorStartType.TEXT);
        }
    }

    /**
     * Resolves a post page URL in priority order. A post view opens the viewer, a write URL the
     * editor, and external navigation the mini browser. Current navigation, or a target equal to
     * the page already shown, reloads in place, as does a series detail opened from a series
     * detail. Anything left goes to the subclass through processScheme.
     */
    private void processPostUrl(WebView webView, PostUrlParser postUrlParser) {
        NavigationType navigationType = postUrlParser.getNavigationType();

        if (postUrlParser.isPostView()) {
            // The viewer gets volumeNo and memberNo plus the optional clipNo, searchKeyword and
            // searchRank parameters, always in the default view type.
            MugViewerBundle viewerBundle = new MugViewerBundle(
                    postUrlParser.getVolumeNo(), postUrlParser.getMemberNo(), MugViewerViewType.getDefaultType(),
                    postUrlParser.getParameter("clipNo"), postUrlParser.getParameter("searchKeyword"), postUrlParser.getParameter("searchRank"));
            MugViewerActivity.open(getActivity(), viewerBundle);

            if( webView == null ){
                return;
            }

            // The page currently shown decides whether the host screen closes after the viewer
            // opens; a null parser leaves the screen open.
            PostUrlParser currentPostUrlParser = PostUrlParser.newInstance(webView.getUrl());

            if (currentPostUrlParser != null && (currentPostUrlParser.isCommentView() || currentPostUrlParser.isRecommendList())) {
                //통짜 댓글 화면이나 추천글 화면에선 통짜글이 열리고 해당 화면은 종료.
                getActivity().finish();
            }
            return;
        }

        if (postUrlParser.isWriteWebUrl()) {
            startEditor(postUrlParser);
            return;
        }

        if (navigationType.isExternal()) {
            startActivityForExternalType(postUrlParser.getUrl());
            return;
        }

        if(webView != null){
            // Reloading when the target equals webView.getUrl() keeps the page already shown from
            // being opened again as a new screen.
            if (navigationType.isCurrent() || isSameUrl(webView, postUrlParser.getUrl())) {
                webView.loadUrl(postUrlParser.getUrl());
                return;
            }
        }


        // 시리즈 상세에서 팜/시리즈 상세에 대한 메뉴 로딩 처리
        if ( postUrlParser.isMySeriesDetailUrl() && webView != null && PostUrlParser.newInstance(webView.getUrl()) != null && PostUrlParser.newInstance(webView.getUrl()).isMySeriesDetailUrl()) {
            webView.loadUrl(postUrlParser.getUrl());
            return;
        }

        processScheme(postUrlParser);
    }

    private boolean isSameUrl(WebView webView, String targetUrl) {
        // StringUtils.equals treats two nulls as equal and a single null as unequal, so a WebView
        // with no URL yet matches only a null target.
        return StringUtils.equals(webView.getUrl(), targetUrl);
    }

    private boolean isSupportNotProtocol(PostUrlParser postUrlParser) {
        // True for any scheme that is neither post-web nor http, for example a tel: URL; such URLs
        // are handed to other apps.
        return !postUrlParser.isPostWebProtocol() && !postUrlParser.isHttpProtocol();
    }

    /**
     * Used for external navigation; unlike the two-argument overload it adds no referer and no
     * close_option extra.
     */
    private void startActivityForExternalType(String url) {
        Intent intent = new Intent(getActivity(), PostMiniWebBrowser.class);
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);
    }

    /**
     * Used for unmatched http URLs. The current page goes along as the referer when a WebView
     * exists, and close_option is set to 3 on the intent.
     */
    private void startActivityForExternalType(WebView webView, String url) {
        Intent intent = new Intent(getActivity(), PostMiniWebBrowser.class);
        intent.setData(Uri.parse(url));
        if (webView != null) {
            intent.putExtra("referer", webView.getUrl());
        }
        intent.putExtra("close_option", 3);

        getActivity().startActivity(intent);
    }

    /**
     * retry 루틴 구성을 위해 현재 url을 기억하고 있음.
     *
     * @param currentRetryUrl
     */
    public void setCurrentRetryUrl(String currentRetryUrl) {

        // network_error_page.html 로딩실패한 url 은 무시한다.
        if (currentRetryUrl != null && currentRetryUrl.contains("file:///android_asset/html/network_error_page.html")) {
            return;
        }

        this.currentRetryUrl = currentRetryUrl;
    }

    /**
     * Dispatches a post-web URL by scheme in a fixed order, and the first match wins. A URL
     * matching none of the checks does nothing. CommonUrlRouter overrides it so that it runs only
     * while its activity is alive.
     */
    protected void processPostProtocol(PostUrlParser postUrlParser) {
        if (postUrlParser.isAlertMessageSchema()) {
            showAlertMessage(postUrlParser);
        } else if (postUrlParser.isShareSchema()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.nhn.android.post.shareData", new ShareData(postUrlParser));
            getActivity().showValidDialog(DialogIds.SHARE_POST, bundle);
        } else if (postUrlParser.isProfileImage()) {
            String originImageUrl = postUrlParser.getParameter("src");
            ImageFullViewUtil.startImageViewActivity(getActivity(), originImageUrl);
        } else if (postUrlParser.isModifyPostSchema()) {

            MugTemplateType templateType = MugTemplateType.findType(postUrlParser.getParameter("templateType"));

            // Link and more templates stop here with the modify-not-supported alert and never
            // reach an editor.
            if (templateType == MugTemplateType.LINK_TYPE || templateType == MugTemplateType.MORE_TYPE) {
                getActivity().showAlertDialog(getActivity().getString(R.string.viewer_post_modify_not_support));
                return;
            }

            // UGC simple and card templates open SmartEditorActivity in the matching modify mode,
            // keyed by volumeNo.
            if (templateType.isUgcSimple()) {
                SmartEditorActivity.openModify(getActivity(), postUrlParser.getParameter("volumeNo"), false);
            } else if (templateType.isUgcCard()) {
                SmartEditorActivity.openCardModify(getActivity(), postUrlParser.getParameter("volumeNo"), false);
            } else if (com.nhn.android.post.tools.StringUtils.equals(postUrlParser.getParameter("editPlatformType"), "PC")) {
                new FeedModifyWarnningDialog()
                        .setOnClickEditListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPostEditorActivity(postUrlParser);
                            }
                        })
                        .show(getActivity().getSupportFragmentManager(), "FeedModifyWarnningDialog");
            } else {
                openPostEditorActivity(postUrlParser);
            }
        } else if (postUrlParser.isNaverNotice()) {
            startNaverNoticeActivity();
        } else if (StringUtils.contains(postUrlParser.getUrlWithoutQuery(), "closePage")) {
            if (postUrlParser.getBooleanParameter("refresh", false)) {
                getActivity().setResult(MugResultCode.FINISH_AND_REFRESH);
            }
            getActivity().finish();
        } else if (StringUtils.contains(postUrlParser.getUrlWithoutQuery(), "postEditor")) {
            PostEditorNavigator.openPostEditor(getActivity(), postUrlParser);
        } else if (postUrlParser.isPostSettingSchema()) {
            startSettingActivity();
        } else if (postUrlParser.isPostAlarmSettingSchema()) {
            startAlarmSettingActivity();
        } else if (postUrlParser.isModifySeries() && StringUtils.isNotEmpty(postUrlParser.getParameter("seriesNo"))) {
            SeriesEditScheme.startEditSeriesActivity(getActivity(), new Intent(), postUrlParser.getParameter("seriesNo"));
        } else if (postUrlParser.isRequestOfSearchAuthorPost()) {
            SubActivity.open(getActivity(), SubType.SEARCH, PostUrlParser.getAuthorPostSearchUrl(postUrlParser.getParameter("memberNo")), getSearchPostHeaderTitle(postUrlParser));
        }
    }

    /**
     * Falls back to the generic search title when authorPenName is missing or empty. A pen name
     * longer than 6 characters is cut to 6 plus "..", so "abcdefgh" becomes "abcdef.." and
     * "abcdef" is kept as is.
     */
    private String getSearchPostHeaderTitle(PostUrlParser postUrlParser) {

        if( getActivity() == null && postUrlParser == null){
            return "";
        }

        String authorPenName = postUrlParser.getParameter("authorPenName", "");
        if (StringUtils.isEmpty(authorPenName)) {
            return getActivity().getString(R.string.search_header_title);
        }

        // 긴 필명은 6자로 줄여 표시한다.
        if (authorPenName.length() > 6) {
            authorPenName = authorPenName.substring(0, 6) + "..";
        }

        return getActivity().getString(R.string.search_post_header_title, authorPenName);
    }

    private void openPostEditorActivity(PostUrlParser postUrlParser) {
        // NumberUtils.toLong returns 0 for a missing or non-numeric volumeNo instead of throwing.
        PostEditorActivity.openVolume(getActivity(), NumberUtils.toLong(postUrlParser.getParameter("volumeNo")));
    }

    private void showAlertMessage(final PostUrlParser postUrlParser) {

        // Shows the message parameter, or an empty string if it is absent. An action of close
        // finishes the activity on the click before the dialog is dismissed; any other action only
        // dismisses.
        getActivity().showAlertDialog(postUrlParser.getParameter("message", ""), true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (StringUtils.equals("close", postUrlParser.getParameter("action", null))) {
                    getActivity().finish();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Pattern.matches compiles the pattern on each call and throws on a null url, so callers pass
     * the parser's URL.
     */
    boolean isNaverLogin(String url) {
        return Pattern.matches(NAVER_LOGIN_URL_PATTERN, url);
    }

    boolean isNaverLogout(String url) {
        return Pattern.matches(NAVER_LOGOUT_URL_PATTERN, url);
    }

    private void startNaverNoticeActivity() {
        // The new-notice flag is cleared before the archive opens.
        PreferenceManager.getInstance().getGeneralPreference().setNoticeNewEvent(false);
        getActivity().startActivity(new Intent(getActivity(), NaverNoticeArchiveActivity.class));
    }

    protected void startVideoPlayer(PostUrlParser postUrlParser) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(postUrlParser.getUrl()), "video/*");
        getActivity().startActivity(intent);
    }

    private void startSettingActivity() {
        // Opened as a modal under request code POST_SETTING so the result comes back to the host
        // activity.
        getActivity().startActivityForResult(
                new Intent(getActivity(), SettingsActivity.class).putExtra("com.nhn.android.post.IsModalView", true),
                MugRequestCode.POST_SETTING);
    }

    private void startAlarmSettingActivity() {
        // 기본 푸시 설정 화면
        SettingsActivity.startSettingNoticeActivity(getActivity());
    }

    private void startMyProfileEdit() {
        // Request code MY_PROFILE_EDIT routes the profile edit result back to the host activity.
        Intent intent = new Intent(getActivity(), MyProfileActivity.class);
        getActivity().startActivityForResult(intent, MugRequestCode.MY_PROFILE_EDIT);
    }
}
