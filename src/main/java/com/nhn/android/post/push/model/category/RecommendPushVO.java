/*
 * Wraps a push that PushDataFactory maps from lid 1, and produces notification text under the
 * recommend title. The push content serves as both the ticker and the message.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;

public class RecommendPushVO extends PushVO {

    public RecommendPushVO(PostPush postPush) {
        super(postPush);
    }

    /**
     * The ticker and the message share getMessage(), which may be the placeholder when previews
     * are off. The title comes from resources.
     */
    @Override
    public NotificationBarData getNotificationDataFromPushData(Context context) {
        NotificationBarData notificationData = new NotificationBarData();
        notificationData.setTickerText(getMessage());
        notificationData.setNotificationTitle(context.getString(R.string.push_notification_recommend_title));
        notificationData.setNotificationMessage(getMessage());
        return notificationData;
    }


    /**
     * Logs aut and vol. Either prints as null when it is absent.
     */
    @Override
    public String toString() {
        return "RecommendPushVO [authorMemberNo=" + getMemberNo() + ", volumeNo=" + getVolumeNo() + "]";
    }
}
