/*
 * Routes a deep link that wraps a web URL. The constructor reads and URL-decodes the url
 * parameter, defaulting to empty, and dispatch hands the parsed URL to CommonUrlRouter.
 */
package com.nhn.android.post.scheme;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.tools.ConfigProperties;

public class PostBridgePageScheme implements PostScheme {
	private static final long serialVersionUID = -5851415885676201523L;

	private String bridgeUrl;

	public PostBridgePageScheme(Uri fullUri) {
		bridgeUrl = PostSchemeUtils.getStringUrlDecoded(fullUri, "url", "");
	}

	@Override
	public boolean dispatchActivity(BaseActivity activity, Intent serviceIntent) {
		if (!ConfigProperties.isDevPhase() && bridgeUrl.startsWith("http://")) {
			// 릴리스 버전인 경우는 http 로 시작하는 경우 https 로 변경
			bridgeUrl = "https://" + bridgeUrl.substring("http://".length());
		}
		new CommonUrlRouter(activity).routingUrl(null, PostUrlParser.newInstance(bridgeUrl));
		return true;
	}
}
