/*
 * Holds the shared strings and numbers for push handling. These are an intent category that marks
 * notification taps, broadcast actions, the short keys used in push payload bundles, and landing
 * page ids along with a check on whether a landing page opens a viewer. The notify processor and
 * PushAlertActivity match intents and extras by these exact values, so a changed value must match
 * on both sides.
 */
package com.nhn.android.post.push.constants;

public class PostPushConstants {
	
	/**
	 * Added to the status-bar notification intent and checked by PushAlertActivity to act without
	 * showing its dialog.
	 */
	public static final String CATEGORY_PUSH_STATUSBAR_CLICKED = "com.nhn.android.post.push.categoryPushStatusbarClicked";
	
	public static final String APP_START_BY_PUSH = "com.nhn.android.post.push.appStartByPush";
	
	public static final String BROADCAST_PUSH_REGISTERED = "com.nhn.android.post.push.broadcastPushRegistered";
	
	/**
	 * Sent by PushAlertActivity five seconds after a successful read report.
	 */
	public static final String BROADCAST_PUSH_RECEIVED = "com.nhn.android.post.push.broadcastPushReceived";
	
	public static final int MESSAGE_KEY_JSON_INDEX = 3;
	
	public static class PayloadBundleExtraKeyConstants {
		/**
		 * Its value also becomes the Android notification id for the message.
		 */
		public static final String LANDING_PAGE_ID = "lid";
		public static final String CONTENT = "content";
		public static final String MESSAGE_KEY = "messageKey";
		public static final String PAYLOAD = "p";
		public static final String VOLUME_NO = "vol";
		public static final String CLIP_NO = "clip";
		public static final String SERIES_NO = "se";
		public static final String AUTHOR_MEMBER_NO = "aut";
		public static final String FOLLOWER_COUNT = "fol";
		public static final String COMMENT_NO = "cmt";
		public static final String BADGE = "badge";
	}
	
	public static class LandingPageId {

		/** 기타(하위호환용) */
		public static final int PUSH_TYPE_NEW_POST = 0;

		/** 추천 발생 */
		public static final int PUSH_TYPE_NEW_RECOMMEND = 1;

		/** 이웃시리즈/작가연재 댓글 및 대댓글 */
		public static final int PUSH_TYPE_NEW_AUTHOR_BOARD_COMMENT = 2;

		/** 글 댓글 및 대댓글 */
		public static final int PUSH_TYPE_NEW_COMMENT_OR_REPLY = 3;

		/** 이웃추가 */
		public static final int PUSH_TYPE_RENEW_FOLLOW = 4;

		/** 시리즈 리스트(신규등록 시리즈) */
		public static final int PUSH_TYPE_SERIES_DETAIL = 5;

		/** 자작 콜라보 Apply List */
		public static final int PUSH_TYPE_COLLABO_APPLY_LIST = 6;

		/** 자작 콜라보 Invite List */
		public static final int PUSH_TYPE_COLLABO_INVITE_LIST = 7;

		/**
		 * Returns false for ids 2, 4, 5, 6 and 7, and true for 0, 1, 3 and any unlisted value; for
		 * example, isOpenViewer(5) is false and isOpenViewer(9) is true.
		 */
		public static boolean isOpenViewer(int landingPageId) {
			switch (landingPageId) {
				case PUSH_TYPE_NEW_AUTHOR_BOARD_COMMENT:
				case PUSH_TYPE_COLLABO_APPLY_LIST:
				case PUSH_TYPE_COLLABO_INVITE_LIST:
				case PUSH_TYPE_SERIES_DETAIL:
				case PUSH_TYPE_RENEW_FOLLOW:
					return false;
				default:
					return true;
			}
		}
	}
}
