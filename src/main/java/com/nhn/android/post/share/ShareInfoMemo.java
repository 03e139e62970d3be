/*
 * Opens a memo app's new-memo screen with the post title as text and the current user id. A scrap
 * title and link are added only when the title has visible content. If no app handles the URI, a
 * toast is shown.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 네이버 메모용 공유 클래스
 */
public class ShareInfoMemo extends ShareInfo {
    
    public ShareInfoMemo(){
        super("메모", "com.nhn.android.navermemo");
    }

    @Override
    public void onClickShare(Activity activity, ShareData param) {
        
        String signinfoTitle=param.getTitle();
        String signinfoURL=param.getShortUrl();

        Intent intentMemo = new Intent();
        intentMemo.setData(Uri.parse("comnhnnavermemo://newMemoWithImages?version=1"));
        intentMemo.putExtra(Intent.EXTRA_TEXT, signinfoTitle);
        intentMemo.putExtra("userId", PostLoginManager.getInstance().getPostUserId());

        // Blank or null titles skip the scrap extras, leaving only the text and the user id.
        if(StringUtils.isNotBlank(signinfoTitle)){
            String[] titleList = signinfoTitle.split("\n");
            int len = titleList[0].length();
            // A first line longer than 22 characters is cut to its first 21 plus an ellipsis, 22
            // in total. A 30-character line becomes 21 characters and "…", while a line of exactly
            // 22 stays whole.
            String linkTitle = (len > 22) ? titleList[0].substring(0, 21)+"\u2026" : titleList[0];

            intentMemo.putExtra("scrapTitle", linkTitle); // 타이틀 길면 "…" 으로 자름.
            intentMemo.putExtra("scrapLink", signinfoURL);
        }
        try { activity.startActivity(intentMemo); }
        catch(ActivityNotFoundException e) {
            Toast.makeText(activity, "앱을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_NMEMO);
        // 로그 추가
        PostShareLog.send(PostShareLogType.MEMO);
    }
}
