package com.navercorp.nid.legacy.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/** Device facts the sign-in requests carry. */
public class DeviceUtil {

    /** Language and country, e.g. "ko_KR". */
    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public static boolean isKorean(Context context) {
        return getLocale(context).startsWith("ko");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Epoch seconds, as the OAuth timestamp. */
    public static String getCorrectedTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getCorrectedTimeStamp(Context context) {
        return getCorrectedTimeStamp();
    }

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Hash of the device id with the app's package, so apps don't share it. */
    public static String getUniqueDeviceId(Context context) {
        return sha256(androidId(context) + context.getPackageName());
    }

    /** The device id as the sign-in server counts clients. */
    public static String getUniqueDeviceIdAceClient(Context context) {
        return sha256(androidId(context));
    }

    static String sha256(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
