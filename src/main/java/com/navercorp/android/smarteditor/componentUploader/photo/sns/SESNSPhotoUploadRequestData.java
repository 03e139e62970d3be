/*
 * Holds one queued SNS photo upload: the copy URL and the three listeners that the upload request
 * reports to. Entries wait in SESNSPhotoUploadRequestQueue.pendingRequests until uploadNext polls
 * one and passes its fields to SESNSPhotoUploadDAO.upload.
 */
package com.navercorp.android.smarteditor.componentUploader.photo.sns;

import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditorextends.gallerypicker.sns.SnsUploadedImage;

public class SESNSPhotoUploadRequestData {
    public String copyUrl;
    public SEHttpUrlSuccessListener<SnsUploadedImage> successListener;
    public SEHttpUrlErrorListener errorListener;
    public SEHttpUrlRequestProgressListener progressListener;

    /**
     * The fields are public and mutable, so any change made before the entry is polled still
     * reaches the upload.
     */
    public SESNSPhotoUploadRequestData(String copyUrl, SEHttpUrlSuccessListener<SnsUploadedImage> successListener, SEHttpUrlErrorListener errorListener, SEHttpUrlRequestProgressListener progressListener) {
        super();
        this.copyUrl = copyUrl;
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.progressListener = progressListener;
    }
}
