/*
 * Key strings for extras and saved data, most of them built by prepending PREFIX to a short name,
 * plus a few limits and file names. Some keys use other literal prefixes instead of PREFIX, so
 * each key must be read with exactly the string defined here.
 */
package com.navercorp.android.smarteditor.constants;

public class SEExtraConstant {
    /**
     * Ends in a dot, so PREFIX + "read.document.id" gives
     * "com.navercorp.android.smarteditor.read.document.id".
     */
    private static final String PREFIX = "com.navercorp.android.smarteditor.";
    public static final String READ_DOCUMENT_ID = PREFIX + "read.document.id";
    public static final String TARGET_USER_ID = PREFIX + "read.document.targetUserId";
    public static final String PUBLISH_META = PREFIX + "publish.meta";
    public static final String FILE_ATTACHINFO = PREFIX + "fileAttachInfo";
    public static final String REMOVED_FILE_ATTACHINFO = PREFIX + "removedFileAttachInfo";
    /**
     * These two keys are full literals and do not use PREFIX.
     */
    public static final String GENERAL_LOADING_DIALOG_MESSAGE = "com.nhn.android.editor.comm.loadingDialog.message";
    public static final String GENERAL_LOADING_DIALOG_IS_CANCELABLE = "com.nhn.android.editor.comm.loadingDialog.isCancelable";
    /**
     * Same values as SEConstants.MAX_FILE_ATTACHMENTS and SEConstants.MAX_FILE_SIZE (10 * 1024 *
     * 1024 bytes). The two pairs are separate constants, so changing one pair leaves the other
     * unchanged.
     */
    public static final int MAX_FILE_ATTACHMENTS = 20;
    public static final long MAX_FILE_SIZE = 10485760;
    public static final String AVAILABLE_FILE_COUNT = PREFIX + "availableFileCount";
    public static final String AVAILABLE_FILE_SIZE = PREFIX + "availableFileSize";
    public static final String TALKTALK_ACCOUNT_ID = PREFIX + "talktalk.account.id";
    public static final String FILE_ATTACH_OPEN_TYPE = PREFIX + "fileAttachOpenType";
    public static final String IS_CARD_EDITOR = PREFIX + "cardeditor";
    public static final String LOCATION_ACTIVITY_TITLE = PREFIX + "location.activity.title";
    /**
     * Literal keys with no PREFIX.
     */
    public static final String MAP_SESSION_KEY = "com.nhn.android.editor.SKey";
    public static final String MAP_INFO = "com.nhn.android.editor.MapInfo";
    public static final String EASY_EDITOR_CUE = PREFIX + "easy.editor.cue";
    public static final String COVER_PICTURE_EDIT_PATH = "com.nhn.android.postmyblog.edit.path";
    public static final String MYBLOG_EDIT_ISGUESTSELECTED = "com.nhn.android.postmyblog.edit.isguestselected";
    public static final String MATERIAL_TYPE = PREFIX + "materialDBAttachType";
    public static final String MATERIAL_DB_ATTACH_JSON_INFO = PREFIX + "materialDBAttachJsonInfo";
    public static final String IGNORE_AUTOSAVED = PREFIX + "ignore_autosaved";
    public static final String SINGLE_ATTACH = PREFIX + "isSingleAttach";

    public static final String NMANLIB_KEY_ONLY_VIEW_MODE = "com.nhn.android.postOnlyView";
    /**
     * Plain file names rather than keys, so they carry no prefix.
     */
    public static final String TEMPSAVE_LIST_NAME = "tempSaveList.dat";
    public static final String TEMPSAVE_FILE_NAME = "tempSave.json";
    public static final String FILES_FROM_DEVICE = PREFIX + "filesFromDevice";
}
