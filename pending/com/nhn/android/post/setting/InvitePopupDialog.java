/*
 * Builds and shares a friend-invite link. The dialog's Builder supplies eight share channels and
 * an invite layout. When a channel is chosen, showInvitePopup turns memberNo into a twice-encoded
 * app launcher URL on the short-link domain, looks up the user's profile to pick a sender name,
 * and passes both to requestShortUrl. That method asks the shortUrl API to shorten the link, then
 * formats the invite message and shares it through the chosen ShareInfo. If the request fails, it
 * shows an alert whose button starts the selection again.
 */
package com.nhn.android.post.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.ProfileInfoManager;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.profile.ExpertLinkPreference;
import com.nhn.android.post.profile.MyProfileVO;
import com.nhn.android.post.share.ShareInfo;
import com.nhn.android.post.share.ShareInfoDialog;
import com.nhn.android.post.share.ShareInfoFactory;
import com.nhn.android.post.share.model.ShareData;
import com.nhn.android.post.tools.Logger;
import com.nhn.android.post.tools.PostApiUrl;

import java.util.ArrayList;
import java.util.List;

public class InvitePopupDialog extends ShareInfoDialog {

    /**
     * Second argument handed to ShareInfoDialog's constructor; 0 is the only value this class
     * passes.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Passes a null first argument and DEFAULT_VALUE (0) to ShareInfoDialog.
     */
    protected InvitePopupDialog() {
        super(null, DEFAULT_VALUE);
    }

    /**
     * Supplies the invite channel list and layout, and replaces showInvitePopup with the
     * shortened-link flow.
     */
    public static class Builder extends ShareInfoDialog.Builder {

        /**
         * Read only by showInvitePopup, which turns it into text by concatenation (12345 becomes
         * "12345"); if it is never set, the URL is built from 0.
         */
        public long memberNo;

        public Builder(Activity activity) {
            super(activity);
        }

        /**
         * Builds a fresh list on every call, adding eight channels in a fixed order from POST_BLOG
         * to POST_SMS.
         */
        @Override
        public List<ShareInfoFactory> getShareInfoFactories() {
            List<ShareInfoFactory> shareInfoList = new ArrayList<ShareInfoFactory>();

            shareInfoList.add(ShareInfoFactory.POST_BLOG);            
            shareInfoList.add(ShareInfoFactory.POST_KAKAO_TALK);
            shareInfoList.add(ShareInfoFactory.POST_BAND);
            shareInfoList.add(ShareInfoFactory.POST_KAKAO_STORY);
            
            shareInfoList.add(ShareInfoFactory.POST_TWITTER);
            shareInfoList.add(ShareInfoFactory.POST_FACEBOOK);

            shareInfoList.add(ShareInfoFactory.POST_LINE);
            shareInfoList.add(ShareInfoFactory.POST_SMS);

            return shareInfoList;
        }
        
        @Override
        public int getLayoutResId() {
            return R.layout.dialog_invite_friend_popup;
        }
        
        /**
         * Only builds the link and starts an asynchronous profile lookup. The actual share happens
         * later inside requestShortUrl, not when this method returns.
         */
        @Override
        public void showInvitePopup(final ShareInfo info, final DialogType type) {
            String memberNoString = memberNo + "";

            String appLauncherUpdateUrl = PostUrlParser.getAppLauncherUpdateUrl(memberNoString);
            // Appended before encoding so that version=1 stays part of the update URL, not a
            // parameter of the bridge or launcher URL.
            appLauncherUpdateUrl += "&version=1";
            String encodedUpdateUrl = ExpertLinkPreference.encode(appLauncherUpdateUrl, appLauncherUpdateUrl);

            String bridgeUrl = "bridgePage?url=" + encodedUpdateUrl;
            // The update URL is encoded on its own, then encoded again as part of
            // bridgePage?url=..., so it survives being nested two levels deep as the scheme
            // parameter below.
            String encodedBridgeUrl = ExpertLinkPreference.encode(bridgeUrl, bridgeUrl);

            // link through the short-link domain's app launcher, shortened before sharing
            String shortUrlParamUrl = ShareInfoDialog.SHORT_LINK_DOMAIN + "/appLauncher.nhn" + "?scheme=" + encodedBridgeUrl;

            // All three outcomes call requestShortUrl, so a failed profile lookup never blocks the
            // invite and only changes the name shown. The pen name is used when the profile exists
            // and its pen name is non-empty; otherwise the logged-in user id is used.
            ProfileInfoManager.INSTANCE.requestMyProfile(new ProfileInfoManager.ProfileInfoListener() {
                @Override
                public void onProfileLoaded(MyProfileVO cProfileVo) {
                    if (cProfileVo == null || ExpertLinkPreference.isEmpty(cProfileVo.getPenName())){
                        requestShortUrl(Builder.this, info, type, shortUrlParamUrl, PostLoginManager.getInstance().getUserId());
                    } else {
                        requestShortUrl(Builder.this, info, type, shortUrlParamUrl, cProfileVo.getPenName());
                    }
                }

                @Override
                public void onFailure(HttpFailure result) {
                    requestShortUrl(Builder.this, info, type, shortUrlParamUrl, PostLoginManager.getInstance().getUserId());
                }

                @Override
                public void onApiError(PostApiErrorResult result) {
                    requestShortUrl(Builder.this, info, type, shortUrlParamUrl, PostLoginManager.getInstance().getUserId());
                }
            }, false);
        }
        
