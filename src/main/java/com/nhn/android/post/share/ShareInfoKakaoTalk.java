/*
 * Shares a post through the Kakao SDK as a feed message whose content holds the title, the
 * URL-decoded image URL and a link to the short URL. On success the SDK hands back an intent,
 * which is started here; any error ends without feedback to the user.
 */
package com.nhn.android.post.share;

import android.app.Activity;

import com.kakao.sdk.share.ShareClient;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.ConfigProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * kakaotalk용 공유 클래스
 */
public class ShareInfoKakaoTalk extends ShareInfo {
    public ShareInfoKakaoTalk() {
        super("카카오톡", "com.kakao.talk");
    }

    @Override
    public void onClickShare(Activity activity, ShareData shareData) {
        kakaoLink(activity, shareData.getTitle(), shareData.getShortUrl(),
                shareData.getImageUrl());
    }

    private void kakaoLink(Activity activity, String title, String contentUrl, String imageUrl) {
        String resultUrl = contentUrl;
        if (!ConfigProperties.isDevPhase() && contentUrl != null && contentUrl.startsWith("http://")) {
            resultUrl = "https://" + contentUrl.substring("http://".length());
        }

        // The image URL is decoded as UTF-8 before it goes into the content. Java requires every
        // platform to support UTF-8, so the catch below is not reached in practice.
        try {
            // set content
            Content content = new Content(title,
                    URLDecoder.decode(imageUrl, "UTF-8"),
                    new Link(null, resultUrl, null, null),
                    null, null, null);

            // create params
            FeedTemplate params = new FeedTemplate(content);

            // shareDefault
            ShareClient.getInstance().shareDefault(activity, params, (sharingResult, error) -> {
                // Only a null error together with a non-null result starts the share intent; every
                // other outcome returns quietly.
                if (error == null) {
                    if (sharingResult == null) {
                        // should be present sharingResult if error is null
                        return null;
                    }
                    // succeeded
                    activity.startActivity(sharingResult.getIntent());
                    return null;
                }
                // failed
                return null;
            });
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_KAKAO);
        PostShareLog.send(PostShareLogType.KAKAO_TALK);
    }
}
