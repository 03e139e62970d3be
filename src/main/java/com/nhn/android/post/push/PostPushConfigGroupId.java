/*
 * Fixed numeric group IDs 1 to 6 for push notification setting categories; getGroupId returns each
 * constant's number.
 */
package com.nhn.android.post.push;

// 푸시설정Id 정보.
public enum PostPushConfigGroupId {
	NOTIFICATION_SERIES_OR_NEW_POST(1),
	NOTIFICATION_POST_RECOMMEND(2),
	NOTIFICATION_NEW_COMMENT(3),
	NOTIFICATION_NEW_FOLLOW(4),

	NOTIFICATION_EVENT_WIN(5),
	
	/* 공동발행 알림 설정 그룹 번호 */
	NOTIFICATION_COLLABO_APPLY(6);

	private int groupId;

	PostPushConfigGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}
}
