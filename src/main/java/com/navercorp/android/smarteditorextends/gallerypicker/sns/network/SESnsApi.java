package com.navercorp.android.smarteditorextends.gallerypicker.sns.network;

import android.content.Context;

import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsUploadedImage;

import org.json.JSONObject;

import java.util.Map;

/**
 * The host's requests for photos of linked SNS accounts: the photo list, and copying one photo to
 * the editor's upload server.
 */
public interface SESnsApi {

    interface Listener<T> {
        void onResponse(T response);
    }

    interface ErrorListener {
        void onErrorResponse(int statusCode);
    }

    void requestExternalImageUpload(Context context, String imageUrl, Listener<SnsUploadedImage> listener, ErrorListener errorListener);

    void requestSnsImageList(Listener<JSONObject> listener, ErrorListener errorListener, Map<String, ?> params);
}
