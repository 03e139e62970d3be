/*
 * Shares a post by opening the in-app web browser on the tweet intent page, with the title as the
 * text parameter. No installed app is needed.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

/**
 * Twitter용 공유 클래스
 */
public class ShareInfoTwitter extends ShareInfo {

    public ShareInfoTwitter() {
        super("트위터", null);
    }

    @Override
    public void onClickShare(Activity activity, ShareData param) {
        Intent webBrowserIntent = new Intent(activity, PostMiniWebBrowser.class);
        final String
                TWITTER_INTENT = "https://twitter.com/intent/tweet?";

        // The base URL already ends in '?', so the single parameter is appended with no separator.
        String url = TWITTER_INTENT;
        url += appendParam("text", param.getTitle());
        webBrowserIntent.setData(Uri.parse(url));
        activity.startActivity(webBrowserIntent);
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_TW);
        PostShareLog.send(PostShareLogType.TWITTER);
    }

    @Override
    public boolean checkPackageInstalled(Activity activity) {
        return true;
    }
}
