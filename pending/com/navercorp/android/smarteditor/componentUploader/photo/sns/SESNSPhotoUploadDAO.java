/*
 * Uploads one SNS image to the photo server by its copy URL. The upload host is not known up
 * front, so the method first requests the user service config and only builds the URL and sends
 * the request once that config arrives in the listener. A config failure goes to errorListener,
 * and a missing configuration is handed to SEUtils.handleException.
 */
package com.navercorp.android.smarteditor.componentUploader.photo.sns;

import android.content.Context;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.componentUploader.photo.SEPhotoUploadDAO;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestController;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlResponseType;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsUploadedImage;

public class SESNSPhotoUploadDAO {

    /**
     * Uploads an SNS image by its copy URL to the photo upload server taken from the user service config.
     */
    public void upload(final Context context, final String sessionKey, final int index, final String copyUrl, 
                       final SEHttpUrlSuccessListener<SnsUploadedImage> successListener,
                       final SEHttpUrlErrorListener errorListener, final SEHttpUrlRequestProgressListener progressListener) throws SEConfigNotDefinedException {

        // Built before the config request and captured by the callback, so copyurl is already in
        // place when the upload URL is made.
        final SENameValuePairs params = SENameValuePairs.newIntance();
        params.add("copyurl", copyUrl);

        try {
            new SEAPIImpl().requestUserServiceConfig(context, new SEAPI.APIListener() {

                @Override
                public void onSuccess(Object userServiceConfig) {
                    try {
                        // Autorotate is added only after makeUploadUrl runs, so the URL is built
                        // from a params set that holds copyurl alone.
                        final String uploadUrl = SEPhotoUploadDAO.makeUploadUrl(((SEUserServiceConfigResult) userServiceConfig).photoUploadHost, params, index, sessionKey);
                        params.add("Autorotate", true);
                        // The response is parsed as XML into SnsUploadedImage and delivered to
                        // successListener.
                        SEHttpUrlRequestController.request(uploadUrl, params, successListener, errorListener, null, SnsUploadedImage.class, SEHttpUrlResponseType.XML, progressListener);
                    } catch (SEConfigNotDefinedException e) {
                        // If the config is missing at this point, the exception is only logged and
                        // handled, and none of the caller's listeners is told.
                        e.printStackTrace();
                        SEUtils.handleException(context, e);
                    }
                }

                // A failed config request sends nothing and reports to errorListener.
                @Override
                public void onFailure() {
                    if (errorListener != null) {
                        errorListener.onError(null);
                    }
                }
            }, true);
        } catch (SEConfigNotDefinedException e) {
            // Same handling if the config is missing before the config request can start; no
            // listener is called.
            e.printStackTrace();
            SEUtils.handleException(context, e);
        }
    }
}
