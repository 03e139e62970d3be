/*
 * Validates a local file path and then hands the upload to the shared SEAttachmentUploadDAO. The
 * public upload and uploadAudio methods turn the raw HTTP callbacks into the simpler
 * SEAttachmentUploaderListener. Transport failures and local checks that fail become
 * onError(null), while server-side errors pass on their error object or message. Path checks call
 * the error listener synchronously and send no request. The overloads without a progress listener
 * pass null for it.
 */
package com.navercorp.android.smarteditor.componentUploader.attachment;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.upload.SEHttpUrlError;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class SEAttachmentUploader {

    private SEAttachmentUploader() {
    }

    public static SEAttachmentUploader newInstance() {
        return new SEAttachmentUploader();
    }

    /**
     * Only fileUploadType 0 starts an upload; any other value sends nothing and calls neither
     * listener method.
     */
    public void upload(String blogId, String filePath, int fileUploadType, final SEAttachmentUploaderListener listener) throws SEConfigNotDefinedException, JSONException {
        if(fileUploadType == 0) {
            uploadFromLocal(blogId, filePath, new SEHttpUrlSuccessListener<SEApiResultJson<SEAttachmentUploadResult>>() {
                @Override
                public void onSuccess(SEApiResultJson<SEAttachmentUploadResult> response) {
                    try {
                        // findResult must run first because getResult stays null until the raw
                        // message result is converted.
                        response.findResult(SEAttachmentUploadResult.class);
                        // The outcome depends on whether an error object is present, not on
                        // hasError, so a response with neither error nor result reaches onSuccess
                        // with null.
                        if (response.getError() != null) {
                            listener.onError(response.getError());
                        } else {
                            listener.onSuccess(response.getResult());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A conversion failure is reported like a transport failure, with a null
                        // error.
                        listener.onError(null);
                    }
                }
            }, new SEHttpUrlErrorListener() {
                @Override
                public void onError(SEHttpUrlError error) {
                    listener.onError(null);
                }
            });
        }
    }

    public void uploadAudio(String filePath, final SEAttachmentUploaderListener listener) throws SEConfigNotDefinedException {
        SEAttachmentUploader.this.uploadFromLocalAudio(filePath, new SEHttpUrlSuccessListener<SEAudioUploadResult>() {
            @Override
            public void onSuccess(SEAudioUploadResult response) {
                // Only an explicit false counts as failure; a missing isSuccess value is treated
                // as success.
                if (Boolean.FALSE.equals(response.getIsSuccess())) {
                    // Server failures pass the error message string, while transport failures
                    // below pass null.
                    listener.onError(response.getErrorMessage());
                } else {
                    listener.onSuccess(response);
                }
            }
        }, new SEHttpUrlErrorListener() {
            @Override
            public void onError(final SEHttpUrlError error) {
                listener.onError(null);
            }
        });
    }

    /**
     * Start Request Upload
     */
    private void uploadFromLocalAudio(String filePath, SEHttpUrlSuccessListener successListener, SEHttpUrlErrorListener errorListener) throws SEConfigNotDefinedException {
        uploadFromLocalAudio(filePath, successListener, errorListener, null);
    }

    public void uploadFromLocalAudio(String filePath, SEHttpUrlSuccessListener successListener,
                                     SEHttpUrlErrorListener errorListener, SEHttpUrlRequestProgressListener progressListener) throws SEConfigNotDefinedException {
        // Both null and empty paths fail at once without creating a File.
        if (StringUtils.isEmpty(filePath)) {
            errorListener.onError(null);
            return;
        }

        File file = new File(filePath);
        // A missing file is reported through the same null-error callback as an empty path.
        if (!file.exists()) {
            errorListener.onError(null);
            return;
        }

        // The success listener is raw-typed, so the DAO's SEAudioUploadResult callback is accepted
        // unchecked.
        SEAttachmentUploadDAO.newInstance().uploadFromLocalAudio(file,
                successListener, errorListener, progressListener);
    }

    private void uploadFromLocal(String blogId, String filePath, SEHttpUrlSuccessListener<SEApiResultJson<SEAttachmentUploadResult>> successListener, SEHttpUrlErrorListener errorListener) throws SEConfigNotDefinedException {
        uploadFromLocal(blogId, filePath, successListener, errorListener, null);
    }

    /**
     * Start Request Upload
     */
    public void uploadFromLocal(String blogId, String filePath,
                                SEHttpUrlSuccessListener<SEApiResultJson<SEAttachmentUploadResult>> successListener,
                                SEHttpUrlErrorListener errorListener,
                                SEHttpUrlRequestProgressListener progressListener
    ) throws SEConfigNotDefinedException {
        // Same checks as the audio path: an empty path or a missing file reports null at once and
        // sends no request.
        if (StringUtils.isEmpty(filePath)) {
            errorListener.onError(null);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            errorListener.onError(null);
            return;
        }

        // A null blogId is resolved to the configured user id inside the DAO.
        SEAttachmentUploadDAO.newInstance().uploadFromLocal(blogId, file,
                successListener, errorListener, progressListener);
    }
}
