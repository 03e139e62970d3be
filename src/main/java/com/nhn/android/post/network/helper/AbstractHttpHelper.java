/*
 * Keeps the headers and timeouts shared by HTTP helpers and implements cancel by shutting down the
 * connection manager of the client the subclass reports. Before the subclass creates its client,
 * getHttpClient returns null and cancel does nothing; the force flag is not read.
 */
package com.nhn.android.post.network.helper;

import java.util.Map;

import org.apache.http.client.HttpClient;

public abstract class AbstractHttpHelper implements HttpHelper {
    protected Map<String, String> requestHeader;
    protected int connectionTimeout;
    protected int socketTimeout;

    @Override
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    @Override
    public void setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    @Override
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    protected abstract HttpClient getHttpClient();

    @Override
    public void cancel(boolean force) {
        HttpClient httpClient = getHttpClient();
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
