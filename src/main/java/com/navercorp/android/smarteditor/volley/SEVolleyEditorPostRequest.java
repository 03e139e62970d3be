/*
 * A POST request to the editor API with a JSON body. It also holds the shared response parser.
 * findResponse decodes the body using the charset from the headers. It then either returns the
 * envelope's "result" as a JSONObject or maps the envelope to SEApiJsonResult and converts the
 * result to the requested class. An envelope with isSuccess false becomes an SEApiError carrying
 * the server's errorMsg, and any parse failure becomes an SEApiError with the UNKNOWN message.
 * Each call to getHeaders adds the current cookie, and getUrl signs the URL once and caches it.
 */
package com.navercorp.android.smarteditor.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.fasterxml.jackson.core.type.TypeReference;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SEVolleyEditorPostRequest<T> extends JsonRequest<T> {

    /**
     * The default socket timeout in milliseconds, used when the caller passes 0 or a negative
     * timeout.
     */
    private static final int     TIMEOUT = 60000;

    private final String         requestBody;
    private final Response.Listener<T>    mListener;
    private final Class<T>       classType;
    protected Map<String, String> headers = new HashMap<String, String>();
    private String               encryptedUrl;
    private boolean              forceLogging;

    public SEVolleyEditorPostRequest(String path, String body, Response.Listener<T> listener, Response.ErrorListener errorListener,
                                     Class<T> classType, int timeout) {
        super(Method.POST, path, body, listener, errorListener);

        this.requestBody = body;
        this.mListener = listener;
        this.classType = classType;

        addHeader("Accept", "application/json");
        // The retry count is 0, so a request that times out fails straight away instead of being
        // resent.
        this.setRetryPolicy(new DefaultRetryPolicy(timeout <= 0 ? TIMEOUT : timeout, 0, 1));
    }

    public SEVolleyEditorPostRequest(String path, JSONObject jsonRequest, Response.Listener<T> listener,
                                     Response.ErrorListener errorListener, Class<T> classType, int timeout) {
        super(Method.POST, path, getValidJsonRequest(jsonRequest), listener, errorListener);

        // The body is built twice because the call to super must come first. A null jsonRequest
        // gives a null body.
        this.requestBody = getValidJsonRequest(jsonRequest);
        this.mListener = listener;
        this.classType = classType;

        addHeader("Accept", "application/json");
        this.setRetryPolicy(new DefaultRetryPolicy(timeout <= 0 ? TIMEOUT : timeout, 0, 1));
    }

    private static String getValidJsonRequest(JSONObject object) {
        return object == null ? null : object.toString();
    }

    /**
     * If the charset from the headers is not supported, the platform default charset is used
     * instead.
     */
    public static <T> Response<T> findResponse(NetworkResponse response, String url, String body,
                                               Class<T> classType, boolean forceLogging) {
        String json;

        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }

        if (classType == JSONObject.class) {
            return findResponseForJson(response, json, url, body);
        }

        return findResponseForModel(response, json, url, body, classType);
    }

    /**
     * The isSuccess key is required, so a missing key goes to the JSONException branch. On
     * failure, both errorMsg and errorCode must also be present.
     */
    @SuppressWarnings("unchecked")
    private static <T> Response<T> findResponseForJson(NetworkResponse response, String json, String url, String body) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isSuccess = jsonObject.getBoolean("isSuccess");

            if (!isSuccess) {

                String errorMsg = jsonObject.getString("errorMsg");
                String errorCode = jsonObject.getString("errorCode");

                SEApiResultCode.isAboutMaintenance(errorCode);

                return Response.error(new SEApiError(errorMsg));
            }

            final JSONObject token = new JSONObject();

            // If there is no "result" key, the listener gets an empty JSONObject. If "result"
            // exists but is not an object, such as an array or null, optJSONObject returns null
            // and the listener gets null.
            return Response.success((T) (jsonObject.has("result") ? jsonObject.optJSONObject("result") : token),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), e));
        } catch (Throwable t) {
            return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), t));
        }
    }

    /**
     * A two-step decode. First the envelope is read with T unresolved, then findResult converts
     * the payload to classType. On success the result is passed on even when it is null.
     */
    private static <T> Response<T> findResponseForModel(NetworkResponse response, String json, String url, String body,
                                                        Class<T> classType) {
        T result = null;

        try {
            SEApiJsonResult<T> jsonResult = SEObjectMapper.getInstance().readValue(json,
                                                                                      new TypeReference<SEApiJsonResult<T>>() {
                                                                                      });

            jsonResult.findResult(classType);
            if (!jsonResult.hasError()) {

                result = jsonResult.getResult();
            } else {

                SEApiResultCode.isAboutMaintenance(jsonResult.getErrorCode());

                return Response.error(new SEApiError(jsonResult.getErrorMsg()));
            }
        } catch (Throwable t) {

            // Any exception during reading or conversion is reported with the UNKNOWN message,
            // which hides the server's own message.
            return Response.error(new SEApiError(SEApiResultCode.UNKNOWN.getMessage(), t));
        }

        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * A null value is skipped. Other values are stored by their toString, and a repeated name
     * replaces the earlier value.
     */
    public <V> void addHeader(String name, V value) {
        if (value == null) {
            return;
        }

        headers.put(name, value.toString());
    }

    /**
     * The Cookie value is looked up again on every call, so it stays current. If the lookup fails,
     * the headers are returned without updating the cookie.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        try {
            headers.put("Cookie", SEConfigs.getInstance().getCookie());
        } catch (Exception e) {
            // ignore
        }
        return headers;
    }

    /**
     * Unlike SEVolleyHmacRequest, this caches any non-blank result, including the unsigned URL
     * that encryptUrl returns on failure, so signing is not tried again for this request.
     */
    @Override
    public String getUrl() {
        if (StringUtils.isNotBlank(encryptedUrl)) {
            return encryptedUrl;
        }

        return encryptedUrl = SEVolleyHmacRequest.encryptUrl(super.getUrl());
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return findResponse(response, getUrl(), requestBody, classType, forceLogging);
    }

    /**
     * This flag is passed to findResponse on each parse.
     */
    public void setForceLogging(boolean forceLogging) {
        this.forceLogging = forceLogging;
    }

}