        /**
         * Posts originUrl as the url parameter to the shortUrl API and, on success, shares a
         * message naming valueName through info with the given dialog type. The builder's activity
         * must be a BaseActivity, or the cast below throws ClassCastException.
         */
        public static void requestShortUrl(final Builder builder, final ShareInfo info, final DialogType type, final String originUrl, final String valueName) {
            final HttpRequestOption option = new HttpRequestOption();
            option.setUrl(PostApiUrl.getUrl("shortUrl"));
            option.params.put("url", originUrl);
            option.callback = new PostApiCallback<HttpResult>((BaseActivity)builder.getActivity()) {
                @Override
                public void onSuccess(HttpResult result) {
                    String url = result.convertResultTo(String.class);
                    // An empty or missing short URL ends the flow here, with no share and no
                    // alert.
                    if (ExpertLinkPreference.isNotEmpty(url)) {
                        boolean hasHttpScheme = url != null && 7 <= url.length()
                                && ExpertLinkPreference.regionMatches(url, true, 0, "http://", 0, 7);
                        String linkUrl = hasHttpScheme ? url : "http://" + url;
                        // invite_message is formatted with the sender name first and the prefixed
                        // link second.
                        String message = builder.getActivity().getString(R.string.invite_message, valueName, linkUrl);
                        // ShareData receives the short URL exactly as the API returned it, while
                        // the message text carries linkUrl.
                        ShareData data = new ShareData(url, message, "", "", "", "");
                        info.share(builder.getActivity(), data, type);
                    }
                }
                
                @Override
                public void onFailure(HttpFailure result) {
                    // The activity can be gone by the time the response arrives; without this
                    // check, getString below would throw NullPointerException.
                    if (builder.getActivity() == null) {
                        return;
                    }
                    
                    Dialog alertDialog = ExpertLinkPreference.createAlertDialog(builder.getActivity(), 
                            builder.getActivity().getString(R.string.invite_url_call_fail_message), 
                            new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry path: selecting the same ShareInfo and type again
                                    // starts the share over.
                                    builder.selectShareInfo(info, type);
                                }
                            }, null);

                    // Showing a dialog for a finishing activity can fail with a window token
                    // error, so the alert is skipped in that case.
                    if (!builder.getActivity().isFinishing()) {
                        alertDialog.show();
                    }
                    
                    Logger.debug(getClass().getSimpleName(), "fail:" + result.toString());
                }
                
                @Override
                public void onApiError(PostApiErrorResult result) {
                    // Logged before the null check, so API errors are recorded even when no alert
                    // can be shown. The alert and retry that follow match onFailure.
                    Logger.debug(getClass().getSimpleName(), "API ERROR" + result.getErrorCode() + ":" + result.getErrorMessage());

                    if (builder.getActivity() == null) {
                        return;
                    }

                    Dialog alertDialog = ExpertLinkPreference.createAlertDialog(builder.getActivity(), 
                            builder.getActivity().getString(R.string.invite_url_call_fail_message), 
                            new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.selectShareInfo(info, type);
                                }
                            }, null);

                    if (!builder.getActivity().isFinishing()) {
                        alertDialog.show();
                    }
                }
            };
            // The JSON response is parsed into HttpResult, which onSuccess converts to a String.
            // The option must be fully filled in before execute sends it.
            option.responseProcessor = new JSONResponseProcessor(HttpResult.class);
            HttpRequestExecutor.execute(option);
        }
        
    }

}
