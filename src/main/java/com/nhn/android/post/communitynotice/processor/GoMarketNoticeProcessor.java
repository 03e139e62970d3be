package com.nhn.android.post.communitynotice.processor;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.tools.PackageMangerWrapper;

import org.apache.commons.lang3.StringUtils;

/**
 * Opens the market: the notice's market scheme as given, else the details page of its package
 * (this app when the notice names none).
 */
public class GoMarketNoticeProcessor implements CommunityNoticeProcessor {

	@Override
	public void processNotice(BaseActivity activity, Uri uri) {
		String scheme = uri.getQueryParameter("scheme");
		if (StringUtils.startsWith(scheme, PackageMangerWrapper.MARKET_URL)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			return;
		}

		String packageName = uri.getQueryParameter("packageName");
		if (StringUtils.isBlank(packageName)) {
			packageName = activity.getPackageName();
		}
		PackageMangerWrapper.startMarketIntent(activity, packageName);
	}
}
