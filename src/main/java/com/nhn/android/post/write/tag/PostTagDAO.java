/*
 * Asks the tag autocomplete service for suggestions that match a query, and delivers a parsed
 * PostTagResult or an error through the Volley listeners.
 */
package com.nhn.android.post.write.tag;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;

public class PostTagDAO {
    /**
     * The base URL from PostApiUrl plus fixed options, built once when the class loads.
     */
    public static final String CLOUD_TAG_AUTO_COMPLETE = PostApiUrl.getApiUri("tagAutoCompleteUrl") + "/ac?st=1&r_lt=1&r_format=json&t_koreng=1&q_enc=UTF-8&r_enc=UTF-8&r_unicode=0&r_escape=1&frm=crowd";

    public void getCloudTagAutoComplete(String query, Response.Listener<PostTagResult> listener, Response.ErrorListener errorListener) {

        NameValuePairs params = NameValuePairs.newIntance();
        // The user's text goes in the q parameter of the GET request.
        params.add("q", query);

        VolleyJsonRequest.request(Request.Method.GET
                , CLOUD_TAG_AUTO_COMPLETE
                , listener
                , errorListener
                , params
                , PostTagResult.class
                , null);
    }
}
