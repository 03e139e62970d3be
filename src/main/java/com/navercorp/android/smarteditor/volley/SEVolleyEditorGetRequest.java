/*
 * A signed GET request to the editor API. The static request method builds it, copies the
 * parameters, sets the Accept header and puts it on the shared request queue. Any exception during
 * setup goes to the error listener. The URL signing comes from SEVolleyHmacRequest. The response
 * parsing reuses SEVolleyEditorPostRequest.findResponse, so GET and POST replies are unwrapped
 * from the same isSuccess envelope. A parsed value goes to the success listener only when one is
 * set.
 */
package com.navercorp.android.smarteditor.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEInitializer;

public class SEVolleyEditorGetRequest<T> extends SEVolleyHmacRequest<T> {
    private final Response.Listener<T> mListener;

    private Class<T>          classType;

    /**
     * A timeout of 0 is passed on to the superclass constructor.
     */
    private SEVolleyEditorGetRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classType) {
        this(method, url, listener, errorListener, classType, 0);
    }

    private SEVolleyEditorGetRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classType, int timeout) {
        super(method, url, errorListener, timeout);

        this.mListener = listener;
        this.classType = classType;
    }

    static <T> void request(String path, Response.Listener<T> listener, Response.ErrorListener errorListener, SENameValuePairs params,
                            Class<T> classType) {
        request(path, listener, errorListener, params, classType, 0);
    }

    /**
     * Setup errors never throw to the caller. They reach errorListener with the UNKNOWN message,
     * which is null until SEApiResultCode.init has run.
     */
    static <T> void request(String path, Response.Listener<T> listener, Response.ErrorListener errorListener, SENameValuePairs params,
                            Class<T> classType, int timeout) {
        try {
            SEVolleyEditorGetRequest<T> request = new SEVolleyEditorGetRequest<T>(Method.GET, path, listener, errorListener, classType, timeout);

            if (params != null) {
                params.addParams(request);
            }

            request.addHeader("Accept", "application/json");
            SEInitializer.mRequestQueue.add(request);
        } catch (Throwable t) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), t));
            }
        }
    }

    /**
     * A null listener silently discards the parsed response.
     */
    @Override
    protected void deliverResponse(T response) {
        if (mListener == null) {
            return;
        }

        mListener.onResponse(response);
    }

    /**
     * Passes getUrl, which is the signed URL, and the inherited forceLogging flag, so the shared
     * parser gets the same inputs as a POST does.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return SEVolleyEditorPostRequest.findResponse(response, getUrl(), getParamsForLog(), classType, forceLogging);
    }

    /**
     * Reports a JSON body type, although this request is a GET.
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }
}
