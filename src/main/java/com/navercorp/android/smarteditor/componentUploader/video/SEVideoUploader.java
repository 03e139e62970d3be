/*
 * Runs a whole video upload for a file path: get an upload key, send the file whole or in
 * 5242880-byte chunks, post the completion, then fetch the video info and hand it to the success
 * listener. Key requests from all uploaders pass through one static queue, so only one is in
 * flight at a time, while chunk uploads run after their key arrives. Each stage's callbacks start
 * the next stage, and a failure at any stage reaches the caller's error listener. Chunk progress
 * is summed per chunk into one byte count against the whole file size.
 */
package com.navercorp.android.smarteditor.componentUploader.video;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequest;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestController;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.utils.SEErrorListener;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;
import com.navercorp.android.smarteditor.utils.SESuccessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SEVideoUploader {
    /**
     * 5 * 1024 * 1024 = 5242880 bytes; files up to this size go up in one request, larger ones are
     * split at this size.
     */
    public static final int CHUNK_SIZE_VALUE = 5 * 1024 * 1024;
    /**
     * Shared by every uploader instance. It holds the key request in flight at its head and the
     * key requests that are waiting to start behind it.
     */
    public static LinkedList<Runnable> videoUploadKeyRequestQueue = new LinkedList<>();
    /**
     * Taken from SEVideoUploadDAO.newInstance, so a mock set there before construction is the one
     * used.
     */
    private SEVideoUploadDAO videoUploadDAO;

    private SEVideoUploader() {
        videoUploadDAO = SEVideoUploadDAO.newInstance();
    }

    public static SEVideoUploader newInstance() {
        return new SEVideoUploader();
    }

    /**
     * Checks the path, then queues a key request; everything after that happens in callbacks.
     * Returns before any network work finishes.
     */
    public void upload(final Context context, final String videoFilePath, final String encodeType, final SESuccessListener successListener, final SEErrorListener errorListener, final SEHttpUrlRequestProgressListener progressListener) throws Exception {

        // An empty path or a file that does not exist fails at once, which also clears the shared
        // key queue.
        if (StringUtils.isEmpty(videoFilePath)) {
            processOnFailedUpload(errorListener);
            return;
        }

        final File videoFile = new File(videoFilePath);

        if (!videoFile.exists()) {
            processOnFailedUpload(errorListener);
            return;
        }

        final File file = videoFile;
        // Runs when the key reply arrives. An empty key is treated as a failure; otherwise this
        // request leaves the head of the queue and the next waiting one starts before this file's
        // upload begins.
        final Response.Listener<SEVideoUploadKeyResult> keyListener = result -> {
            if (StringUtils.isEmpty(result.getKey())) {
                processOnFailedUpload(errorListener);
                return;
            } else {
                // Removes this request's own runnable, which sat at the head while it was in
                // flight.
                videoUploadKeyRequestQueue.poll();
                if (!videoUploadKeyRequestQueue.isEmpty()) {
                    videoUploadKeyRequestQueue.peek().run();
                }
            }
            uploadFile(file, result.getKey(), encodeType, successListener, errorListener, progressListener);
        };

        // A network failure on the key request ends this upload and also drops every key request
        // still waiting.
        final Response.ErrorListener keyErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError e) {
                processOnFailedUpload(errorListener);
            }
        };

        // Deferred so it can wait in the shared queue; a failure to even send the key request is
        // reported like any other.
        Runnable uploadVideoFile = new Runnable() {
            @Override
            public void run() {
                try {
                    videoUploadDAO.getKey(context, file.getName(), file.length(), keyListener, keyErrorListener);
                } catch (Exception e) {
                    processOnFailedUpload(errorListener);
                }
            }
        };

        // Key requests run one at a time; the next queued one starts once a key arrives.
        videoUploadKeyRequestQueue.add(uploadVideoFile);
        // Requests are added at the tail and started from the head, so waiting requests run in arrival order.
        if (videoUploadKeyRequestQueue.size() == 1) {
            videoUploadKeyRequestQueue.peek().run();
        }
    }

    /**
     * Clears the whole shared key queue, so other waiting uploads never send their key request,
     * then reports the failure with a null cause.
     */
    protected void processOnFailedUpload(SEErrorListener errorListener) {
        videoUploadKeyRequestQueue.clear();
        errorListener.onError(null);
    }

    /**
     * Re-checks the file and key before sending, because time may pass between queueing and the
     * key reply. Picks a single request or chunked requests by file size.
     */
    private void uploadFile(final File file, final String key, final String encodeType, final SESuccessListener successListener, final SEErrorListener errorListener, final SEHttpUrlRequestProgressListener progressListener) {
        if (file == null || !file.exists()) {
            if (errorListener != null)
                errorListener.onError(null);
            return;
        }

        if (StringUtils.isEmpty(key)) {
            if (errorListener != null) errorListener.onError(null);
            return;
        }

        // Fired once all bytes are sent; moves on to the completion request, and an exception
        // while building the chunk list goes to the error listener.
        final SESuccessListener uploadListener = value -> {
            try {
                uploadComplete(key, encodeType, file, successListener, errorListener);
            } catch (Exception e) {
                errorListener.onError(e);
            }
        };

        // Drops the cause from the transfer layer and reports null, and does nothing when no error
        // listener was given.
        final SEErrorListener uploadErrorListener = new SEErrorListener() {
            @Override
            public void onError(final Object e) {
                if (errorListener == null)
                    return;
                errorListener.onError(null);
            }
        };


        // A file of exactly 5242880 bytes still goes up as one request.
        if (file.length() <= (CHUNK_SIZE_VALUE)) {
            videoUploadDAO.uploadSingleFile(key, file, uploadListener, uploadErrorListener, progressListener);
        } else {
            uploadChunkedFiles(key, file, uploadListener, uploadErrorListener, progressListener);
        }
    }

    /**
     * Creates one request per chunk with shared success, error and progress listeners. Completion
     * is signalled only after every chunk reports success.
     */
    private void uploadChunkedFiles(final String key, final File file, final SESuccessListener uploadListener, final SEErrorListener uploadErrorListener, SEHttpUrlRequestProgressListener progressListener) {
        final LinkedList<SEHttpUrlRequest> requestQueue = new LinkedList<>();

        // Example: a 12 MiB file (12582912 bytes) gives 3 chunks of 5242880, 5242880 and 2097152
        // bytes.
        int chunkCount = findChunkedFileCount(file);
        final long fileSize = file.length();
        final ArrayList<Long> chunkedUploadedByteList = new ArrayList<>();
        final List<SEHttpUrlRequest> requests = new ArrayList<>();

        // Counts chunk successes; chunks may finish in any order, so only the count matters. When
        // it reaches the chunk total, the completion step starts.
        final SESuccessListener myChunkSuccessListener = new SESuccessListener() {
            int successCount = 0;
            int totalChunks = chunkCount;

            @Override
            public void onSuccess(final Object value) {
                successCount++;
                if (successCount >= totalChunks) {
                    uploadListener.onSuccess(null);
                    if (!requestQueue.isEmpty()) {
                        requests.add(requestQueue.pop());
                    }
                }
            }
        };

        // The first failing chunk cancels all requests made for this file, then reports the error.
        final SEErrorListener myChunkErrorListener = new SEErrorListener() {

            @Override
            public void onError(final Object e) {
                SEHttpUrlRequestController.cancelRequest(requests);
                uploadErrorListener.onError(e);
            }
        };

        // Shares chunkedUploadedByteList with each per-chunk listener, which writes its own slot
        // that the group listener sums.
        final SESuccessListener groupProgressListener = getGroupProgressListener(progressListener, fileSize, chunkedUploadedByteList);

        int cnt = 0;
        while (cnt < chunkCount) {
            // Every chunk is full size except the last, which takes the remainder when the length
            // is not an exact multiple.
            int chunkSize = (CHUNK_SIZE_VALUE);
            if (cnt == chunkCount - 1 && file.length() % (CHUNK_SIZE_VALUE) != 0) {
                chunkSize = (int) (file.length() % (CHUNK_SIZE_VALUE));
            }
            // Must be called in chunk order, because it appends the slot that chunk number cnt
            // later writes by index.
            SEHttpUrlRequestProgressListener chunkedProgressListener = getChunkedProgressListener(chunkedUploadedByteList, groupProgressListener, cnt);
            SEHttpUrlRequest request = videoUploadDAO.uploadChunkedFile(key, file, cnt, chunkCount, chunkSize, myChunkSuccessListener, myChunkErrorListener, chunkedProgressListener);
            // push adds at the head, so requestQueue holds the requests newest first; requests
            // keeps them in creation order for cancelling.
            requestQueue.push(request);
            requests.add(request);
            cnt++;
        }
    }

    /**
     * Sums every chunk's latest byte count and reports it against the full file size. Example:
     * slots of 5242880 and 1000000 bytes report 6242880 of 12582912.
     */
    private SESuccessListener getGroupProgressListener(SEHttpUrlRequestProgressListener progressListener, long fileSize, List<Long> chunkedUploadedByteList) {
        return new SESuccessListener() {
            @Override
            public void onSuccess(Object value) {
                long uploadedByteSum = 0;
                for (Long byteSize : chunkedUploadedByteList) {
                    uploadedByteSum += byteSize;
                }
                progressListener.onProgress(fileSize, uploadedByteSum, value.toString());
                return;
            }
        };
    }

    /**
     * Adds a zero slot for this chunk, then returns a listener that keeps the highest byte count
     * seen for it, so a smaller late report cannot move the total back.
     */
    private SEHttpUrlRequestProgressListener getChunkedProgressListener(List<Long> chunkedUploadedByteList, SESuccessListener groupProgressListener, int cnt) {
        chunkedUploadedByteList.add(0L);
        return new SEHttpUrlRequestProgressListener() {
            long lastUploadedByte = 0;

            @Override
            public void onProgress(long currentSize, long uploadedByte, String progressText) {
                if (lastUploadedByte <= uploadedByte) {
                    lastUploadedByte = uploadedByte;
                }
                chunkedUploadedByteList.set(cnt, lastUploadedByte);
                groupProgressListener.onSuccess(progressText);
            }
        };
    }

    /**
     * Ceiling of length over chunk size: 10485760 bytes gives 2, 10485761 gives 3, and an empty
     * file gives 0.
     */
    private int findChunkedFileCount(File file) {
        return (int) (file.length() / (CHUNK_SIZE_VALUE)) + ((file.length() % (CHUNK_SIZE_VALUE)) == 0 ? 0 : 1);
    }

    /**
     * Sends the completion request with the chunk list; when it succeeds, the video info is
     * fetched and that becomes the final result.
     */
    private void uploadComplete(final String key, final String encodeType, final File file, final SESuccessListener successListener, final SEErrorListener errorListener) throws JsonProcessingException {
        String chunkList = findChunkList(file);
        Response.Listener<SEVideoUploadCompleteResult> completeListener = new Response.Listener<SEVideoUploadCompleteResult>() {
            @Override
            public void onResponse(final SEVideoUploadCompleteResult completeResult) {
                if (completeResult.isSuccess()) {
                    getVideoInfo(key, encodeType, successListener, errorListener);
                } else {
                    errorListener.onError(null);
                }
            }
        };

        Response.ErrorListener completeErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                errorListener.onError(error);
            }
        };
        videoUploadDAO.uploadComplete(key, file.getName(), chunkList, completeListener, completeErrorListener);
    }

    /**
     * Builds a JSON array with one entry per chunk, holding its 1-based number and its size in
     * bytes as strings, matching the layout used when sending.
     */
    private String findChunkList(final File file) throws JsonProcessingException {
        // A remainder of 0 means the last chunk is full size, so 5242880 is used instead.
        int lastChunkedFileSize = (int) (file.length() % (CHUNK_SIZE_VALUE));
        if (lastChunkedFileSize == 0) {
            lastChunkedFileSize = CHUNK_SIZE_VALUE;
        }
        int chunkCount = findChunkedFileCount(file);
        List<Map<String, String>> nodeList = new ArrayList<>();
        // i is incremented inside the loop body, so each entry is numbered from 1 and the last
        // one, where i equals chunkCount, takes the last chunk size.
        for (int i = 0; i < chunkCount; ) {
            Map<String, String> chunkSizeMap = new HashMap<>();
            chunkSizeMap.put("chunkNum", String.valueOf(++i));
            chunkSizeMap.put("chunkSize", String.valueOf((i == chunkCount) ? lastChunkedFileSize : (CHUNK_SIZE_VALUE)));
            nodeList.add(chunkSizeMap);
        }
        return SEObjectMapper.getInstance().writeValueAsString(nodeList);
    }

    /**
     * Final step: a successful info result goes to the success listener; an unsuccessful result
     * object, or a network error, goes to the error listener.
     */
    private void getVideoInfo(final String key, final String encodeType, final SESuccessListener successListener, final SEErrorListener errorListener) {
        Response.Listener<SEVideoUploadGetInfoResult> infoListener = new Response.Listener<SEVideoUploadGetInfoResult>() {
            @Override
            public void onResponse(final SEVideoUploadGetInfoResult infoResult) {
                if (infoResult.isSuccess()) {
                    successListener.onSuccess(infoResult);
                } else {
                    errorListener.onError(infoResult);
                }
            }
        };
        Response.ErrorListener errorInfoListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                errorListener.onError(error);
            }
        };
        videoUploadDAO.getVideoInfo(key, encodeType, infoListener, errorInfoListener);
    }
}
