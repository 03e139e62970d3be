/*
 * Shares to a blog through its scrap form page, opened in the in-app PostMiniWebBrowser rather
 * than an external app, so checkPackageInstalled always reports true. The title is expected as
 * lines: the first becomes the post title, and the third carries the source name after a 출처:
 * marker.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.PostApiUrl;

import org.apache.commons.lang3.StringUtils;

public class ShareInfoBlog extends ShareInfo {
    public ShareInfoBlog() {
        super("블로그", null);
    }

    @Override
    public boolean checkPackageInstalled(Activity activity) {
        return true;
    }

    @Override
    public void onClickShare(Activity activity, ShareData content) {
        String title = content.getTitle();
        // A blank title ends the share silently, with no toast.
        if (StringUtils.isBlank(title)) {
            return;
        }

        String[] splitTitle = title.split("\n");
        String blogTitle = splitTitle[0];

        String source = "";

        // With two lines, splitTitle[2] throws, the catch sets source to null, and the share stops
        // with the error toast. With one line, source stays empty and the share goes ahead.
        if (splitTitle.length > 1) {
            try {
                // The +3 skips the three characters of 출처:; for "T\n\n출처: X", source becomes " X",
                // keeping its leading space.
                source = splitTitle[2].substring(splitTitle[2].indexOf("출처:") + 3, splitTitle[2].length());
            } catch (Throwable e) {
                source = null;
            }
        }
        if (source == null) {
            Toast.makeText(activity, activity.getString(R.string.error_share), Toast.LENGTH_SHORT).show();
            return;
        }

        title = blogTitle;

        StringBuilder sb = new StringBuilder();
        String s = PostApiUrl.getProperty("blogHost") + "/OpenScrapForm.nhn?";
        sb.append(s);
        sb.append(appendParam("sourceType", "115"));
        sb.append("&").append(appendParam("blogId", "naver"));
        sb.append("&").append(appendParam("title", title));
        sb.append("&").append(appendParam("sourceTitle", source));
        sb.append("&").append(appendParam("sourceUrl", content.getShortUrl()));
        sb.append("&").append(appendParam("returnURL", "https://miniBrowserClose"));
        sb.append("&").append(appendParam("scrapType", "2"));
        Intent intent = new Intent(activity, PostMiniWebBrowser.class);
        intent.setData(Uri.parse(sb.toString()));
        activity.startActivity(intent);
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_NBLOG);
        PostShareLog.send(PostShareLogType.BLOG);
    }
}
