/*
 * Builds a notification from NotificationBarData, applies sound and vibration according to the
 * user's push preferences, and posts it on a fixed channel. The builder is filled in the
 * constructor, and setContentIntent and setStyle can add to it afterwards. notify then registers
 * the channel on Android O and above, builds the notification and posts it under the given id.
 */
package com.nhn.android.post.comm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.preference.PostPushPreferences;

/**
 * Notification을 구성하기 위한 값들을 세팅하는 클래스
 */
public class PostNotification {

	private final Context context;
	private final NotificationCompat.Builder builder;

	/**
	 * Used as both the channel ID and the channel name shown to the user in system settings.
	 */
	public static final String CHANNEL_ID = "서비스 알림";
	
	
	public PostNotification(Context context, NotificationBarData notificationBarData) {
		this.context = context;
		
		builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		builder.setTicker(notificationBarData.getTickerText());
		builder.setContentTitle(notificationBarData.getNotificationTitle());
		builder.setContentText(notificationBarData.getNotificationMessage());
		builder.setAutoCancel(true);
		builder.setSmallIcon(getNotificationIcon());
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		// Preferences are read once here, so changing them later does not affect this instance.
		setPushNotificationEffect(builder);
	}
	
	public void setContentIntent(PendingIntent contentIntent) {
		builder.setContentIntent(contentIntent);
	}
	
	/**
	 * Notification에 알림음과 진동여부를 설정한다.
	 */
	private void setPushNotificationEffect(NotificationCompat.Builder builder) {
		PostPushPreferences postPushPreferences = new PostPushPreferences(context);
        if (postPushPreferences.isPushSoundEnabled()) {
            // 기본 알림 소리를 설정한다.
        	builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (postPushPreferences.isPushVirationEnabled()) {
            // 0.5초의 진동 패턴을 설정한다.
        	builder.setVibrate(new long[] {0L, 500L});
        }
	}
	
	public void setStyle(NotificationCompat.Style style) {
		builder.setStyle(style);
	}

	/**
	 * A new Notification is built on each call, so content intent and style must be set before it;
	 * calling again with the same id replaces the posted notification.
	 */
	public void notify(int id) {
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		// The channel is registered here too, so that a push or notice shown before any sound
		// notification is not dropped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
		}

		//Android 13 이상부터는 POST_NOTIFICATION 퍼미션이 있는 경우에만 노티를 보여 줘야함
		if(Build.VERSION.SDK_INT >= 33) {
			// Without the permission the notification is skipped silently, and nothing reports
			// this to the caller.
			if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
				notificationManagerCompat.notify(id, builder.build());
			}
		}else {
			notificationManagerCompat.notify(id, builder.build());
		}
	}

	private int getNotificationIcon() {
		return R.drawable.ic_post_notification;
	}

}
