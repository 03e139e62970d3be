/*
 * Sends an addFollow GET request through VolleyJsonHmacRequest, with followType and followTarget
 * as its two parameters.
 */
package com.nhn.android.post.home.follow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;

public class AddFollowDAO {

    public void addFollowStatus(String followType, String followTarget, Response.Listener<AddFollowStatusResult> listener, Response.ErrorListener errorListener) {
        String url = PostApiUrl.getFullApisUrl("addFollow");
        NameValuePairs nameValuePairs = NameValuePairs.newIntance();
        nameValuePairs.add("followType", followType);
        nameValuePairs.add("followTarget", followTarget);
        // The reply is parsed into AddFollowStatusResult and passed to listener, failures go to
        // errorListener, and this call itself returns without waiting.
        VolleyJsonHmacRequest.request(Request.Method.GET, url, listener, errorListener, nameValuePairs, AddFollowStatusResult.class);
    }

}
