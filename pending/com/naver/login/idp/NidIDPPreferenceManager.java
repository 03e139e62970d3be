package com.naver.login.idp;

import android.content.Context;

import com.nhn.android.login.data.LoginDefaultPreferenceManager;

/**
 * SNS 로그인 연동에서 사용하는 preference를 관리한다.
 *
 */
public class NidIDPPreferenceManager extends LoginDefaultPreferenceManager {
	
	/**
	 * INIT 함수
	 * 
	 * @param context
	 */
	public NidIDPPreferenceManager(Context context) {
		// All behavior comes from LoginDefaultPreferenceManager. This type adds no members.
		super(context);
	}
}
