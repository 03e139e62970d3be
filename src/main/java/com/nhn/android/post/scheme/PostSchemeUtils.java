/*
 * Reads typed query parameters from a scheme Uri and falls back to a caller-given default whenever
 * the parameter is missing or does not convert, so scheme parsers never see an exception.
 */
package com.nhn.android.post.scheme;

import android.net.Uri;

import java.net.URLDecoder;

import org.apache.commons.lang3.StringUtils;

public class PostSchemeUtils {

    /**
     * A missing key makes parseInt receive null and throw, as does text like "12a"; both cases
     * return defaults.
     */
    public static int getInt(Uri uri, String key, int defaults) {
        try {
            return Integer.parseInt(uri.getQueryParameter(key));
        } catch (Exception e) {
            return defaults;
        }
    }

    public static long getLong(Uri uri, String key, long defaults) {
        try {
            return Long.parseLong(uri.getQueryParameter(key));
        } catch (Exception e) {
            return defaults;
        }
    }

    /**
     * Only the exact text "true" gives true, and "TRUE" or "1" give false; only a missing key or a
     * null uri gives defaults.
     */
    public static boolean getBoolean(Uri uri, String key, boolean defaults) {
        try {
            return uri.getQueryParameter(key).equals("true");
        } catch (Exception e) {
            return defaults;
        }
    }

    public static String getString(Uri uri, String key, String defaults) {
        try {
            return StringUtils.defaultString(uri.getQueryParameter(key), defaults);
        } catch (Exception e) {
            return defaults;
        }
    }

    /**
     * getQueryParameter has already decoded the value once, so this is a second pass: "a%2520b"
     * arrives as "a%20b" and is returned as "a b". Blank values and malformed escapes return
     * defaults.
     */
    public static String getStringUrlDecoded(Uri uri, String key, String defaults) {
        try {
            String val = uri.getQueryParameter(key);
            if (StringUtils.isBlank(val)) {
                return defaults;
            }
            return URLDecoder.decode(val, "UTF-8");
        } catch (Exception e) {
            return defaults;
        }
    }

    public static String getVolumeNoInParameter(Uri buildUri) {
        if (buildUri == null) {
            return "";
        }
        String volumeNo = buildUri.getQueryParameter("volumeNo");
        if (StringUtils.isNotEmpty(volumeNo)) {
            return volumeNo;
        } else {
            return "";
        }
    }
}
