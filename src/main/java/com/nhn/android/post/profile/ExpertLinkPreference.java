/*
 * Saves the user's latest book-link and one-link banner inputs as separate string entries in one
 * private SharedPreferences file. Each getter returns "" when its key has never been written. Each
 * setter writes through commit, which saves to disk on the calling thread before returning. Every
 * method looks up the preferences through BaseApplication.getCurrentApplication(), so that
 * application object must already exist when any of them is called.
 */
package com.nhn.android.post.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.post.BaseApplication;

public class ExpertLinkPreference {
    /**
     * Name of the preferences file; renaming it would leave values saved under the old name
     * unreachable.
     */
    protected static final String PREF_KEY = "pref_key_expert_link";
    private static final String EXPERT_BOOK_BID = "expert_book_bid";
    private static final String EXPERT_BOOK_BGCOLOR = "expert_book_bgcolor";
    private static final String EXPERT_BOOK_TEXT = "expert_book_text";
    /**
     * The stored key is spelled differently from the constant's name; changing the string would
     * orphan thumbnails already saved under it.
     */
    private static final String EXPERT_BOOK_THUMBNAIL = "expert_book_thumnaill";
    private static final String EXPERT_BOOK_TITLE = "expert_book_title";
    private static final String EXPERT_ONE_URL = "expert_one_url";
    private static final String EXPERT_ONE_BGCOLOR = "expert_one_bgcolor";
    private static final String EXPERT_ONE_TEXT = "expert_one_text";


    private static SharedPreferences getSharedPreferences(Context context) {
        // Android returns the same SharedPreferences object for the same name within a process, so
        // repeated lookups here share one in-memory copy.
        return context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    }

    public static void setExpertBookBid(String bookBid) {
        // Writes only the bid; reading the other book fields does not depend on it.
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_BOOK_BID, bookBid)
                .commit();
    }

    public static String getExpertBookBgcolor() {
        // The "" default makes a never-saved value look the same as an empty one that was saved.
        return getSharedPreferences(BaseApplication.getCurrentApplication())
                .getString(EXPERT_BOOK_BGCOLOR, "");
    }

    public static void setExpertBookBgcolor(String bookBgcolor) {
        // Passing null to putString removes the key, after which getExpertBookBgcolor returns "".
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_BOOK_BGCOLOR, bookBgcolor)
                .commit();
    }
    public static String getExpertBookText() {
        return getSharedPreferences(BaseApplication.getCurrentApplication())
                .getString(EXPERT_BOOK_TEXT, "");
    }

    public static void setExpertBookText(String bookText) {
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_BOOK_TEXT, bookText)
                .commit();
    }
    public static String getExpertBookThumbnail() {
        return getSharedPreferences(BaseApplication.getCurrentApplication())
                .getString(EXPERT_BOOK_THUMBNAIL, "");
    }

    public static void setExpertBookThumbnail(String bookThumbnail) {
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_BOOK_THUMBNAIL, bookThumbnail)
                .commit();
    }
    public static String getExpertBookTitle() {
        return getSharedPreferences(BaseApplication.getCurrentApplication())
                .getString(EXPERT_BOOK_TITLE, "");
    }

    public static void setExpertBookTitle(String bookTitle) {
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_BOOK_TITLE, bookTitle)
                .commit();
    }

    /**
     * One-link values live under their own keys, so book-link and one-link inputs are kept side by
     * side and never overwrite each other.
     */
    public static String getExpertOneUrl() {
        return getSharedPreferences(BaseApplication.getCurrentApplication())
                .getString(EXPERT_ONE_URL, "");
    }

    public static void setExpertOneUrl(String expertOneUrl) {
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_ONE_URL, expertOneUrl)
                .commit();
    }

    public static String getExpertOneBgcolor() {
        return getSharedPreferences(BaseApplication.getCurrentApplication())
                .getString(EXPERT_ONE_BGCOLOR, "");
    }

    public static void setExpertOneBgcolor(String expertOneBgcolor) {
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_ONE_BGCOLOR, expertOneBgcolor)
                .commit();
    }

    public static String getExpertOneText() {
        return getSharedPreferences(BaseApplication.getCurrentApplication())
                .getString(EXPERT_ONE_TEXT, "");
    }

    public static void setExpertOneText(String expertOneText) {
        getSharedPreferences(BaseApplication.getCurrentApplication())
                .edit()
                .putString(EXPERT_ONE_TEXT, expertOneText)
                .commit();
    }


}
