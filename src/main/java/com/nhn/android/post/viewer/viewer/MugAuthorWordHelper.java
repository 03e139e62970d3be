/*
 * Chooses which page the author-word view loads and recognises that page's URLs. Preview mode, set
 * through the static previewYn flag, selects a bundled preview asset. Otherwise the server page is
 * used when any network is connected, and a bundled offline asset is used when none is.
 * isAuthorWordUrl accepts the server URL built from the same parameters, either preview asset, or
 * the offline asset. authorId and previewYn are static, so they are shared by every caller until
 * reset.
 */
package com.nhn.android.post.viewer.viewer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.nhn.android.post.comm.webview.PostUrlParser;

import org.apache.commons.lang3.StringUtils;

public class MugAuthorWordHelper {

	private static final String AUTHOR_WORD_PREVIEW_URL_GINGERBREAD = "file:///android_asset/html/author_word_preview_gingerbread.html";

	private static final String AUTHOR_WORD_PREVIEW_URL = "file:///android_asset/html/author_word_preview.html";

	public static final String AUTHOR_WORD_OFFLINE_URL = "file:///android_asset/html/author_word_offline.html";

	public static final String AUTHOR_ID = "authorId";

	public static final String AUTHOR_WORD_PAGE = "AuthorPage";

	public static final String CLIP_NO_9999_PAGE = "ClipNo9999Page";

	public static String authorId;

	public static boolean previewYn;

	/**
	 * author word url check.
	 */
	public static boolean isAuthorWordUrl(String url, String postId, String memberNo, String searchKeyword, String searchRank) {

		String authorWordUrl = getAuthorWordUrl(postId, memberNo, searchKeyword, searchRank);

		if (StringUtils.equalsIgnoreCase(url, authorWordUrl)) {
			return true;
		} else if (StringUtils.equals(url, AUTHOR_WORD_PREVIEW_URL) || StringUtils.equals(url, AUTHOR_WORD_PREVIEW_URL_GINGERBREAD)) {
			return true;
		} else if (StringUtils.equals(url, AUTHOR_WORD_OFFLINE_URL)) {
			return true;
		}

		return false;
	}

	/**
	 * Preview mode wins over connectivity. Only the non-gingerbread preview asset is returned
	 * here, although both are recognised above.
	 */
	public static String getAuthorWordUrl(Context context, String postId, String memberNo, String searchKeyword, String searchRank) {
		if (previewYn) {
			return AUTHOR_WORD_PREVIEW_URL;
		}

		if (isOnline(context)) {
			return getAuthorWordUrl(postId, memberNo, searchKeyword, searchRank);
		}
		return AUTHOR_WORD_OFFLINE_URL;
	}

	/**
	 * Example: postId "12", memberNo "34" and keyword "a b" give NAVER_POST_URL +
	 * "/viewer/postAuthor.nhn?volumeNo=12&memberNo=34&searchKeyword=a%20b".
	 */
	private static String getAuthorWordUrl(String postId, String memberNo, String searchKeyword, String searchRank) {

		String keyword = "";
		String rank = "";

		// Keyword and rank are added only when not blank. The keyword is URL-encoded, and the rank
		// is appended as given.
		if (StringUtils.isNotBlank(searchKeyword)) {
			keyword = "&searchKeyword=" + Uri.encode(searchKeyword);
		}

		if (StringUtils.isNotBlank(searchRank)) {
			rank = "&searchRank=" + searchRank;
		}

		StringBuilder url = new StringBuilder();
		url.append(PostUrlParser.NAVER_POST_URL).append("/viewer/postAuthor.nhn?");
		url.append("volumeNo=").append(postId);
		url.append("&memberNo=").append(memberNo);
		url.append(keyword);
		url.append(rank);

		return url.toString();
	}

	/**
	 * Returns true if any listed network reports itself connected. A null context, service or
	 * network list returns false.
	 */
	public static boolean isOnline(Context context) {
		if (context == null) {
			return false;
		}

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo == null) {
			return false;
		}
		for (NetworkInfo ni : netInfo) {
			if (ni.isConnected())
				return true;
		}
		return false;
	}

	public static void setAuthorId(String authorId) {
		MugAuthorWordHelper.authorId = authorId;
	}

	public static void setPreviewYn(boolean previewYn) {
		MugAuthorWordHelper.previewYn = previewYn;
	}
}
