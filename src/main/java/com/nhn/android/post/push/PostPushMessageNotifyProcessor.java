/*
 * Turns an incoming push payload, given as a String or a Bundle, into a PushVO and shows it to the
 * user in a fixed order. First it may open a full-screen alert activity. Then it posts a
 * status-bar notification whose tap reopens that same activity. Last it sets the launcher icon
 * badge. The parsed PushVO sits in a field that the private helpers read, so each
 * processPushMessage call overwrites it before they run.
 */
package com.nhn.android.post.push;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.nhn.android.post.comm.NotificationBarData;
import com.nhn.android.post.comm.PostNotification;
import com.nhn.android.post.push.constants.PostPushConstants;
import com.nhn.android.post.push.model.category.PushDataFactory;
import com.nhn.android.post.push.model.category.PushVO;
import com.nhn.android.post.tools.ActivityUtils;

public class PostPushMessageNotifyProcessor {
	
	private Context context;

	/**
	 * Holds only the latest parsed message; every helper reads it rather than taking it as an
	 * argument.
	 */
	private PushVO pushVO;

	public PostPushMessageNotifyProcessor(Context context) {
		this.context = context;
	}
	
	public void processPushMessage(String message){
		pushVO = PushDataFactory.convertPayloadToPushVoInstance(message);
		// A payload that cannot be converted yields null, and then no dialog, notification or
		// badge is produced.
		if(pushVO == null) return;
		showDialogIfBackground();
		showNotificationBar();
        updateIconBadgeCount(pushVO.getBadgeCount());
	}
	
	public void processPushMessage(Bundle message){
		pushVO = PushDataFactory.convertPayloadToPushVoInstance(message);
		if(pushVO == null) return;
		showDialogIfBackground();
		showNotificationBar();
        updateIconBadgeCount(pushVO.getBadgeCount());
	}

    private void updateIconBadgeCount(final Integer badgeCount){
        // A null count leaves the current launcher badge as it is.
        if(badgeCount == null) return;

        LauncherIconBadge.updateIconBadgeCount(context, badgeCount);
    }

	/**
	 * 현재 App이 백그라운드에 있는 경우만 다이얼로그를 띄운다.
	 */
	private void showDialogIfBackground(){
		boolean isLockScreen = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
		boolean isScreeOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();

		// 잠금 화면이 아니고 화면이 켜져 있으면 다이얼로그를 띄우지 않는다
        if (!isLockScreen && isScreeOn){
            return;
        }

		// Even when locked or dark, no alert starts while the app is in the foreground.
		if(ActivityUtils.isAppForeground(context)) return;

		Intent alertIntent = new Intent(context, PushAlertActivity.class);
		// NEW_TASK is required because the context here may not be an Activity; CLEAR_TOP reuses
		// an alert already on top of its task.
		alertIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		alertIntent.putExtra("com.nhn.android.post.IsNoAnimaion", true);
		alertIntent.putExtras(pushVO.getBundle());
		context.startActivity(alertIntent);
	}

	private void showNotificationBar(){
		if(pushVO == null) return;
		if(context == null) return;

		NotificationBarData notificationData = pushVO.getNotificationDataFromPushData(context);
		if(notificationData == null) return;

		Intent callPushAlertIntent = new Intent(this.context, PushAlertActivity.class);
		// A unique action keeps this intent from matching an earlier notification's intent, since
		// PendingIntent matching ignores extras; with request code 0, a match would reuse the old
		// intent and its stale extras.
		callPushAlertIntent.setAction(Long.toString(System.currentTimeMillis()));
		callPushAlertIntent.addCategory(PostPushConstants.CATEGORY_PUSH_STATUSBAR_CLICKED);
		callPushAlertIntent.putExtras(pushVO.getBundle());
		final PostNotification notification = new PostNotification(context, notificationData);
		notification.setContentIntent(PendingIntent.getActivity(context, 0, callPushAlertIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
		// The landing page id doubles as the notification id, so a new message of the same type
		// replaces the previous one; PushAlertActivity cancels it by that id.
		notification.notify(pushVO.getLandingPageId());
	}
}
