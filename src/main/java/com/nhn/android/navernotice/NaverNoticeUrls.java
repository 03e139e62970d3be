package com.nhn.android.navernotice;

import java.io.InputStream;
import java.util.Properties;

/**
 * Default URLs for notices
 */
public class NaverNoticeUrls {

    /**
     * 앱스토어 마켓 링크 URL
     */
    public static final String APPSTORE_APP_URI_STR = "appstore://store?version=7&action=view&packageName=";

    /**
     * Links starting with either prefix are treated as market links by isMarketWeb and opened with
     * ACTION_VIEW instead of the in-app browser.
     */
    public static final String MARKET_HTTP_DEATILS_STARTS_WITH = "https://market.android.com/details?";     
    public static final String MARKET_HTTP_SEARCH_STARTS_WITH = "https://market.android.com/search?";

    /**
     * Servers of the notice list and the click log: navernotice.properties on the class path.
     */
    private static final Properties HOSTS = new Properties();

    static {
        try (InputStream in = NaverNoticeUrls.class.getClassLoader().getResourceAsStream("navernotice.properties")) {
            HOSTS.load(in);
        } catch (Exception e) {
        }
    }

    public static final String NOTICE_HOST = HOSTS.getProperty("noticeHost");
    public static final String ALPHA_NOTICE_HOST = HOSTS.getProperty("alphaNoticeHost");
    public static final String NCLICKS_HOST = HOSTS.getProperty("nclicksHost");

}
