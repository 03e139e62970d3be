/*
 * Handles the deep link that opens the home screen on a chosen menu. The constructor reads the
 * menu query parameter, falling back to the navigator menu's name when it is absent, and dispatch
 * opens HomeActivity with that menu and always returns true.
 */
package com.nhn.android.post.scheme;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.home.HomeMenuType;

public class GoHomeScheme implements PostScheme {
	
	private static final long serialVersionUID = 6628634572985794482L;
	
	private HomeMenuType menu;
	
	public GoHomeScheme(Uri fullUri) {
		this.menu = HomeMenuType.findByName(PostSchemeUtils.getString(fullUri, "menu", HomeMenuType.NAVIGATOR.getMenuName()));
	}
	
	@Override
	public boolean dispatchActivity(BaseActivity activity, Intent serviceIntent) {
		HomeActivity.open(activity, menu);
		return true;
	}

}
