/*
 * Shows and updates an ongoing playback notification with play/pause and delete buttons. It passes
 * button taps to the player through SPNotificationInterface. initNotification may first fetch a
 * thumbnail with Volley; then it builds the notification, posts it and calls onClickPlay, which
 * shows the pause icon and registers the receiver for the two button actions. The methods share
 * state: the built notification, the manager, isNotificationShowing and the activity the receiver
 * is registered on. setSpNotificationInterface must be called before taps do anything. After
 * onDestroy the receiver and manager fields are null.
 */
package com.nhn.android.post.soundplatform;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.tools.FileHelper;

import java.io.File;

import org.apache.commons.lang3.StringEscapeUtils;

public class SPNotificationHelper {
	/**
	 * The same id is used to post, update and cancel, so there is only ever one notification from
	 * this helper.
	 */
	public static final int SP_NOTIFICAITON_ID = 1;
	public static final String IMAGE_FILE_NAME = "image.jpg";
	/**
	 * One fixed file for the thumbnail: each initNotification with an image overwrites it, and
	 * onDestroy deletes it.
	 */
	public static final String NOTI_THUMBNAIL_IMAGE_PATH = FileDownloadConstants.Stream.SOUND_PLATFORM_NOTI_THUMBNAIL_PATH + IMAGE_FILE_NAME;

	private boolean hasOnlyBgm;
	private String notificationTitle;
	Notification notification;
	NotificationManager notificationManager;
	AudioPlayerBroadcastReceiver audioPlayerBroadcastReceiver = new AudioPlayerBroadcastReceiver();
	private Activity registeredActivity;
	/**
	 * Set by notifyNotification and cleared by cancelNotify. Pause, cancel and time updates check
	 * it so a notification that was dismissed is not posted again.
	 */
	boolean isNotificationShowing = false;
	SPNotificationInterface spNotificationInterface;

