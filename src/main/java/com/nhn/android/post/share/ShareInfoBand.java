package com.nhn.android.post.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;

/**
 * Shares through the Band app's own URL scheme. Only the title is sent, as the "text" parameter.
 */
public class ShareInfoBand extends ShareInfo {
    public ShareInfoBand() {
        super("밴드", "com.nhn.android.band");
    }

    @Override
    public void onClickShare(Activity activity, ShareData content) {
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("bandapp://create/post?");
            urlBuilder.append(appendParam("text", content.getTitle()));

            Uri uri = Uri.parse(urlBuilder.toString());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "앱을 찾을 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void executeNclick() {
        NClicksHelper.requestNClicks(NClicksData.SLA_BAND);
        PostShareLog.send(PostShareLogType.BAND);
    }
}
