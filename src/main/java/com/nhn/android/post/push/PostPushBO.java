/*
 * Builds and sends each push-related HTTP request with the login cookie, after two guards: a
 * device registration ID must exist and the login must be complete. When the registration ID is
 * missing, isPushDeviceIdEmpty starts push registration and listens for a registered broadcast. It
 * then replays the original method through a PostPushReceiverListener, so calls made too early run
 * again later. The app key stored in PostPushPreferences decides whether pushInitialize calls the
 * first-initialize endpoint or the regular one. The isRegistSucceed flag is shared by every
 * pending registration.
 */
package com.nhn.android.post.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.preference.PostPushPreferences;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.push.model.NPushDeviceToken;
import com.nhn.android.post.push.model.setting.NPushDeviceTokenResponse;
import com.nhn.android.post.push.model.setting.NPushInitializeResultVO;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.StringUtils;

/**
 * push 관련 api 처리
 * 
 *
 */
public class PostPushBO {

	/**
	 * Wait in milliseconds (10 seconds) after starting registration before the pending receiver is
	 * removed and onFailed is reported if no registered broadcast arrived.
	 */
	public static final int GCM_REGIST_FAIL_DELAY_MILLIS = 10000;

	/**
	 * Created lazily from the current application by getPostPushPreferences.
	 */
	private PostPushPreferences postPushPreferences;
	/**
	 * Reset to false when a registration starts and set to true by any registered broadcast; the
	 * timeout reads it to decide whether to report failure.
	 */
	private boolean isRegistSucceed = false;

	private PostPushPreferences getPostPushPreferences() {
		if (postPushPreferences == null) {
			postPushPreferences = new PostPushPreferences(BaseApplication.getCurrentApplication());
		}
		return postPushPreferences;
	}

	/**
	 * pushInitialize 2번째 api부터 first api 를 찔렀는 지 안찔렀는 지 상태에 따라서 해당하는 상태의 api를 찔러준다.
	 * 
	 * push service id를 넘겨받을 수 없을 경우 registId를 취득전에 콜 했을 경우 푸시 등록 후 registId가 발급되는 데, 해당 데이터를 받아서 재처리 하도록 처리
	 */
	public void pushInitialize(final String registrationId) {
		// With no registration ID, registration is started and this call returns at once; the
		// listener replays pushInitialize with the same argument after the broadcast. onFailed is
		// empty, so a timed-out registration drops the call.
		if (isPushDeviceIdEmpty(new PostPushReceiverListener() {

			@Override
			public void onReceived() {
				pushInitialize(registrationId);
			}

			@Override
			public void onFailed() {
			}
		})) {
			return;
		}

		if (isNotValidLoginStatus()) {
			return;
		}

		// An app key is saved only on firstPushInitialize's success path, so no key means
		// first-initialize has not yet succeeded.
		if (!getPostPushPreferences().hasAppKey()) {
			firstPushInitialize(registrationId);
		} else {
			final HttpRequestOption option = new HttpRequestOption();
			NPushDeviceToken.newIntance().addPostPushParameter(option);
			option.setUrl(PostApiUrl.getFullApisUrl("npushInitialize"));
			option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
			option.setCallBack(new PostPushApiCallback<HttpResult>() {

				@Override
				public void onFailedProcess(HttpFailure httpFailure) {
				}

				@Override
				public void onSucceedErrorStatus(PostApiErrorResult result) {
				}

				@Override
				public void onSucceedProcess(HttpResult resultVO) {
				}

				// Reached through PostPushApiCallback when the error result asks for the first
				// step again, sending the device back through first-initialize.
				@Override
				public void isNeedRetryFirstInitialize(PostPushApiErrorResult errorResult) {
					// first 찔러야 하는 단계로 업데이트 되었으면 first 를 재 처리한다.
					firstPushInitialize(registrationId);
				}
			});
			HttpRequestExecutor.executeWithLoginCookie(option);
		}

	}

