/*
 * Sends a multipart POST upload on an AsyncTask background thread and reports progress and outcome
 * on the main thread. doInBackground builds the request body twice with the same addContents →
 * addFile/addParams path. The first pass goes into a byte-counting stream to learn the length for
 * fixed-length streaming. The second pass goes to the real connection, and only that pass reports
 * progress. The background work leaves its outcome in fields (successResult, errorThrowable,
 * retry), and onPostExecute reads them to call the success, retry or error listener and then the
 * completion listener. The volatile cancelTask flag is polled before connecting, while copying
 * file bytes, and after the response code arrives.
 */
package com.nhn.android.post.network.upload;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.upload.serializer.JSONDeserializer;
import com.nhn.android.post.network.upload.serializer.ResponseDeserializer;
import com.nhn.android.post.network.upload.serializer.XMLDeserializer;
import com.nhn.android.post.tools.UrlUtils;
import com.nhn.android.post.volley.tools.NameValuePair;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * T is the type the response body is deserialized into, passed to the deserializer as resultType.
 */
public class HttpUrlRequestTask<T> extends AsyncTask<Object, Void, Void> {
    private static final String TWO_HYPHENS = "--";
    /**
     * The boundary must be the same string used in the Content-Type header set in
     * initUrlConnection, or the server cannot split the parts.
     */
    private static final String BOUNDARY = "___HTTP BOUNDARY___";
    private static final String CRLF = "\r\n";
    /**
     * Opens every part; the body is closed by "--" + BOUNDARY + "--" + CRLF in addContents.
     */
    private static final String DIVIDER = TWO_HYPHENS + BOUNDARY + CRLF;

    /**
     * Named values passed to onError to mark whether a failure may be retried.
     */
    private static final boolean RETRY_TRUE = true;
    private static final boolean RETRY_FALSE = false;
    private int connectTimeout = 60000;
    private int readTimeout = 60000;
    /**
     * With maxRetryCount 3 and retryCount 0, failures call onRetry(1), onRetry(2) and onRetry(3).
     * Once retryCount reaches 3, the error listener is used; maxRetryCount 0 turns retries off.
     */
    private int maxRetryCount = 3;
    private int retryCount = 0;
    /**
     * Written by onError on the background thread and read by onPostExecute on the main thread.
     */
    private boolean retry;
    private Throwable errorThrowable;
    private Handler progressHandler;
    private HttpUrlErrorListener errorListener;
    private HttpUrlResponseType responseType = HttpUrlResponseType.JSON;
    private HttpUrlRequestListener requestListener;
    private HttpUrlRequestProgressListener progressListener;
    private HttpUrlSuccessListener<T> successListener;
    /**
     * Non-null only after a 2xx response was deserialized; this is what selects the success
     * branch.
     */
    private T successResult;
    private ResponseDeserializer responseDeserializer;
    private Class<T> resultType;
    private HttpUrlRequest.SEHttpUrlRequestRetryListener retryListener;
    /**
     * When true at the start of doInBackground, the request ends as a non-retryable error with no
     * cause and no connection.
     */
    private boolean cancel = false;

    public HttpUrlRequestTask() {
        // Bound to the main looper whichever thread builds the task, so progress callbacks always
        // run on the UI thread.
        progressHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        // Branches are tried in order: success, then retry, then error.
        if (successResult != null && successListener != null) {
            successListener.onSuccess(successResult);
        } else if (retryListener != null && retry && maxRetryCount > 0 && retryCount < maxRetryCount) {
            // Returning here skips onCompleteRequest, so completion is reported only after a final
            // success or error.
            retryListener.onRetry(++retryCount);
            return;
        } else if (errorListener != null) {
            // errorThrowable can be null here, for example after a non-2xx response.
            errorListener.onError(new HttpUrlError(errorThrowable));
        }

        onCompleteRequest(requestListener);
    }

    /**
     * Volatile because cancelTask() is called from another thread while doInBackground reads the
     * flag.
     */
    private volatile boolean cancelTask;

