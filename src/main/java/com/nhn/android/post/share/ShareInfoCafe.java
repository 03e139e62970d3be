/*
 * Shares to a cafe through its scrap view page in the in-app PostMiniWebBrowser, so no app install
 * is needed and checkPackageInstalled returns true. The first title line becomes the title. The
 * text after the 출처: marker on the third line becomes the source title, and the short URL is sent
 * as source_url.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.PostApiUrl;

import org.apache.commons.lang3.StringUtils;

public class ShareInfoCafe extends ShareInfo {
    public ShareInfoCafe() {
        super("카페", null);
    }

    @Override
    public boolean checkPackageInstalled(Activity activity) {
        return true;
    }

    @Override
    public void onClickShare(Activity activity, ShareData content) {
        String title = content.getTitle();
        String source = content.getShortUrl();
        if (StringUtils.isBlank(title)) {
            return;
        }

        String[] splitTitle = title.split("\n");
        title = splitTitle[0];
        // Titles with fewer than three lines give an empty source and still share; unlike the blog
        // target there is no error toast.
        if (splitTitle.length > 2) {
            // If the third line lacks the marker, indexOf gives -1, so the source is that line
            // from index 2 onward.
            source = splitTitle[2].substring(splitTitle[2].indexOf("출처:") + 3, splitTitle[2].length());
        } else {
            source = "";
        }

        StringBuilder sb = new StringBuilder();
        String s = PostApiUrl.getProperty("cafeHost") + "/CafeScrapView.nhn?";
        sb.append(s);
        sb.append(appendParam("source_type", "115"));
        sb.append("&").append(appendParam("title", title));
        sb.append("&").append(appendParam("source_title", source));
        sb.append("&").append(appendParam("source_url", content.getShortUrl()));
        sb.append("&").append(appendParam("returnUrl", "http://miniBrowserClose"));
        sb.append("&").append(appendParam("source_form", "2"));
        Intent intent = new Intent(activity, PostMiniWebBrowser.class);
        intent.setData(Uri.parse(sb.toString()));
        activity.startActivity(intent);
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_NCAFE);
        PostShareLog.send(PostShareLogType.CAFE);
    }
}
