/*
 * Builds and sends GET requests for the editor's movie, music, broadcast drama and book material
 * lists, each parsed into its own list type. Each public method picks one of two URL keys by
 * whether the query is empty. An empty or null query goes to the recommend key with parameters
 * from getRecommendParmas. Any other query goes to the search key with parameters from getParmas.
 * Both parameter builders always put count first, then either the caller's filter entries or, for
 * a search without a filter, a per-kind set of default flags. Results and failures come back only
 * through the Volley listeners passed in.
 */
package com.navercorp.android.smarteditor.material;

import android.text.TextUtils;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.material.book.BookDBList;
import com.navercorp.android.smarteditor.material.broadcast.BroadcastingDBList;
import com.navercorp.android.smarteditor.material.movie.MovieDBList;
import com.navercorp.android.smarteditor.material.music.MusicDBList;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.util.Iterator;
import java.util.Map;

public class SEMaterialDBListBO {

    private static final String BOOK_DB_ATTACHMENT_LIST = "materialBook";
    private static final String BOOK_DB_ATTACHMENT_LIST_RECOMMEND = "materialBook_recommend";
    private static final String BROADCAST_DB_ATTACHMENT_LIST = "materialBroadcasting";
    private static final String BROADCAST_DB_ATTACHMENT_LIST_RECOMMEND = "materialBroadcasting_recommend";
    private static final String MOVIE_DB_ATTACHMENT_LIST = "materialMovie";
    private static final String MOVIE_DB_ATTACHMENT_LIST_RECOMMEND = "materialMovie_recommend";
    private static final String MUSIC_DB_ATTACHMENT_LIST = "materialMusic";
    private static final String MUSIC_DB_ATTACHMENT_LIST_RECOMMEND = "materialMusic_recommend";

    /**
     * Default parameter names for searches run without a filter; getParmas sends each one with the
     * value 1. Dramas have their own set but share the broadcasting URL keys.
     */
    private static final String[] BOOK_DB_ATTACHMENT_PARAMS = new String[] { "t", "a" };
    private static final String[] MOVIE_DB_ATTACHMENT_PARAMS = new String[] { "t", "c", "d" };
    private static final String[] MUSIC_DB_ATTACHMENT_PARAMS = new String[] { "t", "r" };
    private static final String[] DRAMA_DB_ATTACHMENT_PARAMS = new String[] { "t", "c" };

    /**
     * Sent as the count parameter on every request, search and recommend alike.
     */
    public static final int LIST_DISPLAY_COUNT = 40;

    /**
     * Example: query "x" with a null filter sends count=40, t=1, c=1, d=1 and q=x to the
     * materialMovie key. Query "" or null sends count=40 plus any filter entries to
     * materialMovie_recommend. The last argument, 10 * 1000, is the same for all four lists.
     */
    public static void getMovieList(String query, Map filter, Response.Listener<MovieDBList> listener, Response.ErrorListener errorListener) {
        String urlKey;
        SENameValuePairs nameValue;
        if (TextUtils.isEmpty(query)) {
            urlKey = MOVIE_DB_ATTACHMENT_LIST_RECOMMEND;
            nameValue = getRecommendParmas(filter);
        } else {
            urlKey = MOVIE_DB_ATTACHMENT_LIST;
            nameValue = getParmas(MOVIE_DB_ATTACHMENT_PARAMS, filter, query);
        }
        SEVolleyEditorRequest.requestGet(SEApiUrl.getFullApisUrl(urlKey), listener, errorListener, nameValue, MovieDBList.class, 10 * 1000);
    }

    public static void getMusicList(String query, Map filter, Response.Listener<MusicDBList> listener, Response.ErrorListener errorListener) {
        String urlKey;
        SENameValuePairs nameValue;
        if (TextUtils.isEmpty(query)) {
            urlKey = MUSIC_DB_ATTACHMENT_LIST_RECOMMEND;
            nameValue = getRecommendParmas(filter);
        } else {
            urlKey = MUSIC_DB_ATTACHMENT_LIST;
            nameValue = getParmas(MUSIC_DB_ATTACHMENT_PARAMS, filter, query);
        }
        SEVolleyEditorRequest.requestGet(SEApiUrl.getFullApisUrl(urlKey), listener, errorListener, nameValue, MusicDBList.class, 10 * 1000);
    }

    /**
     * Dramas map to the broadcasting keys and the BroadcastingDBList type, with
     * DRAMA_DB_ATTACHMENT_PARAMS as the search defaults.
     */
    public static void getDramaList(String query, Map filter, Response.Listener<BroadcastingDBList> listener, Response.ErrorListener errorListener) {
        String urlKey;
        SENameValuePairs nameValue;
        if (TextUtils.isEmpty(query)) {
            urlKey = BROADCAST_DB_ATTACHMENT_LIST_RECOMMEND;
            nameValue = getRecommendParmas(filter);
        } else {
            urlKey = BROADCAST_DB_ATTACHMENT_LIST;
            nameValue = getParmas(DRAMA_DB_ATTACHMENT_PARAMS, filter, query);
        }
        SEVolleyEditorRequest.requestGet(SEApiUrl.getFullApisUrl(urlKey), listener, errorListener, nameValue, BroadcastingDBList.class, 10 * 1000);
    }

    public static void getBookList(String query, Map filter, Response.Listener<BookDBList> listener, Response.ErrorListener errorListener) {
        String urlKey;
        SENameValuePairs nameValue;
        if (TextUtils.isEmpty(query)) {
            urlKey = BOOK_DB_ATTACHMENT_LIST_RECOMMEND;
            nameValue = getRecommendParmas(filter);
        } else {
            urlKey = BOOK_DB_ATTACHMENT_LIST;
            nameValue = getParmas(BOOK_DB_ATTACHMENT_PARAMS, filter, query);
        }
        SEVolleyEditorRequest.requestGet(SEApiUrl.getFullApisUrl(urlKey), listener, errorListener, nameValue, BookDBList.class, 10 * 1000);
    }

    /**
     * A non-null filter replaces the defaults entirely rather than adding to them, so an empty map
     * sends none of the default flags. Filter keys must be Strings or the cast throws, and values
     * are passed on as stored. The q check always passes for the callers here, since they reach
     * this only with a non-empty query.
     */
    private static SENameValuePairs getParmas(String[] defaultParmas, Map filter, String query) {
        SENameValuePairs nameValues = SENameValuePairs.newIntance();

        nameValues.add("count", String.valueOf(LIST_DISPLAY_COUNT));

        if (filter == null) {
            for (int i = 0; i < defaultParmas.length; i++) {
                nameValues.add(defaultParmas[i], Integer.valueOf(1));
            }
        } else {
            Iterator keys = filter.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                nameValues.add(key, filter.get(key));
            }
        }
        if (!TextUtils.isEmpty(query)) {
            nameValues.add("q", query);
        }
        return nameValues;
    }

    /**
     * Unlike getParmas, no defaults are added when filter is null, so a recommend request may
     * carry count alone.
     */
    private static SENameValuePairs getRecommendParmas(Map filter) {
        SENameValuePairs nameValues = SENameValuePairs.newIntance();

        nameValues.add("count", String.valueOf(LIST_DISPLAY_COUNT));

        if (filter != null) {
            Iterator keys = filter.keySet().iterator();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                nameValues.add(key, filter.get(key));
            }
        }
        return nameValues;
    }
}
