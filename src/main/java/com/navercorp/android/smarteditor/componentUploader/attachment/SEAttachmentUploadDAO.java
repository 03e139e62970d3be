/*
 * Sends local files to the attachment and audio upload APIs as multipart requests. Each upload
 * builds form fields and a single file part named "file", signs the API URI through MACManager
 * with the editor HMAC key, and queues the request with SEHttpUrlRequestController. The request
 * also carries the response class that the body is parsed into and the caller's listeners.
 * Attachment responses use the generic SEApiResultJson wrapper, while audio responses map straight
 * to SEAudioUploadResult. Failures while signing or queuing reach the error listener with a null
 * error.
 */
package com.navercorp.android.smarteditor.componentUploader.attachment;

import android.webkit.MimeTypeMap;

import com.naver.api.security.client.MACManager;
import com.naver.api.util.Type;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.attachment.FileHelper;
import com.navercorp.android.smarteditor.upload.SEHttpRequestFile;
import com.navercorp.android.smarteditor.upload.SEHttpRequestFiles;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestController;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlResponseType;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * Attachment and audio upload DAO
 */
public class SEAttachmentUploadDAO {

    private static final String API_ATTACH_FILE = "attachFile";
    private static final String API_ATTACH_FILE_FROM_URL = "attachFileFromUrl";
    private static final String API_UPLOAD_AUDIO = "uploadAudio";

    private static SEAttachmentUploadDAO attachmentUploadDAO;

    /**
     * Returns one shared instance, created on the first call and reused afterwards.
     */
    public static SEAttachmentUploadDAO newInstance() {
        if (attachmentUploadDAO == null) {
            attachmentUploadDAO = new SEAttachmentUploadDAO();
        }
        return attachmentUploadDAO;
    }

    public void uploadFromLocal(String blogId, File file,
                                SEHttpUrlSuccessListener<SEApiResultJson<SEAttachmentUploadResult>> successListener,
                                SEHttpUrlErrorListener errorListener,
                                SEHttpUrlRequestProgressListener progressListener) throws SEConfigNotDefinedException {
        SENameValuePairs nameValuePairs = SENameValuePairs.newIntance();
        String uri = SEApiUrl.getApiUri(API_ATTACH_FILE);
        // A null blogId falls back to the configured user id, so both fields then carry the same
        // value.
        nameValuePairs.add("blogId", blogId == null ? SEConfigs.getInstance().getUserId() : blogId);
        nameValuePairs.add("userId", SEConfigs.getInstance().getUserId());
        SEHttpRequestFiles httpRequestFiles = SEHttpRequestFiles.newInstance();
        // The MIME type comes from the file name's extension; see findMineType.
        httpRequestFiles.addFile(new SEHttpRequestFile(file, "file", findMineType(file)));
        try {
            // Exceptions thrown before this try block propagate to the caller instead of reaching
            // the error listener.
            SEHttpUrlRequestController.add(MACManager.getEncryptUrl(uri, Type.KEY, SEInitializer.getInstance().getEditorHmac()), nameValuePairs,
                    successListener, errorListener, httpRequestFiles, SEApiResultJson.class,
                    SEHttpUrlResponseType.JSON, progressListener);
        } catch (Exception e) {
            e.printStackTrace();
            // The listener gets null because no HTTP error object exists for a local failure.
            errorListener.onError(null);
        }
    }

    public void uploadFromLocalAudio(File file, SEHttpUrlSuccessListener<SEAudioUploadResult> successListener,
                                     SEHttpUrlErrorListener errorListener,
                                     SEHttpUrlRequestProgressListener progressListener) throws SEConfigNotDefinedException {
        // Audio uploads send no form fields; this empty set is passed only because the controller
        // takes one.
        SENameValuePairs nameValuePairs = SENameValuePairs.newIntance();
        String uri = SEApiUrl.getApiUri(API_UPLOAD_AUDIO);
        SEHttpRequestFiles httpRequestFiles = SEHttpRequestFiles.newInstance();
        httpRequestFiles.addFile(new SEHttpRequestFile(file, "file", findMineType(file)));
        try {
            // Unlike attachment uploads, the response maps directly to SEAudioUploadResult with no
            // message wrapper.
            SEHttpUrlRequestController.add(MACManager.getEncryptUrl(uri, Type.KEY, SEInitializer.getInstance().getEditorHmac()), nameValuePairs, successListener, errorListener, httpRequestFiles, SEAudioUploadResult.class, SEHttpUrlResponseType.JSON, progressListener);
        } catch (Exception e) {
            e.printStackTrace();
            errorListener.onError(null);
        }
    }

    private String findMineType(File file) {
        // Looks up the extension in Android's MimeTypeMap; for example, "clip.mp3" yields the type
        // mapped to "mp3".
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileHelper.getExtension(file.getName()));
        // A null or blank lookup, such as for an unknown extension, falls back to "text/plain", so
        // the request always has a content type.
        return StringUtils.isBlank(mimeType) ? "text/plain" : mimeType;
    }
}
