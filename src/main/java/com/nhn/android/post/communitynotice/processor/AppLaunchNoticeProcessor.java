/*
 * Reacts to a notice by restarting the splash screen, but only while the app is in the foreground;
 * otherwise the notice is dropped, and the uri is never read.
 */
package com.nhn.android.post.communitynotice.processor;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.SplashActivity;
import com.nhn.android.post.tools.ActivityUtils;

public class AppLaunchNoticeProcessor implements CommunityNoticeProcessor {

	@Override
	public void processNotice(BaseActivity activity, Uri uri) {
		if (ActivityUtils.isAppForeground(activity)) {
			Intent intent = new Intent(activity, SplashActivity.class);
			// NEW_TASK lets the start work from any context, and CLEAR_TOP removes activities
			// stacked above an existing splash instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

}
