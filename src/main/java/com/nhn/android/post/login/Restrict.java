package com.nhn.android.post.login;

import android.app.Activity;

import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.tools.StringUtils;

public class Restrict {

	/**
	 * The URL is built either way, but the screen opens only when isRestricted is true.
	 */
	public static void checkLimitedMember(Activity activity, boolean isRestricted, String restrictedGuideUrl) {
		
		String url = restrictedGuideUrl;
		
		if(StringUtils.contains(url, "?"))
			url += "&navigationType=modal";
		else
			url += "?navigationType=modal";
		
		if (isRestricted) {
			SubActivity.open(activity, SubType.NORMAL, url);
		}
	}
	
	/**
	 * Same URL handling as checkLimitedMember, but the guide is always opened.
	 */
	public static void executeRestrictGuide(Activity activity,String restrictedGuideUrl) {
		
		String url = restrictedGuideUrl;
		
		if(StringUtils.contains(url, "?"))
			url += "&navigationType=modal";
		else
			url += "?navigationType=modal";
		
		SubActivity.open(activity, SubType.NORMAL, url);
	}	
	
}
