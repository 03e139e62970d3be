/*
 * Wraps a push that PushDataFactory maps from lid 6, and turns it into notification-bar text. The
 * pushed content becomes both the ticker and the body, under the follower-update title string.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;

public class CollaboApplyListPushVO extends PushVO {

    public CollaboApplyListPushVO(PostPush postPush) {
        super(postPush);
    }

    /**
     * Both text fields read getMessage(). When content preview is turned off, PushDataFactory has
     * already replaced that message with a placeholder.
     */
    @Override
    public NotificationBarData getNotificationDataFromPushData(Context context) {
        NotificationBarData notificationData = new NotificationBarData();
        notificationData.setTickerText(getMessage());
        notificationData.setNotificationTitle(context.getString(R.string.push_notification_renew_follower_title));
        notificationData.setNotificationMessage(getMessage());
        return notificationData;
    }

    /**
     * Logs only aut, which is read through getMemberNo().
     */
    @Override
    public String toString() {
        return "CollaboApplyListPushVO [authorMemberNo=" + getMemberNo() + "]";
    }
}
