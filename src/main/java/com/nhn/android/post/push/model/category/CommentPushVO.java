/*
 * Wraps a push that PushDataFactory maps from lid 3, and produces notification text under the
 * comment title. The push content serves as both the ticker and the message.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;

public class CommentPushVO extends PushVO {

    public CommentPushVO(PostPush postPush) {
        super(postPush);
    }

    /**
     * The ticker and the message share getMessage(). Only the title string differs from the other
     * categories.
     */
    @Override
    public NotificationBarData getNotificationDataFromPushData(Context context) {
        NotificationBarData notificationData = new NotificationBarData();
        notificationData.setTickerText(getMessage());
        notificationData.setNotificationTitle(context.getString(R.string.push_notification_comment_title));
        notificationData.setNotificationMessage(getMessage());
        return notificationData;
    }


    /**
     * Logs aut, vol and cmt. Any of them prints as null if the push lacked that field.
     */
    @Override
    public String toString() {
        return "CommentPushVO [authorMemberNo=" + getMemberNo() + ", volumeNo=" + getVolumeNo() + ", commentNo=" + getCommentNo() + "]";
    }
}
