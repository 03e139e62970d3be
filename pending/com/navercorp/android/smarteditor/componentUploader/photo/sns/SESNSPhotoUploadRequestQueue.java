/*
 * Serialises SNS photo uploads behind one shared session key. Callers add
 * SESNSPhotoUploadRequestData entries to the static pendingRequests queue and call processQueue,
 * which sends entries one by one through uploadNext. If the shared SEPhotoUploadSessionKey has
 * expired, it calls findSessionKey and stops, and that method resumes processQueue once a new key
 * is stored. isFindingKey makes any processQueue call stop early while a lookup is running. When a
 * lookup fails, the head request is dropped and the error listener passed in is told.
 */
package com.navercorp.android.smarteditor.componentUploader.photo.sns;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentUploader.photo.SEPhotoUploadSessionKey;
import com.navercorp.android.smarteditor.componentUploader.photo.SEPhotoUploadSessionKeyListResult;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SELog;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SESNSPhotoUploadRequestQueue {
    private static final String TAG = "SESNSPhotoUploadRequestQueue";

    /**
     * Static, so every caller shares one queue; instance is the object the callbacks use to reach
     * it.
     */
    public static final Queue<SESNSPhotoUploadRequestData> pendingRequests = new ConcurrentLinkedQueue<>();
    public static SESNSPhotoUploadRequestQueue instance = new SESNSPhotoUploadRequestQueue();

    public boolean isFindingKey = false;

    public final void processQueue(final Context context, final SEHttpUrlErrorListener listener) {
        // The iterator only guards the loop; each pass polls the queue until it is empty or a key lookup starts.
        Iterator<SESNSPhotoUploadRequestData> iterator = pendingRequests.iterator();
        while (iterator.hasNext()) {
            SELog.logFormat(TAG, false, "request : findingKey %b", isFindingKey);
            if (isFindingKey) {
                break;
            }

            synchronized(pendingRequests) {
                // An expired key stops the loop here; findSessionKey's success callback restarts
                // it.
                if (SEPhotoUploadSessionKey.instance.isExpired()) {
                    findSessionKey(context, listener);
                    break;
                }

                // uploadNext returns true only when the queue was empty, so true ends the loop and
                // false means one upload was sent.
                if (uploadNext(context)) {
                    break;
                }
            }
        }
    }

    public final void findSessionKey(final Context context, final SEHttpUrlErrorListener errorListener) {
        // Set before the request so any processQueue call stops until one of the callbacks below
        // clears it.
        isFindingKey = true;
        
        Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object object) {
                boolean keyResult = false;
                SEPhotoUploadSessionKeyListResult result = (SEPhotoUploadSessionKeyListResult) object;
                
                isFindingKey = false;
                
                if (result == null) {
                    SELog.d(TAG, "error while getPhotoSessionKey, key is null");
                } else if (!result.hasSessionKey()) {
                    SELog.d(TAG, "error while getPhotoSessionKey, empty key");
                } else {
                    SEPhotoUploadSessionKey keyInfo = SEPhotoUploadSessionKey.instance;
                    String sessionKey = result.getSessionKey();
                    SELog.logMessage("SEPhotoUploadSessionKey", false, "init !");
                    // A new key starts at useCount 0, so the next upload is sent with index 0.
                    keyInfo.sessionKey = sessionKey;
                    keyInfo.createdTime = Calendar.getInstance().getTimeInMillis();
                    keyInfo.useCount = 0;
                    keyResult = true;
                }
                
                if (keyResult == false) {
                    // The head request is dropped without its own errorListener being called; only
                    // the listener passed to this method is told.
                    instance.pendingRequests.poll();
                    errorListener.onError(null);    
                } else {
                    processQueue(context, errorListener);
                }
            }
        };
        
        Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isFindingKey = false;

                instance.pendingRequests.poll();
                errorListener.onError(null);
            }
        };

        try {
            SELog.logMessage(TAG, false, "findPhotoSessionKey");
            final String url = SEApiUrl.getUrl("photoInfraSessionKey");

            SENameValuePairs params = SENameValuePairs.newIntance();
            params.add("serviceId", SEConfigs.getInstance().getServiceId());

            SEVolleyEditorRequest.requestGet(url, successListener, errorResponseListener, params, SEPhotoUploadSessionKeyListResult.class, 10000);
        } catch (SEConfigNotDefinedException e1) {
            SELog.e(TAG, "error while photo upload request queue - find key", e1);
            // The flag is cleared, but no request is dropped and no listener is told.
            isFindingKey = false;
        }
    }

    public final boolean uploadNext(final Context context) {
        synchronized (instance.pendingRequests) {
            // Takes one entry from the head of the queue; an empty queue makes poll return null
            // and the method return true.
            final SESNSPhotoUploadRequestData data = instance.pendingRequests.poll();

            if (data != null) {
                final SEPhotoUploadSessionKey currentKeyInfo = SEPhotoUploadSessionKey.instance;
                final String sessionKey = currentKeyInfo.sessionKey;
                final int index;
                synchronized (currentKeyInfo) {
                    SELog.logFormat("SEPhotoUploadSessionKey", false, "use - useCount %d", currentKeyInfo.useCount);
                    // Post-increment under the key's lock: with useCount 3, this upload gets index
                    // 3 and the next one gets 4.
                    index = currentKeyInfo.useCount++;
                }

                try {
                    new SESNSPhotoUploadDAO().upload(context, sessionKey, index, data.copyUrl, data.successListener, data.errorListener, data.progressListener);
                } catch (SEConfigNotDefinedException e) {
                    SELog.e(TAG, "error while photo upload request queue - uploading", e);
                }

                return false;
            }
        }

        return true;
    }
}
