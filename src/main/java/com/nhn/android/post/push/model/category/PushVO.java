/*
 * Common base for the push categories. It wraps one PostPush and exposes its fields under
 * descriptive names, and each subclass supplies only the notification-bar text. getBundle writes
 * the fields back out under the same key names that PushDataFactory reads. It stores numbers as
 * int or long values rather than strings, and it leaves out payload.
 */
package com.nhn.android.post.push.model.category;

import android.content.Context;
import android.os.Bundle;

import com.nhn.android.post.comm.NotificationBarData;

public abstract class PushVO {

    /**
     * Shared with subclasses. The no-arg constructor leaves it null, so it must be set before any
     * getter runs.
     */
    protected PostPush postPush;

    public PushVO() {
        super();
    }

    public PushVO(PostPush postPush) {
        super();
        this.postPush = postPush;
    }

    /**
     * Each getter delegates straight to postPush and returns null for any field the push lacked;
     * for example, getMemberNo reads aut.
     */
    public Integer getLandingPageId() {
        return this.postPush.getLid();
    }

    public Long getMessageKey() {
        return this.postPush.getMessageKey();
    }

    public String getMessage() {
        return this.postPush.getContent();
    }

    public Integer getBadgeCount() {
        return this.postPush.getBadge();
    }

    public Long getVolumeNo() {
        return this.postPush.getVol();
    }

    public Long getMemberNo() {
        return this.postPush.getAut();
    }

    public Long getCommentNo() {
        return this.postPush.getCmt();
    }

    /**
     * Only non-null fields are put, so an absent value stays an absent key. seriesNo goes out
     * under "se", matching the key the factory reads.
     */
    public Bundle getBundle() {

        Bundle bundle = new Bundle();

        if (this.postPush.getLid() != null) {
            bundle.putInt("lid", this.postPush.getLid());
        }
        if (this.postPush.getMessageKey() != null) {
            bundle.putLong("messageKey", this.postPush.getMessageKey());
        }
        if (this.postPush.getContent() != null) {
            bundle.putString("content", this.postPush.getContent());
        }
        if (this.postPush.getVol() != null) {
            bundle.putLong("vol", this.postPush.getVol());
        }
        if (this.postPush.getClip() != null) {
            bundle.putInt("clip", this.postPush.getClip());
        }
        if (this.postPush.getCmt() != null) {
            bundle.putLong("cmt", this.postPush.getCmt());
        }
        if (this.postPush.getAut() != null) {
            bundle.putLong("aut", this.postPush.getAut());
        }
        if (this.postPush.getBadge() != null) {
            bundle.putInt("badge", this.postPush.getBadge());
        }
        if (this.postPush.getSeriesNo() != null) {
            bundle.putInt("se", this.postPush.getSeriesNo());
        }

        return bundle;
    }


    /**
     * Each subclass fills the ticker, the title and the message here, and uses the Context to
     * resolve its title string resource.
     */
    public abstract NotificationBarData getNotificationDataFromPushData(Context context);

}
