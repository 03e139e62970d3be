/*
 * Sends a multipart/form-data POST on an AsyncTask worker thread, then reports the outcome to
 * listeners on the main thread. doInBackground writes the body twice through addContents: first
 * into a byte-counting stream to get the exact length for fixed-length streaming, then into the
 * real connection. Each body is file parts, then form fields, then the closing boundary. The
 * worker records its outcome only in fields (successResult, retry, errorThrowable), and
 * onPostExecute reads them to pick the success, retry or error callback. The chaining setters fill
 * fields that doInBackground reads, so they belong before execute.
 */
package com.navercorp.android.smarteditor.upload;

import android.os.AsyncTask;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;
import com.navercorp.android.smarteditor.volley.SENameValuePair;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.simpleframework.xml.core.Persister;

@SuppressWarnings("unchecked")
public class SEHttpUrlRequestTask<T> extends AsyncTask<Object, Void, Void> {
    /**
     * Class handed to the XML or JSON parser to build successResult; CUSTOM responses never use
     * it.
     */
    private Class<T> resultType;

    private SEHttpUrlErrorListener errorListener;
    private SEHttpUrlSuccessListener<T> successListener;
    /**
     * Gets onComplete after success or error, but not after a retry; onDestroy clears it.
     */
    private SEHttpUrlRequestListener requestListener;
    private SEHttpUrlRequestProgressListener progressListener;
    /**
     * Called instead of the error listener while retries remain; this task sends nothing more
     * after onRetry, so the listener must start the next attempt.
     */
    private SEHttpUrlRequest.SEHttpUrlRequestRetryListener retryListener;

    /**
     * These four fields carry the worker's outcome to onPostExecute; AsyncTask makes writes in
     * doInBackground visible there.
     */
    private T successResult;
    private boolean retry;
    private Throwable errorThrowable;
    /**
     * Set by cancelTask(); checked before connecting, between file reads and after the response
     * code arrives.
     */
    private boolean cancelTask;

    private static final boolean RETRY_TRUE = true;
    private static final boolean RETRY_FALSE = false;
    /**
     * With maxRetryCount 3, a task whose retryCount was set to 2 retries once more and reports 3,
     * while one set to 3 goes to the error listener; zero or less disables retry.
     */
    private int maxRetryCount = 3;
    private int retryCount = 0;

    private SEHttpUrlResponseType responseType = SEHttpUrlResponseType.JSON;

    private boolean cancel = false;

    /**
     * Milliseconds: 10 * 60 * 1000 = 600000, i.e. ten minutes for both connecting and each read.
     */
    private int connectTimeout  = 10 * 60 * 1000;
    private int readTimeout     = 10 * 60 * 1000;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // 파싱된 내용 넘기기
        if (successResult != null && successListener != null) {
            successListener.onSuccess(successResult);

        } else if (retryListener != null && retry && maxRetryCount > 0 && retryCount < (maxRetryCount)) {
            ++retryCount;
            // 재시도
            retryListener.onRetry(retryCount);
            // Returning here skips onCompleteRequest, so the request listener is told only about
            // the final attempt.
            return;

        } else if (errorListener != null) {
            errorListener.onError(new SEHttpUrlError(errorThrowable));
        }
        onCompleteRequest(requestListener);
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Returns with nothing recorded; onPostExecute still runs and, with no result and retry
        // false, reaches the error listener.
        if (cancelTask == true) {
            return null;
        }

