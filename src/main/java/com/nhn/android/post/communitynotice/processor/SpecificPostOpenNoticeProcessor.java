package com.nhn.android.post.communitynotice.processor;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.SplashActivity;
import com.nhn.android.post.scheme.PostScheme;
import com.nhn.android.post.scheme.PostSchemeFinder;
import com.nhn.android.post.tools.ActivityUtils;

public class SpecificPostOpenNoticeProcessor implements CommunityNoticeProcessor {

	@Override
	public void processNotice(BaseActivity activity, Uri uri) {
		
		// Uri.parse throws if the scheme parameter is missing, so this relies on the factory's
		// check.
		Uri schemeUri = Uri.parse(uri.getQueryParameter("scheme"));
		
		if (ActivityUtils.isNotApplicationLaunched(activity)) {
			openViewerIfNotAppLaunched(activity, schemeUri);
		} else {
			openViewerDirectly(activity, schemeUri);
		}
	}

	private void openViewerIfNotAppLaunched(BaseActivity activity, Uri currScheme) {
		Intent intent = new Intent();
		intent.setClassName(activity, SplashActivity.class.getName());
		// CLEAR_TOP returns to an existing splash instance instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(currScheme);
		activity.startActivity(intent);
	}

	private void openViewerDirectly(BaseActivity activity, Uri uri) {
		// The finder reads the scheme from the intent's data, so the uri is wrapped in a bare
		// intent.
		PostSchemeFinder finder = new PostSchemeFinder(new Intent().setData(uri));
		PostScheme postScheme = finder.getPostScheme();
		// A scheme the finder cannot resolve yields null, and then nothing is opened.
		if (postScheme != null) {
			Intent intent = new Intent();
			// The resolved scheme and a postSchemeDone flag of true go along for the dispatched
			// activity to read.
			intent.putExtra("com.nhn.android.post.postScheme", postScheme);
			intent.putExtra("com.nhn.android.post.postSchemeDone", true);
			postScheme.dispatchActivity(activity, intent);
		}
	}
}
