package com.nhn.android.post.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

import java.net.URLEncoder;

/**
 * Line용 공유 클래스
 */
public class ShareInfoLine extends ShareInfo {
    
    public ShareInfoLine(){
        super("라인", "jp.naver.line.android");
    }
    
    @Override
    public void onClickShare(Activity activity, ShareData param) {
		String bodyText = param.getTitle();
        // The one-argument encode uses the platform default charset and turns a literal '+' into
        // %2B, so the replacement below only touches spaces: "a b+c" becomes "a+b%2Bc", then
        // "a%20b%2Bc".
        bodyText = URLEncoder.encode(bodyText) ;
        // 공백이 + 로 인코딩되므로 %20 으로 치환함.
        bodyText = bodyText.replaceAll("\\+", "%20");

		Intent lineIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + bodyText));
		try { activity.startActivity(lineIntent); }
        catch(ActivityNotFoundException e) {
            Toast.makeText(activity, "앱을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
	}

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_LINE);
        // 로그 추가
        PostShareLog.send(PostShareLogType.LINE);

    }
}
