/*
 * Holds one notification category group's push setting as read by Jackson, which fills the fields
 * through the setters and drops unknown JSON properties. Callers use isAllowed to ask whether
 * pushes for the group are on. They use the isGroupIdEquals methods to tell which kind of
 * notification the entry governs, each comparing groupId with the matching PostPushConfigGroupId
 * constant.
 */
package com.nhn.android.post.push.model.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nhn.android.post.push.PostPushConfigGroupId;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NPushCategoryGroupConfig {

    private String allowYn;
    private String appId;
    private String appKey;
    private String duId;
    /**
     * Primitive int, so an entry whose JSON lacks groupId keeps the default 0.
     */
    private int groupId;
    private String userId;
    /**
     * The only allowYn value that counts as enabled.
     */
    private static final String PUSH_ALLOW_YES = "Y";

    /**
     * The constant sits on the left, so a missing allowYn (null) gives false instead of throwing;
     * lowercase "y" or "N" also give false.
     */
    public boolean isAllowed() {
        return PUSH_ALLOW_YES.equals(this.allowYn);
    }

    public boolean isGroupIdEqualsNewPost() {

        return groupId == PostPushConfigGroupId.NOTIFICATION_SERIES_OR_NEW_POST.getGroupId();
    }

    public boolean isGroupIdEqualsNewComment() {

        return groupId == PostPushConfigGroupId.NOTIFICATION_NEW_COMMENT.getGroupId();
    }

    public boolean isGroupIdEqualsFollow() {

        return groupId == PostPushConfigGroupId.NOTIFICATION_NEW_FOLLOW.getGroupId();
    }

    public boolean isGroupIdEqualsCollabo() {
        return groupId == PostPushConfigGroupId.NOTIFICATION_COLLABO_APPLY.getGroupId();
    }

    public boolean isGroupIdEqualsEventWin() {
        return groupId == PostPushConfigGroupId.NOTIFICATION_EVENT_WIN.getGroupId();
    }

    public String getAllowYn() {
        return allowYn;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDuId() {
        return duId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAllowYn(final String allowYn) {
        this.allowYn = allowYn;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public void setAppKey(final String appKey) {
        this.appKey = appKey;
    }

    public void setDuId(final String duId) {
        this.duId = duId;
    }

    public void setGroupId(final int groupId) {
        this.groupId = groupId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
