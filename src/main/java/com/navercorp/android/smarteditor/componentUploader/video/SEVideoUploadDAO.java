/*
 * Builds the network requests for a video upload in the order the uploader uses them: ask for an
 * upload key, send the file in one piece or chunk by chunk under that key, post the completion
 * with the chunk list, then fetch the video info. Key, completion and info requests go through the
 * Volley JSON helper with their own timeouts, while file bodies go through the URL request
 * controller with a progress listener. All calls share the parameter names declared here, and
 * every request after the key sends that key.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEUserServiceConfigResult;
import com.navercorp.android.smarteditor.upload.SEHttpRequestFile;
import com.navercorp.android.smarteditor.upload.SEHttpRequestFiles;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequest;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestController;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlResponseType;
import com.navercorp.android.smarteditor.utils.SEAPI;
import com.navercorp.android.smarteditor.utils.SEAPIImpl;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEErrorListener;
import com.navercorp.android.smarteditor.utils.SESuccessListener;
import com.navercorp.android.smarteditor.utils.SEUrlEncoder;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyJsonRequest;

import java.io.File;

public class SEVideoUploadDAO {

    /**
     * Request parameter names shared by the calls below; the short ones are what the endpoints
     * read for key, chunk number, chunk size, file size and file name.
     */
    public static final String ENCODE_TYPE = "encodeType";
    public static final String THUMBNAIL_INDEX = "thumbIdx";

    public static final String KEY = "key";
    public static final String CHUNK_NUMBER = "cn";
    public static final String CHUNK_SIZE = "cs";
    public static final String FILE_SIZE = "fs";
    public static final String FILE_NAME = "fn";
    /**
     * Set only through setMockInstance; while it is null, newInstance hands out a fresh object
     * each time.
     */
    private static SEVideoUploadDAO videoUploadDAO;
    private static String SERVICE_ID = "sid";
    private static final String CHUNK_LIST = "chunkList";

    /**
     * Returns the injected instance if one was set, otherwise a new one, so tests can swap in a
     * stub before the uploader asks for its DAO.
     */
    public static SEVideoUploadDAO newInstance() {
        if (videoUploadDAO != null) return videoUploadDAO;
        return new SEVideoUploadDAO();
    }

    /**
     * Refreshes the user service config first, because the key request needs the video service id
     * from it; the key POST is sent only from the config success callback.
     */
    public void getKey(Context context, final String fileName, final long fileSize, final Response.Listener<SEVideoUploadKeyResult> listener, final Response.ErrorListener errorListener) throws Exception {
        try {
            new SEAPIImpl().updateServiceConfig(context, new SEAPI.APIListener<SEUserServiceConfigResult>() {
                @Override
                public void onSuccess(SEUserServiceConfigResult serviceConfig) {
                    // The id arrives as a string in the config and is sent as an int.
                    int videoinfraServiceId = Integer.parseInt(serviceConfig.videoinfraServiceId);
                    // The file name is URL-encoded here, and the chunk size sent is the fixed
                    // 5242880-byte constant, which the server needs so it can expect the same
                    // chunk layout later.
                    SENameValuePairs params = SENameValuePairs.newIntance()
                            .add(SERVICE_ID, videoinfraServiceId)
                            .add(FILE_NAME, SEUrlEncoder.encode(fileName))
                            .add(FILE_SIZE, fileSize)
                            .add(CHUNK_SIZE, SEVideoUploader.CHUNK_SIZE_VALUE);
                    // Waits up to 30 * 1000 = 30000 ms for the key.
                    SEVolleyJsonRequest.request(Request.Method.POST, SEApiUrl.getApiUri("videoUploadKey"), listener, errorListener, params, SEVideoUploadKeyResult.class, 30 * 1000);
                }

                @Override
                public void onFailure() {
                    // A failed config load is passed on as a VolleyError, so callers handle it in
                    // the same place as a failed key request.
                    if (errorListener != null) {
                        errorListener.onErrorResponse(new VolleyError("service config load failed"));
                    }
                }
            }, true);
        } catch (SEConfigNotDefinedException e) {
            // When the config is not defined, the error is only logged and shown as a toast;
            // neither listener is called in this case.
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(context, e);
        }
    }

    /**
     * Sends a file that fits in one chunk as chunk number 1, with the whole file as the body.
     */
    public void uploadSingleFile(String key, File file, SESuccessListener listener, SEErrorListener errorListener, SEHttpUrlRequestProgressListener progressListener) {
        String uri = SEApiUrl.getApiUri("videoUploadChunk");

        SEHttpRequestFiles files = SEHttpRequestFiles.newInstance();
        files.addFile(file);

        SENameValuePairs params = SENameValuePairs.newIntance();
        // The chunk size parameter is still the fixed constant, not the file length, so the server
        // sees the same layout as for a chunked upload.
        params.add(KEY, key)
                .add(CHUNK_NUMBER, 1)
                .add(CHUNK_SIZE, SEVideoUploader.CHUNK_SIZE_VALUE)
                .add(FILE_SIZE, file.length())
                .add(FILE_NAME, file.getName());
        SEHttpUrlRequestController.add(uri,
                params,
                listener::onSuccess,
                errorListener::onError,
                files,
                SEVideoUploadChunkResult.class,
                SEHttpUrlResponseType.JSON,
                progressListener);

    }

    /**
     * Sends one slice of the file: chunkNum is zero-based here, the body starts at chunkNum times
     * 5242880 bytes and spans chunkSize bytes. Returns the request so the caller can cancel it.
     */
    public SEHttpUrlRequest uploadChunkedFile(final String key, final File file, final int chunkNum, final int chunkCnt, final int chunkSize, final SESuccessListener listener, final SEErrorListener errorListener, final SEHttpUrlRequestProgressListener progressListener) {
        String uri = SEApiUrl.getApiUri("videoUploadChunk");

        SEHttpRequestFiles httpRequestFiles = SEHttpRequestFiles.newInstance();
        SEHttpRequestFile httpRequestFile = new SEHttpRequestFile(file);
        // Example: chunkNum 2 starts reading at byte 10485760.
        httpRequestFile.setStart(chunkNum * SEVideoUploader.CHUNK_SIZE_VALUE);
        httpRequestFile.setChunkSize(chunkSize);
        httpRequestFiles.addFile(httpRequestFile);

        SENameValuePairs params = SENameValuePairs.newIntance();
        // The server numbers chunks from 1, so zero-based chunk 2 is sent as cn 3.
        params.add(KEY, key).add(CHUNK_NUMBER, chunkNum + 1)
                .add(CHUNK_SIZE, SEVideoUploader.CHUNK_SIZE_VALUE)
                .add(FILE_SIZE, file.length())
                .add(FILE_NAME, file.getName());
        return SEHttpUrlRequestController.add(uri,
                params,
                listener::onSuccess,
                e -> errorListener.onError(e),
                httpRequestFiles,
                SEVideoUploadChunkResult.class,
                SEHttpUrlResponseType.JSON,
                progressListener);
    }

    /**
     * Tells the server that every chunk is sent; chunkList is the JSON array of chunk numbers and
     * sizes. The 10 * 60 * 1000 = 600000 ms timeout gives the server up to ten minutes to answer.
     */
    public void uploadComplete(final String key, final String fileName, final String chunkList, final Response.Listener<SEVideoUploadCompleteResult> listener, final Response.ErrorListener errorListener) {
        String uri = SEApiUrl.getApiUri("videoUploadComplete");
        SENameValuePairs params = SENameValuePairs.newIntance();
        params.add(KEY, key).add(FILE_NAME, fileName).add(CHUNK_LIST, chunkList);
        SEVolleyJsonRequest.request(Request.Method.POST, uri, listener, errorListener, params, SEVideoUploadCompleteResult.class, 10 * 60 * 1000);
    }

    /**
     * Same as the overload below with no encode type, so that parameter is left out.
     */
    public void getVideoInfo(final String key, final Response.Listener<SEVideoUploadGetInfoResult> listener, final Response.ErrorListener errorListener) {
        getVideoInfo(key, null, listener, errorListener);
    }

    /**
     * Asks for the uploaded video's details, always requesting thumbnail index 0; encodeType is
     * added only when it is neither null nor empty. Also waits up to ten minutes.
     */
    public void getVideoInfo(final String key, String encodeType, final Response.Listener<SEVideoUploadGetInfoResult> listener, final Response.ErrorListener errorListener) {
        final String uri = SEApiUrl.getApiUri("videoUploadGetInfo");
        final SENameValuePairs params = SENameValuePairs.newIntance();
        params.add(KEY, key)
                .add(THUMBNAIL_INDEX, 0);
        if (!TextUtils.isEmpty(encodeType)) {
            params.add(ENCODE_TYPE, encodeType);
        }
        SEVolleyJsonRequest.request(Request.Method.POST, uri, listener, errorListener, params, SEVideoUploadGetInfoResult.class, 10 * 60 * 1000);
    }

    /**
     * Replaces the instance newInstance returns; passing null brings back a new instance per call.
     */
    public static void setMockInstance(SEVideoUploadDAO videoUploadDAO) {
        SEVideoUploadDAO.videoUploadDAO = videoUploadDAO;
    }
}
