package com.naver.login.idp;

import androidx.annotation.Keep;

import java.util.HashSet;
import java.util.Set;

/**
 * SNS 로그인 연동에서 사용하는 값을 정의한다
 *
 */
public class NidIDPDefine {
	public final static int MAX_IDPCOUNT = 4;
	public final static int IDP_FACEBOOK = 1;
	public final static int IDP_LINE = 2;
	public static boolean enabled = true;
        /**
         * The first idpCount entries hold IDP_FACEBOOK or IDP_LINE, in button order.
         */
        public static int idpTypes[] = new int[MAX_IDPCOUNT];
	public static int idpCount = 0;
	
	// User should add these permission to read their public profile and friend list
	public static Set<String> facebookPermissions = new HashSet<String>();
	@Keep
	public static String FACEBOOK_PUBLIC_PROFILE = "public_profile";		// default permission to gather basic profile.
	@Keep
	public static String FACEBOOK_USER_FRIENDS = "user_friends";				// needed friend list data
}
