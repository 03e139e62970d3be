/*
 * Wraps a push that PushDataFactory maps from lid 5, and produces notification text under the
 * follower-update title. The push content serves as both the ticker and the message.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;

public class SeriesDetailPushVO extends PushVO {

    public SeriesDetailPushVO(PostPush postPush) {
        super(postPush);
    }

    /**
     * The title is resolved through the Context. The message may be the preview placeholder set by
     * the factory.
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
     * Logs only aut. seriesNo is not included even though this is the series category.
     */
    @Override
    public String toString() {
        return "SeriesDetailPushVO [authorMemberNo=" + getMemberNo() + "]";
    }
}
