/*
 * Shows a pushed message as a confirm/close dialog that can appear over the lock screen. When it
 * is opened from the status-bar notification, it acts at once and finishes without asking. The
 * confirm path and the notification-tap path both report the message as read, open its landing
 * screen, and (on confirm) cancel the notification using landingPageId as its id. onCreate must
 * load the extras before the category check and the view setup, because both read them.
 */
package com.nhn.android.post.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.PostApiErrorResult;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.push.constants.PostPushConstants;
import com.nhn.android.post.tools.ActivityUtils;

public class PushAlertActivity extends BaseActivity {
	
	private PostPushBO postPushBO = new PostPushBO();
	
	/**
	 * Extras of the launching intent; null when launched without extras, so every later step
	 * checks it.
	 */
	private Bundle bundle;
	
	/**
	 * Also serves as the notification id to cancel, and is saved so it survives recreation.
	 */
	private int landingPageId;
	
	private NotificationManager notificationManager;
	
	private Handler handler = new Handler();
	
	/**
	 * Kept so that a second successful read report replaces a pending broadcast instead of adding
	 * another one.
	 */
	private Runnable sendBroadcastRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Lets the alert wake the screen and show above the keyguard, the same conditions under
		// which the notify processor launches it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		setContentView(R.layout.activity_npush_alert);
		initPushAlertDatas(savedInstanceState);
		// This may already call finish(); initView still runs, but the activity is on its way out.
		checkActivityStartedByNotificationBar();
		initView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("landingPageId", landingPageId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void initPushAlertDatas(Bundle savedInstanceState){
		Intent intent = getIntent();
		bundle = intent.getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is missing, which is the same value as
			// PUSH_TYPE_NEW_POST.
			landingPageId = bundle.getInt(PostPushConstants.PayloadBundleExtraKeyConstants.LANDING_PAGE_ID);
		} else if (savedInstanceState != null) {
			// Saved state is used only when the intent carried no extras.
			landingPageId = savedInstanceState.getInt("landingPageId");
		}
	}
	
	public void initView() {
        View.OnClickListener confirmClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendReadNoti();
				pushLandOrSplash();
				notificationManager.cancel(landingPageId);
				finish();
			}
		};
		
		View.OnClickListener closeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notificationManager.cancel(landingPageId);
				finish();
			}
		};
		
		Button confirmButton = (Button)findViewById(R.id.button_npush_alert_confirm);
		confirmButton.setOnClickListener(confirmClickListener);
		Button closeButton = (Button)findViewById(R.id.button_npush_alert_close);
		closeButton.setOnClickListener(closeClickListener);
		
		// Without extras the buttons still work, but the message body keeps the layout's default
		// text.
		if (bundle == null) return;
		
		if (!bundle.containsKey(PostPushConstants.PayloadBundleExtraKeyConstants.CONTENT)) return;
		
		TextView messageTextView = (TextView)findViewById(R.id.textview_npush_alert_message_body);
		messageTextView.setText(splitMessage(bundle.getString(PostPushConstants.PayloadBundleExtraKeyConstants.CONTENT)));
	}

	private String splitMessage(String content) {
		// Splits once, after the first ']', for example "[Post] New comment" becomes "[Post]" and
		// then " New comment" on the next line; text without ']' is returned unchanged.
		if (content == null || !content.contains("]") ) {
			return content;
		}
		String formatContents = content.substring(0, content.indexOf("]") + 1);
		formatContents += "\n";
		formatContents += content.substring(content.indexOf("]") + 1, content.length());
		return formatContents;
	}
	
	private void checkActivityStartedByNotificationBar() {
		// Only the notification built by the notify processor carries this category; a plain
		// launch shows the dialog instead.
		if (!getIntent().hasCategory(PostPushConstants.CATEGORY_PUSH_STATUSBAR_CLICKED)) return;
		
		sendReadNoti();
		pushLandOrSplash();
		finish();
	}

	public void sendReadNoti(){
		if (bundle == null) return;

		// The read report needs the message key; without it no server call is made and no
		// broadcast follows.
		if (!bundle.containsKey(PostPushConstants.PayloadBundleExtraKeyConstants.MESSAGE_KEY)) return;

		postPushBO.readNoti(bundle.getLong(PostPushConstants.PayloadBundleExtraKeyConstants.MESSAGE_KEY), new PostPushApiCallback<HttpResult> (this) {
			
			@Override
			public void onSucceedProcess(HttpResult responseData) {
				if (sendBroadcastRunnable != null) {
					// Each success restarts the five-second delay, so a burst of successes
					// produces a single BROADCAST_PUSH_RECEIVED after the last one.
					handler.removeCallbacks(sendBroadcastRunnable);
				}
				sendBroadcastRunnable = new Runnable() {
					@Override
					public void run() {
						// Uses the application context because the activity has usually finished
						// by the time this runs.
						getApplicationContext().sendBroadcast(new Intent(PostPushConstants.BROADCAST_PUSH_RECEIVED));
						sendBroadcastRunnable = null;
					}
				};
				handler.postDelayed(sendBroadcastRunnable, 5000L);
			}

			@Override
			public void isNeedRetryFirstInitialize(PostPushApiErrorResult serverInfo) { }

			@Override
			public void onFailedProcess(HttpFailure httpFailure) {
			}

			@Override
			public void onSucceedErrorStatus(PostApiErrorResult errorResult) {
			}
		});
	}
	
	public void pushLandOrSplash() {
		// When the app has not been launched, the bundle goes to the splash landing path;
		// otherwise it lands on the target screen directly.
		if (ActivityUtils.isNotApplicationLaunched(getApplicationContext())) {
			messageLandViaSplash();
		} else {
			messageLandDirectly();
		}
	}

    private void messageLandViaSplash() {
        PostPushLandingProcessor.messageLandViaSplash(PushAlertActivity.this, bundle);
    }

	private void messageLandDirectly() {
		Intent parameters = new Intent();
		// With no bundle, an empty intent is passed on.
		if (bundle != null) {
			parameters.putExtras(bundle);
		}
        PostPushLandingProcessor.landMessageToActivityDirectly(PushAlertActivity.this, parameters);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The alert finishes whenever it stops, for example on pressing home or when the screen
		// turns off, so it does not reappear later.
		if (!isFinishing()) {
			finish();
		}
	}
}
