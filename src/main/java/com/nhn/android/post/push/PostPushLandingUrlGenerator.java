/*
 * Maps a push bundle's landing page ID ("lid") to a URL for the sub screen. Each case reads
 * numbers from the bundle keys "vol", "aut", "cmt" and "se". It then either appends a query to the
 * service base URL plus a configured path, or delegates to PostUrlParser. An unknown ID yields an
 * empty string.
 */
package com.nhn.android.post.push;

import android.os.Bundle;

import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.tools.ConfigProperties;

public class PostPushLandingUrlGenerator {

	public static String getLandingUrlBy(Bundle bundle) {

		// Bundle.getInt returns 0 when the key is absent, so a bundle without "lid" lands on case
		// 0.
		int landingPageId = bundle.getInt("lid");
		// Stays empty for IDs outside 0 to 7, for example 8.
		String url = "";

		switch (landingPageId) {
		case 0:
			url = makeNewPostLandingUrl(getVolumeNo(bundle), getMemberNo(bundle));
			break;
		case 1:
			url = makeRecommendLandingUrl(getVolumeNo(bundle), getMemberNo(bundle));
			break;
		case 2:
			url = makeAuthorBoardCommentLandingUrl(getMemberNo(bundle), getCommentNo(bundle));
			break;
		case 3:
			url = makeCommentLandingUrl(getVolumeNo(bundle), getCommentNo(bundle), getMemberNo(bundle));
			break;
		case 4:
			url = makeFollowerLandingUrl();
			break;
		case 5:
			url = makeSeriesDetailUrl(getSeriesNo(bundle), getMemberNo(bundle));
			break;

		case 6:
			url = makeCollaboApplyListUrl();
			break;
		case 7:
			url = getCollaboInviteList(getMemberNo(bundle));
			break;
		}

		return url;
	}

	/**
	 * Like the other getters, a missing key reads as 0.
	 */
	private static long getMemberNo(Bundle bundle) {
		return bundle.getLong("aut");
	}

	/**
	 * Returned boxed and unboxed again when passed to the long parameters of the URL builders.
	 */
	private static Long getCommentNo(Bundle bundle) {
		return bundle.getLong("cmt");
	}

	private static long getVolumeNo(Bundle bundle) {
		return bundle.getLong("vol");
	}

	private static int getSeriesNo(Bundle bundle) {
		return bundle.getInt("se");
	}

	/**
	 * For example, volumeNo 10, commentNo 5 and memberNo 7 give the base URL, the commentView path
	 * and "?volumeNo=10&landingCommentNo=5&memberNo=7".
	 */
	private static String makeCommentLandingUrl(long volumeNo, long commentNo, long memberNo) {
		StringBuilder sb = new StringBuilder(PostUrlParser.NAVER_POST_URL);
		sb.append(ConfigProperties.getPropertyCommon("commentView"));
		sb.append("?volumeNo=").append(volumeNo);
		sb.append("&landingCommentNo=").append(commentNo);
		sb.append("&memberNo=").append(memberNo);
		return sb.toString();
	}

	private static String makeAuthorBoardCommentLandingUrl(long memberNo, long commentNo) {
		StringBuilder sb = new StringBuilder(PostUrlParser.NAVER_POST_URL);
		sb.append(ConfigProperties.getPropertyCommon("authorBoard"));
		sb.append("?memberNo=").append(memberNo);
		sb.append("&landingCommentNo=").append(commentNo);
		return sb.toString();
	}

	private static String makeRecommendLandingUrl(long volumeNo, long volumeMemberNo) {
		StringBuilder sb = new StringBuilder(PostUrlParser.NAVER_POST_URL);
		sb.append(ConfigProperties.getPropertyCommon("recommendList"));
		sb.append("?volumeNo=").append(volumeNo);
		sb.append("&volumeMemberNo=").append(volumeMemberNo);
		return sb.toString();
	}

	private static String makeNewPostLandingUrl(long volumeNo, long memberNo) {
		StringBuilder sb = new StringBuilder(PostUrlParser.NAVER_POST_URL);
		sb.append(ConfigProperties.getPropertyCommon("postView"));
		sb.append("?volumeNo=").append(volumeNo);
		sb.append("&memberNo=").append(memberNo);
		return sb.toString();
	}

	private static String makeFollowerLandingUrl() {
		// Uses the signed-in member's number, not one from the bundle.
		String memberNo = String.valueOf(PostMemberManager.getInstance().getMemberNo());
		return PostUrlParser.getMyFollowerListUrl(memberNo);
	}

	private static String makeSeriesDetailUrl(int seriesNo, long memberNo) {
		return PostUrlParser.getMySeriesDetailUrl(seriesNo, memberNo);
	}

	private static String getCollaboInviteList(long memberNo) {
		return PostUrlParser.getCollaboInviteList(memberNo);
	}

	// main collabo url
	private static String makeCollaboApplyListUrl() {
		return PostUrlParser.getCollaboUrl();
	}

}
