/*
 * Keeps per-member settings in a preferences file named by the logged-in user's ID, or by an
 * explicit section key. It covers the member number, restriction state, editor image width, terms
 * agreement, search options and up to five recent search words. The recent words live in five
 * fixed keys, LATELY_WORD_0 to LATELY_WORD_4. setSearchLatelyWordList overwrites all five, and
 * getSearchLatelyWordList reads them back in order, dropping empty slots.
 */
package com.nhn.android.post.comm.preference;

import android.content.Context;

import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.util.ArrayList;
import java.util.List;

public class PostMemberPreference extends DefaultPreference {
	// 최근 검색어 최대 저장 개수
	private static final int MAX_SIZE = 5;

	// 저장된 검색어가 없을 경우 값
	private static final String DEFAULT_WORD = "";

	private static final String MEMBER_NO = "POST_MEMBER_NO2";
	private static final String IS_APP_INITIALIZE = "IS_APP_INITIALIZE";

	private static final String IS_RESTRICTED_MEMBER = "IS_RESTRICTED_MEMBER";
	private static final String RESTRICTED_MEMBER_INFO_URL = "RESTRICTED_MEMBER_INFO_URL";
	private static final String USING_AUTO_COMPLETE = "USING_AUTO_COMPLETE";

	// 에디터 이미지 사이즈(너비)
	private static final String POST_EDITOR_CONFIG_IMAGE_TYPE = "POST_EDITOR_CONFIG_IMAGE_TYPE";
	private static final String POST_EDITOR_AGREEMENT_TERMS = "POST_EDITOR_AGREEMENT_TERMS";

	private static final String USING_LATELY_WORD = "USING_LATELY_WORD";
	private static final String[] LATELY_WORD = { "LATELY_WORD_0", "LATELY_WORD_1", "LATELY_WORD_2", "LATELY_WORD_3",
			"LATELY_WORD_4" };

	public PostMemberPreference(Context context) {
		// The file name is PostLoginManager's current user ID, so each user gets separate values;
		// because the file is fixed in the constructor, an instance stays bound to the user who
		// was current when it was built.
		super(context, PostLoginManager.getInstance().getPostUserId());
	}

	public PostMemberPreference(Context context, String preferenceSectionKey) {
		super(context, preferenceSectionKey);
	}

	public long getMemberNo() {
		return getPreferenceLong(MEMBER_NO);
	}

	public void setMemberNo(long memberNo) {
		setPreference(MEMBER_NO, memberNo);
	}

	public boolean getIsAppInitialize() {
		return getPreferenceBoolean(IS_APP_INITIALIZE, false);
	}

	public void setIsAppInitialize(boolean isAppInitialize) {
		setPreference(IS_APP_INITIALIZE, isAppInitialize);
	}

	public boolean getIsRestrictedMember() {
		return getPreferenceBoolean(IS_RESTRICTED_MEMBER, false);
	}

	public void setIsRestrictedMember(boolean isInitialize) {
		setPreference(IS_RESTRICTED_MEMBER, isInitialize);
	}

	public String getRestrictedMemberInfoUrl() {
		return getPreferenceString(RESTRICTED_MEMBER_INFO_URL, null);
	}

	public void setRestrictedMemberInfoUrl(String url) {
		setPreference(RESTRICTED_MEMBER_INFO_URL, url);
	}

	public PostImageSizeType getPostEditorConfigImageType() {
		// The width is stored rather than the enum; SIZE_900's width is the default when nothing
		// is stored, and the number is passed to PostImageSizeType.findWidth.
		return PostImageSizeType.findWidth(getPreferenceInt(POST_EDITOR_CONFIG_IMAGE_TYPE,
				PostImageSizeType.SIZE_900.getWidth()));
	}

	public void setPostEditorConfigImageType(PostImageSizeType type) {
		setPreference(POST_EDITOR_CONFIG_IMAGE_TYPE, type.getWidth());
	}

	public int getAgreementTerms() {
		return getPreferenceInt(POST_EDITOR_AGREEMENT_TERMS, 0);
	}

	public void setAgreementTerms(int agreementTerms) {
		setPreference(POST_EDITOR_AGREEMENT_TERMS, agreementTerms);
	}

	/**
	 * LATELY_WORD 키값으로 저장된 값들을 조회한다.(비어 있지 않은 항목만 리턴한다.)
	 */
	public List<String> getSearchLatelyWordList() {
		List<String> wordList = new ArrayList<String>();
		for (int i = 0; i < MAX_SIZE; i++) {
			String word = getPreferenceString(LATELY_WORD[i], DEFAULT_WORD);
			// Slots cleared to DEFAULT_WORD are skipped, so a list saved as "a", "b" reads back as
			// exactly those two words; an empty word saved in the middle drops out and the later
			// words move up.
			if (word != null && !word.isEmpty()) {
				wordList.add(word);
			}
		}
		return wordList;
	}

	/**
	 * 입력으로 들어온 값들을 이용해 주어진 개수의 최근 검색어를 업데이트 한다.(남는 칸은 DEFAULT_WORD로 채운다.)
	 *
	 * @param latelyWordList
	 *            업데이트할 최근 검색어 리스트
	 */
	public void setSearchLatelyWordList(List<String> latelyWordList) {
		for (int i = 0; i < MAX_SIZE; i++) {
			if (i < latelyWordList.size()) {
				// A null word removes its key, which then reads back as DEFAULT_WORD and is
				// skipped. Words past the fifth are ignored, and each slot is applied separately.
				setPreference(LATELY_WORD[i], latelyWordList.get(i));
			} else {
				setPreference(LATELY_WORD[i], DEFAULT_WORD);
			}
		}
	}

	public boolean getUsingLatelyWord() {
		// Both search options default to true when never set.
		return getPreferenceBoolean(USING_LATELY_WORD, true);
	}

	public void setUsingLatelyWord(boolean isUsing) {
		setPreference(USING_LATELY_WORD, isUsing);
	}

	public boolean getUsingAutoComplete() {
		return getPreferenceBoolean(USING_AUTO_COMPLETE, true);
	}

	public void setUsingAutoComplete(boolean isUsing) {
		setPreference(USING_AUTO_COMPLETE, isUsing);
	}
}
