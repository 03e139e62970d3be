/*
 * A settings screen that shows the login id, profile thumbnail, push On/Off state, a new-notice
 * marker and the app version, and launches the related sub-screens. onCreate binds the views,
 * registers a profile listener with ProfileInfoManager and starts the profile and push-config
 * requests, whose callbacks fill the views later. Screens it launches report back through
 * onActivityResult, and finish always hands the caller a profile-refresh flag. onDestroy
 * unregisters the listener, clears the image cache and drops the image loader.
 */
package com.nhn.android.post.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nhn.android.navernotice.NaverNoticeArchiveActivity;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.ProfileInfoManager;
import com.nhn.android.post.comm.preference.GeneralPreference;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.profile.MyProfileActivity;
import com.nhn.android.post.profile.MyProfileVO;
import com.nhn.android.post.push.PostPushApiCallback;
import com.nhn.android.post.push.PostPushApiErrorResult;
import com.nhn.android.post.push.PostPushBO;
import com.nhn.android.post.push.PostPushLifeCycleManager;
import com.nhn.android.post.push.model.setting.NPushInitializeResultVO;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.StringUtils;
import com.nhn.android.post.volley.ImageLoaderBitmapCache;

public class SettingsActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult switches on; each case runs only when a result arrives
	 * carrying that code.
	 */
	private static final int REQ_CODE_LOGIN = 10003;
	private static final int REQ_CODE_NOTICE_SETTING = 10016;

	private static final int REQ_CODE_MY_PROFILE = 10040;

	private TextView loginIdTextView;

	private ImageView ivProfileThumb;

	private TextView tvNoticeStatus;
	private View tvNoticeNew;

	private TextView localVersion;

	private String myProfileImgUrl;

	/**
	 * Each instance gets its own cache location, named from the temp download directory plus the
	 * creation time in milliseconds; onDestroy clears it.
	 */
	private ImageLoaderBitmapCache bitmapCache = new ImageLoaderBitmapCache(FileDownloadConstants.Stream.TEMP_DIR_PATH + System.currentTimeMillis());

	/**
	 * Shares the application-wide Volley queue but uses this screen's cache. It is set to null in
	 * onDestroy so that later profile loads stop before touching views.
	 */
	private ImageLoader networkImageLoader = new ImageLoader(BaseApplication.mRequestQueue, bitmapCache);

	/**
	 * Registered in onCreate and removed in onDestroy, and the same instance is passed to the
	 * one-off getProfileInfo request. Load failures and error statuses are ignored, which leaves
	 * the current thumbnail in place.
	 */
	private ProfileInfoManager.ProfileInfoListener profileInfoListener = new ProfileInfoManager.ProfileInfoListener() {

		@Override
		public void onLoadFail(HttpFailure failure) {

		}

		@Override
		public void onLoadProfileInfo(MyProfileVO myProfileVO) {
			setProfile(myProfileVO);
		}

		@Override
		public void onSucceedErrorStats(PostApiErrorResult errorResult) {

		}
	};

	public static void open(Activity activity) {

		Intent intent = new Intent(activity, SettingsActivity.class);
		intent.putExtra("com.nhn.android.post.isRequiredLogin", false);
		activity.startActivity(intent);

	}

	/**
	 * The result goes to the passed activity's onActivityResult, so only a SettingsActivity caller
	 * updates its On/Off label from it. The method does nothing for a null or finishing activity.
	 */
	public static void startSettingNoticeActivity(Activity activity) {

		if (activity == null || activity.isFinishing()) {
			return;
		}

		Intent intent = new Intent(activity, SettingNoticeActivity.class);
		activity.startActivityForResult(intent, REQ_CODE_NOTICE_SETTING);

	}

	/**
	 * Holds the latest profile-refresh flag reported by MyProfileActivity, which finish passes
	 * back to this screen's caller.
	 */
	private boolean isChangedProfile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);

		// Views are bound first because the listener and the requests below write into them from
		// their callbacks.
		initViews();

		addProfileChangeListener();

		setNoticeNew();

		requestProfileInfo();

		requestPushConfigs();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the id follows login changes made on other screens, and a
		// logged-out user is sent to login each time this screen comes back to the front.
		setLoginViewVisibility();

		if (!PostLoginManager.getInstance().isLoggedIn()) {
			PostLoginManager.getInstance().startLoginActivityForResult(this);
		} 


	}

	private void initViews() {

		loginIdTextView = (TextView) findViewById(R.id.settings_loginid);
		ivProfileThumb = (ImageView) findViewById(R.id.iv_settings_profile);
		tvNoticeStatus = (TextView) findViewById(R.id.tv_setting_notice);
		tvNoticeNew = findViewById(R.id.tv_setting_service_notice_new);

		localVersion = (TextView) findViewById(R.id.versionText);
		localVersion.setText(getLocalVersionInfo());

	}

	private void setLoginViewVisibility() {

		if (PostLoginManager.getInstance().isLoggedIn()) {
			loginIdTextView.setText(PostLoginManager.getInstance().getPostUserId());
		} else {
			loginIdTextView.setText("");
		}

	}

	private void setNoticeNew() {

		GeneralPreference preference = PreferenceManager.getInstance().getGeneralPreference();
		boolean isNoticeNewEvent = preference.isNoticeNewEvent();
		tvNoticeNew.setVisibility(isNoticeNewEvent ? View.VISIBLE : View.GONE);

	}

	/**
	 * The label is selected exactly when it reads On.
	 */
	private void setNoticeStatus(boolean isPushActivate) {

		tvNoticeStatus.setText(isPushActivate ? "On" : "Off");
		tvNoticeStatus.setSelected(isPushActivate);

	}

	/**
	 * These handlers take a View to fit the signature Android uses for onClick handlers declared
	 * in layout XML. Each one from here through onClickProgramInfo, except onClickPolicy, first
	 * logs an NClicks event.
	 */
	public void onClickLoginText(View view) {

		NClicksHelper.requestNClicks(NClicksData.SMS_LOGIN);

		// A logged-in user goes to the login info screen instead of a new login.
		if (PostLoginManager.getInstance().isLoggedIn()) {
			PostLoginManager.getInstance().startLoginInfoActivityForResult(this);
		} else {
			PostLoginManager.getInstance().startLoginActivityForResult(this);
		}

	}

	public void onClickSettingProfile(View view) {

		NClicksHelper.requestNClicks(NClicksData.SMS_PROFILE);

		Intent intent = new Intent(this, MyProfileActivity.class);
		startActivityForResult(intent, REQ_CODE_MY_PROFILE);

	}

	public void onClickSettingAlarm(View view) {

		NClicksHelper.requestNClicks(NClicksData.SMS_NOTIFICATION);
		startSettingNoticeActivity(this);

	}

	public void onClickServiceNotice(View view) {

		NClicksHelper.requestNClicks(NClicksData.SMS_SERVICENOTICE);
		Intent intent = new Intent(getApplicationContext(),
				NaverNoticeArchiveActivity.class);
		startActivity(intent);

	}

	public void onClickServiceHelp(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_HELP);

		String url = PostApiUrl.getApiUri("serviceHelp");
		Intent intent = new Intent(this, PostMiniWebBrowser.class);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	public void onClickPolicy(View view) {
		startActivity(new Intent(this, PolicyActivity.class));
	}

	public void onClickProgramInfo(View view) {

		NClicksHelper.requestNClicks(NClicksData.SMS_APPINFO);
		Intent intent = new Intent(this, VersionInfoActivity.class);
		startActivity(intent);

	}

	/**
	 * Called from BaseActivity on login: refreshes the shown id and queries push state again,
	 * which requestPushConfigs skips while logged out.
	 */
	@Override
	protected void loginEventProcess() {
		setLoginViewVisibility();
		requestPushConfigs();
	}

	@Override
	protected void logoutEventProcess() {
		setLoginViewVisibility();
		PostMemberManager.getInstance().logout();
	}

	/**
	 * Returns the package versionName, with the phase property added in parentheses outside the
	 * real phase, so versionName V in phase P reads "V (P)". The result stays empty if the package
	 * lookup fails.
	 */
	private String getLocalVersionInfo() {

		String versionInfo = "";

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionInfo = packageInfo.versionName;

			if (!ConfigProperties.isRealPhase()) {
				versionInfo = String.format("%s (%s)", versionInfo, ConfigProperties.getProperty("phase"));
			}

		} catch (PackageManager.NameNotFoundException e) {
		}

		return versionInfo;

	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Once the activity is finishing, dialog requests get null instead of a new dialog.
		if (isFinishing())
			return null;
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

			// If the returning screen leaves the user logged out, login is launched again.
			case REQ_CODE_LOGIN:
				if (!PostLoginManager.getInstance().isLoggedIn()) {
					PostLoginManager.getInstance().startLoginActivityForResult(this);
				}

				break;

			case REQ_CODE_NOTICE_SETTING:

				// A missing result intent leaves the On/Off label as it was, and an absent extra
				// counts as Off.
				if (data == null) {
					return;
				}
				boolean isPushActivated = data.getBooleanExtra("com.nhn.android.post.isPushActivated", false);
				setNoticeStatus(isPushActivated);

				break;

			case REQ_CODE_MY_PROFILE:

				if (data == null) {
					return;
				}

				// Overwritten, not accumulated, so the most recent profile screen result decides
				// the flag.
				isChangedProfile = data.getBooleanExtra("com.nhn.android.post.isProfileRefresh", false);

				break;

		}

	}

	@Override
	public void finish() {

		// Each call to finish returns RESULT_OK with the profile-refresh flag, so the caller can
		// decide whether to reload the profile.
		Intent intent = new Intent();
		intent.putExtra("com.nhn.android.post.isProfileRefresh", isChangedProfile);
		setResult(Activity.RESULT_OK, intent);

		super.finish();
	}

	public void onFinish(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		removeProfileChangeListener();

		// Once the loader is null, setProfileImageIfNeeded returns early, so pending profile
		// updates no longer start image loads.
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		if (networkImageLoader != null) {
			networkImageLoader = null;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void requestProfileInfo() {

		ProfileInfoManager.getIntance().getProfileInfo(profileInfoListener, false);

	}

	/**
	 * A logged-out user gets Off without any request. Otherwise the loading indicator shows until
	 * onSucceedBeforeProcess or onFailedProcess hides it. The label changes only when the response
	 * carries a config aggregator and a device token; if any level is missing, the label stays as
	 * it was.
	 */
	private void requestPushConfigs() {

		if (!PostLoginManager.getInstance().isLoggedIn()) {
			setNoticeStatus(false);
			return;
		}

		showLoading();

		final PostPushBO postPushBO = new PostPushBO();

		postPushBO.npushGetAllConfigs(new PostPushApiCallback<HttpResult>(this) {
			@Override
			public void onSucceedProcess(HttpResult httpResult) {

				NPushInitializeResultVO pushInitializeResultVO = httpResult.convertResultTo(NPushInitializeResultVO.class);

				if (pushInitializeResultVO == null) {
					return;
				}

				if (pushInitializeResultVO.getConfigAggregator() == null) {
					return;
				}

				if (pushInitializeResultVO.getConfigAggregator().getDeviceToken() == null) {
					return;
				}

				boolean isPushActivated = pushInitializeResultVO.getConfigAggregator().getDeviceToken().isPushActivated();
				setNoticeStatus(isPushActivated);
			}

			@Override
			public void isNeedRetryFirstInitialize(PostPushApiErrorResult errorResult) {

				// Runs the first push initialization with the current registration id. It does not
				// repeat the config query, so the label is not updated on this path.
				postPushBO.firstPushInitialize(PostPushLifeCycleManager.getInstance().getRegistrationId());

			}

			@Override
			public void onSucceedErrorStatus(PostApiErrorResult errorResult) {

				showNetworkErrorDialog();

			}

			@Override
			public void onSucceedBeforeProcess() {
				super.onSucceedBeforeProcess();
				hideLoading();
			}

			@Override
			public void onFailedProcess(HttpFailure httpFailureResult) {

				hideLoading();

				// A null failure counts as a network problem and gets the error dialog, and any
				// other failure gets a registration-failure toast; either way the label falls back
				// to Off.
				if (httpFailureResult == null) {
					showNetworkErrorDialog();
				} else {
					Toast.makeText(SettingsActivity.this, getString(R.string.error_push_regist_fail), Toast.LENGTH_SHORT).show();
				}

				setNoticeStatus(false);

			}
		}, true);


	}

	private void addProfileChangeListener() {
		ProfileInfoManager.getIntance().addProfileInfoListener(profileInfoListener);
	}

	private void removeProfileChangeListener() {
		ProfileInfoManager.getIntance().removeProfileInfoListener(profileInfoListener);
	}

	/**
	 * Skips the work when the URL matches the one already shown, and a blank URL shows the default
	 * image. The paths that touch views go through runOnUiThread, which runs at once when already
	 * on the UI thread and posts otherwise.
	 */
	private void setProfile(final MyProfileVO myProfileVO) {

		if (myProfileVO == null) {
			return;
		}

		if (StringUtils.equals(myProfileImgUrl, myProfileVO.getImageUrl())) {
			return;
		}

		if (StringUtils.isBlank(myProfileVO.getImageUrl())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setDefaultImage();
				}
			});
			return;
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setProfileImageIfNeeded(myProfileVO);
			}
		});

	}

	/**
	 * Resets the remembered URL to empty so that setProfile's equality check does not skip the
	 * next non-empty URL.
	 */
	public void setDefaultImage() {
		myProfileImgUrl = "";
		ivProfileThumb.setImageResource(R.drawable.profile_default);
	}

	private void setProfileImageIfNeeded(final MyProfileVO myProfileVO) {

		if (networkImageLoader == null) {
			return;
		}

		networkImageLoader.get(myProfileVO.getImageUrl(), new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				setDefaultImage();
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

				// Volley's ImageLoader calls onResponse right away with a null bitmap when the
				// image is not cached. The default image therefore shows while loading and is
				// replaced by the later response, and a finishing screen always gets the default.
				if (response.getBitmap() == null || isFinishing()) {
					setDefaultImage();
					return;
				}

				ivProfileThumb.setImageBitmap(response.getBitmap());
				ivProfileThumb.setScaleType(ImageView.ScaleType.FIT_XY);
				// The URL is remembered only after a bitmap is shown, so a failed load is tried
				// again when the same URL arrives later.
				myProfileImgUrl = myProfileVO.getImageUrl();

			}
		});

	}


}
