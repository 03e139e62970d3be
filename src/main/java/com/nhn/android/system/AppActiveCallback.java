/*
 * Infers whether the app is in the foreground by counting started and created activities from
 * lifecycle callbacks, and reports changes as local broadcasts through
 * AppActiveChecker.sendAction. Start and stop events adjust mCount and post mCheckRunnable to
 * mHandler, so the decision reads the count after the current callback returns. Created and
 * destroyed events adjust mActivityCount, which gates both the background report and the started
 * report.
 */
package com.nhn.android.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

public class AppActiveCallback implements Application.ActivityLifecycleCallbacks{
	public boolean mIsBG = false;
	public boolean mScreenOnFlag = false;
    /* Started activities count */
    int mCount = 0;
    /* Created activities count, regardless of start/stop state */
    int mActivityCount = 0;
    boolean mCheckingFinish = false;
    Handler mHandler = new Handler();
    Context mContext;

    public AppActiveCallback(Context context){
    	mContext = context;
    }

    /**
     * Switching from activity A to B starts B before A stops, so the count goes 1, 2, 1 and never
     * reaches zero; only a count of zero while activities still exist marks the background.
     */
    Runnable mCheckRunnable = new Runnable() {
		@Override
		public void run() {
			if (mCount >= 1 && mIsBG == true) {
				//Go to FG call
				showToast("Go to FG", Toast.LENGTH_SHORT);
				mIsBG = false;
				// The screen state saved on entering the background is passed inverted as the
				// screen-off flag, then reset.
				AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_ACTIVATED, !mScreenOnFlag, false);
				mScreenOnFlag = false;
			} else {
				if(mCount == 0){
					if(mCheckingFinish){
						mCheckingFinish = false;
						mHandler.post(mCheckRunnable);
						return;
					} else if(mCheckingFinish == false){
						if(mActivityCount > 0){
							/* To check go to BG or turn off screen */
							PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
							mScreenOnFlag = pm.isScreenOn();
							showToast("Go to BG", Toast.LENGTH_SHORT);
							mIsBG = true;
							AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_DEACTIVATED, !mScreenOnFlag, false);
						}
					}
				}
			}
		}
    };


	@Override
	public void onActivityStopped(Activity activity) {
		mCount--;
		mHandler.post(mCheckRunnable);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mCount++;
		mHandler.post(mCheckRunnable);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		mActivityCount--;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showToast("Destroyed count=" + mActivityCount, Toast.LENGTH_SHORT);
				// Finishing the last activity first stops it, which marks the background, then
				// destroys it; clearing mIsBG here lets the next onActivityCreated report
				// APP_STARTED.
				if(mActivityCount == 0 && mIsBG == true){
					mIsBG = false;
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if(mActivityCount == 0 && mIsBG == false){
			AppActiveChecker.sendAction(mContext, AppActiveChecker.ACTION_APP_STARTED, false, false);
		}
		mActivityCount ++ ;
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	void showToast(String msg, int duration){
	}
}
