/*
 * Records a shown notice's sequence number as handled, so later duplicate checks skip it. A
 * missing extra reads as 0; if the check reports it as already handled, nothing is stored.
 */
package com.nhn.android.post.communitynotice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CommunityNoticeNoticificationReceiver extends BroadcastReceiver {
    private CommunityNoticeDuplicationChecker communityNoticeDuplicationChecker = CommunityNoticeDuplicationChecker.newInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        int extraSeq = intent.getIntExtra(NoticeWorker.ACTION_NOTIFICATION_EXTRA_SEQ, 0);
        // 커뮤니티앱 알림이 이미 처리됨
        if (communityNoticeDuplicationChecker.isAlreadyAlarmFromOtherService(context, extraSeq)) {
            return;
        }
        // Only reached for a sequence higher than the stored one (or any sequence outside the real
        // phase).
        communityNoticeDuplicationChecker.updateAlarmDone(context, extraSeq);
    }
}
