/*
 * Shows and edits the user's push notification settings. On each resume it registers a receiver
 * for the push-registered broadcast and, when logged in, fetches all push configs from the server;
 * otherwise it starts login. The fetched configs set the master switch, the per-category switches
 * and the etiquette time window. The master switch and login state decide which other rows are
 * visible. Server-backed switches are flipped before their request and flipped back on failure,
 * while preview, sound, vibration and community-app switches are stored in local preferences.
 */
package com.nhn.android.post.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.comm.preference.CommunityNoticePreference;
import com.nhn.android.post.comm.preference.PostPushPreferences;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.utils.NetworkUtil;
import com.nhn.android.post.push.PostPushApiCallback;
import com.nhn.android.post.push.PostPushApiErrorResult;
import com.nhn.android.post.push.PostPushBO;
import com.nhn.android.post.push.PostPushConfigGroupId;
import com.nhn.android.post.push.PostPushLifeCycleManager;
import com.nhn.android.post.push.model.setting.NPushCategoryGroupConfig;
import com.nhn.android.post.push.model.setting.NPushEtiquetteTimeConfig;
import com.nhn.android.post.push.model.setting.NPushInitializeResultVO;
import com.nhn.android.post.tools.PostApiUrl;

import java.util.List;

/**
 * 설정 > 알림 설정
 */
public class SettingNoticeActivity extends BaseActivity {

	/**
	 * Switch rows found in initNotificationViews. layoutAllPush is the master switch: its checked
	 * state decides, in setNotificationViewsVisiblity and setEtiquetteSettingLayoutVisiblity,
	 * whether any other row is shown.
	 */
	private SettingNoticeView layoutAllPush;
	private SettingNoticeView layoutNotiSeriesOrNewPost;
	private SettingNoticeView layoutNotiComment;
	private SettingNoticeView layoutNotiFollow;
	private SettingNoticeView layoutNotiCollabo;
	private SettingNoticeView layoutNotiEvent;
	private SettingNoticeView layoutNotiCommunityApp;
	private SettingNoticeView layoutPushContentPreview;
	private SettingNoticeView layoutPushSound;
	private SettingNoticeView layoutPushVibration;
	private SettingNoticeView layoutEtiquette;
	private View settingsEtiquetteTimeSettingLayout;
	private TextView settingsEtiquetteTimeSettingTextView;

	/**
	 * postPushBo sends every server request on this screen. postPushPreferences is created in
	 * onCreate because it needs the application context.
	 */
	private PostPushBO postPushBo = new PostPushBO();
	private CommunityNoticePreference communityNoticePreference = new CommunityNoticePreference();
	private PostPushPreferences postPushPreferences;

	/**
	 * Raw start and end values from the server's etiquette config, sent back unchanged by
	 * onClickEtiquetteOnOff. The four hour and minute fields below are derived from them in
	 * convertEtiquetteTimeMillisToHoursAndMinutes and handed to the time-setting screen.
	 */
	private int etiquetteStartTime;
	private int etiquetteEndTime;
	private int etiquetteStartHour;
	private int etiquetteStartMinute;
	private int etiquetteEndHour;
	private int etiquetteEndMinute;

