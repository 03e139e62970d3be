package com.nhn.android.post;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.navercorp.npush.FcmMessaging;
import com.nhn.android.post.push.PostPushBO;
import com.nhn.android.post.push.PostPushLifeCycleManager;
import com.nhn.android.post.push.PostPushMessageNotifyProcessor;
import com.nhn.android.post.push.constants.PostPushConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * Receives what the push SDK hands the app: the registration result (the id goes to the push
 * server and to whoever waits for it; a failed registration is retried a few times), the
 * unregistration, and push messages, which become notifications.
 */
public class FcmIntentService extends Service {

	private static final int MAX_REGISTER_TRY_COUNT = 3;

	private static int tryCount = 0;

	public static void resetTryCount() {
		tryCount = 0;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			handleIntent(intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	private void handleIntent(Intent intent) {
		PostPushLifeCycleManager lifeCycleManager = PostPushLifeCycleManager.getInstance();
		if (FcmMessaging.ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra(FcmMessaging.EXTRA_REGISTRATION_ID);
			if (StringUtils.isBlank(registrationId)) {
				if (tryCount++ < MAX_REGISTER_TRY_COUNT) {
					lifeCycleManager.retryRegisterPushService();
				}
				return;
			}
			lifeCycleManager.onRegisteredPushService(registrationId);
			sendBroadcast(new Intent(PostPushConstants.BROADCAST_PUSH_REGISTERED).setPackage(getPackageName()));
			new PostPushBO().pushInitialize(registrationId);
		} else if (FcmMessaging.ACTION_UNREGISTRATION.equals(intent.getAction())) {
			new PostPushBO().pushDestroy(lifeCycleManager.getRegistrationId());
			lifeCycleManager.onUnregisteredPushService();
		} else if (FcmMessaging.ACTION_RECEIVE.equals(intent.getAction()) && intent.getExtras() != null) {
			new PostPushMessageNotifyProcessor(this).processPushMessage(intent.getExtras());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
