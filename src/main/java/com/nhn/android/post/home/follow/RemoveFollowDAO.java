/*
 * Sends a removeFollow GET request through VolleyJsonHmacRequest with followType and followTarget,
 * and passes the reply, parsed into RemoveFollowStatusResult, to the listener.
 */
package com.nhn.android.post.home.follow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;

public class RemoveFollowDAO {

    public void removeFollowStatus(String followType, String followTarget, Response.Listener<RemoveFollowStatusResult> listener, Response.ErrorListener errorListener) {
        String url = PostApiUrl.getFullApisUrl("removeFollow");
        NameValuePairs nameValuePairs = NameValuePairs.newIntance();
        nameValuePairs.add("followType", followType);
        nameValuePairs.add("followTarget", followTarget);

        // Failures go to errorListener; the method returns at once and the result arrives only
        // through the listeners.
        VolleyJsonHmacRequest.request(Request.Method.GET, url, listener, errorListener, nameValuePairs, RemoveFollowStatusResult.class);
    }
}
