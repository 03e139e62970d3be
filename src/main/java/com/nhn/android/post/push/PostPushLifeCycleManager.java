/*
 * Process-wide singleton holding push registration state: the context set by startInit, the
 * registration ID and a registered flag. The push receiver side updates the ID and flag through
 * onRegisteredPushService and onUnregisteredPushService. startInit must run before registration,
 * since every FcmMessaging call and getDuid use the stored context.
 */
package com.nhn.android.post.push;

import android.content.Context;

import com.navercorp.npush.FcmMessaging;
import com.nhn.android.post.FcmIntentService;
import com.nhn.android.post.NPushConstant;
import com.nhn.android.post.tools.DeviceInfoUtils;
import com.nhn.android.post.tools.StringUtils;

/**
 * 푸시 관리 매니저
 * 
 *
 */
public class PostPushLifeCycleManager {

	private String registrationId;
	private boolean isPushServiceRegistered = false;
	private Context context;

	/**
	 * Holder idiom: the instance is created on the first getInstance call, with thread safety
	 * given by class initialization.
	 */
	private static class PushManagerHolder {
		private static final PostPushLifeCycleManager INSTANCE = new PostPushLifeCycleManager();
	}

	private PostPushLifeCycleManager() {
	}

	public static PostPushLifeCycleManager getInstance() {
		return PushManagerHolder.INSTANCE;
	}

	public void registerPushService() {
		// A fresh registration resets the retry count, while retryRegisterPushService keeps it so
		// repeated retries accumulate.
		FcmIntentService.resetTryCount();
		FcmMessaging.register(context, this.getPushInfo());

	}

	public void retryRegisterPushService() {
		FcmMessaging.register(context, this.getPushInfo());
	}

	public void unRegisterPushService() {
		FcmMessaging.unregister(context);
	}

	public String getPushInfo() {
		return NPushConstant.GCM_PROJECT_ID;
	}

	public boolean isPushServiceRegistered() {
		// Requires both the registered flag and a non-blank registration ID.
		return isPushServiceRegistered && StringUtils.isNotBlank(registrationId);
	}

	public String getDuid() {
		return DeviceInfoUtils.getUniqueDeviceId(context);
	}

	public String getDeviceType() {
		return "GCM";
	}

	public String getRegistrationId() {
		return registrationId;
	}

	public void onRegisteredPushService(String registrationId) {
		isPushServiceRegistered = true;
		this.registrationId = registrationId;
	}

	public void onUnregisteredPushService() {
		// The stored registration ID is kept after unregistering, but isPushServiceRegistered
		// still reports false.
		isPushServiceRegistered = false;
	}

	/**
	 * app start event
	 * init context
	 */
	public void startInit(Context context) {
		this.context = context;
	}

}
