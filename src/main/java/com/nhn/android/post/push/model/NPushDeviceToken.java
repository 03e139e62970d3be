/*
 * Collects device and app identifiers once, when an instance is created, and adds them as request
 * parameters to push server calls. The constructor reads these values from several places: the
 * push app id from config, the device type and registration id from the push lifecycle manager, a
 * stored app key, a unique device id, and the network operator. The two public methods differ only
 * in which user id they add before the shared parameters. Values are fixed at creation, so an
 * instance made before registration completes keeps the earlier registration id.
 */
package com.nhn.android.post.push.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.comm.preference.PostPushPreferences;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.push.PostPushLifeCycleManager;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.LcsRequest;
import com.nhn.android.post.tools.StringUtils;

public class NPushDeviceToken {
	
	private final String appId;
	private final String deviceType;
	private final String deviceId;
	private final String appKey;
	private final String duId;
	/**
	 * Stays empty when there is no telephony service; otherwise it holds the operator's numeric
	 * MCC+MNC code, which may itself be empty without a SIM.
	 */
	private String vendor = "";
	
	/**
	 * Private, so newIntance is the only way to get an instance, and each call re-reads every
	 * value.
	 */
	private NPushDeviceToken() {
		PostPushLifeCycleManager lifeCycleManager = PostPushLifeCycleManager.getInstance();
		PostPushPreferences preferences = new PostPushPreferences(BaseApplication.getCurrentApplication());
		appId = ConfigProperties.getPropertyCommon("nPushAppId");
		deviceType = lifeCycleManager.getDeviceType();
		deviceId = lifeCycleManager.getRegistrationId();
		appKey = preferences.getAppKey();
		duId = LcsRequest.getUniqueDeviceId(BaseApplication.getCurrentApplication());
		
		TelephonyManager telephonyManager = (TelephonyManager)BaseApplication.getCurrentApplication().getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			vendor = telephonyManager.getNetworkOperator();
		}
	}
	
	public static NPushDeviceToken newIntance() {
		return new NPushDeviceToken();
	}
	
	public void addPostPushParameter(HttpRequestOption httpRequestOption) {
		PostLoginManager loginManager = PostLoginManager.getInstance();
		String userId = loginManager.getPostUserId();
		TelephonyManager telephonyManager = (TelephonyManager)BaseApplication.getCurrentApplication().getSystemService(Context.TELEPHONY_SERVICE);
		
		httpRequestOption.addParameter("userId", userId);
		addDefaultPushParameter(httpRequestOption);
	}
	
	public void addPushDestroyParameter(HttpRequestOption httpRequestOption) {
		PostLoginManager loginManager = PostLoginManager.getInstance();
		// Uses the last login id rather than the current post user id used by
		// addPostPushParameter.
		String userId = loginManager.getLastLoginId();
		TelephonyManager telephonyManager = (TelephonyManager)BaseApplication.getCurrentApplication().getSystemService(Context.TELEPHONY_SERVICE);
		
		httpRequestOption.addParameter("userId", userId);
		addDefaultPushParameter(httpRequestOption);
	}
	
	private void addDefaultPushParameter(HttpRequestOption httpRequestOption) {
		httpRequestOption.addParameter("appId", appId);
		httpRequestOption.addParameter("duId", duId);
		httpRequestOption.addParameter("deviceType", deviceType);
		httpRequestOption.addParameter("deviceId", deviceId);
		httpRequestOption.addParameter("appVersion", BaseApplication.versionName);
		// The appKey parameter is left out entirely when it is empty rather than being sent blank.
		if (StringUtils.isNotEmpty(appKey)) {
			httpRequestOption.addParameter("appKey", appKey);
		}
		
		httpRequestOption.addParameter("vendor", vendor);
		// The string concatenation turns a null build field into the text "null" instead of
		// passing null.
		httpRequestOption.addParameter("manufacturer", "" + Build.MANUFACTURER);
		httpRequestOption.addParameter("model", "" + Build.MODEL);
		// Sends values such as "Android 13".
		httpRequestOption.addParameter("os", "Android " + Build.VERSION.RELEASE);
	}
}
