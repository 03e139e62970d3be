/*
 * Classifies a URL into a SubType by parsing it with PostUrlParser and testing its page predicates
 * in a fixed order, taking the first one that matches. A URL that matches none yields NORMAL. Any
 * exception raised while parsing or testing is caught and yields null, so callers can get a
 * specific type, NORMAL, or null.
 */
package com.nhn.android.post.sub;

import com.nhn.android.post.comm.webview.PostUrlParser;

public class SubTypeSelector {

	/**
	 * The order of the checks is the priority. If a URL satisfies two predicates, the earlier
	 * branch decides, so inserting a new check above an existing one can change how that URL is
	 * classified.
	 */
	public static SubType getSubTypeBy(String url) {
		// Stays null if the parser or a predicate throws, because the catch below returns whatever
		// was assigned before the exception.
		SubType selectedSubType = null;
		try {
			PostUrlParser urlParser = new PostUrlParser(url);

			if (urlParser.isPostView())	{
				selectedSubType = SubType.VIEWER;
			}
			else if (urlParser.isCommentView()) {
				selectedSubType = SubType.COMMENT;
			}
			else if (urlParser.isRecommendList()) {
				selectedSubType = SubType.LIKE_LIST;
			}
			else if (urlParser.isAuthorBoard()) {
				selectedSubType = SubType.AUTHORBOARD;
			}
			else if (urlParser.isAuthorTotalStat()) {
				selectedSubType = SubType.STAT_TOTAL;
			}
			else if (urlParser.isSubjectPage()) {
				selectedSubType = SubType.SUBJECT;
			} else if (urlParser.isCategoryListPage()) {
				selectedSubType = SubType.CATEGORY_LIST;
			} else if (urlParser.isNewNotificationPage()) {
				selectedSubType = SubType.NEWNOTIFICATION;
			} else if (urlParser.isAuthorHome()) {
				selectedSubType = SubType.AUTHORHOME;
			}else if (urlParser.isVolumeInSeriesUrl()) {
				selectedSubType = SubType.VOLUMEINSERIES;
			} else if (urlParser.isMyUrl()) {
				selectedSubType = SubType.MY;
			} else if (urlParser.isTagOverViewUrl()) {
				selectedSubType = SubType.TAG_OVERVIEW;
			} else if (urlParser.isTagPostListUrl()) {
				selectedSubType = SubType.TAG_POST_LIST;
			} else if (urlParser.isTagAuthorListUrl() || urlParser.isTagParticipantListUrl()) {
				selectedSubType = SubType.TAG_AUTHOR_LIST;
			} else if (urlParser.isMySeriesDetailUrl()) {
				selectedSubType = SubType.MY_BOARD_DETAIL;
			} else if (urlParser.isAuthorTagPostUrl()) {
				selectedSubType = SubType.AUTHOR_TAG_POST_LIST;
			} else if (urlParser.isMyFollowingListUrl()) {
				selectedSubType = SubType.MY_FOLLOWING_LIST;
			} else if (urlParser.isMySeriesCreateUrl()) {
				selectedSubType = SubType.MY_SERIES_CREATE;
			} else if (urlParser.isMySeriesModifyUrl()) {
				selectedSubType = SubType.MY_SERIES_MODIFY;
			} else if (urlParser.isRepostUrl()) {
				selectedSubType = SubType.REPOST;
			} else if (urlParser.isLocationGalleryUrl()) {
				selectedSubType = SubType.LOCATION_GALLERY;
			} else if (urlParser.isMyProfileDetail()){
				selectedSubType = SubType.MY_PROFILE_DETAIL;
			} else if (urlParser.isSearch()){
				selectedSubType = SubType.SEARCH;
			} else if (urlParser.isSeriesApplyUrl()) {
				selectedSubType = SubType.SERIES_APPLY;
			} else if(urlParser.isStatPage()){
				selectedSubType = SubType.STAT;
			} else {
				selectedSubType = SubType.NORMAL;
			}
		} catch (Exception e) {
		}

		return selectedSubType;
	}

}
