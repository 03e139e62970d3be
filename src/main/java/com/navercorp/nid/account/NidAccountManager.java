/*
 * Stores simple-login accounts in the system AccountManager, keeping each account's token as an
 * auth token of TOKEN_TYPE and its token secret and confident id as user data. Every per-id method
 * goes through find, an exact, case-sensitive name match, so an id must be passed exactly as
 * saved. setAccountOnManager creates a missing account before writing, and getSSOAccountId pairs
 * the account list with the last successful id from NidLoginPreferenceManager.
 */
package com.navercorp.nid.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The simple-login ids, kept in the system account manager under AccountDefine.ACCOUNT_TYPE with
 * their token (auth token) and token secret (user data).
 */
public class NidAccountManager {
    private static final String TOKEN_TYPE = "simple_login_token";
    /**
     * TOKEN_TYPE and these keys must match between writes and reads here; changing one leaves
     * values already stored unread.
     */
    private static final String KEY_TOKEN_SECRET = "token_secret";
    private static final String KEY_CONFIDENT_ID = "confident_id";

    /**
     * Looked up on each call from NidAppContext.getCtx, so that context must be set before any
     * method here runs.
     */
    private static AccountManager manager() {
        return AccountManager.get(NidAppContext.getCtx());
    }

    /**
     * A null id or no match gives null, which callers treat as no account.
     */
    private static Account find(String id) {
        if (id == null) {
            return null;
        }
        for (Account account : manager().getAccountsByType(AccountDefine.ACCOUNT_TYPE)) {
            if (account.name.equals(id)) {
                return account;
            }
        }
        return null;
    }

    public static void init() {
        manager();
    }

    public static int getAccountCount() {
        return manager().getAccountsByType(AccountDefine.ACCOUNT_TYPE).length;
    }

    public static ArrayList<String> getAccountList() {
        ArrayList<String> list = new ArrayList<>();
        for (Account account : manager().getAccountsByType(AccountDefine.ACCOUNT_TYPE)) {
            list.add(account.name);
        }
        return list;
    }

    /**
     * Removes only the first equal name, and nothing when target is null or absent.
     */
    public static ArrayList<String> getAccountListWithoutTarget(String target) {
        ArrayList<String> list = getAccountList();
        list.remove(target);
        return list;
    }

    public static String getAuthenticatorAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAuthenticatorPackageName(Context context) {
        return context.getPackageName();
    }

    /** The id a background sign-in uses: the last simple-login id that signed in, else the first. */
    public static String getSSOAccountId() {
        // Example: accounts [a, b]; last id b gives b, last id c gives a, no accounts gives null.
        ArrayList<String> list = getAccountList();
        String last = NidLoginPreferenceManager.INSTANCE.getLastSuccessSimpleId();
        if (last != null && list.contains(last)) {
            return last;
        }
        return list.isEmpty() ? null : list.get(0);
    }

    public static String getToken(String id) {
        Account account = find(id);
        // peekAuthToken returns only the stored token, never asking an authenticator for a new
        // one.
        return account == null ? null : manager().peekAuthToken(account, TOKEN_TYPE);
    }

    public static String getTokenSecret(String id) {
        Account account = find(id);
        return account == null ? null : manager().getUserData(account, KEY_TOKEN_SECRET);
    }

    public static boolean isValidToken(String id) {
        String token = getToken(id);
        // An empty token counts the same as null.
        return token != null && !token.isEmpty();
    }

    public static void invalidateToken(String id) {
        Account account = find(id);
        if (account != null) {
            // Only the token is cleared; the account and its token secret stay.
            manager().setAuthToken(account, TOKEN_TYPE, null);
        }
    }

    public static boolean isAbleAddingSimpleLoginAccount(Context context) {
        // Example: with MAX_ACCOUNT_COUNT 3, two accounts allow another and three do not.
        return getAccountCount() < AccountDefine.MAX_ACCOUNT_COUNT;
    }

    public static boolean isAbleAddingSimpleLoginAccount(Context context, String id) {
        // An id already stored may be saved again at the limit, since that adds no account.
        return find(id) != null || isAbleAddingSimpleLoginAccount(context);
    }

    public static boolean isAnyAuthenticatorOnInternalMem(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
    }

    /** An id whose simple-login token is kept (it can sign in without a password). */
    public static boolean isSharedLoginId(String id) {
        return isValidToken(id);
    }

    /** This app holds the accounts itself, so its simple login is always the verified one. */
    public static boolean isSimpleLoginVerified(Context context) {
        return true;
    }

    public static void setAccountOnManager(Context context, String id, String token, String tokenSecret) {
        Account account = find(id);
        if (account == null) {
            account = new Account(id, AccountDefine.ACCOUNT_TYPE);
            // Created with no password or user data; the token and secret are written next.
            manager().addAccountExplicitly(account, null, null);
        }
        manager().setAuthToken(account, TOKEN_TYPE, token);
        manager().setUserData(account, KEY_TOKEN_SECRET, tokenSecret);
    }

    public static void removeAccount(Activity activity, String id, boolean isRemoveToken) {
        removeAccount(activity, id, isRemoveToken, null, null, null);
    }

    @SuppressWarnings("deprecation")
    public static void removeAccount(Activity activity, String id, boolean isRemoveToken,
                                     AccountManagerCallback<Boolean> callback,
                                     AccountManagerCallback<Bundle> bundleCallback, Handler handler) {
        Account account = find(id);
        if (account == null) {
            return;
        }
        if (isRemoveToken) {
            manager().setAuthToken(account, TOKEN_TYPE, null);
        }
        // Unless only the Boolean callback is given, the Activity overload runs and reports
        // through bundleCallback; otherwise the deprecated Boolean overload runs.
        if (bundleCallback != null || callback == null) {
            manager().removeAccount(account, activity, bundleCallback, handler);
        } else {
            manager().removeAccount(account, callback, handler);
        }
    }

    public static boolean hasConfidentId() {
        for (Account account : manager().getAccountsByType(AccountDefine.ACCOUNT_TYPE)) {
            // One non-empty confident id on any account is enough; no accounts gives false.
            String confident = manager().getUserData(account, KEY_CONFIDENT_ID);
            if (confident != null && !confident.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static void setHasConfidentId(Context context, String id, boolean hasConfidentId, String confidentId, boolean isAdditionalLogin) {
        Account account = find(id);
        if (account != null) {
            // False clears the stored confident id, true stores confidentId; an unknown id changes
            // nothing.
            manager().setUserData(account, KEY_CONFIDENT_ID, hasConfidentId ? confidentId : null);
        }
    }

    public static void setHasConfidentId(Context context, HashMap<String, Boolean> confidentIdMap) {
        for (Map.Entry<String, Boolean> entry : confidentIdMap.entrySet()) {
            Account account = find(entry.getKey());
            if (account != null) {
                // The key is stored as its own confident id when mapped to true; false or null
                // clears it.
                manager().setUserData(account, KEY_CONFIDENT_ID, Boolean.TRUE.equals(entry.getValue()) ? entry.getKey() : null);
            }
        }
    }
}
