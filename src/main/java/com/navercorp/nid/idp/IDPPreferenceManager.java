/*
 * Holds the values in plain static fields, so they live only in memory and are lost when the
 * process ends; the public fields and their getters and setters read and write the same state.
 */
package com.navercorp.nid.idp;

/** The last outside-provider sign-in tried, kept to retry it after an interruption. */
public class IDPPreferenceManager {
    public static String lastTryIdProvider;
    public static String lastTryAccessToken;
    public static String lastTryUserId;

    public static String getLastTryIdProvider() {
        return lastTryIdProvider;
    }

    public static void setLastTryIdProvider(String value) {
        lastTryIdProvider = value;
    }

    public static String getLastTryAccessToken() {
        return lastTryAccessToken;
    }

    public static void setLastTryAccessToken(String value) {
        lastTryAccessToken = value;
    }

    public static String getLastTryUserId() {
        return lastTryUserId;
    }

    public static void setLastTryUserId(String value) {
        lastTryUserId = value;
    }
}
