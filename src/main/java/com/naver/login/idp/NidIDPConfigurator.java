package com.naver.login.idp;

import androidx.annotation.Keep;

/**
 * SNS 로그인 권한 추가해 주는 클래스
 *
 */
public class NidIDPConfigurator {
	/**
	 * Facebook 사용 권한 추가
	 * 
	 * @param permission
	 */
	@Keep
	public static void addFacebookPermission(String permission){
		// The set ignores duplicates. Changes apply to the next startFacebookLogin call, which
		// reads this set.
		NidIDPDefine.facebookPermissions.add(permission);
	}
	
	/**
	 * Facebook 사용 권한 삭제
	 * 
	 * @param permission
	 */
	@Keep
	public static void removeFacebookPermission(String permission){
		// Removing a permission that is not in the set does nothing.
		NidIDPDefine.facebookPermissions.remove(permission);	
	}
}