	/**
	 * Refetches every config when push registration is broadcast. It passes false for
	 * showDialogWhenError, unlike the fetch in onResume.
	 */
	private BroadcastReceiver pushRegisteredReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			getAllPushConfigs(false);
		}
	};

	/**
	 * Puts the login-required extra as false. This screen starts login itself in onResume when the
	 * user is logged out.
	 */
	public static void open(Activity activity) {
		Intent intent = new Intent(activity, SettingNoticeActivity.class);
		intent.putExtra("com.nhn.android.post.isRequiredLogin", false);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_alarm);

		// Must be assigned before initNotificationViews, because the visibility pass reads these
		// preferences when the master switch is checked.
		postPushPreferences = new PostPushPreferences(getApplicationContext());
		initNotificationViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered here and unregistered in onPause, so refetches from the broadcast happen only
		// while the screen is in the foreground.
		registerPushRegisteredReceiver();

		// When logged out, login is started instead of a fetch. onResume runs again on return, so
		// the configs are loaded then.
		if (PostLoginManager.getInstance().isLoggedIn()) {
			getAllPushConfigs(true);
		} else {
			PostLoginManager.getInstance().startLoginActivityForResult(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		unRegisterPushRegisteredReceiver();
	}

	/**
	 * Listens only for the push-registered action and delivers it to pushRegisteredReceiver.
	 */
	public void registerPushRegisteredReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.nhn.android.post.push.broadcastPushRegistered");
		this.registerReceiver(pushRegisteredReceiver, intentFilter);
	}

	public void unRegisterPushRegisteredReceiver() {
		if (pushRegisteredReceiver != null) {
			this.unregisterReceiver(pushRegisteredReceiver);
		}
	}

	/**
	 * Binds every row and then runs the first visibility pass. At that point the master switch
	 * still has its layout default, so the real state comes later from getAllPushConfigs.
	 */
	private void initNotificationViews() {
		layoutAllPush = (SettingNoticeView) findViewById(R.id.layout_all_push);
		layoutNotiSeriesOrNewPost = (SettingNoticeView) findViewById(R.id.layout_noti_series_or_new_post);
		layoutNotiComment = (SettingNoticeView) findViewById(R.id.layout_noti_comment);
		layoutNotiFollow = (SettingNoticeView) findViewById(R.id.layout_noti_follow);
		layoutNotiCollabo = (SettingNoticeView) findViewById(R.id.layout_noti_collabo);
		layoutNotiEvent = (SettingNoticeView) findViewById(R.id.layout_noti_event);
		layoutNotiCommunityApp = (SettingNoticeView) findViewById(R.id.layout_noti_community_app);
		layoutPushContentPreview = (SettingNoticeView) findViewById(R.id.layout_push_contents_preview);
		layoutPushSound = (SettingNoticeView) findViewById(R.id.layout_push_sound);
		layoutPushVibration = (SettingNoticeView) findViewById(R.id.layout_push_vibration);
		layoutEtiquette = (SettingNoticeView) findViewById(R.id.layout_etiquette_on_off);
		settingsEtiquetteTimeSettingLayout = findViewById(R.id.layout_etiquette_time_setting);
		settingsEtiquetteTimeSettingTextView = (TextView) findViewById(R.id.textview_etiquette_time_setting);

		setNotificationViewsVisiblity();
	}

	/**
	 * Uses the current login state from PostLoginManager.
	 */
	private void setNotificationViewsVisiblity() {
		setNotificationViewsVisiblity(PostLoginManager.getInstance().isLoggedIn());
	}

	/**
	 * If the master switch is off, every sub row is hidden whatever the login state, and the
	 * etiquette rows are hidden by their own check. If it is on, rows show only when logged in and
	 * their checked states are reloaded from preferences. Example: logged in with the master off
	 * leaves only the master row visible.
	 */
	private void setNotificationViewsVisiblity(boolean isLogin) {
		layoutAllPush.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		layoutNotiCommunityApp.setVisibility(isLogin ? View.VISIBLE : View.GONE);

		if (!layoutAllPush.isChecked()) {
			setNotiLayoutVisiable(false);
			// Overrides the login-based visibility set a few lines above, so the community row is
			// hidden whenever the master switch is off.
			layoutNotiCommunityApp.setVisibility(View.GONE);
			layoutPushContentPreview.setVisibility(View.GONE);
			layoutPushSound.setVisibility(View.GONE);
			layoutPushVibration.setVisibility(View.GONE);

			setEtiquetteSettingLayoutVisiblity(isLogin);
			return;
		}

		setNotiLayoutVisiable(isLogin);
		// Checked states are read again on every pass, so after any refetch the views match the
		// stored local values.
		layoutNotiCommunityApp.setChecked(communityNoticePreference.isCommunnityAppNotificationAllowed());

		layoutPushContentPreview.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		layoutPushSound.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		layoutPushVibration.setVisibility(isLogin ? View.VISIBLE : View.GONE);

		layoutPushContentPreview.setChecked(postPushPreferences.isPushContentsPreviewEnabled());
		layoutPushSound.setChecked(postPushPreferences.isPushSoundEnabled());
		layoutPushVibration.setChecked(postPushPreferences.isPushVirationEnabled());

		PostMemberManager.getInstance().isPostAuthor();
		setEtiquetteSettingLayoutVisiblity();
		
	}

	/**
	 * Applies one visibility to the five category rows that are backed by server group configs.
	 */
	private void setNotiLayoutVisiable(boolean visibility) {
		int visiablity = visibility ? View.VISIBLE : View.GONE;

		layoutNotiSeriesOrNewPost.setVisibility(visiablity);
		layoutNotiComment.setVisibility(visiablity);
		layoutNotiFollow.setVisibility(visiablity);
		layoutNotiCollabo.setVisibility(visiablity);
		layoutNotiEvent.setVisibility(visiablity);
	};

	private void setEtiquetteSettingLayoutVisiblity() {
		setEtiquetteSettingLayoutVisiblity(PostLoginManager.getInstance().isLoggedIn());
	}

	/**
	 * The time row shows only when the master switch is on, the etiquette switch is on and the
	 * user is logged in. Example: master on, etiquette off, logged in shows the etiquette switch
	 * and hides the time row.
	 */
	private void setEtiquetteSettingLayoutVisiblity(boolean isLogin) {
		if (!layoutAllPush.isChecked()) {
			layoutEtiquette.setVisibility(View.GONE);
			settingsEtiquetteTimeSettingLayout.setVisibility(View.GONE);
			return;
		}

		boolean isShowTimeSettingLayout = layoutEtiquette.isChecked() && isLogin;
		layoutEtiquette.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		settingsEtiquetteTimeSettingLayout.setVisibility(isShowTimeSettingLayout ? View.VISIBLE : View.GONE);
	}

	/**
	 * When logged out it clears the master switch, hides the rows and drops the loading indicator
	 * without any request. Otherwise it shows loading and fetches; loading is hidden in
	 * onSucceedBeforeProcess or onFailedProcess.
	 */
	private void getAllPushConfigs(final boolean showDialogWhenError) {
		if (PostLoginManager.getInstance().isLoggedIn() == false) {
			layoutAllPush.setChecked(false);
			setNotificationViewsVisiblity(false);
			hideLoading();
			return;
		}
		showLoading();
		postPushBo.npushGetAllConfigs(new PostPushApiCallback<HttpResult>(this) {
			@Override
			public void onSucceedProcess(HttpResult result) {
				NPushInitializeResultVO configs = result.convertResultTo(NPushInitializeResultVO.class);
				// A response without the config aggregator or device token leaves every view as it
				// was.
				if (configs == null || configs.getConfigAggregator() == null
						|| configs.getConfigAggregator().getDeviceToken() == null) {
					return;
				}

				boolean isPushActivated = configs.getConfigAggregator().getDeviceToken().isPushActivated();
				// The master switch is set before the visibility pass and setPushConfig, because
				// both read its checked state.
				layoutAllPush.setChecked(isPushActivated);
				setNotificationViewsVisiblity();
				setPushConfig(configs);
			}

			@Override
			public void onSucceedErrorStatus(PostApiErrorResult errorResult) {
				showNetworkErrorDialog();
			}

			@Override
			public void isNeedRetryFirstInitialize(PostPushApiErrorResult errorResult) {
				// 푸시 초기화 없이 시도하여 실패한 경우 푸시 초기화
				postPushBo.firstPushInitialize(PostPushLifeCycleManager.getInstance().getRegistrationId());
			}

			@Override
			public void onFailedProcess(HttpFailure httpFalure) {
				hideLoading();

				// A null failure gets the network dialog; any other failure gets the push
				// registration failure toast.
				if (httpFalure == null) {
					showNetworkErrorDialog();
					return;
				}

				Toast.makeText(SettingNoticeActivity.this, getString(R.string.error_push_regist_fail), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSucceedBeforeProcess() {
				super.onSucceedBeforeProcess();
				hideLoading();
			}
		}, showDialogWhenError);
	}

	/**
	 * Reads getConfigAggregator without a null check. It is called only after getAllPushConfigs
	 * has confirmed the aggregator is present.
	 */
	private void setPushConfig(NPushInitializeResultVO config) {
		if (config == null) {
			return;
		}

		setCategoryGroupConfigs(config.getConfigAggregator().getCategoryGroupConfigs());
		setEtiquetteTimeConfig(config.getConfigAggregator().getEtiquetteTimeConfig());
	}

	/**
	 * The times are stored even when etiquette is off, so a later switch-on can send them. Only
	 * the "in use" case changes the etiquette switch; otherwise it keeps its current checked
	 * state.
	 */
	private void setEtiquetteTimeConfig(NPushEtiquetteTimeConfig etiquetteTimeConfig) {
		if (etiquetteTimeConfig == null) {
			return;
		}

		etiquetteStartTime = etiquetteTimeConfig.getStartTime();
		etiquetteEndTime = etiquetteTimeConfig.getEndTime();

		convertEtiquetteTimeMillisToHoursAndMinutes();

		if (etiquetteTimeConfig.isUseEtiquetteTime()) {
			layoutEtiquette.setChecked(true);
			setEtiquetteTimeText();
			setEtiquetteSettingLayoutVisiblity();
		}
	}

	/**
	 * Each group config is matched by id to one row, and groups that match no row are skipped. If
	 * a group appears twice, the last entry's allowed flag wins.
	 */
	private void setCategoryGroupConfigs(List<NPushCategoryGroupConfig> categoryGroupConfigs) {
		if (categoryGroupConfigs == null) {
			return;
		}

		for (NPushCategoryGroupConfig config : categoryGroupConfigs) {
			if (config.isGroupIdEqualsNewPost()) {
				layoutNotiSeriesOrNewPost.setChecked(config.isAllowed());
			} else if (config.isGroupIdEqualsNewComment()) {
				layoutNotiComment.setChecked(config.isAllowed());
			} else if (config.isGroupIdEqualsFollow()) {
				layoutNotiFollow.setChecked(config.isAllowed());
			} else if (config.isGroupIdEqualsCollabo()) {
				layoutNotiCollabo.setChecked(config.isAllowed());
			} else if (config.isGroupIdEqualsEventWin()) {
				layoutNotiEvent.setChecked(config.isAllowed());
			}
		}
	}

	/**
	 * Formats both stored times through EtiquetteSettingHelper into the info string resource.
	 */
	private void setEtiquetteTimeText() {
		String etiquetteText = getString(R.string.settings_etiquette_time_info_text,
				EtiquetteSettingHelper.getHourMinuteText(etiquetteStartHour, etiquetteStartMinute),
				EtiquetteSettingHelper.getHourMinuteText(etiquetteEndHour, etiquetteEndMinute));
		settingsEtiquetteTimeSettingTextView.setText(etiquetteText);
	}

	private void convertEtiquetteTimeMillisToHoursAndMinutes() {
		etiquetteStartHour = EtiquetteSettingHelper.get24HourOfDaysFromEtiquetteTimeMillis(etiquetteStartTime);
		etiquetteStartMinute = EtiquetteSettingHelper.getMinuntesFromEtiquetteTimeMillis(etiquetteStartTime);

		etiquetteEndHour = EtiquetteSettingHelper.get24HourOfDaysFromEtiquetteTimeMillis(etiquetteEndTime);
		etiquetteEndMinute = EtiquetteSettingHelper.getMinuntesFromEtiquetteTimeMillis(etiquetteEndTime);
	}

	/**
	 * Order matters: log the click, require the network, then flip the switch before the request
	 * so isChecked() is the requested state. Failure or an error status flips it back. Success
	 * triggers a full refetch, which shows loading again and resyncs every row.
	 */
	public void onClickAllPushOnOff(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_NOTICE);
		if (!NetworkUtil.isOnline()) {
			showNetworkErrorDialog();
			return;
		}
		if (layoutAllPush == null) {
			return;
		}

		showLoading();
		layoutAllPush.toggle();

		postPushBo.setNpushEnableActivateDeviceToken(layoutAllPush.isChecked(),
				new PostPushApiCallback<HttpResult>(this) {

					@Override
					public void onSucceedBeforeProcess() {
						super.onSucceedBeforeProcess();
					}

					@Override
					public void onSucceedProcess(HttpResult result) {
						getAllPushConfigs(true);
					}

					@Override
					public void onFailedProcess(HttpFailure httpFalure) {
						showNetworkErrorDialog();
						hideLoading();
						layoutAllPush.toggle();
					}

					@Override
					public void isNeedRetryFirstInitialize(PostPushApiErrorResult errorResult) {
						postPushBo.firstPushInitialize(PostPushLifeCycleManager.getInstance().getRegistrationId());
					}

					@Override
					public void onSucceedErrorStatus(PostApiErrorResult errorResult) {
						showNetworkErrorDialog();
						hideLoading();
						layoutAllPush.toggle();
					}
				});
	}

	/**
	 * Each category handler logs its own click code and passes its row and group id to
	 * setNotificationGroupOnOff.
	 */
	public void onClickNotiSeriesOrNewPost(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_SUB);
		setNotificationGroupOnOff(layoutNotiSeriesOrNewPost, PostPushConfigGroupId.NOTIFICATION_SERIES_OR_NEW_POST);
	}

	public void onClickNotiComment(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_BOARD);
		setNotificationGroupOnOff(layoutNotiComment, PostPushConfigGroupId.NOTIFICATION_NEW_COMMENT);
	}

	public void onClickNotiFollow(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_FOLLOW);
		setNotificationGroupOnOff(layoutNotiFollow, PostPushConfigGroupId.NOTIFICATION_NEW_FOLLOW);
	}

	public void onClickNotiCollabo(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_COLLABO);
		setNotificationGroupOnOff(layoutNotiCollabo, PostPushConfigGroupId.NOTIFICATION_COLLABO_APPLY);
	}

	public void onClickNotiEventWin(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_EVENT);
		setNotificationGroupOnOff(layoutNotiEvent, PostPushConfigGroupId.NOTIFICATION_EVENT_WIN);
	}

	/**
	 * The community-app switch is local only: it flips the row, then stores the value through
	 * setCommunityAppNotiOnOff.
	 */
	public void onClickCommunityAppNoti(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_NOTI);

		if (layoutNotiCommunityApp == null) {
			return;
		}
		layoutNotiCommunityApp.toggle();

		setCommunityAppNotiOnOff(layoutNotiCommunityApp.isChecked());
	}

	/**
	 * Opens the service help URL, looked up by key from PostApiUrl, in the in-app browser.
	 */
	public void onClickServiceHelp(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_HELP);
		String serviceHelpUrl = PostApiUrl.getApiUri("serviceHelp");
		Intent intent = new Intent(this, PostMiniWebBrowser.class);
		intent.setData(Uri.parse(serviceHelpUrl));
		startActivity(intent);
	}

	/**
	 * When offline the preference is left unchanged and the row is set back to its previous state.
	 */
	private void setCommunityAppNotiOnOff(boolean checked) {

		if (!NetworkUtil.isOnline()) {
			showNetworkErrorDialog();
			layoutNotiCommunityApp.setChecked(!checked);
			return;
		}
		communityNoticePreference.setCommunityAppNotificationAllow(checked);
	}

	/**
	 * Follows the same flip-then-revert pattern as the master switch and sends the new checked
	 * state for this group id. Success does not refetch, so the row keeps its flipped state.
	 */
	private void setNotificationGroupOnOff(final SettingNoticeView checkBox, PostPushConfigGroupId postPushConfigGroupId) {
		if (!NetworkUtil.isOnline()) {
			showNetworkErrorDialog();
			return;
		}
		if (checkBox == null) {
			return;
		}

		showLoading();
		checkBox.toggle();

		PostPushApiCallback<HttpResult> updateCallback = new PostPushApiCallback<HttpResult>() {

			@Override
			public void onSucceedProcess(HttpResult result) {
			}

			@Override
			public void onSucceedErrorStatus(PostApiErrorResult errorResult) {
				showNetworkErrorDialog();
				checkBox.toggle();
			}

			@Override
			public void isNeedRetryFirstInitialize(PostPushApiErrorResult errorResult) {
				postPushBo.firstPushInitialize(PostPushLifeCycleManager.getInstance().getRegistrationId());
			}

			@Override
			public void onFailedProcess(HttpFailure failure) {
				showNetworkErrorDialog();
				hideLoading();
				checkBox.toggle();
			}

			@Override
			public void onSucceedBeforeProcess() {
				super.onSucceedBeforeProcess();
				hideLoading();
			}
		};

		postPushBo.setNotificationOnOffAtCategory(checkBox.isChecked(), postPushConfigGroupId.getGroupId(), updateCallback);
	}

	/**
	 * Flips the etiquette switch first and sends its new state with the stored start and end
	 * times. The final visibility call shows or hides the time row at once for that new state,
	 * before any response arrives.
	 */
	public void onClickEtiquetteOnOff(View view) {
		showLoading();
		layoutEtiquette.toggle();
		NClicksHelper.requestNClicks(NClicksData.SMS_ETQ);

		postPushBo.setEtiquetteOnOff(layoutEtiquette.isChecked(), etiquetteStartTime, etiquetteEndTime, new PostPushApiCallback<HttpResult>(this) {
			@Override
			public void onSucceedProcess(HttpResult result) {
				if (layoutEtiquette == null) {
					return;
				}
				getAllPushConfigs(true);
			}

			@Override
			public void onSucceedErrorStatus(PostApiErrorResult errorResult) {
				showNetworkErrorDialog();
				hideLoading();
				layoutEtiquette.toggle();
				setEtiquetteSettingLayoutVisiblity();
			}

			@Override
			public void isNeedRetryFirstInitialize(PostPushApiErrorResult errorResult) {
				// 푸시 초기화 없이 시도하여 실패한 경우 푸시 초기화
				postPushBo.firstPushInitialize(PostPushLifeCycleManager.getInstance().getRegistrationId());
			}

			@Override
			public void onFailedProcess(HttpFailure httpFalure) {
				hideLoading();

				// The dialog appears only when the failure is null or does not report a success
				// status. The switch is reverted in every case.
				if (httpFalure == null || httpFalure.isSuccessStatus() == false) {
					showNetworkErrorDialog();
				}
				layoutEtiquette.toggle();
				setEtiquetteSettingLayoutVisiblity();
			}
		});

		setEtiquetteSettingLayoutVisiblity();
	}

	/**
	 * Sends the hour and minute values from the last loaded config, under the
	 * ETIQUETTE_TIME_SETTING request code.
	 */
	public void onClickEtiquetteTimeSetting(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_ETQTIME);

		Intent intent = new Intent(this, EtiquetteTimeSettingActivity.class);
		intent.putExtra("com.nhn.android.post.pushEtiquetteStartHour", etiquetteStartHour);
		intent.putExtra("com.nhn.android.post.pushEtiquetteStartMinute", etiquetteStartMinute);
		intent.putExtra("com.nhn.android.post.pushEtiquetteEndHour", etiquetteEndHour);
		intent.putExtra("com.nhn.android.post.pushEtiquetteEndMinute", etiquetteEndMinute);
		startActivityForResult(intent, MugRequestCode.ETIQUETTE_TIME_SETTING);
	}

	/**
	 * Preview, sound and vibration are stored only in local preferences, with no network check or
	 * request.
	 */
	public void onClickPushContentsPreviewSetting(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_PREVIEW);
		layoutPushContentPreview.toggle();
		postPushPreferences.setPushContentsPreviewEnabled(layoutPushContentPreview.isChecked());
	}

	public void onClickPushSoundSetting(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_SOUND);
		layoutPushSound.toggle();
		postPushPreferences.setPushSoundEnabled(layoutPushSound.isChecked());
	}

	public void onClickPushVibrationSetting(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_VIBRATE);
		layoutPushVibration.toggle();
		postPushPreferences.setPushVibrationEnabled(layoutPushVibration.isChecked());
	}

	public void onClickProgramInfo(View view) {
		NClicksHelper.requestNClicks(NClicksData.SMS_APPINFO);
		startActivity(new Intent(SettingNoticeActivity.this, VersionInfoActivity.class));
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Always returns RESULT_OK with the master switch state so the caller can reflect it. It reads
	 * layoutAllPush, which is bound in onCreate.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("com.nhn.android.post.isPushActivated", layoutAllPush.isChecked());

		setResult(Activity.RESULT_OK, data);
		super.finish();
	}

	/**
	 * Click handler that closes the screen through finish, so the result above is set.
	 */
	public void onFinish(View view) {
		finish();
	}
}
