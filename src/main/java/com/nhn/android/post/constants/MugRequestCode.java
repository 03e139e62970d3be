/*
 * Gathers the integer request codes the app compares against, one per screen or action, so the
 * caller and the handler of a reply use the same number. All values are distinct, so each code
 * identifies its request unambiguously.
 */
package com.nhn.android.post.constants;

/**
 * BASE_REQUEST_CODE 를 기준으로 증가 연산.
 */
public class MugRequestCode {
    /**
     * Private base for most codes. For example, MUG_TOC is 10000 + 10 = 10010, and STICKER_SHOP is
     * 10000 + 900 = 10900, the largest value here.
     */
    private static final int BASE_REQUEST_CODE = 10000;

    /**
     * The login codes are plain literals instead of base offsets. 10001 and 10003 equal the base
     * plus 1 and plus 3, so a new offset of 1 or 3 would collide with them.
     */
    public static final int LOGIN_SIMPLE = 10001;
    public static final int LOGIN_INFO = 10003;

    public static final int MUG_TOC = BASE_REQUEST_CODE + 10;
    public static final int MUG_VIEWER = BASE_REQUEST_CODE + 11;
    public static final int MUG_SUB_WEBVIEW = BASE_REQUEST_CODE + 12;
    public static final int REQUEST_COMMENT_WRITE = BASE_REQUEST_CODE + 13;
    public static final int HOME = BASE_REQUEST_CODE + 14;
    public static final int POST_SETTING = BASE_REQUEST_CODE + 15;
    public static final int POST_SETTING_ALARM = BASE_REQUEST_CODE + 16;

    public static final int ETIQUETTE_TIME_SETTING = BASE_REQUEST_CODE + 50;

    public static final int MY_PROFILE_EDIT = BASE_REQUEST_CODE + 40;

    public static final int NEW_NOTIFICATION_LIST = BASE_REQUEST_CODE + 80;

    public static final int REDIRECT_MY_ONLINE_SUBSCRIPTION_AFTER_LOGIN_REQUEST_CODE = BASE_REQUEST_CODE + 70;

    public static final int START_PUSH_LANDINNG_IN_VIEWER = BASE_REQUEST_CODE + 60;


    public static final int GALLERY_LIST = BASE_REQUEST_CODE + 101;
    public static final int IMAGE_EDITOR = BASE_REQUEST_CODE + 102;
    public static final int IMAGE_COLLALGE = BASE_REQUEST_CODE + 103;
    /**
     * Offsets are not declared in numeric order; for example, POST_EDITOR's 100 follows 101 to
     * 103. Check the whole class for a free offset before adding one.
     */
    public static final int POST_EDITOR = BASE_REQUEST_CODE + 100;
    public static final int CLIP_EDITOR_PHOTO_GROUP_EDIT = BASE_REQUEST_CODE + 112;

    public static final int COLLAGE_REQ_PICK_PICTURE_MASK = BASE_REQUEST_CODE + 105;

    public static final int CALL_ID_LINE_CAMERA = BASE_REQUEST_CODE + 104;

    public static final int WRITE_CAMERA_ID = BASE_REQUEST_CODE + 107;
    public static final int WRITE_CAMCORDER_ID = BASE_REQUEST_CODE + 108;

    public static final int MAKE_COVER = BASE_REQUEST_CODE + 109;
    public static final int POST_EDITOR_EDIT_CLIP = BASE_REQUEST_CODE + 110;
    public static final int POST_EDITOR_TEMP_SAVE_POST_LIST = BASE_REQUEST_CODE + 111;
    public static final int POST_EDITOR_META_INFO = BASE_REQUEST_CODE + 114;
    public static final int POST_EDITOR_META_INFO_IMAGE_SIZE = BASE_REQUEST_CODE + 115;
    public static final int POST_EDITOR_TUTORIAL = BASE_REQUEST_CODE + 117;

    public static final int PROFILE_PHOTO_EDIT = BASE_REQUEST_CODE + 300;
    public static final int PROFILE_BACKGROUND_EDIT = BASE_REQUEST_CODE + 301;

    public static final int COLLAGE_CAMERA_SCHEME = BASE_REQUEST_CODE + 106;

    public static final int WRITE_MAP_USER_AGREE = BASE_REQUEST_CODE + 203;
    public static final int WRITE_ATTACH_LOCATION = BASE_REQUEST_CODE + 210;

    public static final int META_INFO_POST_TAG = BASE_REQUEST_CODE + 220;


    public static final int NEARPOSTLIST_AFTER_SETTING = BASE_REQUEST_CODE + 703;

    public static final int POST_REPOST = BASE_REQUEST_CODE + 704;


    public static final int STICKER_SHOP = BASE_REQUEST_CODE + 900;

    public static final int POST_SOUND_PLATFORM = BASE_REQUEST_CODE + 800;


    /**
     * EDIT_SERIES is the lone literal outside the 10000 range; 123 does not clash with any
     * base-derived code, all of which are at least 10010.
     */
    public static final int EDIT_SERIES = 123;
}
