package com.naver.login.idp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.naver.login.idp.IDPType;
import com.nhn.android.login.ui.dialog.NLoginTabletDialog;

/**
 * SnS 로그인시 사용하는 플랫폼 별 로그인 화면들이 상속하고 있는 Base 클래스.
 *
 */
public class IDPActivityBase extends Activity{		
	/**
	 * Subclasses must assign this in onCreate, because onResume builds a WebView from it.
	 */
	public Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		 // 일회용 WebView를 만들어 WebView 타이머를 다시 동작시킨다.
		 WebView dispoableWebView = new WebView(context);
		 dispoableWebView.resumeTimers();
		 dispoableWebView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides any progress dialog once the screen leaves the foreground.
		NLoginTabletDialog.hideProgressDlg();
	}
	
	/**
	 * 로그인시 받은 인증토큰을 결과로 반환하고 화면을 종료하는 함수
	 *
	 * @param caller 결과를 설정할 화면
	 * @param idpType IDP 유형
	 * @param accessToken 인증토큰
	 * @param accountId 계정 ID
	 * @param idToken ID 토큰
	 */
	public static void returnSnsResult(Activity caller, IDPType idpType, String accessToken, String accountId, String idToken) {
		// idToken may be null. The Facebook flow always passes null.
		Intent returnIntent = new Intent();
		
		returnIntent.putExtra("SNS_NAME", idpType.toString());
		returnIntent.putExtra("SNS_TOKEN", accessToken);
		returnIntent.putExtra("SNS_ID", accountId);
		returnIntent.putExtra("SNS_ID_TOKEN", idToken);

		// The result has to be set before finish() for the caller to receive it.
		caller.setResult(caller.RESULT_OK, returnIntent);
		caller.finish();
	}
}
