/*
 * Runs the Facebook SDK login and turns its outcome into an activity result. onCreate registers a
 * callback, onResume starts the login once, and onActivityResult hands the SDK's result to
 * callbackManager, which calls onSuccess, onCancel or onError. Success returns the token and user
 * id with RESULT_OK, cancel returns 701, and a repeated error returns 700 with the message, while
 * a first error retries instead. loginStarted is kept in the saved state, so a recreated activity
 * does not start a second login.
 */
package com.naver.login.idp.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.naver.login.idp.IDPType;
import com.naver.login.idp.NidIDPDefine;
import com.naver.login.idp.activity.IDPActivityBase;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.R;
import com.nhn.android.login.data.LoginDefaultPreferenceManager;

/**
 * facebook SnS 등록시 마스터 인증을 담당하는 화면이다.
 *
 */
public class LoginWithFacebookActivity extends IDPActivityBase {
	public final static String logTag = LoginWithFacebookActivity.class.getSimpleName();
	public CallbackManager callbackManager;
	public boolean loginStarted = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken acToken = loginResult.getAccessToken();
				
				// This path has no ID token, so the ID-token extra is null.
				returnSnsResult((Activity)context, IDPType.FACEBOOK, acToken.getToken(), acToken.getUserId(), null);
			}

			@Override
			public void onCancel() {
				Activity caller = (Activity)context;
				// Skipped when the activity is already finishing, so the result is not set twice.
				if( caller.isFinishing() == false){
					caller.setResult(701);
					caller.finish();
				}
			}

			@Override
			public void onError(FacebookException exception) {
				LoginManager.getInstance().logOut();
				
				NLoginGlobalStatus.getNidIDPPreferenceManager();
				LoginDefaultPreferenceManager.PREF_KEY failedCount = LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT;
				// Worked case: on the first error cnt 0 becomes 1, which is not above 1, so it
				// retries; on the second, 1 becomes 2, so the error is shown and returned.
				int cnt = ((Integer) failedCount.getValue()).intValue();
				failedCount.setValue(Integer.valueOf(cnt+1));
	
				// 2번 이상 실패하면 에러를 보여준다.
				if(cnt+1 > 1){
					Toast.makeText(LoginWithFacebookActivity.this.context, R.string.nloginresource_string_snslogin_error, Toast.LENGTH_SHORT).show();
					returnSnsResult((Activity)context, exception.getMessage());
				}
				// 2번 미만 실패한 경우엔 다시 시도 하라고 알려준다.
				else{
					Toast.makeText(LoginWithFacebookActivity.this.context, R.string.nloginresource_string_snslogin_retry, Toast.LENGTH_SHORT).show();
					startFacebookLogin();
				}
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsLoginActivityStarted", loginStarted);
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			loginStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The flag stops each later resume, such as coming back from the SDK's login screen, from
		// starting login again.
		if(loginStarted == false){
			loginStarted = true;
			startFacebookLogin();
		}
		
		WebView dispoableWebView = new WebView(context);
		dispoableWebView.resumeTimers();
		dispoableWebView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the registered callback never fires and the activity never
		// finishes.
		callbackManager.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * facebook SNS 로그인을 시작한다. 
	 */
	public final void startFacebookLogin(){
		
		// 이전 로그인 상태를 먼저 로그아웃한다.
		LoginManager.getInstance().logOut();
		
		boolean installedApplication = false;
		
		Context context = LoginWithFacebookActivity.this.context;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // leaves installedApplication false.
            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installedApplication = true;
        } catch (PackageManager.NameNotFoundException e) {
            // facebook 앱이 설치되어 있지 않다.
            e.printStackTrace();
        }
		
		if( installedApplication == false){
			// Without the app, login runs in a WebView; the behavior is set on the shared
			// LoginManager and is not reset here when the app is present.
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
		}
		// Requests the permissions collected in NidIDPDefine.facebookPermissions, which
		// NidIDPConfigurator adds to and removes from.
		LoginManager.getInstance().logInWithReadPermissions(LoginWithFacebookActivity.this, NidIDPDefine.facebookPermissions);
	}
	
	/**
	 * 에러 메시지를 결과로 반환하고 화면을 종료하는 함수
	 *
	 * @param caller 결과를 설정할 화면
	 * @param errmsg 에러 메시지
	 */
	private static void returnSnsResult(Activity caller, String errmsg) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("SNS_ERRORMSG", errmsg);
		// 700 marks an error, distinct from 701 for cancel and RESULT_OK for success; the message
		// travels in SNS_ERRORMSG.
		caller.setResult(700, returnIntent);
		caller.finish();
	}
}
