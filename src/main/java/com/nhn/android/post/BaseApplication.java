/*
 * Starts the app process: it records itself and the application context for static access, reads
 * the package's version, and creates one shared Volley request queue. It then sets up sign-in,
 * listens for sign-in and sign-out broadcasts, and starts the editor, push, download, notice and
 * background-work parts in that order. It also gives WorkManager its configuration and hands out
 * the sign-in cookie.
 */
package com.nhn.android.post;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.work.Configuration;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.navercorp.nid.login.broadcast.NidBroadcastReceiver;
import com.nhn.android.post.login.LoginBroadCastReceiver;
import com.nhn.android.post.communitynotice.PostWorkManager;
import com.nhn.android.post.push.PostPushLifeCycleManager;
import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.nhn.android.post.comm.PostDownloadExecutor;
import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.notice.PostNaverNoticeManager;
import com.nhn.android.post.communitynotice.PostWorkManager;

/**
 * The application: holds the app-wide context, the Volley queue and the version, and runs the
 * start-up of the parts before the first screen.
 */
public class BaseApplication extends Application implements Configuration.Provider {
	private static BaseApplication currentApplication;

	public static RequestQueue mRequestQueue;
	public static String versionName = "";
	public static int versionCode;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other start-up call so that getCurrentApplication is non-null for the
		// code those calls reach; it stays null until onCreate runs.
		currentApplication = this;
		ContextHolder.set(this);
		PreferenceManager.init();

		// If the lookup fails, versionName keeps its empty default and versionCode stays 0.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// A single queue for the whole process, kept in a public static field and created only
		// here.
		mRequestQueue = Volley.newRequestQueue(this);

		PostLoginManager.getInstance().init(this);

		// The receiver is registered on the in-process LocalBroadcastManager, so only local
		// broadcasts of these four sign-in and sign-out actions reach it.
		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction(NidBroadcastReceiver.LOGIN_STARTED);
		loginFilter.addAction(NidBroadcastReceiver.LOGIN_FINISHED);
		loginFilter.addAction(NidBroadcastReceiver.LOGOUT_STARTED);
		loginFilter.addAction(NidBroadcastReceiver.LOGOUT_FINISHED);
		LocalBroadcastManager.getInstance(this).registerReceiver(new LoginBroadCastReceiver(), loginFilter);

		SmartEditorActivity.init(this);
		PostPushLifeCycleManager.getInstance().startInit(this);

		PostDownloadExecutor.init();
		PostNaverNoticeManager.getInstance().init();
		PostWorkManager.reserveNoticeNotification();
	}

	/**
	 * WorkManager starts on its first use with this configuration.
	 */
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().build();
	}

	/**
	 * The sign-in cookie, sent with downloads that need it.
	 */
	public static String getCookie() {
		return PostLoginManager.getInstance().getCookie();
	}

	public static BaseApplication getCurrentApplication() {
		return currentApplication;
	}
}
