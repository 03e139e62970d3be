package com.nhn.android.post.tools;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.scheme.PostScheme;
import com.nhn.android.post.scheme.PostSchemeFactory;
import com.nhn.android.post.scheme.vo.PostEditorWriteData;

import org.apache.commons.lang3.math.NumberUtils;

public class PostEditorNavigator {
	public static void openPostEditor(final BaseActivity context, PostUrlParser urlParser) {

		PostEditorWriteData writeData = new PostEditorWriteData();

		writeData.setTagListString(urlParser.getParameter("tags"));

		// seriesNo stays 0 when the parameter is missing or not a number.
		int seriesNo = 0;
		try {
			seriesNo = Integer.parseInt(urlParser.getParameter("seriesNo"));
		} catch (Exception e) {
		}

		writeData.setSeriesNo(seriesNo);

		Uri uri = Uri.parse(urlParser.getUrl());

		// replace changes every occurrence of postapp in the whole URL, not only the scheme.
		final String postSchemeUrl = uri.toString().replace("postapp", "naverpost");

		// 에디터에서 스킴과 함께 넘어오는 version과 최신버전을 비교한다.
		final String version = urlParser.getParameter("version");
		// The newest supported editor version is looked up with the URL host as the config key.
		final String lastVerion = ConfigProperties.getPropertyCommon(uri.getHost());

		if (!isSupportVersion(version, lastVerion)) {
			context.showValidDialog(DialogIds.SPLASH_POST_SCHEME_VERSION);
			return;
		}

		// An empty requested version is replaced by the latest supported one.
		Uri editorLaunchSchemeUri = Uri.parse(postSchemeUrl + "?version="
				+ (StringUtils.isEmpty(version) ? lastVerion : version));

		PostScheme postScheme = PostSchemeFactory.findPostScheme(editorLaunchSchemeUri);

		Intent intent = new Intent();
		intent.putExtra("com.nhn.android.post.postScheme", postScheme);

		postScheme.dispatchActivity(context, intent);
	}

	/**
	 * 요청한 버전이 대응가능한 버전이 하위인지 비교한다.
	 * <p>
	 * 요청버전이 없는 경우는 비교하지 않고 무조건 대응가능한 버전.
	 * 
	 * @param requestVersion
	 *            에디터에서 호출된 버전
	 * @param lastVersion
	 *            최신버전
	 */
	public static boolean isSupportVersion(final String requestVersion, final String lastVersion) {

		boolean isSupport = true;

		if (StringUtils.isNotEmpty(requestVersion)) {

			// version값이 존재하면 버전 비교를 한다.
			int version = NumberUtils.toInt(requestVersion, 1);
			// Unparsable values count as 1. For example, request 3 with latest 2 is unsupported,
			// and request 2 with latest 2 is supported.
			int min = NumberUtils.toInt(lastVersion, 1);

			// 현재 버전은 version보다 크거나 같아야 한다.
			isSupport = version <= min;
		}

		return isSupport;
	}
}
