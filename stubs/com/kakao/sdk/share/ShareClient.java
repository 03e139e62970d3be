// Stand-in for the Kakao SDK's ShareClient (served only by Kakao's own repository).
package com.kakao.sdk.share;

import android.content.Context;
import android.content.Intent;

import com.kakao.sdk.share.model.SharingResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builds the intent that sends a feed message to KakaoTalk (its title and link as text); the
 * callback gets it, or an error when KakaoTalk is not installed.
 */
public class ShareClient {
    private static final String KAKAO_TALK_PACKAGE = "com.kakao.talk";
    private static final ShareClient INSTANCE = new ShareClient();

    public static ShareClient getInstance() {
        return INSTANCE;
    }

    public void shareDefault(Context context, FeedTemplate template,
            Function2<? super SharingResult, ? super Throwable, Unit> callback) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(KAKAO_TALK_PACKAGE).setType("text/plain");
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            callback.invoke(null, new IllegalStateException("KakaoTalk is not installed"));
            return;
        }
        Content content = template.getContent();
        String url = content.getLink() == null ? null : content.getLink().getMobileWebUrl();
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, content.getTitle() + "\n" + url);
        callback.invoke(new SharingResult(intent), null);
    }
}
