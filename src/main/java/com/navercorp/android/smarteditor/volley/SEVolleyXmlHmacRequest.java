/*
 * Sends a request signed by the HMAC base class and reads the response as XML into an instance of
 * a given class with the Simple XML Persister. The static request method builds the request,
 * copies parameters onto it and adds it to the shared queue. Any throwable during setup goes to
 * the error listener instead of being thrown. Parsing decodes the body with the charset named in
 * the response headers, then maps it; any failure or null result becomes an UNKNOWN error.
 */
package com.navercorp.android.smarteditor.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.navercorp.android.smarteditor.SEInitializer;

import java.io.UnsupportedEncodingException;

import org.simpleframework.xml.core.Persister;

/**
 * XMLObject Volley HMAC Request
 *
 * @param <T> type the XML response is read into
 */
public class SEVolleyXmlHmacRequest<T> extends SEVolleyHmacRequest<T>
{

    /**
     * Success listener; null means parsed results are dropped.
     */
    private final Response.Listener<T> mListener;
    /**
     * Class the Persister reads the XML into.
     */
    private Class<T> classType;

    public static <T> void request(int method, String url, final Response.Listener<T> responseListener,
                                   Response.ErrorListener errorListener, final SENameValuePairs params,
                                   final Class<T> classType)
    {

        try {
            // There is no timeout argument; the three-argument base constructor decides it.
            SEVolleyXmlHmacRequest<T> request = new SEVolleyXmlHmacRequest<T>(
                    method,
                    url,
                    responseListener,
                    errorListener,
                    classType);
            if (params != null) {
                params.addParams(request);
            }
            SEInitializer.mRequestQueue.add(request);
        } catch (Throwable e) {
            // A null error listener means setup failures are lost.
            if (errorListener != null) {
                errorListener.onErrorResponse(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), e));
            }
        }
    }

    public SEVolleyXmlHmacRequest(int method, String url, Response.Listener<T> responseListener, Response.ErrorListener listener,
                                  Class<T> classType)
    {
        super(method, url, listener);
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
        String xml = null;
        try {
            // Uses the charset from Content-Type; Volley falls back to ISO-8859-1 when none is
            // given.
            xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            xml = new String(response.data);
        }

        try {
            Persister p = new Persister();

            // Non-strict reading lets the XML hold elements and attributes the class does not map,
            // instead of failing.
            T result = p.read(classType, xml, false);
            if (result == null) {
                return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage()));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable e) {
            return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), e));
        }
    }
}
