/*
 * Maps a deep link's host to the scheme class that handles it. Each constant pairs a host string
 * with a small creator that builds the scheme from the full URI. findPostScheme walks the
 * constants in declaration order, and the first whose host equals the link's host and whose
 * version check passes builds the result. The six hosts are distinct, so at most one constant can
 * match a link.
 */
package com.nhn.android.post.scheme;

import android.net.Uri;

import com.nhn.android.post.tools.ConfigProperties;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum PostSchemeFactory {
	GO_HOME("goHome", new GoHomeSchemeIntanceCreater())
	, GO_POST_VOLUMN("open", new GoPostVolumnSchemeIntanceCreater())
	, BRIDGE_PAGE("bridgePage", new BridgePageSchemeIntanceCreater())
	, IMAGE_DOWNLOAD("imagedownload", new ImageDownloadSchemeInstanceCreator())
	, GO_EDITOR("postEditor", new PostEditorSchemeIntanceCreater())
	, SERIES_EDIT("modifySeries", new ModifySeriesSchemeInstanceCreator())
	;

	/**
	 * Compared case-sensitively with Uri.getHost, and also used as the configuration key for this
	 * link type's maximum version.
	 */
	private String host;
	private SchemeInstanceCreator schemeInstanceCreator;

	private PostSchemeFactory(String host, SchemeInstanceCreator schemeInstanceCreator) {
		this.host = host;
		this.schemeInstanceCreator = schemeInstanceCreator;
	}

	/**
	 * 해당 URI 에 해당하는 PostScheme 을 찾는다.
	 *
	 * @param fullUri PostScheme 생성에 필요한 URI
	 * @return 해당 URI 에 해당하는 PostScheme. 버전이 맞지 않거나, 일치하는 PostScheme 이 존재하지 않으면 null
	 */
	public static PostScheme findPostScheme(Uri fullUri) {
		// A host match whose version check fails is skipped rather than ending the search, but no
		// other constant shares that host, so the result is then null.
		for (PostSchemeFactory postSchemeFactory : values()) {
			if ((StringUtils.equals(postSchemeFactory.getHost(), fullUri.getHost()))
					&& isServiceableVersion(postSchemeFactory.getHost(), fullUri)) {
				return postSchemeFactory.getSchemeInstanceCreator().newInstance(fullUri);
			}
		}

		return null;
	}

	private static boolean isServiceableVersion(final String host, final Uri fullUri) {
		try {
			final String versionString = fullUri.getQueryParameter("version");
			// A missing or non-numeric version in the link counts as 1, and so does a missing or
			// non-numeric configured maximum. Example: version=3 against a configured 2 gives 3 <=
			// 2, false, so the link is refused; no version at all gives 1 <= 2, true.
			final int queryVersion = NumberUtils.toInt(versionString, 1);
			final int exceptVersion = NumberUtils.toInt(ConfigProperties.getPropertyCommon(host), 1);
			return queryVersion <= exceptVersion;
		} catch (Throwable e) {
			return false;
		}
	}

	private static class GoHomeSchemeIntanceCreater implements SchemeInstanceCreator {
		@Override
		public PostScheme newInstance(Uri fullUri) {
			return new GoHomeScheme(fullUri);
		}
	}

	private static class GoPostVolumnSchemeIntanceCreater implements SchemeInstanceCreator {
		@Override
		public PostScheme newInstance(Uri fullUri) {
			return new GoPostVolumeScheme(fullUri);
		}
	}

	private static class BridgePageSchemeIntanceCreater implements SchemeInstanceCreator {
		@Override
		public PostScheme newInstance(Uri fullUri) {
			return new PostBridgePageScheme(fullUri);
		}
	}

	private static class ImageDownloadSchemeInstanceCreator implements SchemeInstanceCreator {
		@Override
		public PostScheme newInstance(Uri fullUri) {
			return new PostImageDownloadScheme(fullUri);
		}
	}

	private static class PostEditorSchemeIntanceCreater implements SchemeInstanceCreator {
		@Override
		public PostScheme newInstance(Uri fullUri) {
			return new GoPostEditorScheme(fullUri);
		}
	}

	private static class ModifySeriesSchemeInstanceCreator implements SchemeInstanceCreator {
		@Override
		public PostScheme newInstance(Uri fullUri) {
			return new SeriesEditScheme(fullUri);
		}
	}

	public String getHost() {
		return host;
	}

	public SchemeInstanceCreator getSchemeInstanceCreator() {
		return schemeInstanceCreator;
	}

	/**
	 * Builds a scheme from the URI; each implementation only calls its scheme's constructor, which
	 * does the parameter parsing.
	 */
	interface SchemeInstanceCreator {
		PostScheme newInstance(Uri fullUri);
	}
}
