/*
 * A signed request with any HTTP method whose reply is parsed as a whole, with no isSuccess
 * envelope. The static request method builds it, copies the parameters and queues it on the shared
 * queue. Setup failures go to the error listener. Unlike SEVolleyEditorGetRequest, it adds no
 * Accept header. parseNetworkResponse decodes the body with the charset from the headers. If
 * classType is JSONObject, the whole body is returned as that object. Otherwise Jackson maps the
 * whole body straight to classType. A null mapping or any exception becomes an SEApiError with the
 * UNKNOWN message.
 */
package com.navercorp.android.smarteditor.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SEVolleyJsonHmacRequest<T> extends SEVolleyHmacRequest<T> {
    private final Response.Listener<T> mListener;

    private Class<T> classType;

    public SEVolleyJsonHmacRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classType) {
        this(method, url, listener, errorListener, classType, 0);
    }

    public SEVolleyJsonHmacRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classType, int timeout) {
        super(method, url, errorListener, timeout);

        this.mListener = listener;
        this.classType = classType;
    }

    public static <T> void request(int method, String path, Response.Listener<T> listener, Response.ErrorListener errorListener, SENameValuePairs params,
                                   Class<T> classType) {
        request(method, path, listener, errorListener, params, classType, 0);
    }

    /**
     * Exceptions never reach the caller. They go to errorListener when one is given, and are
     * dropped otherwise.
     */
    public static <T> void request(int method, String path, Response.Listener<T> listener, Response.ErrorListener errorListener, SENameValuePairs params,
                                   Class<T> classType, int timeout) {
        try {
            SEVolleyJsonHmacRequest<T> request = new SEVolleyJsonHmacRequest<T>(method, path, listener, errorListener, classType, timeout);

            if (params != null) {
                params.addParams(request);
            }

            SEInitializer.mRequestQueue.add(request);
        } catch (Throwable t) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), t));
            }
        }
    }

    /**
     * Parses the entire body, so a reply whose top level is an array fails here with
     * JSONException.
     */
    @SuppressWarnings("unchecked")
    private static <T> Response<T> findResponseForJson(NetworkResponse response, String json) {
        try {
            return Response.success((T) new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), e));
        } catch (Throwable t) {
            return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), t));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(T response) {
        if (mListener == null) {
            return;
        }

        mListener.onResponse(response);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString;

        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }

        if (classType == JSONObject.class) {
            return findResponseForJson(response, jsonString);
        }

        T result;
        try {
            // The body is mapped directly to classType, so the class must match the top-level JSON
            // shape rather than the envelope used by the editor request classes.
            result = SEObjectMapper.getInstance().readValue(jsonString, classType);

            // For example, a body of just "null" maps to null, and it is reported as an error
            // rather than passed to the listener.
            if (result == null) {
                return (Response<T>)Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage()));
            }
        } catch (Throwable t) {
            return (Response<T>)Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), t));
        }

        return (Response<T>)Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }
}
