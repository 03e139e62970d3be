package com.navercorp.nid.login.cookie;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in cookies (NID_AUT, NID_SES) and the browser cookie NNB, kept in the WebView cookie
 * store so that the app's web pages are signed in too.
 */
public class NidCookieManager {
    public static final String NID_URL = "https://nid.naver.com";
    private static final String COOKIE_DOMAIN = ".naver.com";
    private static final String[] LOGIN_COOKIES = {"NID_AUT", "NID_SES"};
    private static final String NNB = "NNB";

    private static NidCookieManager instance;
    private boolean webkit = true;

    public static synchronized NidCookieManager getInstance() {
        if (instance == null) {
            instance = new NidCookieManager();
        }
        return instance;
    }

    public void init() {
        try {
            CookieManager.getInstance().setAcceptCookie(true);
            webkit = true;
        } catch (Throwable t) {
            webkit = false;
        }
    }

    public boolean isWebkit() {
        return webkit;
    }

    private String cookieString() {
        String cookies = CookieManager.getInstance().getCookie(NID_URL);
        return cookies == null ? "" : cookies;
    }

    private String valueOf(String name) {
        for (String part : cookieString().split(";")) {
            String trimmed = part.trim();
            int eq = trimmed.indexOf('=');
            if (eq > 0 && trimmed.substring(0, eq).equals(name)) {
                String value = trimmed.substring(eq + 1);
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    /** Every cookie of the sign-in host, as a Cookie header. */
    public String getAllNidCookie() {
        return cookieString();
    }

    /** The sign-in cookies as a Cookie header, with NNB when includeNNB; empty when signed out. */
    public String getNidCookie(boolean includeNNB) {
        StringBuilder sb = new StringBuilder();
        for (String name : LOGIN_COOKIES) {
            String value = valueOf(name);
            if (value != null) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(name).append('=').append(value);
            }
        }
        if (includeNNB && valueOf(NNB) != null) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(NNB).append('=').append(valueOf(NNB));
        }
        return sb.toString();
    }

    /** Both sign-in cookies are present. */
    public boolean isExistNidCookie() {
        for (String name : LOGIN_COOKIES) {
            if (valueOf(name) == null) {
                return false;
            }
        }
        return true;
    }

    /** Any sign-in cookie is present. */
    public boolean hasNidCookie() {
        for (String name : LOGIN_COOKIES) {
            if (valueOf(name) != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isExistNNBCookie() {
        return valueOf(NNB) != null;
    }

    /** Gives this browser its NNB id, a random value kept for a year. */
    public void setNNBCookie(Context context, String svc) {
        String value = UUID.randomUUID().toString().replace("-", "").substring(0, 13).toUpperCase();
        CookieManager.getInstance().setCookie(NID_URL, NNB + "=" + value + "; Domain=" + COOKIE_DOMAIN + "; Path=/; Max-Age=31536000");
        CookieManager.getInstance().flush();
    }

    /** The Set-Cookie values of a response's headers. */
    public List<String> getCookieFromHeader(Map<String, List<String>> headers) {
        List<String> cookies = new ArrayList<>();
        if (headers == null) {
            return cookies;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Set-Cookie")) {
                cookies.addAll(entry.getValue());
            }
        }
        return cookies;
    }

    public void setCookie(String url, List<String> cookies) {
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        CookieManager.getInstance().flush();
    }

    /** Signs this browser out: the sign-in cookies are expired, NNB stays. */
    public void removeNidCookie() {
        for (String name : LOGIN_COOKIES) {
            CookieManager.getInstance().setCookie(NID_URL,
                    name + "=; Domain=" + COOKIE_DOMAIN + "; Path=/; Max-Age=0");
        }
        CookieManager.getInstance().flush();
    }
}
