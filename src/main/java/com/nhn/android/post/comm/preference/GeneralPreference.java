/*
 * Stores app-wide flags and values in the "GeneralPreference" file through the typed helpers of
 * DefaultPreference. These cover tutorial and tooltip flags, editor auto-save numbers,
 * notification timestamps, sound-platform guide and consent flags, and a date for the editor card
 * layout. Each getter pairs with a setter under one key constant. The date is kept as a
 * "yyyy/MM/dd" string and converted by DateUtil. Getters that use the one-argument boolean helper
 * return false when nothing has been stored.
 */
package com.nhn.android.post.comm.preference;

import android.content.Context;

import com.nhn.android.post.comm.format.DateUtil;

import java.util.Calendar;

public class GeneralPreference extends DefaultPreference {
	/**
	 * The string values are the stored keys; changing one orphans any data saved under the old
	 * string.
	 */
	private static final String TUTORIAL = "POST_TUTORIAL";
	private static final String POST_VIEWER_TEMPLATE_TYPE = "POST_VIEWER_TEMPLATE_TYPE";

	private static final String NOTICE_NEW_EVENT = "NOTICE_NEW_EVENT";
	private static final String POST_EDITOR_AUTO_SAVE_POST_NO = "POST_EDITOR_AUTO_SAVE_POST_NO";
	private static final String POST_EDITOR_AUTO_SAVE_CLIP_NO = "POST_EDITOR_AUTO_SAVE_CLIP_NO";
	private static final String POST_EDITOR_IMAGE_PER_CLIP = "POST_EDITOR_IMAGE_PER_CLIP";
	private static final String POST_EDITOR_SHOWED_GALLERY_ONE_BY_ONE_TOOL_TIP = "POST_EDITOR_SHOWED_GALLERY_ONE_BY_ONE_TOOL_TIP";
	private static final String POST_EDITOR_SHOWED_DRAGGABLE_TOOL_TIP = "POST_EDITOR_SHOWED_DRAGGABLE_TOOL_TIP";
	private static final String POST_EDITOR_COACH_MARK_SHOW = "POST_EDITOR_COACH_MARK_SHOW";
	private static final String POST_EDITOR_SMART_EIDTOR_CARD_OPEN_DATE = "POST_EDITOR_SMART_EIDTOR_CARD_OPEN_DATE";

	private static final String NEED_PROGRAM_UPDATE = "NEED_PROGRAM_UPDATE";

	private static final String CHECK_NEW_NOTIFICATION = "CHECK_NEW_NOTIFICATION";
	private static final String IS_APP_FIRST_LAUNCHED = "IS_APP_FIRST_LAUNCHED";

	private static final String LAST_EXECUTE_DATE_NEW_INVITED_AUTHOR = "LAST_EXECUTE_DATE_NEW_INVITED_AUTHOR";

	private static final String INSTALL_REFERRER = "ALL_OF_BANNER_FILE_PATH";

	private static final String SOUND_PLAY_GUIDE_SHOW = "SOUND_PLAY_GUIDE_SHOW";
	private static final String SOUND_PLATFORM_ATTACH_AGREE = "SOUND_PLATFORM_ATTACH_AGREE";
	private static final String SOUND_PLATFORM_BUTTON_COACH_SHOW = "SOUND_PLATFORM_BUTTON_COACH_SHOW";

	private static final String HOME_BEST_NEW_ICON = "home.best.new.icon";

	public GeneralPreference(Context context) {
		super(context, "GeneralPreference");
	}

	public boolean isNoticeNewEvent() {
		return getPreferenceBoolean(NOTICE_NEW_EVENT);
	}
	public void setNoticeNewEvent(boolean noticeNewEvent) {
		setPreference(NOTICE_NEW_EVENT, noticeNewEvent);
	}

	public void setNeedProgramUpdate(boolean isNeed) {
		setPreference(NEED_PROGRAM_UPDATE, isNeed);
	}

	public long getCheckNewNotificationTimeStamp() {
		// Returns 0 when no timestamp has been stored.
		return getPreferenceLong(CHECK_NEW_NOTIFICATION);
	}

	public void setCheckNewNotificationTimeStamp(long time) {
		setPreference(CHECK_NEW_NOTIFICATION, time);
	}

	// 처음으로 앱을 실행시키는지 여부
	public boolean isAppFirstLaunched() {
		// Defaults to true, so a fresh install reports a first launch until a false value is
		// written under this key.
		return getPreferenceBoolean(IS_APP_FIRST_LAUNCHED, true);
	}

	public void setLastExecuteDateNewInvitedAuthor(String date) {
		setPreference(LAST_EXECUTE_DATE_NEW_INVITED_AUTHOR, date);
	}

	/**
	 * These two getters return an empty string, not null, when nothing has been stored.
	 */
	public String getPostViewerTemplateType() { return getPreferenceString(POST_VIEWER_TEMPLATE_TYPE, ""); }
	public void setPostViewerTemplateType(String type) { setPreference(POST_VIEWER_TEMPLATE_TYPE, type); }

	public String getInstallReferrer() { return getPreferenceString(INSTALL_REFERRER, ""); }
	public void setInstallReferrer(String type) { setPreference(INSTALL_REFERRER, type); }

