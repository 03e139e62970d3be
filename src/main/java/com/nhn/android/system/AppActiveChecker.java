/*
 * Tracks app activation and deactivation in one of two ways: through AppActiveCallback, registered
 * on the Application when SystemInfo.useLifeCycleCallbacks returns true, or through explicit
 * start, pause, resume and destroy calls that persist three flags via an IActivePreference. init
 * must run first. The preference-based methods return false, or do nothing, until setPreference
 * has supplied a store, and the callback path of init never supplies one. Every state change is
 * sent by sendAction as a LocalBroadcastManager intent, so only receivers in this process that
 * used registerReceiver hear it.
 */
package com.nhn.android.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class AppActiveChecker {
	static AppActiveCallback    mActiveCallback = null;
	static IActivePreference    mActivePreference = null;

	//keys for preference
	public static final String PREF_KEY_ACTIVEAPPCHECK			= "keyActiveAppCheck";
	public static final String PREF_KEY_SCREEENON_CHECK			= "keyScreenOffCheck";
	public static final String PREF_KEY_APPTERMINATED_CHECK		= "keyAppTerminatedCheck"; 
	
    //notification intent param
    public static final String EXTRA_SCREEN_ON = "SCREEN_ON";
    public static final String EXTRA_USER_BROADCAST = "USER_BROADCAST";

    public static final String ACTION_APP_ACTIVATED    = "com.nhn.android.common.APP_ACTIVATED";
    public static final String ACTION_APP_DEACTIVATED  = "com.nhn.android.common.APP_DEACTIVATED";
    public static final String ACTION_APP_STARTED      = "com.nhn.android.common.APP_STARTED";

    public interface IActivePreference {
    	public boolean init(Context context, String preferenceName);
    	public void setAppCheck(Context context, boolean value);
    	public boolean getAppCheck();
    	public void setScreenCheck(Context context, boolean value);
    	public boolean getScreenCheck();
    	public void setTerminateCheck(Context context, boolean value);
    	public boolean getTerminateCheck();
    }
    /**
     * Default store; each setter commits synchronously, and the terminate flag defaults to true so
     * a fresh install counts as terminated.
     */
    static public class ActivePreference implements IActivePreference{
    	SharedPreferences mPreference = null;

    	/**
    	 * Opens one fixed private preferences file whatever preferenceName is, and always returns
    	 * false.
    	 */
    	public boolean init(Context context, String preferenceName){
    		mPreference = context.getSharedPreferences("keyNaverCommon", Context.MODE_PRIVATE);
    		return false;
    	}
    	
    	public void setAppCheck(Context context, boolean value){
    		SharedPreferences.Editor edit = mPreference.edit();
    		edit.putBoolean(PREF_KEY_ACTIVEAPPCHECK, value);
    		edit.commit();
    	}

    	public boolean getAppCheck(){
    		return mPreference.getBoolean(PREF_KEY_ACTIVEAPPCHECK, false);
    	}

    	public void setScreenCheck(Context context, boolean value){
    		SharedPreferences.Editor edit = mPreference.edit();
    		edit.putBoolean(PREF_KEY_SCREEENON_CHECK, value);
    		edit.commit();
    	}

    	public boolean getScreenCheck(){
    		return mPreference.getBoolean(PREF_KEY_SCREEENON_CHECK, false);
    	}

    	public void setTerminateCheck(Context context, boolean value){
    		SharedPreferences.Editor edit = mPreference.edit();
    		edit.putBoolean(PREF_KEY_APPTERMINATED_CHECK, value);
    		edit.commit();
    	}

    	public boolean getTerminateCheck(){
    		return mPreference.getBoolean(PREF_KEY_APPTERMINATED_CHECK, true);
    	}

    }
    
    /**
     * The context must be the Application instance for the cast; the Handler inside
     * AppActiveCallback is bound to the calling thread's looper.
     */
    public static void init(Context context){
    	if(SystemInfo.useLifeCycleCallbacks()){
    		mActiveCallback = new AppActiveCallback(context);
    		((Application)context).registerActivityLifecycleCallbacks(mActiveCallback);
    	} else {
    		setPreference(context, null);
    	}
    }

    public static void setPreference(Context context, IActivePreference preference){
    	// A null preference keeps an existing store or creates the default one once; a non-null
    	// one replaces whatever was set.
    	if(preference == null){
    		if(mActivePreference == null){
    			mActivePreference = new ActivePreference();
    			mActivePreference.init(context, null);
    		}
    	} else {
    		mActivePreference = preference;
    	}
    }
    
	public static boolean start(Context context, int launchStatus, boolean isInit) {
		
		if( mActivePreference == null ) {
			return false;
		}
		
		//백그라운드에서 실행 되고 apptermination check상태가 true일때 처리 
		if(launchStatus == 1 &&
		   mActivePreference.getTerminateCheck()) {
			
			// With the default terminate flag of true, the first start with launchStatus 1 after
			// install broadcasts APP_STARTED unless the app-check flag is set, then clears the
			// terminate flag so later starts return false.
			if( !mActivePreference.getAppCheck() ) {
				sendAction(context, ACTION_APP_STARTED, false, false);
			}
			mActivePreference.setTerminateCheck(context, false);
			
			return true;
		}
		return false;
	}
	
	public static boolean resume(Context context){
		if( mActivePreference == null ) {
			return false;
		}
		
		// The app-check flag from pause takes precedence over the screen flag; each branch clears
		// only its own flag, and the result is true whenever a store exists.
		if( mActivePreference.getAppCheck() ) {
			sendAction(context, ACTION_APP_ACTIVATED, false, false);
			mActivePreference.setAppCheck(context, false);
			return true;
		} else if( mActivePreference.getScreenCheck() ) {
			sendAction(context, ACTION_APP_ACTIVATED, true, false);
			mActivePreference.setScreenCheck(context, false);
		}
		return true;
	}
	
	public static boolean isBGChecked(){
		boolean retValue = true;
		
		if(mActiveCallback != null){
			// A screen turned off stops the activities too, so here it is part of the background state.
			if( mActiveCallback.mIsBG == false ) {
				retValue = false;
			}
			
		} else {
			// Without callbacks, the app counts as background only when a store exists and pause
			// left either flag set.
			if( mActivePreference == null ) {
				retValue = false;
			}
			else if( (mActivePreference.getAppCheck() || mActivePreference.getScreenCheck()) == false ) {
				retValue = false;
			}
		}
		return retValue;
	}
	
	public static boolean pause(Context context){
		if( mActivePreference == null ) {
			return false;
		}
		
		// The first process with foreground importance is compared with this package name; a
		// different name means another app is on top, and null leaves every flag untouched.
		String packageName = getTopActivityPackageName(context);
		if(packageName == null) {
			return false;
		}
		
		//Check active state
		if(packageName.compareTo(context.getPackageName()) != 0) {
			mActivePreference.setAppCheck(context, true);
			sendAction(context, ACTION_APP_DEACTIVATED, false , false);
		} else {
			// The app is still on top, so this pause means either the screen turned off, which is
			// reported with the screen-off flag, or a switch within the app, which clears the
			// screen flag.
			mActivePreference.setAppCheck(context, false);
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			if(!pm.isScreenOn()) {
				mActivePreference.setScreenCheck(context, true);
				sendAction(context, ACTION_APP_DEACTIVATED, true, false);
			} else {
				mActivePreference.setScreenCheck(context, false);
			}
		}
		return true;
	}
	
	public static void destroy(Context context){
		// Clears both flags only while isBGChecked reports background, so a later resume sends no
		// activation.
		if(mActivePreference != null && isBGChecked()) {
			mActivePreference.setScreenCheck(context, false);
			mActivePreference.setAppCheck(context, false);
		}
	}
	public static void destroy(Context context, int reason) {
		if( mActivePreference == null ) {
			return;
		}
		
		destroy(context);
		
		//Activity Destroy() 시 Termination으로 간주, 새로 실행시 Terminate 에 따른 조치 필요  
		if(reason == 0){
			// Reason 0 marks termination, so the next start call with launchStatus 1 handles a
			// fresh launch.
			mActivePreference.setTerminateCheck(context, true);
		}
	}
	
    public static void sendBroadcast(Context context) {
        // User-requested activation: the screen-off flag is false and the user-broadcast flag is
        // true.
        sendAction(context, ACTION_APP_ACTIVATED, false, true);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver) {
        // One receiver is registered under three filters; unregisterReceiver removes all of them
        // at once.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_APP_ACTIVATED));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_APP_DEACTIVATED));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_APP_STARTED));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
    
    public static void sendAction(Context context, String action, boolean isScreenOff, boolean isUserBroadcast) {
        // The intent names no component and is delivered only within this process.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(AppActiveChecker.EXTRA_SCREEN_ON, isScreenOff);
        intent.putExtra(EXTRA_USER_BROADCAST, isUserBroadcast);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static String getTopActivityPackageName(Context context) {
    	String topActivity = null;
    	
    	// Returns null when the service, the process list or a foreground process is missing.
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	if (am == null) {
    		return topActivity;
    	}
    	
    	List<ActivityManager.RunningAppProcessInfo> appProcess = am.getRunningAppProcesses();
    	if (appProcess != null) {
    		// first process with foreground importance
	        for (ActivityManager.RunningAppProcessInfo info : appProcess) {
	            // The result is a process name, compared against the package name in pause.
	            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            	topActivity = info.processName;
	            	break;
	            }
	        }
    	}
        
        return topActivity;
    }
}