	/**
	 * HTML entities in the title are decoded and newlines become spaces, e.g. "A &amp; B\nC"
	 * becomes "A & B C". Every path ends in onClickPlay, so the notification starts out in the
	 * playing state.
	 */
	public void initNotification(Activity activity, String postTitle, String authorName, String thumbnailImage) {

		notificationTitle = StringEscapeUtils.unescapeHtml4(postTitle).replaceAll("\n", " ");
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

		if (thumbnailImage == null) {
			createNotificationAndNotify(activity, notificationTitle, authorName, null);
			onClickPlay(activity);
			return;
		}

		// Width and height of 0 ask Volley not to scale the image. The bitmap is saved as JPEG at
		// quality 90, then read back from the file. If reading back throws, the bitmap from the
		// response is used.
		ImageRequest request = new ImageRequest(thumbnailImage, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				DataManagerUtils.saveJpegDataToFile(NOTI_THUMBNAIL_IMAGE_PATH, bitmap, 90);
				try {
					bitmap = DataManagerUtils.loadBitmap(NOTI_THUMBNAIL_IMAGE_PATH, false);
				} catch (Throwable e) {
				}
				createNotificationAndNotify(activity, notificationTitle, authorName, bitmap);
				onClickPlay(activity);
			}

		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed thumbnail fetch still shows the notification, only without an image.
				createNotificationAndNotify(activity, notificationTitle, authorName, null);
				onClickPlay(activity);
			}
		});
		BaseApplication.mRequestQueue.add(request);
	}

	private void createNotificationAndNotify(Activity activity, String title, String authorName, Bitmap thumbnailImage) {

		Intent intent = new Intent(activity, NotificationActivity.class);
		// Tapping the notification body opens NotificationActivity; FLAG_UPDATE_CURRENT makes the
		// same request code 0 reuse and refresh one PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		setNotificationView(activity, title, authorName, thumbnailImage, contentIntent);
		notifyNotification();
	}

	private void setNotificationView(Activity activity, String title, String authorName, Bitmap bitmap, PendingIntent contentIntent) {

		// The channel id given here must match the one notifyNotification creates. The flags are
		// replaced outright with FLAG_ONGOING_EVENT, so the user cannot swipe the notification
		// away.
		notification = new NotificationCompat.Builder(activity, "서비스 알림").setSmallIcon(R.drawable.ic_post_notification).setWhen(System.currentTimeMillis()).setContentIntent(contentIntent).build();
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// The layout depends on the thumbnail. The expanded view exists only when there is a
		// bitmap. Without one, setRemoteViews on the null big view returns at once.
		int resourceId = getContentViewResId(bitmap);
		notification.contentView = new RemoteViews(activity.getPackageName(), resourceId);
		setBitNotification(activity, bitmap);
		setRemoteViews(activity, notification.contentView, title, authorName, bitmap);
		setRemoteViews(activity, notification.bigContentView, title, authorName, bitmap);
	}

	private void setBitNotification(Activity activity, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		notification.bigContentView = new RemoteViews(activity.getPackageName(), R.layout.notification_white_big_sp_controller);
	}

	/**
	 * Registers for both button actions and keeps the activity so onDestroy can unregister later.
	 * It is called on each onClickPlay.
	 */
	private void registIntentFilter(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AudioPlayerBroadcastReceiver.ACTION_PLAY);
		intentFilter.addAction(AudioPlayerBroadcastReceiver.ACTION_DELETE);
		activity.registerReceiver(audioPlayerBroadcastReceiver, intentFilter);
		registeredActivity = activity;
	}

	/**
	 * Does nothing unless a notification was built and is showing. With a null activity the
	 * notification is cancelled but the receiver stays registered, and registeredActivity keeps
	 * its value so onDestroy can still unregister it.
	 */
	public void cancelNotify(Activity activity) {
		if (isNotificationNotExist()) {
			return;
		}

		if (!isNotificationShowing) {
			return;
		}

		isNotificationShowing = false;
		notificationManager.cancel(SP_NOTIFICAITON_ID);

		if (activity == null) {
			return;
		}

		activity.unregisterReceiver(audioPlayerBroadcastReceiver);
		registeredActivity = null;
	}

	public void onDestroy() {
		if (isNotificationShowing) {
			if (notificationManager != null) {
				notificationManager.cancel(SP_NOTIFICAITON_ID);
			}
		}

		if (registeredActivity != null) {
			registeredActivity.unregisterReceiver(audioPlayerBroadcastReceiver);
			registeredActivity = null;
		}
		audioPlayerBroadcastReceiver = null;
		notificationManager = null;
		FileHelper.deleteFile(new File(NOTI_THUMBNAIL_IMAGE_PATH));
	}

	/**
	 * Shows the pause icon, which is what the button offers while audio plays, re-posts the
	 * notification and registers the receiver.
	 */
	public void onClickPlay(Activity activity) {
		if (isNotificationNotExist()) {
			return;
		}

		changeToPauseIcon(notification.contentView);
		changeToPauseIcon(notification.bigContentView);
		notifyNotification();
		registIntentFilter(activity);
	}

	private void changeToPauseIcon(RemoteViews contentView) {
		if (contentView == null) {
			return;
		}

		contentView.setImageViewResource(R.id.notification_play, R.drawable.notification_pause);
	}

	private void changeToPlayIcon(RemoteViews contentView) {
		if (contentView == null) {
			return;
		}

		contentView.setImageViewResource(R.id.notification_play, R.drawable.notification_play);
	}

	/**
	 * The icons are always switched to play, but the notification is re-posted only while it is
	 * showing, so a cancelled one does not come back.
	 */
	public void onClickPause(Activity activity) {
		if (isNotificationNotExist()) {
			return;
		}

		changeToPlayIcon(notification.contentView);
		changeToPlayIcon(notification.bigContentView);
		if (!isNotificationShowing) {
			return;
		}

		notifyNotification();
	}

	private void notifyNotification() {
		// Marked as showing before the null check, so the flag is set even when no manager is
		// there to post.
		isNotificationShowing = true;

		if (notificationManager == null) {
			return;
		}
		// The channel is created on each post, which makes sure it exists before notify runs.
		NotificationChannel channel = new NotificationChannel("서비스 알림", "서비스 알림", NotificationManager.IMPORTANCE_DEFAULT);
		notificationManager.createNotificationChannel(channel);

		notificationManager.notify(SP_NOTIFICAITON_ID, notification);
	}

	/**
	 * True when there is no manager, no notification or no content view; callers take this as
	 * "nothing to update".
	 */
	private boolean isNotificationNotExist() {
		return (notificationManager == null || (notification == null || notification.contentView == null));
	}

	public void setRemoteViews(Activity activity, RemoteViews contentView, String title, String authorName, Bitmap thumbnailImage) {
		if (contentView == null) {
			return;
		}

		contentView.setTextViewText(R.id.notification_title, title);
		contentView.setTextViewText(R.id.notification_author, authorName);
		// The play button and the play icon share one broadcast. The play and delete
		// PendingIntents both use request code 0, but their actions differ, so they stay separate.
		Intent pause = new Intent(AudioPlayerBroadcastReceiver.ACTION_PLAY);
		PendingIntent playAction = PendingIntent.getBroadcast(activity, 0, pause, PendingIntent.FLAG_IMMUTABLE);
		contentView.setOnClickPendingIntent(R.id.notification_btn_play, playAction);
		contentView.setOnClickPendingIntent(R.id.notification_play, playAction);

		if (thumbnailImage != null) {
			contentView.setImageViewBitmap(R.id.notification_image, thumbnailImage);
		}

		Intent stop = new Intent(AudioPlayerBroadcastReceiver.ACTION_DELETE);
		PendingIntent stopAction = PendingIntent.getBroadcast(activity, 0, stop, PendingIntent.FLAG_IMMUTABLE);
		contentView.setOnClickPendingIntent(R.id.notification_delete, stopAction);
	}

	/**
	 * Only the expanded view has a time field, so the update is skipped when only BGM plays, when
	 * there is no big view (no thumbnail), or when the notification is not showing.
	 */
	public void changeTimeText(String timeText) {

		if (hasOnlyBgm || isNotificationNotExist() || (notification.bigContentView == null)) {
			return;
		}

		if (!isNotificationShowing) {
			return;
		}

		notification.bigContentView.setTextViewText(R.id.notification_play_time, timeText);
		NotificationChannel channel = new NotificationChannel("서비스 알림", "서비스 알림", NotificationManager.IMPORTANCE_DEFAULT);
		notificationManager.createNotificationChannel(channel);
		notificationManager.notify(SP_NOTIFICAITON_ID, notification);
	}

	public void setHasOnlyBgm(boolean hasOnlyBgm) {
		this.hasOnlyBgm = hasOnlyBgm;
	}

	public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
		protected static final String ACTION_PLAY = "com.nhn.android.post.ACTION_PLAY";
		protected static final String ACTION_DELETE = "com.nhn.android.post.ACTION_DELETE";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Taps are ignored until an interface is set. A play tap is handled only when the
			// delivering context is an Activity, because togglePlay needs one.
			if (intent == null || intent.getAction() == null || spNotificationInterface == null) {
				return;
			}

			if (intent.getAction().equals(ACTION_PLAY)) {
				if (context instanceof Activity) {
					togglePlay((Activity) context);
				}
			} else if (intent.getAction().equals(ACTION_DELETE)) {
				// Delete first pauses playback if it is playing, then lets the interface cancel
				// the notification.
				pause(context);
				spNotificationInterface.cancelNotify();
			}
		}

		private void pause(Context context) {
			if (spNotificationInterface.isPlaying()) {
				spNotificationInterface.togglePlay();
			}
		}
	}

	/**
	 * The icon is switched based on the state before toggling: while playing, a tap shows the play
	 * icon and then pauses the player.
	 */
	private void togglePlay(Activity activity) {
		if (spNotificationInterface.isPlaying()) {
			onClickPause(activity);
		} else {
			onClickPlay(activity);
		}
		spNotificationInterface.togglePlay();
	}

	private int getContentViewResId(Bitmap image) {
		return image == null ? R.layout.notification_white_no_image_sp_controller : R.layout.notification_white_sp_controller;
	}

	public void setSpNotificationInterface(SPNotificationInterface spNotificationInterface) {
		this.spNotificationInterface = spNotificationInterface;
	}

	public interface SPNotificationInterface {
		public boolean isPlaying();

		public void togglePlay();

		public void cancelNotify();
	}
}