    @Override
    protected Void doInBackground(Object... params) {
        if (cancelTask)
            return null;

        HttpURLConnection httpUrlConnection = null;

        try {
            // params must be url, NameValuePairs, HttpRequestFiles, HttpHeaders in that order. A
            // wrong type throws ClassCastException, which the outer catch turns into a retryable
            // error.
            String url = (String) params[0];

            NameValuePairs paramsList = (NameValuePairs) params[1];
            HttpRequestFiles fileList = (HttpRequestFiles) params[2];
            HttpHeaders headers = (HttpHeaders) params[3];

            if (cancel) {
                onError(false, null);
                return null;
            }

            httpUrlConnection = getHttpURLConnection(url);

            initUrlConnection(httpUrlConnection, headers, url);

            // First pass: the body is written only to count its bytes, so no data is sent yet.
            MeasureLengthOutputStream measureLengthOutputStream = new MeasureLengthOutputStream();
            addContents(paramsList, fileList, measureLengthOutputStream,
                StringUtils.contains(httpUrlConnection.getRequestProperty("Content-Type"), "multipart"));
            int contentLength = (int) measureLengthOutputStream.getLength();
            measureLengthOutputStream.close();

            // Fixed-length mode sends the body without buffering it in memory, but exactly
            // contentLength bytes must follow, so the second pass has to write the same bytes as
            // the first.
            httpUrlConnection.setFixedLengthStreamingMode(contentLength);

            httpUrlConnection.connect();

            OutputStream outputStream = null;

            try {
                outputStream = new DataOutputStream(httpUrlConnection.getOutputStream());
                // Second pass uses the same multipart flag as the first, keeping both lengths
                // equal.
                addContents(paramsList, fileList, outputStream,
                    StringUtils.contains(httpUrlConnection.getRequestProperty("Content-Type"), "multipart"));
                outputStream.flush();
            } finally {
                IOUtils.closeQuietly(outputStream);
            }

            // Blocks until the server answers; a cancel requested meanwhile is checked right
            // after.
            int responseCode = httpUrlConnection.getResponseCode();

            if (cancelTask) {
                disconnect(httpUrlConnection);
                return null;
            }

            // Only 200 and 201 count as success; any other code is marked retryable with no
            // throwable.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {

                deterimineResponseDeserializer();

                try {
                    // With CUSTOM and no deserializer set, the field is null and this throws
                    // NullPointerException, which is caught as a non-retryable error.
                    successResult = responseDeserializer.deserialize(httpUrlConnection, resultType);
                } catch (Throwable e) {
                    // A parse failure is not retried, since resending would get the same body
                    // back.
                    onError(RETRY_FALSE, e);
                }

                IOUtils.closeQuietly(httpUrlConnection.getInputStream());
            } else {
                onError(RETRY_TRUE, null);
            }

        } catch (Throwable e) {
            // Connection and write failures are retryable unless the task was cancelled.
            onError(cancelTask ? RETRY_FALSE : RETRY_TRUE, e);
        } finally {
            disconnect(httpUrlConnection);
        }