        HttpURLConnection conn = null;
        try {
            // Execute arguments must be URL, form pairs, files and headers in that order; a
            // missing or wrongly typed one throws and is caught below as a retryable error.
            String url =(String) params[0];
            SENameValuePairs paramsVector = (SENameValuePairs) params[1];
            SEHttpRequestFiles filepathVector = (SEHttpRequestFiles) params[2];
            SEHttpHeaders headers = (SEHttpHeaders) params[3];

            if (cancel) {
                onError(RETRY_FALSE, null);
                return null;
            }

            conn = (HttpURLConnection) new URL(url).openConnection();
            // Output must be enabled before the request body can be written.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setUseCaches(false);
            conn.setRequestProperty("connection", "close");
            conn.setRequestProperty("Cache-Control", "no-cache");
            // The boundary here must match the one written by DIVIDER and addContents, or the
            // server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            conn.setRequestProperty("User-Agent", SEConfigs.getInstance().getUserAgent());
            conn.setRequestProperty("Cookie", SEConfigs.getInstance().getCookie());

            // Extra headers are applied after the defaults, so a header with the same name
            // replaces the default value.
            if (headers != null) {
                for(Map.Entry<String, String> entry :headers.getHeaders().entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            OutputStream outputStream = null;
            // First pass: the same body is produced into a stream that only counts bytes, so the
            // length is known before anything is sent.
            MeasureLengthOutputStream measureLengthOutputStream = new MeasureLengthOutputStream();
            addContents(paramsVector, filepathVector, measureLengthOutputStream);
            int outputStreamContentLength =(int) measureLengthOutputStream.getLength();
            measureLengthOutputStream.close();
            // Must be set before connect; the second pass must then write exactly this many bytes,
            // so the files must not change between passes.
            conn.setFixedLengthStreamingMode(outputStreamContentLength);
            conn.connect();
            try {
                outputStream = new DataOutputStream(conn.getOutputStream());
                addContents(paramsVector, filepathVector, outputStream);
                outputStream.flush();
            } finally {
                if (outputStream != null) outputStream.close();
            }

            // Blocks until the server answers; a cancel during the upload discards the response
            // and records no outcome.
            int nStatusCode = conn.getResponseCode();
            if (cancelTask) {
                return null;
            }

            // Only 200 counts as success; any other status, including other 2xx codes, is a
            // retryable error carrying the code and message.
            if (nStatusCode != HttpURLConnection.HTTP_OK) {
                onError(RETRY_TRUE, new Throwable("Status Code : " + nStatusCode + "\nResponseMessage : " + conn.getResponseMessage()));

            } else {
                // success
                InputStream inputStream = new BufferedInputStream(conn.getInputStream());

                // Without a success listener the body is not parsed at all.
                if (successListener != null) {
                    // parse response string to result
                    try {
                        if (responseType == SEHttpUrlResponseType.XML) {
                            // Non-strict Simple XML reading ignores elements that resultType does
                            // not map.
                            successResult = new Persister().read(resultType, inputStream, false);

                        } else if (responseType == SEHttpUrlResponseType.CUSTOM) {
                            // skip-parse

                        } else {
                            successResult =  SEObjectMapper.getInstance().readValue(inputStream, resultType);
                        }
                    } catch (Throwable e) {
                        // A parse failure is reported without retry.
                        onError(false, e);
                    }
                }
                inputStream.close();
            }
        } catch (Throwable error) {
            // Any I/O, cast or connection failure is treated as retryable, unless the task was cancelled.
            onError(cancelTask ? RETRY_FALSE : RETRY_TRUE, error);
        } finally {
            // Runs on every path, including early returns and errors, so the connection is always
            // released.
            disconnect(conn);
        }
        return null;
    }

    private void disconnect(HttpURLConnection conn) {
        if (conn != null)
            conn.disconnect();
    }

    /**
     * Used for both passes with the same arguments, so its output must be identical both times;
     * the closing delimiter is the divider with a trailing "--".
     */
    private void addContents(SENameValuePairs paramsVector, SEHttpRequestFiles filepathVector, OutputStream dataOStream) throws IOException {
        addFile(filepathVector, dataOStream);
        addParams(paramsVector, dataOStream);
        dataOStream.write(TWO_HYPHENS.getBytes());
        dataOStream.write(BOUNDARY.getBytes());
        dataOStream.write(TWO_HYPHENS.getBytes());
        dataOStream.write(CRLF.getBytes());
    }

    // 완료 알림
    private void onCompleteRequest(SEHttpUrlRequestListener listener) {
        // onDestroy nulls the request listener, so completion is dropped after it.
        if (listener == null) return;

        listener.onComplete();
    }

    private InputStream logResponse(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data = new byte[2048];
        int len = 0;
        while ((len = inputStream.read(data)) > -1)
            baos.write(data, 0, len);
        baos.flush();
        inputStream.close();
        inputStream = new ByteArrayInputStream(baos.toByteArray());
        baos.close();
        return inputStream;
    }

    /**
     * Each valid file becomes one part: divider, Content-Disposition, Content-Type, blank line,
     * the file bytes from getStart for getChunkSize bytes or to the end, then CRLF.
     */
    private void addFile(SEHttpRequestFiles filepathVector, OutputStream dataOStream) throws IOException {
        if (filepathVector == null)
            return;

        boolean isMesureLength = isMesureLength(dataOStream);
        long totalFileSize = getTotalFileSize(filepathVector, dataOStream);
        long ProgresssSize = 0;
        for(SEHttpRequestFile item :filepathVector.getList()) {
            // Invalid items are left out of the body and also out of the progress total.
            if (item.isInValid()) {
                continue;
            }
            // Double quotes are removed so the name cannot close the quoted filename value early.
            String fileName = item.getFile().getName().replace("\"", "");
            dataOStream.write(DIVIDER.getBytes());
            dataOStream.write(
                    ("Content-Disposition: form-data; name=\"" + item.getFieldName() + "\";" +
                            "filename=\"" + fileName +
                            "\"" + CRLF).getBytes());
            dataOStream.write((getFileContentType(item) + CRLF + CRLF).getBytes());
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(item.getFile());
                if (item.getStart() > 0) {
                    // Starting at getStart lets a single file be sent as several ranges.
                    fileInputStream.skip(item.getStart());
                }
                // Each read takes at most 4096 bytes; with 10000 bytes left the reads are 4096,
                // 4096 and 1808, and a read of zero ends the loop.
                int bytesAvailable = Math.min(fileInputStream.available(), DEFAULT_BUFFER_SIZE);
                byte[] buffer = new byte[bytesAvailable];
                // 읽기
                int bytesRead = fileInputStream.read(buffer, 0, bytesAvailable);
                int totalRead = 0;
                while (bytesRead > 0 && cancelTask == false) {
                    totalRead += bytesRead;
                    // With chunk size 5000: the first read makes 4096, below the limit, so all is
                    // written; the second makes 8192, so only 5000 - 4096 = 904 bytes are written
                    // and the loop stops.
                    if (item.getChunkSize() > 0) {
                        // A read that ends exactly on the chunk size is written whole and ends
                        // this file.
                        if (item.getChunkSize() == totalRead) {
                            dataOStream.write(buffer, 0 , bytesAvailable);
                            ProgresssSize = onProgress(isMesureLength, totalFileSize, ProgresssSize, fileName, bytesAvailable);
                            break;
                        } else if (item.getChunkSize() < totalRead) {
                            // only the part of this read that still belongs to the chunk
                            int remainSize = item.getChunkSize() - (totalRead - bytesRead);
                            dataOStream.write(buffer, 0 , remainSize);
                            ProgresssSize = onProgress(isMesureLength, totalFileSize, ProgresssSize, fileName, remainSize);
                            break;
                        }
                    }
                    dataOStream.write(buffer, 0 , bytesAvailable);
                    ProgresssSize = onProgress(isMesureLength, totalFileSize, ProgresssSize, fileName, bytesAvailable);
                    // Recomputed each round so the last read asks only for what remains.
                    bytesAvailable = Math.min(fileInputStream.available(), DEFAULT_BUFFER_SIZE);
                    bytesRead = fileInputStream.read(buffer, 0 , bytesAvailable);
                }
            }finally {
                if (fileInputStream != null) fileInputStream.close();
            }

            dataOStream.write(CRLF.getBytes());
        }
    }

