/*
 * Keeps camera and app settings under the group "pref_key_naver" as getter/setter pairs, each
 * reading or writing exactly one key through the inherited helpers. No method touches another
 * method's key, so the entries change independently and callers must keep related ones consistent
 * themselves. On read, string entries default to "" and every boolean getter passes false as its
 * default. Integers default to 0 except the guide mask (all guide bits set), brightness (70) and
 * sticker tab position (1). The guide notice is kept as one int holding a bit mask of the GUIDE_ID
 * constants.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;

public class NCPreference extends CollageDefaultPreference {
    private static final String PREF_KEY = "pref_key_naver";

    /**
     * The three guide ids are distinct single bits (1, 2 and 4), so they can be OR-ed into one int
     * and each tested with &.
     */
    public static final int GUIDE_ID_CAMERA = 1;
    public static final int GUIDE_ID_PREVIEW = 1 << 1;
    public static final int GUIDE_ID_GALLERY = 1 << 2;
    protected static final String KEY_HAS_NEW_NOTICE = "key_has_new_notice";
    protected static final String KEY_VIDEO_TYPE = "key_video_type";
    protected static final String KEY_USE_GPS = "key_use_gps";
    protected static final String KEY_USE_TOUCH = "key_use_touch";
    protected static final String KEY_TIMER_TIME = "key_timer_time";
    protected static final String KEY_USE_TIMER_MODE = "key_use_timer_mode";
    protected static final String KEY_FILE = "key_file";
    protected static final String KEY_MIME_TYPE = "key_mime_type";
    protected static final String KEY_VERSION_INFO = "key_version_info";
    protected static final String KEY_LATEST_VERSION_INFO = "key_latest_version_info";
    protected static final String KEY_CONFIRM_AFTER_SHOOT = "key_confirm_after_shoot";
    protected static final String KEY_GOTO_FILTER_AFTER_SHOOT = "key_gotofilter_after_shoot";
    protected static final String KEY_AVAILABLE_SEND_3G = "key_avaliable_send_3g";

    protected static final String KEY_ASK_USE_GPS = "key_ask_use_gps";
    protected static final String KEY_ASK_ADD_SHOTCUT = "key_ask_add_shotcut";
    protected static final String KEY_ASK_USE_DEVICE_GPS_SETTING = "key_ask_use_device_gps_setting";

    protected static final String KEY_AUTO_BACKUP = "key_auto_backup";

    protected static final String KEY_GUIDE_NOTICE = "key_guides_notice";

    protected static final String KEY_UPGRADE_GUIDE_NOTICE = "key_upgrade_guide_notice";

    protected static final String KEY_SAVE_MICRO_SDCARD = "key_save_micro_sdcard";

    protected static final String KEY_DISPLAY_BRIGHTNESS = "key_display_brightness";
    protected static final String KEY_STICKER_TAB_ID = "key_sticker_tab_id";

    protected static final String KEY_STICKER_TAB_POSITION = "key_sticker_tab_position";

    protected static final String KEY_LOADING_FILE = "key_loading_file";

    /**
     * Package-private, so only code in this package can create an instance.
     */
    NCPreference(final Context context) {
        super(context, PREF_KEY);
    }

    public void setHasNewNotice(final boolean has) {
        setPreference(KEY_HAS_NEW_NOTICE, has);
    }

    public boolean hasNewNotice() {
        return getPreferenceBoolean(KEY_HAS_NEW_NOTICE, false);
    }

    /**
     * The timer mode flag and the timer time are separate keys, so turning the mode off leaves the
     * stored time unchanged.
     */
    public boolean getVisibleTimerMode() {
        return getPreferenceBoolean(KEY_USE_TIMER_MODE, false);
    }

    public void setVisibleTimerMode(final boolean timerMode) {
        setPreference(KEY_USE_TIMER_MODE, timerMode);
    }

    public int getTimerTime() {
        return getPreferenceInt(KEY_TIMER_TIME, 0);
    }

    public void setTimerTime(final int timerTime) {
        setPreference(KEY_TIMER_TIME, timerTime);
    }

    public boolean getUseTouch() {
        return getPreferenceBoolean(KEY_USE_TOUCH, false);
    }

    public void setUseTouch(final boolean useTouch) {
        setPreference(KEY_USE_TOUCH, useTouch);
    }

    /**
     * An empty string is returned both when nothing was stored and when "" was stored, so callers
     * cannot tell the two apart.
     */
    public String getFile() {
        return getPreferenceString(KEY_FILE, "");
    }

    public void setFile(final String file) {
        setPreference(KEY_FILE, file);
    }

    public String getMimeType() {
        return getPreferenceString(KEY_MIME_TYPE, "");
    }

    public void setMimeType(final String mimeType) {
        setPreference(KEY_MIME_TYPE, mimeType);
    }

    public String getVersionInfo() {
        return getPreferenceString(KEY_VERSION_INFO, "");
    }

    public void setVersionInfo(final String versionInfo) {
        setPreference(KEY_VERSION_INFO, versionInfo);
    }

    public String getLatestVersionInfo() {
        return getPreferenceString(KEY_LATEST_VERSION_INFO, "");
    }

    public void setLatestVersionInfo(final String latestVersionInfo) {
        setPreference(KEY_LATEST_VERSION_INFO, latestVersionInfo);
    }

    public boolean getConfirmAfterShoot() {
        return getPreferenceBoolean(KEY_CONFIRM_AFTER_SHOOT, false);
    }

    public void setConfirmAfterShoot(final boolean should) {
        setPreference(KEY_CONFIRM_AFTER_SHOOT, should);
    }

    public boolean getGoToFilterAfterShoot() {
        return getPreferenceBoolean(KEY_GOTO_FILTER_AFTER_SHOOT, false);
    }

    public void setGoToFilterAfterShoot(final boolean should) {
        setPreference(KEY_GOTO_FILTER_AFTER_SHOOT, should);
    }

    public boolean getUseGPS() {
        return getPreferenceBoolean(KEY_USE_GPS, false);
    }

    public void setUseGPS(final boolean use) {
        setPreference(KEY_USE_GPS, use);
    }

    public boolean getAvailableSend3G() {
        return getPreferenceBoolean(KEY_AVAILABLE_SEND_3G, false, true);
    }

    public void setAvailableSend3G(final boolean use) {
        setPreference(KEY_AVAILABLE_SEND_3G, use);
    }

    public void setAskedMakeAddShotCut(final boolean asked) {
        setPreference(KEY_ASK_ADD_SHOTCUT, asked);
    }

    /**
     * Returns false until setAskedMakeAddShotCut(true) has been stored, so a fresh install reads
     * as not yet asked.
     */
    public boolean askedMakeAddShotCut() {
        return getPreferenceBoolean(KEY_ASK_ADD_SHOTCUT, false);
    }

    public void setAskedUseGPS(final boolean asked) {
        setPreference(KEY_ASK_USE_GPS, asked);
    }

    public boolean askedAskedUseGPS() {
        return getPreferenceBoolean(KEY_ASK_USE_GPS, false);
    }

    public void setAskedUseDeviceGPSSetting(final boolean setting) {
        setPreference(KEY_ASK_USE_DEVICE_GPS_SETTING, setting);
    }

    public boolean askedAskedUseDeviceGpsSetting() {
        return getPreferenceBoolean(KEY_ASK_USE_DEVICE_GPS_SETTING, false);
    }

    public int getVideoType() {
        return getPreferenceInt(KEY_VIDEO_TYPE, 0);
    }

    public void setVideoType(final int videoType) {
        setPreference(KEY_VIDEO_TYPE, videoType);
    }

    /**
     * @return GUIDE_ID_CAMERA | GUIDE_ID_PREVIEW | GUIDE_ID_GALLERY
     */
    public int getGuideNotice() {
        // The default is 1 | 2 | 4 = 7, so all three guides read as pending until a mask is saved.
        // For example, clearing only the camera guide means storing 7 & ~1 = 6.
        return getPreferenceInt(KEY_GUIDE_NOTICE,
                GUIDE_ID_CAMERA | GUIDE_ID_PREVIEW | GUIDE_ID_GALLERY);
    }

    /**
     * Replaces the whole mask. Storing a single id such as GUIDE_ID_PREVIEW (2) drops the other
     * bits, so callers must merge bits before saving.
     */
    public void setGuideNotice(final int guideNotice) {
        setPreference(KEY_GUIDE_NOTICE, guideNotice);
    }

    /**
     * Defaults to false, so the upgrade guide is shown only after setNeedUpgradeGuide(true).
     */
    public boolean isNeedUpgradeGuide() {
        return getPreferenceBoolean(KEY_UPGRADE_GUIDE_NOTICE, false);
    }

    public void setNeedUpgradeGuide(final boolean needUpgradeGuide) {
        setPreference(KEY_UPGRADE_GUIDE_NOTICE, needUpgradeGuide);
    }

    public String getLoadingFile() {
        return getPreferenceString(KEY_LOADING_FILE, "");
    }

    public void setLoadingFile(final String imageInfo) {
        setPreference(KEY_LOADING_FILE, imageInfo);
    }

    public boolean isEnableSaveToMicroSDCard() {
        return getPreferenceBoolean(KEY_SAVE_MICRO_SDCARD, false);
    }

    public void enableSaveToMicroSDCard(final boolean enable) {
        setPreference(KEY_SAVE_MICRO_SDCARD, enable);
    }

    public int getDisplayBrightness() {
        // Defaults to 70 when nothing is stored. No range check is done here, on read or on write.
        return getPreferenceInt(KEY_DISPLAY_BRIGHTNESS, 70);
    }

    public void setDisplayBrightness(final int brightness) {
        setPreference(KEY_DISPLAY_BRIGHTNESS, brightness);
    }

    /**
     * The tab id and the tab position use separate keys and separate setters, so they can disagree
     * if only one of them is updated.
     */
    public String getStickerRecentTabId() {
        return getPreferenceString(KEY_STICKER_TAB_ID, "");
    }

    public void setStickerRecentTabId(final String stickerTabId) {
        setPreference(KEY_STICKER_TAB_ID, stickerTabId);
    }

    public int getStickerRecentTabPosition() {
        // Unlike the other integer defaults, this one is 1 rather than 0.
        return getPreferenceInt(KEY_STICKER_TAB_POSITION, 1);
    }

    public void setStickerRecentTabPosition(final int stickerRecentTabPosition) {
        setPreference(KEY_STICKER_TAB_POSITION, stickerRecentTabPosition);
    }

}
