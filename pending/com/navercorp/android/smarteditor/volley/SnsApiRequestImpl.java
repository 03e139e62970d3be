/*
 * Connects the gallery picker's SNS API to the editor's networking. External image uploads go onto
 * the shared SNS photo upload queue, and image list lookups are sent as signed GET requests
 * through Volley. Each call wraps the caller's listeners in a handler, which the lower layer gets
 * as both its success and its error callback. Results come back through that handler, and errors
 * reach the caller only as an integer status code. A null listener is allowed; that outcome is
 * then dropped.
 */
package com.navercorp.android.smarteditor.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.componentUploader.photo.sns.SESNSPhotoUploadRequestData;
import com.navercorp.android.smarteditor.componentUploader.photo.sns.SESNSPhotoUploadRequestQueue;
import com.navercorp.android.smarteditor.upload.SEHttpUrlError;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsUploadedImage;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.network.SESnsApi;

import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class SnsApiRequestImpl implements SESnsApi {

    /**
     * Status code reported when no real HTTP status is known; the upload path reports it for every
     * failure.
     */
    private static final int ERROR_SERVER = 500;

    @Override
    public void requestExternalImageUpload(Context context, String imageUrl, Listener<SnsUploadedImage> listener, ErrorListener errorListener) {
        // The same handler is the success listener, the error listener and the argument to
        // processQueue.
        GPSnsImageResponseHandler handler = new GPSnsImageResponseHandler(listener, errorListener);
        SESNSPhotoUploadRequestQueue snsRequestQueue = SESNSPhotoUploadRequestQueue.instance;
        Queue<SESNSPhotoUploadRequestData> queue = SESNSPhotoUploadRequestQueue.pendingRequests;
        // Locking the shared pending queue makes the add and the processQueue call one step for
        // any other code that locks on the same queue.
        synchronized (queue) {
            queue.add(new SESNSPhotoUploadRequestData(imageUrl, handler, handler, null));
            snsRequestQueue.processQueue(context, handler);
        }
    }

    @Override
    public void requestSnsImageList(Listener<JSONObject> listener, ErrorListener errorListener, Map<String, ?> params) {
        GPJsonResponseHandler handler = new GPJsonResponseHandler(listener, errorListener);
        SENameValuePairs nameValuePairs = SENameValuePairs.newIntance();
        // A null params map sends the request with no query pairs instead of failing.
        if ( params != null ) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                nameValuePairs.add(entry.getKey(), entry.getValue());
            }
        }
        SEVolleyJsonHmacRequest.request(Request.Method.GET, getApiUrl(), handler, handler, nameValuePairs, JSONObject.class);
    }

    private String getApiUrl() {
        return SEApiUrl.getUrl("snsPhotoRequestUrl");
    }

    /**
     * Adapts Volley callbacks to the SNS API listeners, reducing a VolleyError to a bare status
     * code.
     */
    public class GPJsonResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
        private final Listener<JSONObject> responseListener;
        private final ErrorListener errorListener;

        private GPJsonResponseHandler(Listener<JSONObject> responseListener, ErrorListener errorListener) {
            this.responseListener = responseListener;
            this.errorListener = errorListener;
        }

        @Override
        public void onResponse(JSONObject response) {
            if ( this.responseListener != null ) {
                this.responseListener.onResponse(response);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if ( this.errorListener != null ) {
                // Volley leaves networkResponse null when no HTTP response arrived, such as on a
                // timeout, so 500 is reported then; a server reply of 404 is passed on as 404.
                int code = ERROR_SERVER;
                NetworkResponse networkResponse = error.networkResponse;
                if ( networkResponse != null ) {
                    code = networkResponse.statusCode;
                }
                this.errorListener.onErrorResponse(code);
            }
        }
    }

    /**
     * Adapts upload queue callbacks to the SNS API listeners; no detail from SEHttpUrlError is
     * passed on.
     */
    public class GPSnsImageResponseHandler implements SEHttpUrlSuccessListener<SnsUploadedImage>, SEHttpUrlErrorListener {
        private final Listener<SnsUploadedImage> responseListener;
        private final ErrorListener errorListener;

        private GPSnsImageResponseHandler(Listener<SnsUploadedImage> responseListener, ErrorListener errorListener) {
            this.responseListener = responseListener;
            this.errorListener = errorListener;
        }

        @Override
        public void onSuccess(SnsUploadedImage response) {
            if ( this.responseListener != null ) {
                this.responseListener.onResponse(response);
            }
        }

        @Override
        public void onError(SEHttpUrlError error) {
            if ( this.errorListener != null ) {
                this.errorListener.onErrorResponse(ERROR_SERVER);
            }
        }
    }

}
