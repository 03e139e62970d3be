/*
 * Wraps a push that PushDataFactory maps from lid 2, and produces notification text under the
 * author-board new-comment title. The push content is reused as both the ticker and the message.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.NotificationBarData;

public class CommentAtAuthorBoardPushVO extends PushVO {

    public CommentAtAuthorBoardPushVO(PostPush postPush) {
        super(postPush);
    }

    /**
     * The title comes from resources through the Context. The ticker and the message both come
     * from getMessage(), so they show identical text.
     */
    @Override
    public NotificationBarData getNotificationDataFromPushData(Context context) {
        NotificationBarData notificationData = new NotificationBarData();
        notificationData.setTickerText(getMessage());
        notificationData.setNotificationTitle(context.getString(R.string.push_notification_author_board_new_comment_title));
        notificationData.setNotificationMessage(getMessage());
        return notificationData;
    }


    /**
     * Logs aut and cmt through the base getters. Either may print as null when the push omitted
     * it.
     */
    @Override
    public String toString() {
        return "CommentAtAuthorBoardPushVO [authorMemberNo=" + getMemberNo() + ", commentNo=" + getCommentNo() + "]";
    }
}
