package com.navercorp.nid.login;

/**
 * Settings of the sign-in library, filled in by NaverLoginSdk.initialize and the configurators.
 */
public class LoginDefine {
    public static String SVC = "";
    public static String VERSION = "";
    public static String LINK_URL_CKEY = "";
    public static final String ENCODE_MODE_URL = "UTF-8";
    public static boolean MANAGING_NNB = true;
    public static boolean DEVELOPER_VERSION = false;
    public static boolean USE_SSO_LOGIN = true;
    public static boolean USE_GROUP_ID = true;
    public static boolean TURN_ON_TRANSITION = false;
    public static boolean SHOW_TITLE_BACKBTN = true;
    public static boolean ORIENTATION_LOCK = false;
    public static int ORIENTATION_LOCK_DIRECTION = 1;
    /** Connection timeout in milliseconds. */
    public static int TIMEOUT = 10000;
    /** Seconds between two cookie refreshes. */
    public static long COOKIE_REFRESH_TIME = 60 * 60;
    public static int FORWARD_ENTER_ANIMATION_RES_ID = 0;
    public static int FORWARD_EXIT_ANIMATION_RES_ID = 0;
    public static int BACK_ENTER_ANIMATION_RES_ID = 0;
    public static int BACK_EXIT_ANIMATION_RES_ID = 0;
}