        return null;
    }

    /**
     * A deserializer given through setResponseDeserializer always wins; otherwise JSON and XML map
     * to built-in ones.
     */
    private void deterimineResponseDeserializer() {
        if (responseDeserializer != null)
            return;

        if (responseType == HttpUrlResponseType.JSON) {
            responseDeserializer = new JSONDeserializer();
        } else if (responseType == HttpUrlResponseType.XML) {
            responseDeserializer = new XMLDeserializer();
        }
    }

    private HttpURLConnection getHttpURLConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * The caller's headers are applied last, and setRequestProperty replaces a value, so they
     * override the defaults, cookie and Content-Type. A non-multipart Content-Type makes
     * addContents drop the part headers and closing boundary.
     */
    private void initUrlConnection(HttpURLConnection conn, HttpHeaders headers, String url)
            throws ProtocolException, URISyntaxException {

        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setUseCaches(false);
        conn.setRequestProperty("connection", "close");
        conn.setRequestProperty("Cache-Control", "no-cache");

        // The login cookie from the shared PostLoginManager is sent with every upload.
        String cookie = PostLoginManager.getInstance().getCookie();

        conn.setRequestProperty("Cookie", cookie);
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

        if (headers != null) {
            Set<Entry<String, String>> set = headers.getHeaders().entrySet();
            Iterator<Entry<String, String>> iterator = set.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> mapEntry = iterator.next();
                conn.setRequestProperty(mapEntry.getKey(), mapEntry.getValue());
            }
        }

    }

    private void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Both passes call this, so it must write the same bytes each time: file parts, then parameter
     * parts, then the closing delimiter when multipart.
     */
    private void addContents(NameValuePairs paramsList, HttpRequestFiles fileList, OutputStream outputStream, boolean multipart)
            throws IOException {
        addFile(fileList, outputStream, multipart);
        addParams(paramsList, outputStream);

        if (multipart) {
            outputStream.write(TWO_HYPHENS.getBytes(Charset.forName("UTF-8")));
            outputStream.write(BOUNDARY.getBytes(Charset.forName("UTF-8")));
            outputStream.write(TWO_HYPHENS.getBytes(Charset.forName("UTF-8")));
            outputStream.write(CRLF.getBytes(Charset.forName("UTF-8")));

            int notSureBytes = TWO_HYPHENS.getBytes(Charset.forName("UTF-8")).length + BOUNDARY.getBytes(Charset.forName("UTF-8")).length + CRLF.getBytes(Charset.forName("UTF-8")).length;
        }
    }

    private void onCompleteRequest(HttpUrlRequestListener requestListener) {
        if (requestListener == null) {
            return;
        }

        requestListener.onComplete();
    }

    /**
     * For each valid file, writes the part header when multipart, then its bytes starting at
     * getStart(). When getChunkSize() is positive, it stops after that many bytes. A CRLF then
     * ends the part.
     */
    private void addFile(HttpRequestFiles fileList, OutputStream outputStream, boolean multipart)
            throws IOException {

        if (fileList == null)
            return;

        // True on the counting pass, which makes onProgress a no-op there.
        boolean mesureLength = isMesureLength(outputStream);
        long totalFileSize = getTotalFileSize(fileList, outputStream);
        long uploadedByte = 0;

        for (HttpRequestFile file : fileList.getList()) {

            if (file.isInValid()) {
                continue;
            }

            String fileName = file.getFile().getName();

            if (multipart) {
                outputStream.write(DIVIDER.getBytes(Charset.forName("UTF-8")));

                outputStream.write(("Content-Disposition: form-data; name=\"" + UrlUtils.encode(file.getFieldName()) + "\";filename=\"" + UrlUtils.encode(fileName)
                        + "\"" + CRLF).getBytes(Charset.forName("UTF-8")));

                outputStream.write((getFileContentType(file) + CRLF + CRLF).getBytes(Charset.forName("UTF-8")));
            }

            FileInputStream fileStream = null;

            try {
                fileStream = new FileInputStream(file.getFile());

                if (file.getStart() > 0) {
                    // Skips the leading bytes so only the range from getStart() onward is sent.
                    fileStream.skip(file.getStart());
                }

                // Each read is capped at DEFAULT_BUFFER_SIZE and sized from available(); a size of
                // 0 makes read return 0 and ends the loop.
                int bytesAvailable = fileStream.available();
                int maxBufferSize = DEFAULT_BUFFER_SIZE;

                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[bufferSize];

                int bytesRead = fileStream.read(buffer, 0, bufferSize);
                int totalFileReadBytes = 0;

                while (bytesRead > 0) {

                    if (cancelTask) {
                        break;
                    }

                    totalFileReadBytes += bytesRead;

                    // The chunk ends exactly on this read, so the whole buffer belongs to it.
                    if (file.getChunkSize() > 0 && file.getChunkSize() == totalFileReadBytes) {
                        outputStream.write(buffer, 0, bufferSize);

                        uploadedByte = onProgress(mesureLength, totalFileSize, uploadedByte, fileName, bufferSize);

                        break;
                    } else if (file.getChunkSize() > 0 && file.getChunkSize() < totalFileReadBytes) {
                        // only the part of this read that still belongs to the chunk
                        int replaceChunkSizeBufferSize = file.getChunkSize() - (totalFileReadBytes - bytesRead);
                        // With chunk 10000 and 4096-byte reads, totals go 4096, 8192, then 12288,
                        // so only 10000 - 8192 = 1808 bytes are written.
                        outputStream.write(buffer, 0, replaceChunkSizeBufferSize);

                        uploadedByte = onProgress(mesureLength, totalFileSize, uploadedByte, fileName, replaceChunkSizeBufferSize);

                        break;
                    }

                    outputStream.write(buffer, 0, bufferSize);

                    uploadedByte = onProgress(mesureLength, totalFileSize, uploadedByte, fileName, bufferSize);

                    bytesAvailable = fileStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileStream.read(buffer, 0, bufferSize);
                }
            } finally {
                IOUtils.closeQuietly(fileStream);
            }

            // Ends the file part so the next divider starts on its own line.
            if (multipart) {
                outputStream.write(CRLF.getBytes(Charset.forName("UTF-8")));
            }
        }
    }

    /**
     * Returns the new running total, which the caller passes back in. On the counting pass or with
     * no listener it returns 0, so the total stays 0.
     */
    private long onProgress(boolean mesureLength, long totalFileSize, long uploadedByte, String fileName, int writeFileBytes) {
        if (mesureLength) {
            return 0L;
        }
        if (progressListener == null) {
            return 0L;
        }

        uploadedByte += writeFileBytes;
        performProgress(totalFileSize, uploadedByte, fileName);

        return uploadedByte;
    }

    /**
     * Posts to the main-thread handler; the values are captured as finals for the Runnable.
     */
    private void performProgress(final long totalFileSize, final long uploadedByte, final String fileName) {
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                progressListener.onProgress(totalFileSize, uploadedByte, fileName);
            }
        });
    }

    /**
     * Sums what addFile will actually send, for the progress denominator. A 5000-byte file with
     * start 1000 and no chunk adds 4000; with chunk 2048 it adds 2048.
     */
    private long getTotalFileSize(HttpRequestFiles fileList, OutputStream outputStream) {
        boolean mesureLength = isMesureLength(outputStream);
        if (mesureLength) {
            return 0L;
        }
        if (progressListener == null) {
            return 0L;
        }

        Long result = 0L;

        for (HttpRequestFile f : fileList.getList()) {
            if (f.isInValid()) {
                continue;
            }

            result += (f.getChunkSize() > 0 ? f.getChunkSize() : f.getFile().length() - f.getStart());
        }

        return result;
    }

    /**
     * Tells the counting pass from the real upload, since both share addFile.
     */
    private boolean isMesureLength(OutputStream outputStream) {
        return outputStream instanceof HttpUrlRequestTask.MeasureLengthOutputStream;
    }

    private String getFileContentType(HttpRequestFile file) {
        return "Content-Type: " + file.getMimeType();
    }

    /**
     * Each parameter becomes its own part: divider, disposition line, blank line, value, CRLF. A
     * null value leaves the part body empty.
     */
    private void addParams(NameValuePairs namedParameters, OutputStream outputStream) throws IOException {
        if (namedParameters == null)
            return;

        for (NameValuePair nameValuePair : namedParameters.getList()) {

            outputStream.write(DIVIDER.getBytes(Charset.forName("UTF-8")));
            outputStream.write(("Content-Disposition: form-data; name=\"" + nameValuePair.getName() + "\"" + CRLF).getBytes());
            outputStream.write(CRLF.getBytes());

            if (nameValuePair.getValue() != null) {
                outputStream.write(String.valueOf(nameValuePair.getValue()).getBytes());
            }
            outputStream.write(CRLF.getBytes());
        }
    }

    /**
     * Caps each file read at 4096 bytes and so sets the granularity of progress callbacks.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    // Counts the bytes written to it without keeping them, to get the request body length.
    private static class MeasureLengthOutputStream extends OutputStream {

        private long length;

        @Override
        public void write(int buffer) throws IOException {
        }

        /**
         * Every write in this class uses the array forms, so this count matches what the real pass
         * sends.
         */
        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            length += count;
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            length += buffer.length;
        }

        public long getLength() {
            return length;
        }
    }

    /**
     * Records the outcome for onPostExecute; a later call overwrites an earlier one.
     */
    private void onError(final boolean retry, final Throwable throwable) {
        this.errorThrowable = throwable;
        this.retry = retry;
    }

    /**
     * Only sets the flag; the running request stops at its next check point.
     */
    public void cancelTask() {
        this.cancelTask = true;
    }

    /**
     * Drops the completion listener so onCompleteRequest returns without calling it.
     */
    public void onDestroy() {
        requestListener = null;
    }

    /**
     * Setters return this for chaining and must be called before execute, since doInBackground and
     * onPostExecute read the fields.
     */
    public HttpUrlRequestTask setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpUrlRequestTask setErrorListener(HttpUrlErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public HttpUrlRequestTask setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public HttpUrlRequestTask setProgressListener(HttpUrlRequestProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public HttpUrlRequestTask setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }


    public HttpUrlRequestTask setRequestListener(HttpUrlRequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public HttpUrlRequestTask setResponseDeserializer(ResponseDeserializer responseDeserializer) {
        this.responseDeserializer = responseDeserializer;
        return this;
    }

    public HttpUrlRequestTask setResponseType(HttpUrlResponseType responseType) {
        this.responseType = responseType;
        return this;
    }

    public HttpUrlRequestTask setResultType(Class<T> resultType) {
        this.resultType = resultType;
        return this;
    }

    /**
     * Sets the starting count; for example 2 with maxRetryCount 3 leaves one retry.
     */
    public HttpUrlRequestTask setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public HttpUrlRequestTask setRetryListener(HttpUrlRequest.SEHttpUrlRequestRetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public HttpUrlRequestTask setSuccessListener(HttpUrlSuccessListener<T> successListener) {
        this.successListener = successListener;
        return this;
    }
}
