/*
 * Wraps a push that PushDataFactory maps from lid 0, and produces notification text under the
 * new-post title. The push content serves as both the ticker and the message.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;

public class NewPostPushVO extends PushVO {

    public NewPostPushVO(PostPush postPush) {
        super(postPush);
    }


    /**
     * The ticker and the message both come from getMessage(). The title is read from resources
     * through the Context.
     */
    @Override
    public NotificationBarData getNotificationDataFromPushData(Context context) {
        NotificationBarData notificationData = new NotificationBarData();
        notificationData.setTickerText(getMessage());
        notificationData.setNotificationTitle(context.getString(R.string.push_notification_new_post_title));
        notificationData.setNotificationMessage(getMessage());
        return notificationData;
    }


    /**
     * Logs aut and vol. Either prints as null if it was absent from the push.
     */
    @Override
    public String toString() {
        return "NewPostPushVO [authorMemberNo=" + getMemberNo() + ", volumeNo=" + getVolumeNo() + "]";
    }
}