    /**
     * Keeps a running byte total across all files and passes it back; returns 0 without a callback
     * in the measuring pass or when no listener is set, and the callback runs on the worker
     * thread.
     */
    private long onProgress(boolean isMesureLength, long totalFileSize, long ProgresssSize, String fileName, int size) {
        if (isMesureLength) return 0;
        if(progressListener == null) return 0;

        ProgresssSize += size;
        progressListener.onProgress(totalFileSize, ProgresssSize, fileName);
        return ProgresssSize;
    }

    /**
     * Sums the chunk size, or the whole file length when there is no chunk, over valid items;
     * skipped in the measuring pass or without a progress listener.
     */
    private long getTotalFileSize(SEHttpRequestFiles filepathVector, OutputStream dataOStream) {
        if (isMesureLength(dataOStream)) return 0;
        if(progressListener == null) return 0;

        long totalFileSize = 0;
        for(SEHttpRequestFile item :filepathVector.getList()) {
            if (item.isInValid()) {
                continue;
            }
            totalFileSize += item.getChunkSize() > 0 ? item.getChunkSize() : item.getFile().length();
        }
        return totalFileSize;
    }

    /**
     * The two passes are told apart only by the stream's type.
     */
    private boolean isMesureLength(OutputStream dataOStream) {
        return dataOStream instanceof MeasureLengthOutputStream;
    }

