/*
 * Maps each sub-screen type string to the fragment class that renders it and to the activity that
 * hosts it. SubActivity keeps the type string in intents and saved state, turns it back into a
 * constant with find, then uses newIntentInstance to launch and newFragmentInstance to build the
 * content. Only COMMENT is marked clear-top, so only it launches SubClearTopActivity. Several
 * types share NormalFragment or CommentFragment and differ only in the arguments SubActivity
 * passes them.
 */
package com.nhn.android.post.sub;

import android.content.Context;
import android.content.Intent;

import com.nhn.android.post.setting.stat.StatTotalFragment;
import com.nhn.android.post.sub.fragment.AgreementFragment;
import com.nhn.android.post.sub.fragment.CategoryListFragment;
import com.nhn.android.post.sub.fragment.CommentFragment;
import com.nhn.android.post.sub.fragment.LocationGalleryFragment;
import com.nhn.android.post.sub.fragment.MyFollowingListFragment;
import com.nhn.android.post.sub.fragment.MyFragment;
import com.nhn.android.post.sub.fragment.MySeriesDetailFragment;
import com.nhn.android.post.sub.fragment.NewNotificationFragment;
import com.nhn.android.post.sub.fragment.NormalFragment;
import com.nhn.android.post.sub.fragment.PostViewerFragment;
import com.nhn.android.post.sub.fragment.ProfileDetailFragment;
import com.nhn.android.post.sub.fragment.RepostFragment;
import com.nhn.android.post.sub.fragment.SearchFragment;
import com.nhn.android.post.sub.fragment.SeriesApplyFragment;
import com.nhn.android.post.sub.fragment.SeriesCreateFragment;
import com.nhn.android.post.sub.fragment.StatFragment;
import com.nhn.android.post.sub.fragment.SubFragment;
import com.nhn.android.post.sub.fragment.TagAuthorListFragment;
import com.nhn.android.post.sub.fragment.TagOverViewFragment;
import com.nhn.android.post.sub.fragment.TagPostListFragment;
import com.nhn.android.post.sub.fragment.TitlePopupFragment;
import com.nhn.android.post.sub.fragment.temp.TempSavePostListFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * SubFragment 각각의 타입
 */
public enum SubType {

	/**
	 * The string is what travels in intents and saved state; renaming one makes find map already
	 * stored values to NORMAL.
	 */
	NORMAL("normal", NormalFragment.class),
	VIEWER("viewer", PostViewerFragment.class),
	/**
	 * The only constant built with the three-argument constructor, and so the only clear-top type.
	 */
	COMMENT("comment", CommentFragment.class, true),
	LIKE_LIST("likelist", NormalFragment.class),
	AUTHORBOARD("authorBoard", CommentFragment.class),
	/**
	 * SubActivity.open sends STAT_TOTAL and STAT to a browser before any intent or fragment from
	 * this enum is created.
	 */
	STAT_TOTAL("statTotal", StatTotalFragment.class),
	PREVIEW("preview", NormalFragment.class),
	SUBJECT("subject", NormalFragment.class),
	AUTHORHOME("authorHome", NormalFragment.class),
	VOLUMEINSERIES("volumeInSeries", NormalFragment.class),
	NEWNOTIFICATION("newNotification", NewNotificationFragment.class),
	SEARCH("search", SearchFragment.class),
	TEMPSAVED("tempSaved", TempSavePostListFragment.class), 
	AGREEMENT_TERMS("agreeMentTerms", NormalFragment.class), 
	AGREEMENT_TERMS_WITH_FOOTER("agreeMentTerms_with_footer", AgreementFragment.class), 
	SERIES_APPLY("seriesApply", SeriesApplyFragment.class),
	MY("my", MyFragment.class),
	MY_PROFILE_DETAIL("profileDetail", ProfileDetailFragment.class),
	TAG_OVERVIEW("tagOverView", TagOverViewFragment.class),
	TAG_POST_LIST("tagPostList", TagPostListFragment.class),
	TAG_AUTHOR_LIST("tagAuthorList", TagAuthorListFragment.class),
	MY_BOARD_DETAIL("mySeriesDetail", MySeriesDetailFragment.class),
	AUTHOR_TAG_POST_LIST("authorTagPostList", TitlePopupFragment.class),
	MY_FOLLOWING_LIST("myFollowingList", MyFollowingListFragment.class),
	CATEGORY_LIST("categoryList", CategoryListFragment.class),
	MY_SERIES_CREATE("myBoardCreate", SeriesCreateFragment.class),
	MY_SERIES_MODIFY("myBoardModify", SeriesCreateFragment.class),
	REPOST("repost", RepostFragment.class),
	STAT("stat", StatFragment.class),
	LOCATION_GALLERY("locationGallery", LocationGalleryFragment.class)
	;

	

	private String type;
	/**
	 * Left false by the two-argument constructor.
	 */
	private boolean clearTop;

	private Class<? extends SubFragment> fragmentClass;

	SubType(String type, Class<? extends SubFragment> fragmentClass) {
		this.type = type;
		this.fragmentClass = fragmentClass;
	}

	SubType(String type, Class<? extends SubFragment> fragmentClass, boolean clearTop) {
		this.type = type;
		this.fragmentClass = fragmentClass;
		this.clearTop = clearTop;
	}

	/**
	 * Linear scan with a null-safe comparison; a null or unmatched string, e.g. "Viewer" with a
	 * capital V, returns NORMAL instead of failing.
	 */
	public static SubType find(String type) {
		for (SubType st : SubType.values()) {
			if (StringUtils.equals(st.getType(), type)) {
				return st;
			}
		}
		return SubType.NORMAL;
	}

	public SubFragment newFragmentInstance() {
		try {
			// Reflection needs an accessible no-argument constructor; any exception, including one
			// thrown by that constructor, falls back to a NormalFragment.
			return fragmentClass.newInstance();
		} catch (Exception e) {
			return new NormalFragment();
		}
	}

	public Intent newIntentInstance(Context context) {
		Intent intent;
		// With FLAG_ACTIVITY_CLEAR_TOP, if a SubClearTopActivity is already in the task, the
		// activities above it are closed rather than a new copy being stacked over them.
		if(clearTop) {
			intent = new Intent(context, SubClearTopActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent = new Intent(context, SubActivity.class);
		}

		return intent;
	}

	public String getType() {
		return type;
	}

	/**
	 * Each predicate below is an identity check against exactly one constant.
	 */
	public boolean isViewer() {
		return this == VIEWER;
	}

	public boolean isComment() {
		return this == COMMENT;
	}
	
	public boolean isAuthorBoard() {
		return this == AUTHORBOARD;
	}

	public boolean isNormal() {
		return this == NORMAL;
	}

	public boolean isPreview() {
		return this == PREVIEW;
	}

	public boolean isSubject() {
		return this == SUBJECT;
	}

	public boolean isAuthorHome() {
		return this == AUTHORHOME;
	}

	public boolean isVolumeInSeries() {
		return this == VOLUMEINSERIES;
	}

	public boolean isNewNotification() {
		return this == NEWNOTIFICATION;
	}

	public boolean isSearch() {
		return this == SEARCH;
	}
	
	public boolean isTempSaved() {
		return this == TEMPSAVED;
	}
	
	/**
	 * Matches AGREEMENT_TERMS only; AGREEMENT_TERMS_WITH_FOOTER returns false here.
	 */
	public boolean isAgreementTerms() {
		return this == AGREEMENT_TERMS;
	}
	
	public boolean isRepost() {
		return this == REPOST;
	}

}
