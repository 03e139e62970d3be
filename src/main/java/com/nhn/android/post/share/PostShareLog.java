/*
 * Reports which share button was used. send issues a GET to the shareLog API, with the button
 * parameter set to the type's log name, through VolleyJsonHmacRequest. Both the result and error
 * callbacks are empty, so the outcome of the request is ignored.
 */
package com.nhn.android.post.share;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;

public class PostShareLog {
    public static void send(PostShareLogType logType) {
        NameValuePairs nameValuePair = NameValuePairs.newIntance();
        nameValuePair.add("button", logType.getLogName());

        VolleyJsonHmacRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl("shareLog"),
                    (HttpResult result) -> {
                    },
                    (VolleyError error) -> {
                    },
                    nameValuePair,
                    HttpResult.class, true);
    }
}
