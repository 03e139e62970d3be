/*
 * Base activity the app's screens extend. onCreate reads the no-animation and modal flags from the
 * intent and applies the matching transition; finish applies the matching exit. A receiver for the
 * login and logout broadcasts calls overridable hooks until onDestroy unregisters it and dismisses
 * the loading dialogs. Each kind of loading dialog lives in one field and is replaced or kept
 * rather than stacked. The sign-in and member-info helpers report through empty hooks that
 * subclasses override.
 */
package com.nhn.android.post;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.callback.SSOLoginCallback;
import com.nhn.android.post.comm.dialog.LoadingDialog;
import com.nhn.android.post.comm.dialog.LoadingProgressBarDialog;
import com.nhn.android.post.comm.dialog.SimpleLoadingDialog;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.login.DefaultPostMemberInfoApiCallback;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberDAO;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.login.PostMemberVO;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.share.ShareInfoDialog;
import com.nhn.android.post.tools.DialogCreator;

/**
 * The base of the app's screens: managed dialogs by id, loading dialogs, alerts, the login and
 * member hooks, and the open/close transitions (modal or none, from the intent extras).
 */
public class BaseActivity extends AppCompatActivity {
	/**
	 * Set from the intent in onCreate; protected so a subclass can change it before finish picks
	 * the exit transition.
	 */
	protected boolean isNoAnimaion = false;
	private boolean isModalView = false;

	private LoadingDialog loadingDialog;
	private SimpleLoadingDialog simpleLoadingDialog;
	private LoadingProgressBarDialog progressBarLoadingDialog;