	/**
	 * push 초기화 interface
	 */
	public void firstPushInitialize(final String registrationId) {
		// Only the login guard runs here; the device ID guard used by the other calls is not
		// applied.
		if (isNotValidLoginStatus()) {
			return;
		}

		final HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPostPushParameter(option);
		option.setUrl(PostApiUrl.getFullApisUrl("npushFirstInitialize"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		option.setCallBack(new PostApiCallback<HttpResult>() {

			@Override
			public void onSucceedProcess(HttpResult resultVO) {
				NPushDeviceTokenResponse deviceTokenResult = resultVO.convertResultTo(NPushInitializeResultVO.class)
						.getConfigAggregator().getDeviceToken();
				// The app key is stored only when it is not blank and is not the literal text
				// "null".
				if (StringUtils.isNotBlank(deviceTokenResult.getAppKey())) {
					if (!"null".equals(deviceTokenResult.getAppKey())) {
						getPostPushPreferences().saveAppKey(deviceTokenResult.getAppKey());
					}
				}

				// set push alarm to true for default
				offNaverAppConfig();
				getPostPushPreferences().setPushContentsPreviewEnabled(true);
				getPostPushPreferences().setPushSoundEnabled(true);
				getPostPushPreferences().setPushVibrationEnabled(true);

			}

			@Override
			public void onFailedProcess(HttpFailure httpFailure) {
			}

			@Override
			public void onSucceedErrorStatus(PostApiErrorResult result) {
			}

		});
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	public void pushDestroy(final String registrationId) {

		if (isPushDeviceIdEmpty(new PostPushReceiverListener() {

			@Override
			public void onReceived() {
				pushDestroy(registrationId);
			}

			@Override
			public void onFailed() {
			}
		})) {
			return;
		}

		// Unlike the other calls, this checks only that a last login ID exists, not the full login
		// status from isNotValidLoginStatus.
		if (StringUtils.isEmpty(PostLoginManager.getInstance().getLastLoginId())) {
			return;
		}

		final HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPushDestroyParameter(option);
		option.setUrl(PostApiUrl.getFullApisUrl("npushDestroyDeviceToken"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		// No callback is attached to this request.
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	/**
	 * 앱설정 정보 요청
	 */
	public void npushGetAllConfigs(final PostPushApiCallback<HttpResult> callback, boolean forceCheckDeviceIdHasValue) {

		// Replays with forceCheckDeviceIdHasValue set to true once registered; on timeout the
		// caller's callback receives a failure with code 408.
		PostPushReceiverListener receiverListener = new PostPushReceiverListener() {
			@Override
			public void onReceived() {
				npushGetAllConfigs(callback, true);
			}

			@Override
			public void onFailed() {
				HttpFailure httpFailure = new HttpFailure();
				httpFailure.setCode(408);
				callback.onFailed(httpFailure);
			}
		};

		// When forceCheckDeviceIdHasValue is false, the device ID guard is skipped and the request
		// is sent even without a registration ID.
		if (forceCheckDeviceIdHasValue && isPushDeviceIdEmpty(receiverListener)) {
			return;
		}

		// On an invalid login the method returns without invoking the callback, so the caller gets
		// no response at all.
		if (isNotValidLoginStatus()) {
			return;
		}

		HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPostPushParameter(option);
		option.setUrl(PostApiUrl.getFullApisUrl("npushGetAllConfigs"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		option.setCallBack(callback);
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	/**
	 * 네이버앱 푸시 설정 OFF 요청
	 */
	public void offNaverAppConfig() {
		if (isPushDeviceIdEmpty(new PostPushReceiverListener() {
			@Override
			public void onReceived() {
				offNaverAppConfig();
			}

			@Override
			public void onFailed() {
			}
		})) {
			return;
		}

		if (isNotValidLoginStatus()) {
			return;
		}

		HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPostPushParameter(option);
		option.setUrl(PostApiUrl.getFullApisUrl("npushOffNaverAppConfig"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		option.setCallBack(new PostApiCallback<HttpResult>() {
			@Override
			public void onSucceedErrorStatus(PostApiErrorResult result) {
			}

			@Override
			public void onSucceedProcess(HttpResult resultVO) {
			}

			@Override
			public void onFailedProcess(HttpFailure httpFailure) {
			}

		});
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	/**
	 * 푸시 노티 수신 설정
	 */
	public void setNotificationOnOffAtCategory(final boolean isAllowNotificationService, final int groupId,
			final PostPushApiCallback<HttpResult> callback) {
		if (isPushDeviceIdEmpty(new PostPushReceiverListener() {
			@Override
			public void onReceived() {
				setNotificationOnOffAtCategory(isAllowNotificationService, groupId, callback);
			}

			@Override
			public void onFailed() {
			}
		})) {
			return;
		}

		if (isNotValidLoginStatus()) {
			return;
		}

		HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPostPushParameter(option);
		option.setUrl(PostApiUrl.getFullApisUrl("npushSaveCategoryGroupConfig"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		// The flag is sent as "Y" or "N", and groupId as decimal text, for example 3 becomes "3".
		option.addParameter("allowYn", isAllowNotificationService ? "Y" : "N");
		option.addParameter("groupId", String.valueOf(groupId));
		option.setCallBack(callback);
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	/**
	 * NPUSH에러처리 적용 에티켓 타임 푸시 수신 동의 여부 설정
	 */
	public void setEtiquetteOnOff(final boolean isEtiquetteOn, final int startTime, final int endTime,
			final PostPushApiCallback<HttpResult> callback) {
		if (isPushDeviceIdEmpty(new PostPushReceiverListener() {
			@Override
			public void onReceived() {
				setEtiquetteOnOff(isEtiquetteOn, startTime, endTime, callback);
			}

			@Override
			public void onFailed() {
			}
		})) {
			return;
		}

		if (isNotValidLoginStatus()) {
			return;
		}

		HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPostPushParameter(option);
		option.setCallBack(callback);
		option.setUrl(PostApiUrl.getFullApisUrl("npushSaveEtiquetteTimeConfig"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		// Both times are sent as decimal text alongside useYn as "Y" or "N".
		option.addParameter("startTime", String.valueOf(startTime));
		option.addParameter("endTime", String.valueOf(endTime));
		option.addParameter("useYn", isEtiquetteOn ? "Y" : "N");
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	/**
	 * 푸시 활성/비활성 api
	 */
	public void setNpushEnableActivateDeviceToken(final boolean isActive, final PostPushApiCallback<HttpResult> callback) {
		if (isPushDeviceIdEmpty(new PostPushReceiverListener() {
			@Override
			public void onReceived() {
				setNpushEnableActivateDeviceToken(isActive, callback);
			}

			@Override
			public void onFailed() {
			}
		})) {
			return;
		}

		if (isNotValidLoginStatus()) {
			return;
		}

		HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPostPushParameter(option);
		// One method serves both directions, choosing the activate or inactivate endpoint from
		// isActive.
		option.setUrl(PostApiUrl.getFullApisUrl(isActive ? "npushActivateDeviceToken" : "npushInactivateDeviceToken"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		option.setCallBack(callback);
		HttpRequestExecutor.executeWithLoginCookie(option);
	}

	/**
	 * Only the login guard applies; the message number is sent as decimal text under messageKey.
	 */
	public void readNoti(long noti, PostPushApiCallback<HttpResult> callback) {
		if (isNotValidLoginStatus()) {
			return;
		}

		HttpRequestOption option = new HttpRequestOption();
		NPushDeviceToken.newIntance().addPostPushParameter(option);
		option.addParameter("messageKey", String.valueOf(noti));
		option.setUrl(PostApiUrl.getFullApisUrl("readNoti"));
		option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
		option.setCallBack(callback);
		HttpRequestExecutor.executeWithLoginCookie(option);

	}

	/**
	 * 디바이스 id가 없으면 푸시 등록을 시작하고 Push관련 api 콜하지 않도록 처리
	 */
	private boolean isPushDeviceIdEmpty(final PostPushReceiverListener listener) {

		// On the registered broadcast it marks success, replays the pending call, then unregisters
		// itself once; isUnregistered prevents a second attempt, and an exception from
		// unregistering (for example when the timeout already removed it) is ignored.
		final BroadcastReceiver receiver = new BroadcastReceiver() {

			boolean isUnregistered = false;

			@Override
			public void onReceive(Context context, Intent intent) {

				isRegistSucceed = true;
				listener.onReceived();

				if (!isUnregistered) {
					try {
						BaseApplication.getCurrentApplication().unregisterReceiver(this);
						isUnregistered = true;
					} catch (Exception e) {
					}
				}
			}
		};

		if (isNotExistDeviceId()) {
			startDeviceIdCheckRegisterProcess(receiver);

			// A Handler created with no argument uses the calling thread's Looper, so this method
			// must run on a thread that has one, such as the main thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						// The receiver is removed after the timeout whether or not it fired; the
						// exception from removing an already unregistered receiver is swallowed.
						BaseApplication.getCurrentApplication().unregisterReceiver(receiver);
					} catch (Exception e) {
					}
					// Because the flag is shared, a success from another pending registration in
					// that window also suppresses this failure report.
					if (!isRegistSucceed) {
						listener.onFailed();
					}
				}
			}, GCM_REGIST_FAIL_DELAY_MILLIS);

			// True tells the caller to stop now; the listener resumes the work later.
			return true;
		} else {
			return false;
		}
	}

	private boolean isNotExistDeviceId() {
		// A null or blank registration ID both count as missing.
		return StringUtils.isBlank(PostPushLifeCycleManager.getInstance().getRegistrationId());
	}

	private void startDeviceIdCheckRegisterProcess(BroadcastReceiver receiver) {
		// Cleared before registering so an earlier success cannot hide this attempt's failure.
		isRegistSucceed = false;

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nhn.android.post.push.broadcastPushRegistered");
		BaseApplication.getCurrentApplication().registerReceiver(receiver, filter);
		// The receiver is registered before registration is triggered so the registered broadcast
		// cannot be missed.
		PostPushLifeCycleManager.getInstance().registerPushService();
	}

	public interface PostPushReceiverListener {
		void onReceived();

		void onFailed();
	}

	/**
	 * 불완전한 로그인 상태 체크
	 */
	private boolean isNotValidLoginStatus() {
		PostLoginManager loginManager = PostLoginManager.getInstance();
		// Valid only when logged in and a non-empty post user ID is present.
		return !loginManager.isLoggedIn() || StringUtils.isEmpty(loginManager.getPostUserId());
	}
}
