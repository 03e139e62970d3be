/*
 * Mutable description of one request, built by the caller and read by HttpRun on every attempt:
 * URL, method, parameters, headers, files, timeouts, retry policy, response checker, response
 * processor and callback. The getters for the checker, processor and callback create defaults
 * lazily, so HttpRun needs no null checks for them. The helper type chooses how HttpRun sends the
 * body, and adding a named file switches it to multipart. The TryPolicy is held here, not per run,
 * so its count of tries is shared by every execution of the same option.
 */
package com.nhn.android.post.network.http;

import com.nhn.android.post.network.helper.HttpHelperType;
import com.nhn.android.post.network.http.HttpConstants.HttpMethod;
import com.nhn.android.post.network.http.callback.HttpCallback;
import com.nhn.android.post.network.http.processor.HttpResponseProcessor;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestOption {

    /**
     * Name/value pairs that HttpRun passes to setFilePart when the helper type is multipart.
     */
    protected final List<NameValuePair> files  = new ArrayList<NameValuePair>();
    protected final List<NameValuePair> requestParameter = new ArrayList<NameValuePair>();
    protected HttpConstants.HttpMethod  httpMethod  = HttpConstants.HttpMethod.HTTP_GET;
    protected Map<String, String>       requestHeader   = new HashMap<String, String>();
    protected int						connectionTimeout = HttpConstants.Connection.HTTP_TIME_OUT_CONNECTION;
    protected int						socketTimeout = HttpConstants.Connection.HTTP_TIME_OUT_SOCKET;
    protected TryPolicy 				tryPolicy;

    private URI 						requestURI;
    private HttpResponseErrorChecker httpResponseErrorChecker;
    private HttpResponseProcessor 		httpResponseProcessor;
    private HttpCallback 				callback;
    /**
     * Kept apart from files: it is read through getFile, and the input-stream helper sends only
     * its first entry.
     */
    private List<File>					fileList = new ArrayList<File>();

    private HttpHelperType helperType = HttpHelperType.DEFAULT;

    public HttpRequestOption() {

        tryPolicy = TryPolicy.getDefault();
    }

    public void addParameter(String name, String value) {
        requestParameter.add(new BasicNameValuePair(name, value));
    }
    
    public void addParameter(List<NameValuePair> params) {
        requestParameter.addAll(params);
    }

    public void addFile(String name, String value) {
        // Only DEFAULT is switched, so a type chosen explicitly, such as INPUT_STREAM_ENTITY, is
        // kept.
        if (helperType == HttpHelperType.DEFAULT) {
            helperType = HttpHelperType.MULTIPART;
        }
        files.add(new BasicNameValuePair(name, value));

        // The check runs after the pair is stored and the type is changed. Set the method to
        // HTTP_POST before adding files, because the GET default throws here.
        if (HttpMethod.HTTP_POST != httpMethod) {
            throw new IllegalStateException("you can not add files when HttpMethod is not HTTP_POST");
        }
    }

    public void addFile(File file) {
        fileList.add(file);
    }
    
    public File getFile(int index) {
        // Out-of-range indexes give null; for example, index 1 with one file stored returns null.
        if (fileList.size() != 0 && fileList.size() > index) {
            return fileList.get(index);
        } else {
            return null;
        }
    }

    public HttpResponseProcessor getHttpResponseProcessor() {

        // The default processor keeps only the raw body, so resultStatus and success stay unset
        // and isSuccessStatus is false unless a custom processor parses them.
        if (httpResponseProcessor == null) {

            httpResponseProcessor = new HttpResponseProcessor() {
                @Override
                public HttpResult processResponse(String responseStr) {

                    HttpResult dummy = new HttpResult();
                    dummy.setResponseBody(responseStr);
                    return dummy;
                }
            };

        }

        return httpResponseProcessor;
    }

    public HttpCallback getCallBack() {

        // The default callback ignores both outcomes, so a request without one runs silently.
        if (callback == null) {

            callback = new HttpCallback<HttpResult>() {

                @Override
                public void onSucceed(HttpResult result) {

                }

                @Override
                public void onFailed(HttpFailure failure) {

                }

            };
        }

        return callback;
    }

    public void addHeader(String key, String value) {
        requestHeader.put(key, value);
    }
    
    public void setUserAgent(String userAgent) {
        requestHeader.put("User-Agent", userAgent);
    }

    /**
     * A parse failure is ignored and leaves the previous URI, or null if there is none, so
     * getHost, getPath and getFullUrl need a successful setUrl first.
     */
    public void setUrl(String url) {
        try {
            requestURI = new URI(url);
        } catch (Exception e) {

            // Nothing to do.
        }
    }

    public String getHost() {
        return requestURI.getHost();
    }

    public String getPath() {
        return requestURI.getPath();
    }

    public String getFullUrl() {
        return requestURI.toString();
    }

    public HttpResponseErrorChecker getHttpResponseErrorChecker() {

        if (httpResponseErrorChecker == null) {

            httpResponseErrorChecker = new DefaultHttpResponseErrorChecker();
        }

        return httpResponseErrorChecker;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public List<NameValuePair> getFiles() {
        return files;
    }

    /**
     * Returns the live map; HttpRun copies its entries at the start of each attempt.
     */
    public Map<String, String> getHeader() {
        return requestHeader;
    }

    public HttpHelperType getHelperType() {
        return helperType;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public List<NameValuePair> getRequestParameter() {
        return requestParameter;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public TryPolicy getTryPolicy() {
        return tryPolicy;
    }

    public void setCallBack(HttpCallback<? extends HttpResult> callback) {
        this.callback = callback;
    }

    public void setHelperType(HttpHelperType helperType) {
        this.helperType = helperType;
    }

    /**
     * Returns this so the call can be chained with setTimeout.
     */
    public HttpRequestOption setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    public void setHttpResponseProcessor(HttpResponseProcessor httpResponseProcessor) {
        this.httpResponseProcessor = httpResponseProcessor;
    }

    public HttpRequestOption setTimeout(int connectionTimeOut, int socketTimeOut) {
        connectionTimeout = connectionTimeOut;
        socketTimeout = socketTimeOut;
        return this;
    }
}