	/**
	 * Runs on the main thread, as receivers registered without a handler do; actions other than
	 * login and logout are ignored.
	 */
	private final BroadcastReceiver loginEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGIN".equals(intent.getAction())) {
				loginEventProcess();
			} else if ("com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGOUT".equals(intent.getAction())) {
				logoutEventProcess();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			isNoAnimaion = intent.getBooleanExtra("com.nhn.android.post.IsNoAnimaion", false);
			isModalView = intent.getBooleanExtra("com.nhn.android.post.IsModalView", false);
		}
		// Must follow reading the extras, since the transition depends on both flags.
		configPendingTransitionOnCreate();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGIN");
		filter.addAction("com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGOUT");
		// Registered for the activity's whole life and unregistered in onDestroy.
		registerReceiver(loginEventReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is ignored here.
			unregisterReceiver(loginEventReceiver);
		} catch (IllegalArgumentException e) {
		}
		// Dismissing here keeps the loading dialogs from outliving the activity's window.
		hideLoading();
		hideSimpleLoading();
		hideProgressBarLoadingDialog();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Called right after finish so the exit animation replaces the default one.
		configPendingTransitionAtFinish();
	}

	protected void configPendingTransitionOnCreate() {
		// No animation takes precedence over modal; when neither flag is set the theme's default
		// transition stays.
		if (isNoAnimaion) {
			overridePendingTransition(0, 0);
		} else if (isModalView) {
			overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		}
	}

	protected void configPendingTransitionAtFinish() {
		if (isNoAnimaion) {
			overridePendingTransition(0, 0);
		} else if (isModalView) {
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
		}
	}

	public boolean isModalView() {
		return isModalView;
	}

	protected boolean isHomeActivity() {
		return false;
	}

	protected void reload() {
	}

	protected void loginEventProcess() {
	}

	protected void logoutEventProcess() {
	}

	public boolean isLoggedIn() {
		return PostLoginManager.getInstance().isLoggedIn();
	}

	/**
	 * Signs in with the account the device already holds, without a screen; onLoginFinished tells
	 * the result.
	 */
	public void nonBlockingSsoLogin() {
		PostLoginManager.getInstance().doLogin(this, new SSOLoginCallback() {
			@Override
			public void onSSOLoginStarted() {
			}

			@Override
			public void onSSOLoginFinished(final boolean isSuccess, final LoginResult loginResult) {
				// The result may arrive off the UI thread, so the hook is run through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onLoginFinished(isSuccess, loginResult);
					}
				});
			}
		});
	}

	protected void onLoginFinished(boolean isLoginSucceed, LoginResult loginResult) {
	}

	/**
	 * The sign-in screen came back without a signed-in user.
	 */
	public boolean isBackKeyPressedFromLoginScreenWithoutLogin(int resultCode) {
		// For example RESULT_CANCELED while still logged out gives true; RESULT_CANCELED with a
		// user already logged in gives false.
		return resultCode == RESULT_CANCELED && !isLoggedIn();
	}

	/**
	 * After the member info of the logged-in user is read.
	 */
	protected void onSucceedAfterPostMember(PostMemberVO postMemberVO) {
	}

	protected void onFailAfterPostMember() {
	}

	/**
	 * Reads the member info of the user who just signed in, keeps it, then calls the member hooks.
	 */
	public void checkPostMemberInfoForNewLoggedInUser() {
		new PostMemberDAO().getPostMemberInfo(new DefaultPostMemberInfoApiCallback<HttpResult>(this) {
			@Override
			public void onSucceedAfterPostMemberInfoApiCallback(PostMemberVO postMemberVO) {
				// The member is stored in memory and saved before the hook runs, so the hook can
				// read it back from PostMemberManager.
				PostMemberManager.setPostMemberVO(postMemberVO);
				PostMemberManager.getInstance().savePostMember(postMemberVO);
				onSucceedAfterPostMember(postMemberVO);
			}

			@Override
			public void onFailAfterPostMemberInfoApiCallback() {
				onFailAfterPostMember();
			}
		});
	}

	public void showValidDialog(int id) {
		showValidDialog(id, null);
	}

	/**
	 * Shows the managed dialog of the id, unless this screen is closing.
	 */
	public void showValidDialog(int id, Bundle args) {
		// Showing a dialog on a finishing activity can fail, so the request is dropped.
		if (isFinishing()) {
			return;
		}
		showDialog(id, args);
	}

	/**
	 * Builds the dialogs that any screen may show; other ids go to onCreateDialog(int).
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
			case DialogIds.SHARE_POST:
				// SHARE_POST needs args carrying the share data under this key, so it has to be
				// shown with showValidDialog(id, args).
				dialog = new ShareInfoDialog.Builder(this).setSharePostData(args.getParcelable("com.nhn.android.post.shareData")).create();
				break;
			case DialogIds.POST_SE3_CARD_EDITOR_NOT_SUPPORT:
				dialog = DialogCreator.getGeneralConfirmDialog(this, getString(R.string.post_se3_card_editor_not_support));
				break;
			case 1601:
				dialog = DialogCreator.getGeneralConfirmDialog(this, getString(R.string.location_agreement_check_failed));
				break;
			case DialogIds.FOLLOW_ABLE:
				dialog = DialogCreator.getGeneralConfirmDialog(this, getString(R.string.follow_able_alert_message));
				break;
			default:
				// Returned directly, so dialogs built elsewhere do not get the dismiss listener
				// below.
				return super.onCreateDialog(id, args);
		}
		// Added to every dialog this switch builds, with its id.
		DialogCreator.addDismissListenerForDialogRemove(dialog, id, this);
		return dialog;
	}

	public void showLoading() {
		showLoading(null, true);
	}

	public void showLoading(boolean cancelable) {
		showLoading(null, cancelable);
	}

	public void showLoading(String message, boolean cancelable) {
		if (isFinishing()) {
			return;
		}
		// A dialog already up is dismissed first, so at most one loading dialog exists and the
		// field never loses a showing one.
		hideLoading();
		loadingDialog = new LoadingDialog(this);
		if (message != null) {
			loadingDialog.setMessage(message);
		}
		loadingDialog.setCancelable(cancelable);
		loadingDialog.show();
	}

	public void hideLoading() {
		// The API callbacks' onSucceedBeforeProcess calls this on the pool thread that delivers
		// the response; the dialog's views belong to the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(this::hideLoading);
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show starts fresh.
		loadingDialog = null;
	}

	public void showSimpleLoading() {
		showSimpleLoading(true);
	}

	public void showSimpleLoading(boolean cancelable) {
		// The cover maker calls this from an AsyncTask's doInBackground; a dialog needs the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(() -> showSimpleLoading(cancelable));
			return;
		}
		// Unlike showLoading, a dialog already showing is kept, and a repeated call does nothing.
		if (isFinishing() || (simpleLoadingDialog != null && simpleLoadingDialog.isShowing())) {
			return;
		}
		simpleLoadingDialog = new SimpleLoadingDialog(this);
		simpleLoadingDialog.setOwnerActivity(this);
		simpleLoadingDialog.setCancelable(cancelable);
		simpleLoadingDialog.show();
	}

	public void hideSimpleLoading() {
		// No thread check here, unlike hideLoading, so it has to be called on the UI thread.
		if (simpleLoadingDialog != null && simpleLoadingDialog.isShowing()) {
			simpleLoadingDialog.dismiss();
		}
		simpleLoadingDialog = null;
	}

	public void showProgressBarLoading(String message, boolean cancelable) {
		if (isFinishing()) {
			return;
		}
		// Replaces any progress dialog already up; the maximum must be set again after each show.
		hideProgressBarLoadingDialog();
		progressBarLoadingDialog = new LoadingProgressBarDialog(this);
		progressBarLoadingDialog.setMessage(message);
		progressBarLoadingDialog.setShowProgressBar(true);
		progressBarLoadingDialog.setCancelable(cancelable);
		progressBarLoadingDialog.show();
	}

	public void setProgressBarLoadingMax(int max) {
		// Calls made before showProgressBarLoading or after the hide are ignored, since the field
		// is null then.
		if (progressBarLoadingDialog != null) {
			progressBarLoadingDialog.setProgressBarMax(max);
		}
	}

	public void progressBarLoadingProgressOneStep() {
		if (progressBarLoadingDialog != null) {
			progressBarLoadingDialog.progressBarProgressOneStep();
		}
	}

	public void hideProgressBarLoadingDialog() {
		if (progressBarLoadingDialog != null && progressBarLoadingDialog.isShowing()) {
			progressBarLoadingDialog.dismiss();
		}
		progressBarLoadingDialog = null;
	}

	public void showAlertDialog(String message) {
		showAlertDialog(message, true, null);
	}

	public void showAlertDialog(String message, boolean cancelable, DialogInterface.OnClickListener listener) {
		if (isFinishing()) {
			return;
		}
		// Without a listener the plain confirm dialog is used; with one, the listener receives the
		// button click.
		Dialog dialog = listener == null ? DialogCreator.getGeneralConfirmDialog(this, message)
				: DialogCreator.getGeneralConfirmDialog(this, message, listener);
		// Shown directly, not as a managed dialog, so it is not rebuilt by showDialog ids.
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public void showNetworkErrorDialog() {
		showAlertDialog(getString(R.string.error_network_offline_check_connection));
	}
}
