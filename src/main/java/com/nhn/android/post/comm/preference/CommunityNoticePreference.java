/*
 * Keeps community-notice state in one private SharedPreferences file: a network-failure flag, the
 * last notification time, whether notifications are allowed, the last notice sequence number and a
 * first-launch flag. The two static methods write through the Context they are given. The instance
 * methods reach the same file through BaseApplication.getCurrentApplication(). Every write uses
 * commit(), which writes to disk synchronously before returning.
 */
package com.nhn.android.post.comm.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.post.BaseApplication;

import java.util.Date;

public class CommunityNoticePreference {
	private static final String PREFS_NAME = "com.nhn.android.post.notification.CommunityNoticePrefs";

	private static final String KEY_PREFIX_LAST_NOTI_TIME = "com.nhn.android.post.notification.LAST_NOTI_TIME";
	private static final String KEY_PREFIX_NETWORK_FAIL = "com.nhn.android.post.notification.NETWORK_FAIL";
	private static final String KEY_COMMUNITY_APP_NONTIFICATION_ALLOW = "com.nhn.android.post.COMMUNITY_APP_NOTIFICATION_ALLOW";
	private static final String LAST_COMMUNITY_NOTICE_SEQ = "com.nhn.android.post.notification.LAST_COMMUNITY_NOTICE_SEQ";
	private static final String IS_APP_LAUNCHED_AFTER_ADDED_COMMUNITY_NOTICE_VERSION = "com.nhn.android.post.notification.IS_APP_LAUNCHED_AFTER_ADDED_COMMUNITY_NOTICE_VERSION";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveNetworkFaillHistory(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		// This method only ever sets the flag to true; reading it first skips a disk write when it
		// is already set.
		boolean wasFailed = prefs.getBoolean(KEY_PREFIX_NETWORK_FAIL, false);

		if(wasFailed){
			return;
		}

		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(KEY_PREFIX_NETWORK_FAIL, true);
		e.commit();
	}

	public static void checkOutAlarm(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		SharedPreferences.Editor e = prefs.edit();
		// Stores the current time as milliseconds since the epoch.
		e.putLong(KEY_PREFIX_LAST_NOTI_TIME, new Date().getTime());
		e.commit();
	}

	public boolean isCommunnityAppNotificationAllowed() {
		SharedPreferences prefs = getSharedPreferences(BaseApplication.getCurrentApplication());
		// Defaults to false, so notifications count as disallowed until
		// setCommunityAppNotificationAllow writes a value.
		return prefs.getBoolean(KEY_COMMUNITY_APP_NONTIFICATION_ALLOW, false);
	}

	public void setCommunityAppNotificationAllow(boolean isAllow) {
		SharedPreferences prefs = getSharedPreferences(BaseApplication.getCurrentApplication());
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(KEY_COMMUNITY_APP_NONTIFICATION_ALLOW, isAllow);
		e.commit();
	}

	public int getLastCommunityNoticeSeq() {
		SharedPreferences prefs = getSharedPreferences(BaseApplication.getCurrentApplication());
		// Returns 0 when no sequence has been saved yet.
		return prefs.getInt(LAST_COMMUNITY_NOTICE_SEQ, 0);
	}

	public void setLastCommunityNoticeSeq(int seq) {
		SharedPreferences prefs = getSharedPreferences(BaseApplication.getCurrentApplication());
		SharedPreferences.Editor e = prefs.edit();
		e.putInt(LAST_COMMUNITY_NOTICE_SEQ, seq);
		e.commit();
	}

	public boolean isFirstAppLaunchedAfterAddedCommunityNoticeVersion() {
		SharedPreferences prefs = getSharedPreferences(BaseApplication.getCurrentApplication());
		// Defaults to true, so it reports a first launch until the setter stores false.
		return prefs.getBoolean(IS_APP_LAUNCHED_AFTER_ADDED_COMMUNITY_NOTICE_VERSION, true);
	}

	public void setFirstAppLaunchedAfterAddedCommunityNoticeVersion(boolean isFisrt) {
		SharedPreferences prefs = getSharedPreferences(BaseApplication.getCurrentApplication());
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(IS_APP_LAUNCHED_AFTER_ADDED_COMMUNITY_NOTICE_VERSION, isFisrt);
		e.commit();
	}
}
