/*
 * Drives the recommended hashtag list. findRecommendedHashList records the search text and click
 * listener, then either passes an empty result for empty text or sends an HTTP GET for
 * autocomplete suggestions through Volley. Both paths end in doHashResult, which shows results
 * only while a search is active and only when the query they belong to equals the latest search
 * text, so late responses for older input are dropped. stopSearch clears that state and closes the
 * list.
 */
package com.navercorp.android.smarteditor.hashtag;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERecommendedHashTagListView;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SEHashTagPresenter {
    protected Context context;
    /**
     * Receives both list updates and close calls; the context is taken from it at construction.
     */
    private SERecommendedHashTagView hashTagView;

    /**
     * Read by the asynchronous response callback, so it always reflects the newest request, not
     * the one that produced the response.
     */
    private String currentSearchText;

    private boolean isSearching;

    private SERecommendedHashTagListView.OnHashItemClickListener listener;

    public SEHashTagPresenter(SERecommendedHashTagView recommendedHashTagView) {
        this.hashTagView = recommendedHashTagView;
        context = recommendedHashTagView.getActivityContext();


    }

    /**
     * An empty search text of "" shows an empty list here. For null, the equals check in
     * doHashResult fails and the view is left unchanged.
     */
    protected void findLocalHashList() {
        doHashResult("", new ArrayList<String>());
    }

    /**
     * Sends serviceId and the query as request parameters. A failed request does nothing, so the
     * list keeps whatever it last showed.
     */
    protected void findRemoteHashList(String query) throws SEConfigNotDefinedException {

        String serviceId = SEConfigs.getInstance().getServiceId();

        String hasTagAutoCompleteApiUrl = SEApiUrl.getFullApisUrl("tagAutoComplete");


        SENameValuePairs nameValuePairs = SENameValuePairs.newIntance();
        nameValuePairs.add("serviceId", serviceId);
        nameValuePairs.add("query", query);

        SEVolleyEditorRequest.requestGet(hasTagAutoCompleteApiUrl, new Response.Listener<SEHashAutoCompleteVO>() {
            @Override
            public void onResponse(SEHashAutoCompleteVO response) {

                if (response != null && response.getItems() != null) {
                    List<String> list = new ArrayList<>();

                    // Only the first item group is used, and from each item its [0][0] string.
                    // Example: items [[[["tag1"]], [["tag2"]]]] gives the list [tag1, tag2].
                    if (response.getItems().length > 0) {
                        String[][][] arrItems = response.getItems()[0];

                        for (String[][] item : arrItems) {
                            list.add(item[0][0]);
                        }
                    }

                    // The query returned in the response is the key matched against
                    // currentSearchText.
                    doHashResult(response.getQuery()[0], list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, nameValuePairs, SEHashAutoCompleteVO.class, 10000);
    }

    /**
     * When no search is active, any result closes the list instead of showing it.
     */
    protected void doHashResult(String query, List<String> results) {

        if (isSearching) {
            if (StringUtils.equals(query,currentSearchText)) {
                hashTagView.setRecommendedHashTagList(results, listener);
            }
        } else {
            hashTagView.closeHashList();
        }
    }

    public void findRecommendedHashList(String currentSearchText, SERecommendedHashTagListView.OnHashItemClickListener listener) throws SEConfigNotDefinedException {

        // The flag and text are set before the lookup because doHashResult checks both, and for
        // the local path it runs right away.
        isSearching = true;
        this.currentSearchText = currentSearchText;
        this.listener = listener;

        if (StringUtils.isEmpty(currentSearchText)) {
            findLocalHashList();
        } else {
            findRemoteHashList(currentSearchText);
        }
    }

    public void stopSearch() {
        isSearching = false;
        currentSearchText = null;

        hashTagView.closeHashList();
    }

}
