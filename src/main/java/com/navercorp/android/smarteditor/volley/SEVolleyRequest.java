/*
 * Base for the app's Volley requests: it keeps name/value parameters and headers and gives each
 * request a single attempt with the given timeout. Parameter placement depends on the HTTP method.
 * For POST and PUT getUrl leaves the URL as is and getBody sends the parameters form-encoded. For
 * other methods getUrl appends them as a query string. getHeaders adds a Cookie from the editor
 * configs on every call. Static and instance getLogForError build multi-line diagnostic text with
 * login id, URL, raw parameters and the response.
 */
package com.navercorp.android.smarteditor.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Volley Request
 *
 * @param <T> type of the parsed response
 */
public abstract class SEVolleyRequest<T> extends Request<T>
{
    /**
     * Created empty in the constructor and filled through addParam; read by getUrl, getBody and
     * the log helpers.
     */
    private SENameValuePairs params;

    /**
     * Default timeout in milliseconds, 30000, used when a non-positive timeout is passed.
     */
    public final static int TIMEOUT = 1000 * 30;

    public final static int TIMEOUT_10_SEC = 1000 * 10;
    /**
     * Ten minutes, 600000 ms.
     */
    public final static int TIMEOUT_LONG = 1000 * 60 * 10;

    /**
     * Filled by addHeader; getHeaders returns this same map after adding the Cookie.
     */
    protected Map<String, String> headers = new HashMap<>();

    protected boolean forceLogging;

    public SEVolleyRequest(int method, String url, Response.ErrorListener listener, int timeout)
    {
        super(method, url, listener);

        params = SENameValuePairs.newIntance();

        // For example, a timeout of 0 or -1 becomes 30000 ms.
        if (timeout <= 0) {
            timeout = TIMEOUT;
        }
        // Zero retries with backoff 1.0 means one attempt that times out after the given
        // milliseconds.
        setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
    }

    public SEVolleyRequest(int method, String url, Response.ErrorListener listener)
    {
        // Zero selects the default 30 second timeout.
        this(method, url, listener, 0);
    }

    /**
     * Static so callers without a request instance can build the same text; a missing config
     * prints "undefined" as the id.
     */
    public static String getLogForError(String url, String param, String response)
    {
        StringBuffer buff = new StringBuffer();
        buff.append("\nLogin_Id:");
        try {
            buff.append(SEConfigs.getInstance().getNaverFullId());
        } catch (SEConfigNotDefinedException e) {
            buff.append("undefined");
        }
        buff.append("\nurl:").append(url);
        buff.append("\nparam:[").append(param).append("]\n");
        buff.append("\nresponse : ");
        buff.append(response);
        return buff.toString();
    }

    /**
     * POST와 PUT의 경우 url 인코딩에 파라미터 추가하지 않도록 오버라이드한다.
     */
    @Override
    public String getUrl()
    {
        String url = super.getUrl();
        // Body methods keep their parameters out of the URL; getBody carries them instead.
        if (getMethod() == Method.POST || getMethod() == Method.PUT) {
            return url;
        }

        StringBuilder encodedParams = new StringBuilder();
        String encoding = getParamsEncoding();

        // Picks "?" unless the URL already has a query, so "/a" with x=1 gives "/a?x=1" and
        // "/a?b=3" gives "/a?b=3&x=1". The separator is appended even when there are no
        // parameters.
        url += StringUtils.contains(url, "?") ? "&" : "?";
        for (SENameValuePair param : this.params.getList()) {
            try {
                encodedParams.append(URLEncoder.encode(param.getName(), encoding));
                encodedParams.append('=');
                // A null value still emits the name, as "name=".
                if (param.getValue() != null) {
                    encodedParams.append(URLEncoder.encode(param.getValue().toString(), encoding));
                }
                encodedParams.append('&');
            } catch (UnsupportedEncodingException uee) {

            }
        }
        if (StringUtils.isNotBlank(encodedParams)) {
            // Cuts the trailing '&' left by the loop.
            url += encodedParams.toString().substring(0, encodedParams.length() - 1);
        }
        return url;
    }

    /**
     * Null values are ignored; any other value is stored by toString and replaces an earlier
     * header with the same key.
     */
    public <V> void addHeader(String key, V value)
    {
        if (value == null) {
            return;
        }
        this.headers.put(key, value.toString());
    }

    /**
     * Null values are never added, so the parameter list holds no null values from this path.
     */
    public <V> void addParam(String parameter, V value)
    {
        if (value == null) {
            return;
        }
        this.params.add(parameter, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        try {
            // Looked up on every call so the latest cookie is sent; if the lookup throws, the
            // headers go out without refreshing the Cookie.
            headers.put("Cookie", SEConfigs.getInstance().getCookie());
        } catch (Exception e) {
        }
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        // No parameters means no body at all, not an empty byte array.
        if (params == null || params.isEmpty()) {
            return null;
        } else {
            // getParamsEncoding is Volley's UTF-8 unless a subclass overrides it.
            return encodeParameters(params, getParamsEncoding());
        }
    }

    private byte[] encodeParameters(SENameValuePairs params, String paramsEncoding)
    {
        try {
            // Unlike getUrl, the trailing '&' is kept, so x=1 and y=2 give the bytes of
            // "x=1&y=2&".
            return getEncodedParameters(paramsEncoding).toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    /**
     * 주어진 인코딩으로 파라메터를 인코딩하여 반환한다.
     */
    private StringBuilder getEncodedParameters(String paramsEncoding)
    {
        StringBuilder encodedParams = new StringBuilder();
        for (SENameValuePair param : params.getList()) {
            // Null entries in the list are skipped.
            if (param == null) {
                continue;
            }
            try {
                String encodedName = URLEncoder.encode(param.getName(), paramsEncoding);
                String encodedValue = null;
                if (param.getValue() != null) {
                    encodedValue = URLEncoder.encode(param.getValue().toString(), paramsEncoding);
                }
                encodedParams.append(encodedName);
                encodedParams.append('=');
                if (encodedValue != null) {
                    encodedParams.append(encodedValue);
                }
                encodedParams.append('&');
            } catch (UnsupportedEncodingException uee) {
                // NOOP
            }
        }
        return encodedParams;
    }

    protected String getLogForError(String response)
    {
        // Uses the base URL without appended query parameters, since the parameters are listed
        // separately.
        return getLogForError(super.getUrl(), getParamsForLog(), response);
    }

    protected String getParamsForLog()
    {
        // Values are written raw, not URL-encoded, one indented name=value per line; a null value
        // prints as "null".
        if (this.params == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (SENameValuePair param : this.params.getList()) {
            sb.append("    ");
            sb.append(param.getName());
            sb.append("=");
            sb.append(param.getValue());
            sb.append("\n");
        }
        return sb.toString();
    }

    @Override
    public void deliverError(VolleyError error)
    {
        super.deliverError(error);
    }

}
