/*
 * Wraps a push that PushDataFactory maps from lid 4, and produces notification text under the
 * follower-update title. The push content serves as both the ticker and the message.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;

public class FollowPushVO extends PushVO {

    public FollowPushVO(PostPush postPush) {
        super(postPush);
    }

    /**
     * The title is resolved via the Context. The message may be the preview placeholder when
     * previews are disabled.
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
        return "FollowPushVO [authorMemberNo=" + getMemberNo() + "]";
    }
}
