/*
 * Sends a request whose response body is read as UTF-8 JSON and mapped into an instance of a given
 * class, then hands that object to a success listener. The static request overloads all end in the
 * last one. It builds the request, copies the parameters onto it, sets referer, Accept and
 * optional SE-Authorization headers, and adds it to the shared request queue. Any throwable raised
 * while building or queuing is reported to the error listener instead of being thrown. Parsing and
 * error handling come from the base request class; this class adds only decoding and delivery.
 */
package com.navercorp.android.smarteditor.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;

import java.nio.charset.Charset;

/**
 * JsonObject Volley Request
 *
 * @param <T> type the JSON response is read into
 */
public class SEVolleyJsonRequest<T> extends SEVolleyRequest<T>
{

    /**
     * Success listener; may be null, in which case parsed results are dropped.
     */
    private final Response.Listener<T> mListener;
    /**
     * Target class handed to the object mapper when decoding the body.
     */
    private Class<T> classType;

    public static <T> void request(int method, String url, final Response.Listener<T> responseListener,
                                   Response.ErrorListener errorListener, final SENameValuePairs params,
                                   final Class<T> classType, final int timeout)
    {
        // Passes a null referer, so no referer header is added.
        request(method, url, responseListener, errorListener, params, classType, timeout, null);
    }

    public static <T> void request(int method, String url, final Response.Listener<T> responseListener,
            Response.ErrorListener errorListener, final SENameValuePairs params,
            final Class<T> classType, final String referer, final int timeout)
    {

        // Only reorders referer and timeout for the overload below.
        request(method, url, responseListener, errorListener, params, classType, timeout, referer);
    }

    public static <T> void request(int method, String url, final Response.Listener<T> responseListener,
                                   Response.ErrorListener errorListener, final SENameValuePairs params,
                                   final Class<T> classType, final int timeout, String referer)
    {
        // An empty authorization string means no SE-Authorization header is sent.
        request(method, url, responseListener, errorListener, params, classType, timeout, referer, "");
    }

    public static <T> void request(int method, String url, final Response.Listener<T> responseListener,
                                   Response.ErrorListener errorListener, final SENameValuePairs params,
                                   final Class<T> classType, final int timeout, String referer, String authorization)
    {
        // A null authorization makes isEmpty throw below; that is caught here, so the request is
        // not queued and the error listener gets an UNKNOWN error.
        try {
            SEVolleyJsonRequest<T> request;
            request = new SEVolleyJsonRequest<T>(method, url, responseListener, errorListener, classType, timeout);
            // Null params add nothing; the base request starts with an empty parameter list.
            if (params != null) {
                params.addParams(request);
            }
            if (referer != null) {
                request.addHeader("referer", referer);
            }

            request.addHeader("Accept", "application/json");
            if (!authorization.isEmpty()) {
                request.addHeader("SE-Authorization", authorization);
            }

            SEInitializer.mRequestQueue.add(request);
        } catch (Throwable e) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), e));
            }
        }
    }

    public SEVolleyJsonRequest(int method, String url, Response.Listener<T> responseListener, Response.ErrorListener listener,
                               Class<T> classType, int timeout)
    {
        // A timeout of zero or less becomes the base class default of 30 seconds.
        super(method, url, listener, timeout);
        mListener = responseListener;
        this.classType = classType;
    }

    @Override
    protected void deliverResponse(T response)
    {
        if (mListener == null) {
            return;
        }
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try {
            // Always decodes as UTF-8, ignoring any charset in the response's Content-Type header.
            String json = new String(response.data, Charset.forName("UTF-8"));
            T result = (T) SEObjectMapper.getInstance().readValue(json, classType);
            // A body the mapper turns into null becomes an UNKNOWN error rather than a null
            // delivered to the listener.
            if (result == null) {
                return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage()));
            }
            // Cache entry comes from the response headers, so Volley caches according to what the
            // server sent.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), e));
        }
    }
}