	/*
     * 튜토리얼 완료 여부
     */
	public boolean getTutorial() {
		return getPreferenceBoolean(TUTORIAL, false);
	}

	public void setTutorial(boolean isComplete) {
		setPreference(TUTORIAL, isComplete);
	}

	public long getPostEditorAutoSavePostNo() {
		return getPreferenceLong(POST_EDITOR_AUTO_SAVE_POST_NO);
	}

	public void setPostEditorAutoSavePostNo(long autoSaveNo) {
		setPreference(POST_EDITOR_AUTO_SAVE_POST_NO, autoSaveNo);
	}

	public void setPostEditorAutoSaveClipNoClear() {
		// -1 is also what getPostEditorAutoSaveClipNo returns when the key is absent, so a cleared
		// number and one never saved read back alike.
		setPreference(POST_EDITOR_AUTO_SAVE_CLIP_NO, -1);
	}

	public int getPostEditorAutoSaveClipNo() {
		return getPreferenceInt(POST_EDITOR_AUTO_SAVE_CLIP_NO, -1);
	}

	public void setPostEditorAutoSaveClipNo(int autoSaveNo) {
		setPreference(POST_EDITOR_AUTO_SAVE_CLIP_NO, autoSaveNo);
	}

	public boolean getPostEditorImagePerClip() {
		return getPreferenceBoolean(POST_EDITOR_IMAGE_PER_CLIP, false);
	}

	public void setPostEditorImagePerClip(boolean isImage) {
		setPreference(POST_EDITOR_IMAGE_PER_CLIP, isImage);
	}

	public boolean isShowedPostEditorDraggableTooltip() {
		return getPreferenceBoolean(POST_EDITOR_SHOWED_DRAGGABLE_TOOL_TIP);
	}

	public void setShowedPostEditorDraggableTooltip(boolean showToolTip) {
		setPreference(POST_EDITOR_SHOWED_DRAGGABLE_TOOL_TIP, showToolTip);
	}

	public boolean isShowedPostEditorGalleryOneByOneTooltip() {
		return getPreferenceBoolean(POST_EDITOR_SHOWED_GALLERY_ONE_BY_ONE_TOOL_TIP);
	}

	public void setShowedPostEditorGalleryOneByOneTooltip(boolean showToolTip) {
		setPreference(POST_EDITOR_SHOWED_GALLERY_ONE_BY_ONE_TOOL_TIP, showToolTip);
	}

	public boolean getCoachMarkShow() {
		return getPreferenceBoolean(POST_EDITOR_COACH_MARK_SHOW);
	}

	public void setCoachMarkShow(boolean coachMark) {
		setPreference(POST_EDITOR_COACH_MARK_SHOW, coachMark);
	}

	public Calendar getPostEditorCardLayoutOpenDate() {
		// Passing null as the default makes DateUtil return null when no date is stored; a stored
		// string that does not parse also yields null.
		return DateUtil.getCalendarFromString(getPreferenceString(POST_EDITOR_SMART_EIDTOR_CARD_OPEN_DATE, null));
	}

	public void setPostEditorCardLayoutOpenDate(Calendar calendar) {
		// Only year, month and day survive, so the value reads back as midnight of that day in the
		// default time zone. A null calendar stores a null string, which removes the key, so the
		// getter then returns null.
		setPreference(POST_EDITOR_SMART_EIDTOR_CARD_OPEN_DATE, DateUtil.getDateMonthYearString(calendar));
	}

	/*
	 * '듣기' 가이드를 보여줬는지 여부
	 */
	public boolean isSoundPlayGuideShow() {
		return getPreferenceBoolean(SOUND_PLAY_GUIDE_SHOW);
	}

	public void setSoundPlayGuideShow(boolean show) {
		setPreference(SOUND_PLAY_GUIDE_SHOW, show);
	}

	/*
	 * '듣기' 버튼의 이용자 가이드 보여줬는지 여부
	 */
	public boolean isSoundPlatformButtonCoachShow() {
		return getPreferenceBoolean(SOUND_PLATFORM_BUTTON_COACH_SHOW);
	}

	public void setSoundPlatformButtonCoachShow(boolean show) {
		setPreference(SOUND_PLATFORM_BUTTON_COACH_SHOW, show);
	}

	/*
	 * 음원 첨부 이용 동의 했는지 여부
	 */
	public boolean getSoundPlatformAgree() {
		return getPreferenceBoolean(SOUND_PLATFORM_ATTACH_AGREE);
	}

	public void setSoundPlatformAgree(boolean agree) {
		setPreference(SOUND_PLATFORM_ATTACH_AGREE, agree);
	}

	/*
	* 홈메뉴에서 인기글 new 아이콘 감춤 여부
	* */
	public boolean isHideHomeBestNewIcon() {
		// setHomeBestNewIconAsHide only ever stores true.
		return getPreferenceBoolean(HOME_BEST_NEW_ICON, false);
	}

	public void setHomeBestNewIconAsHide() {
		setPreference(HOME_BEST_NEW_ICON, true);
	}
}
