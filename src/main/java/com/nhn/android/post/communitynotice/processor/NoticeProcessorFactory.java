/*
 * Chooses the handler for a notice uri from its last path segment and its packageName and scheme
 * query parameters. Update notices and events for an uninstalled other app lead to the market;
 * other events are told apart by scheme. When nothing matches it returns null, which a caller must
 * handle before calling processNotice.
 */
package com.nhn.android.post.communitynotice.processor;

import android.content.Context;
import android.net.Uri;

import com.nhn.android.post.communitynotice.Notice;
import com.nhn.android.post.tools.PackageMangerWrapper;

import org.apache.commons.lang3.StringUtils;

public class NoticeProcessorFactory {

	public static CommunityNoticeProcessor getNoticeProcessor(Context context,
			Uri uri) {
		String packageName = uri.getQueryParameter("packageName");
		String scheme = uri.getQueryParameter("scheme");
		// An update notice goes to the market whatever its query parameters say.
		if (StringUtils.equals(Notice.NoticeType.UPDATE.getType(), uri.getLastPathSegment())) {
			return new GoMarketNoticeProcessor();
		}

		if (StringUtils.equals(Notice.NoticeType.NORMAL_EVNET.getType(), uri.getLastPathSegment())) {
			// An event aimed at another package that is not installed goes to the market
			// regardless of its scheme; an installed one falls through to the scheme checks.
			if (isNotPostTarget(context.getPackageName(), packageName)) {
				if (!PackageMangerWrapper.isInstalled(context, packageName)) {
					return new GoMarketNoticeProcessor();
				}
			}
			if (scheme != null && StringUtils.equals(Uri.parse(scheme).getScheme(), "market")) {
				return new GoMarketNoticeProcessor();
			} else if (StringUtils.equals(scheme, "naverpost://")) {
				return new AppLaunchNoticeProcessor();
			} else if (StringUtils.startsWith(scheme, "naverpost://bridgePage")) {
				return new SpecificPostOpenNoticeProcessor();
			}
		}

		return null;
	}
	
	/**
	 * A null packageName also counts as another target, because StringUtils.equals is null-safe
	 * and returns false here.
	 */
	private static boolean isNotPostTarget(String ownPackageName, String otherPackageName) {
		return !StringUtils.equals(ownPackageName, otherPackageName);	
	}
}
