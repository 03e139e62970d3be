/*
 * Opens a mail compose screen through a write URI that carries the title as the body. It also
 * supplies a subject and text as standard intent extras, with a toast when no app handles the URI.
 */
package com.nhn.android.post.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

/**
 * Email용 공유 클래스
 */
public class ShareInfoMail extends ShareInfo {

    public ShareInfoMail() {
        super("메일", "com.nhn.android.mail");
    }

    @Override
    public void onClickShare(Activity activity, ShareData param) {

    	String bodyText = param.getTitle() + "\n";
    	// The subject is the title's first line: "Hello\nWorld" gives the subject "Hello" and the
    	// text "Hello\nWorld\n". A title with no newline is used whole as the subject.
    	String header[] = param.getTitle().split("\n");

    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("navermail://write?version=1&" + appendParam("body", param.getTitle())));
        intent.putExtra(Intent.EXTRA_SUBJECT, header[0]);
        intent.putExtra(Intent.EXTRA_TEXT, bodyText);
        try { activity.startActivity(intent); }
        catch(ActivityNotFoundException e) {
            Toast.makeText(activity, "앱을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_NMAIL);
        // 로그 추가
        PostShareLog.send(PostShareLogType.MAIL);

    }
}
