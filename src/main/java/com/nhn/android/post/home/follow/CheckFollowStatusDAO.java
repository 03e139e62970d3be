/*
 * Sends a checkFollowStatus GET request through VolleyJsonHmacRequest with followType and
 * followTarget, and delivers the reply, parsed into CheckFollowStatusResult, to the given
 * listener.
 */
package com.nhn.android.post.home.follow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.volley.VolleyJsonHmacRequest;
import com.nhn.android.post.volley.tools.NameValuePairs;

public class CheckFollowStatusDAO {

    public void getFollowStatus(String followType, String followTarget, Response.Listener<CheckFollowStatusResult> listener, Response.ErrorListener errorListener) {
        NameValuePairs nameValuePairs = NameValuePairs.newIntance();
        nameValuePairs.add("followType", followType);
        nameValuePairs.add("followTarget", followTarget);

        // Errors go to errorListener; the call returns at once and the result comes only through
        // the listeners.
        VolleyJsonHmacRequest.request(Request.Method.GET, PostApiUrl.getFullApisUrl("checkFollowStatus")
                , listener, errorListener, nameValuePairs, CheckFollowStatusResult.class);
    }
}
