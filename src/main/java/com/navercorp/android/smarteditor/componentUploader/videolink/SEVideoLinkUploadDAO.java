/*
 * Uploads a video link in two asynchronous steps. It first refreshes the user's service
 * configuration through SEAPIImpl. Only when that succeeds does it take videoinfraServiceId from
 * the result and send a GET request for the link, reporting the outcome to the caller's listeners.
 */
package com.navercorp.android.smarteditor.componentUploader.videolink;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.videolink.VideoLinkResult;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyJsonRequest;

public class SEVideoLinkUploadDAO {

    private Context context;

    public SEVideoLinkUploadDAO(Context context) {
        this.context = context;
    }

    public void uploadVideoLink(final String videoLinkUrl, final Response.Listener listener, final Response.ErrorListener errorListener) throws SEConfigNotDefinedException {
        new SEAPIImpl().updateServiceConfig(context, new SEAPI.APIListener<SEUserServiceConfigResult>() {
            @Override
            public void onSuccess(SEUserServiceConfigResult result) {
                String videoinfraServiceId = result.videoinfraServiceId;
                upload(videoinfraServiceId, videoLinkUrl, listener, errorListener);
            }

            @Override
            public void onFailure() {
                // A failed config refresh reaches the caller as an error response with a null
                // error, so the error listener must accept null.
                errorListener.onErrorResponse(null);
            }
        }, true);
    }

    private void upload(String sid, String videoLinkUrl, Response.Listener<VideoLinkResult> listener, Response.ErrorListener errorListener) {
        SENameValuePairs pairs = SENameValuePairs.newIntance();
        pairs.add("sid", sid);
        pairs.add("level", "new");
        pairs.add("svcUrl", videoLinkUrl);
        // The query carries the service id, the fixed level value "new" and the link as svcUrl;
        // the response is parsed into VideoLinkResult with a timeout value of 30000.
        SEVolleyJsonRequest.request(Request.Method.GET, SEApiUrl.getApiUri("videoLinkUpload"), listener, errorListener,
                pairs, VideoLinkResult.class, null, 30000);

    }


}
