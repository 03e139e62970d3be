/*
 * Shares a post's short URL by opening the mobile Facebook sharer page in the in-app
 * PostMiniWebBrowser, with the URL-encoded short URL as the u parameter. Because no app is
 * launched, checkPackageInstalled returns true and the install prompt is never shown. Only the
 * short URL is sent; the title and image are unused.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.PostUrlEncoder;

public class ShareInfoFacebook extends ShareInfo {
    public ShareInfoFacebook() {
        super("페이스북", null);
    }

    @Override
    public boolean checkPackageInstalled(Activity activity) {
        return true;
    }

    @Override
    public void onClickShare(Activity activity, ShareData content) {
        String url = PostUrlEncoder.encode(content.getShortUrl());
        StringBuilder sb = new StringBuilder();
        sb.append("https://m.facebook.com/sharer.php?");
        sb.append("u=").append(url);

        Intent intent = new Intent(activity, PostMiniWebBrowser.class);
        intent.setData(Uri.parse(sb.toString()));
        activity.startActivity(intent);
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_FB);
        PostShareLog.send(PostShareLogType.FACEBOOK);
    }

}
