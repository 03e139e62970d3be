/*
 * Follows the login library's broadcasts to keep push registration and the app's own login and
 * logout broadcasts in step. The "login started" broadcast records the previous id, full id and
 * cookie in fields. "Login finished" compares the recorded id with the current effective id to
 * decide whether the account changed. The logout broadcasts unregister push and announce the
 * logout.
 */
package com.nhn.android.post.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.navercorp.nid.login.NLoginManager;
import com.nhn.android.post.push.PostPushLifeCycleManager;

public class LoginBroadCastReceiver extends BroadcastReceiver {

	/**
	 * State carried from the login-started broadcast to login-finished; empty when the started
	 * intent had no extras.
	 */
	private String mLastId;
	private String mLastFullId;
	private String mLastCookie;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent != null&&intent.getAction() != null)
		{
			
			Bundle bundle = intent.getExtras();

			if("com.nhn.android.nid.login.started".equals(intent.getAction()))
			{
				if(bundle != null)
				{
					mLastId = bundle.getString("id");
					mLastFullId = bundle.getString("fid");
					mLastCookie = bundle.getString("cookie");
				}
				else 
				{
					mLastId = "";
					mLastFullId = "";
					mLastCookie = "";
				}
				loginStart(context);
			}
			else if("com.nhn.android.nid.login.finished".equals(intent.getAction()))
			{
				// With no previous id, cookieChanged stays true only if a login now exists. With a
				// previous id, a different current id sets loginIdChanged (cookieChanged stays
				// true), and the same id clears cookieChanged.
				boolean loginIdChanged = false;
				boolean cookieChanged = true;
				if(TextUtils.isEmpty(mLastId))
				{	 
					if(!NLoginManager.isLoggedIn())
					{
						cookieChanged = false;
					}
				}
				else
				{
					String id = NLoginManager.getEffectiveId();
					if(!mLastId.equals(id))
					{
						loginIdChanged = true;
					}
					else
					{
						cookieChanged = false;
					}
				}
				loginFinish(context, loginIdChanged, cookieChanged);
			}
			else if("com.nhn.android.nid.logout.started".equals(intent.getAction()))
			{
				if(bundle != null)
				{
					bundle.getString("id");
					bundle.getString("fid");
					bundle.getString("cookie");
				}
				logoutStart(context);
			}
			else if("com.nhn.android.nid.logout.finished".equals(intent.getAction()))
			{
				logoutFinish(context);
			}
		}
		
		
	}
	private void loginStart(Context context) {
		
	}

	private void loginFinish(Context context, boolean loginIdChanged, boolean cookieChanged) {
		

        // A different account means the old push registration is dropped before registering again
        // below.
        if (loginIdChanged) {
            PostPushLifeCycleManager.getInstance().unRegisterPushService();
        }

        PostLoginManager loginManager = PostLoginManager.getInstance();

        // The login broadcast and push registration happen only when PostLoginManager reports a
        // logged-in user.
        if (loginManager.isLoggedIn()) {
            Intent intent = new Intent("com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGIN");
            context.sendBroadcast(intent);
        }

        // 푸쉬등록 및 해제
        if (loginManager.isLoggedIn()) {
            PostPushLifeCycleManager.getInstance().registerPushService();
        }
	}

	private void logoutStart(Context context) {
		
	}

	private void logoutFinish(Context context) {
        
        // Push is unregistered unconditionally, but the logout broadcast is sent only if the login
        // manager already reports no login.
        PostPushLifeCycleManager.getInstance().unRegisterPushService();
        
        if (!com.nhn.android.post.login.PostLoginManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent("com.nhn.android.post.login.BROADCAST_INTENT_ON_LOGOUT");
            context.sendBroadcast(intent);
        }		
	}
}