    private String getFileContentType(SEHttpRequestFile vec) {
        return "Content-Type: " + vec.getMimeType();
    }

    /**
     * Each pair becomes a part with a name header, a blank line, String.valueOf of the value and
     * CRLF; a null value gives an empty part body.
     */
    private void addParams(SENameValuePairs paramsVector, OutputStream dataOStream) throws IOException {
        if (paramsVector == null) {
            return;
        }
        String str = "";
        for(SENameValuePair item :paramsVector.getList()) {
            dataOStream.write(DIVIDER.getBytes());
            str = "Content-Disposition: form-data; name=\"" + item.getName() + "\"" + CRLF;
            dataOStream.write(str.getBytes());
            dataOStream.write(CRLF.getBytes());
            if (item.getValue() != null) {
                dataOStream.write(String.valueOf(item.getValue())
                        .getBytes());
            }
            dataOStream.write(CRLF.getBytes());
        }
    }

    /**
     * Only the last call is kept, so a later error replaces an earlier one.
     */
    private void onError(boolean bRetry, Throwable throwable) {
        errorThrowable = throwable;
        retry = bRetry;
    }

    //----------------------------------------------------------------------------------------------
    // Final Values
    //----------------------------------------------------------------------------------------------
    private static final String TWO_HYPHENS = "--";
    /**
     * Must not appear inside any file or field content, or the body would be split there.
     */
    private static final String BOUNDARY = "___HTTP BOUNDARY___";
    private static final String CRLF = "\r\n";
    private static final String DIVIDER = TWO_HYPHENS + BOUNDARY + "\r\n";
    /**
     * Upper bound in bytes for each file read in addFile.
     */
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 4;


    /**
     * Discards bytes and counts them; addContents writes only through the array methods, which are
     * the ones that add to the count.
     */
    private static class MeasureLengthOutputStream extends OutputStream {
        private long length;

        @Override
        public void write(int oneByte) throws IOException {

        }

        @Override
        public void write(byte[] buffer) throws IOException {
            length += buffer.length;
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            length += count;
        }

        public long getLength() {
            return length;
        }
    }

    /**
     * Only sets the flag; the running upload stops at its next check and onPostExecute still runs.
     */
    public void cancelTask() {
        cancelTask = true;
    }

    /**
     * Clears only the request listener; success, error, retry and progress listeners still fire.
     */
    public void onDestroy() {
        requestListener = null;
    }

    // set method
    public SEHttpUrlRequestTask setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public SEHttpUrlRequestTask setErrorListener(SEHttpUrlErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * Zero or a negative value turns retry off, since onPostExecute needs maxRetryCount above 0.
     */
    public SEHttpUrlRequestTask setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    public SEHttpUrlRequestTask setProgressListener(SEHttpUrlRequestProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public SEHttpUrlRequestTask setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public SEHttpUrlRequestTask setRequestListener(SEHttpUrlRequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    /**
     * CUSTOM skips parsing, so a 200 response then yields no success callback.
     */
    public SEHttpUrlRequestTask setResponseType(SEHttpUrlResponseType responseType) {
        this.responseType = responseType;
        return this;
    }

    public SEHttpUrlRequestTask setResultType(Class<T> resultType) {
        this.resultType = resultType;
        return this;
    }

    /**
     * Lets a follow-up task carry the attempt count, which onPostExecute compares with
     * maxRetryCount.
     */
    public SEHttpUrlRequestTask setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public SEHttpUrlRequestTask setRetryListener(SEHttpUrlRequest.SEHttpUrlRequestRetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public SEHttpUrlRequestTask setSuccessListener(SEHttpUrlSuccessListener<T> successListener) {
        this.successListener = successListener;
        return this;
    }
}
