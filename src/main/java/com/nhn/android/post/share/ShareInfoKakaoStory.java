/*
 * Shares a post to a story app by building a storylink posting URI from the post title plus fixed
 * app identifiers. It fires that URI as an ACTION_SEND intent, then records the share through the
 * click-tracking and share-log helpers.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

/**
 * kakaostory 공유용 클래스
 */
public class ShareInfoKakaoStory extends ShareInfo {



    public ShareInfoKakaoStory(){
        super("카카오스토리", "com.kakao.story");
    }

    @Override
    public void onClickShare(Activity activity, ShareData param) {

        // The first pair follows the '?' directly and each later pair is joined with '&', so every
        // parameter lands in one query string in this order.
        String resultUrl = "storylink://posting?" + appendParam("post", param.getTitle());
        resultUrl += "&" + appendParam("appid", "com.nhn.anadroid.post");
        resultUrl += "&" + appendParam("appver", BaseApplication.versionName);
        resultUrl += "&" + appendParam("apiver", "1.0");
        resultUrl += "&" + appendParam("appname", activity.getString(R.string.app_name));

        Uri storyLink = Uri.parse(resultUrl);
        Intent storyIntent = new Intent(Intent.ACTION_SEND,storyLink);
        // When no installed app handles the storylink URI, a short "app not found" toast is shown
        // instead of a crash.
        try { activity.startActivity(storyIntent); }
        catch(ActivityNotFoundException e) {
            Toast.makeText(activity, "앱을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_KAS);
        PostShareLog.send(PostShareLogType.KAS);
    }
}
