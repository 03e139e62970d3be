package com.navercorp.nid.account;

/**
 * Id forms: a full id may carry the mail suffix ("id@naver.com"), which the server does not take;
 * a group id is kept as "group@owner" and signs in as "group".
 */
public class NaverAccount {
    private static final String NAVER_EMAIL = "@naver.com";

    public static String getRidOfNaverEmail(String id) {
        if (id == null) {
            return "";
        }
        String trimmed = id.trim();
        if (trimmed.toLowerCase().endsWith(NAVER_EMAIL)) {
            return trimmed.substring(0, trimmed.length() - NAVER_EMAIL.length());
        }
        return trimmed;
    }

    public static boolean isGroupId(String id) {
        return id != null && getRidOfNaverEmail(id).contains("@");
    }

    public static String getEffectiveIdFromFullId(String fullId) {
        String id = getRidOfNaverEmail(fullId);
        int at = id.indexOf('@');
        return at > 0 ? id.substring(0, at) : id;
    }
}
