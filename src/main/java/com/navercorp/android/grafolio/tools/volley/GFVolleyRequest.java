/*
 * Base Volley request that holds form parameters and headers and builds the URL, body and headers
 * from them. getBody encodes the parameters as a form body whenever any exist, and for methods
 * other than POST and PUT getUrl also appends them as a query string. getHeaders refreshes the
 * login cookie and may add a userId header on each call, while getLogForError gathers request and
 * response text for diagnostics.
 */
package com.navercorp.android.grafolio.tools.volley;

import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.navercorp.android.grafolio.tools.GFConfigProperties;
import com.navercorp.android.grafolio.tools.GFLogger;
import com.navercorp.android.grafolio.tools.GFNameValuePair;
import com.navercorp.android.grafolio.tools.GFNameValuePairs;
import com.nhn.android.login.NLoginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Volley syntax, create request object.
 */
public abstract class GFVolleyRequest<T> extends Request<T> {
	public static final String LOG_TAG = GFVolleyRequest.class.getSimpleName();
	
	/**
	 * Public, so callers add pairs directly; getBody and getUrl read them again on each call.
	 */
	public GFNameValuePairs params = new GFNameValuePairs();
	public Map<String, String> headers = new HashMap<String, String>();
	
	/**
	 * Logs only the last path segment of the URL; a parse failure is logged and does not stop
	 * construction.
	 */
	public GFVolleyRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
		
		try {
			Uri uri = Uri.parse(url);
			if (uri != null && uri.getPathSegments() != null && !uri.getPathSegments().isEmpty()) {
				String name = uri.getPathSegments().get(uri.getPathSegments().size() - 1);
				String logStr = "volley request, name : " + name;
				if (logStr == null) {
					Log.i(LOG_TAG, "Unknown exception, message is null.");
				} else {
					Log.i(LOG_TAG, logStr);
				}
			}
		} catch(Throwable t) {
			GFLogger.error(LOG_TAG, "error while parsing url : " + url, t);
		}
		
		//timeout, retry
		setRetryPolicy(new DefaultRetryPolicy(1000*60, 0, 1f));
	}
	
	/**
	 * Stores value.toString() under name and replaces any earlier value for that name; a null
	 * value is logged and not stored.
	 */
	public <V> void addHeader(String name, V value) {
		if (value == null) {
			GFLogger.debugFormat(getClass().getSimpleName(), false, "---- addHeader name : %s, value null", name);
			return;
		}
		GFLogger.debugFormat(getClass().getSimpleName(), false, "---- addHeader name : %s, value %s", name, value.toString());
		headers.put(name, value.toString());
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		// Returns null when there are no pairs, and also when the encoding is unsupported.
		if ((params != null) && !params.pairs.isEmpty()) {
			byte[] result = null;
			String paramsEncoding = getParamsEncoding();
			try {
				// The trailing '&' is kept, so pairs a=1 and b=null give "a=1&b=&".
				result = getEncodedParameters(paramsEncoding).toString().getBytes(paramsEncoding);
			} catch (UnsupportedEncodingException uee) {
				GFLogger.error(LOG_TAG, "encodeParameters - Encoding not supported: " + paramsEncoding, uee);
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Null pairs are skipped, and a null value gives an empty value after '='. A pair whose
	 * encoding fails is left out entirely, because appending happens only after both parts are
	 * encoded.
	 */
	public final StringBuilder getEncodedParameters(String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		for(GFNameValuePair pair : params.pairs) {
			if (pair == null) {
				continue;
			}
			try {
				String encodedName = URLEncoder.encode(pair.name, paramsEncoding);
				String encodedValue = null;
				if (pair.value != null) {
					encodedValue = URLEncoder.encode(pair.value.toString(), paramsEncoding);
				}
				encodedParams.append(encodedName);
				encodedParams.append('=');
				if (encodedValue != null) {
					encodedParams.append(encodedValue);
				}
				encodedParams.append('&');
			} catch (UnsupportedEncodingException uee) {
				GFLogger.error(LOG_TAG, "Encoding not supported: " + paramsEncoding, uee);
			}
		}
		return encodedParams;
	}
	
	/**
	 * Cookie is refreshed on every call. userId is added only when the user is logged in, no
	 * "userId" or "userid" header exists, and neither the stage override matches the configured phase nor the
	 * real phase is active.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Overwrites Cookie on every call so the current login cookie is sent.
		headers.put("Cookie", StringUtils.defaultString("") + NLoginManager.getCookie());
		//userId
		boolean hasUserId = (headers.get("userId") != null || headers.get("userid") != null);
		if (!hasUserId) {
			if (StringUtils.equals(StringUtils.trim(GFConfigProperties.overrides.getProperty("phase_stage")),
					GFConfigProperties.config.getProperty("phase"))) {
				hasUserId = true;
			} else if (GFConfigProperties.isRealPhase()) {
				hasUserId = true;
			}
		}
		if (!hasUserId) {
			if (NLoginManager.isLoggedIn()) {
				headers.put("userId", NLoginManager.getEffectiveId());
			}
		}
		
		// Returns the same map object, so entries added here stay for later calls.
		return headers;
	}
	
	public String getLogForError(String json) {
		StringBuilder sb = new StringBuilder();
		// param
		StringBuffer paramBuffer = new StringBuffer();
		
		paramBuffer.append("\nLogin_Id:").append(NLoginManager.getEffectiveId());
		// Uses Request's own getUrl, which is the URL given to the constructor, without the query
		// string or signing added by the overriding getUrl methods.
		paramBuffer.append("\nurl:").append(super.getUrl());
		paramBuffer.append("\nparam:[");
		
		String param = StringUtils.EMPTY;
		if (params != null) {
			StringBuffer paramsBuffer = new StringBuffer();
			for (GFNameValuePair pair : this.params.pairs) {
				paramsBuffer.append("    ");
				paramsBuffer.append(pair.name);
				paramsBuffer.append("=");
				paramsBuffer.append(pair.value);
				paramsBuffer.append("\n");
			}
			param = paramsBuffer.toString();
		}
		sb.append(paramBuffer.append(param).append("]\n").toString()).append("\nresponse : ").append(json);
		return sb.toString();
	}
	
	@Override
	public String getUrl() {
		String url = super.getUrl();
		// POST and PUT send params in the body, so the URL is left unchanged.
		if (this.getMethod() == Method.POST || this.getMethod() == Method.PUT) {
			return url;
		}
		
		StringBuilder encodedParams = new StringBuilder();
		String paramsEncoding = getParamsEncoding();
		
		// Uses '&' if the URL already has a query, otherwise '?'.
		if (StringUtils.contains(url, "?")) {
			url += "&";
		} else {
			url += "?";
		}
		
		for(GFNameValuePair pair : params.pairs) {
			try {
				encodedParams.append(URLEncoder.encode(pair.name, paramsEncoding));
				encodedParams.append('=');
				if (pair.value != null) {
					encodedParams.append(URLEncoder.encode(pair.value.toString(), paramsEncoding));
				}
				encodedParams.append('&');
			} catch (UnsupportedEncodingException e) {
				GFLogger.error(getClass().getSimpleName(), "error while encoding params", e);
			}
		}
		if (StringUtils.isNotBlank(encodedParams)) {
			url += (encodedParams.toString().substring(0, encodedParams.length()-1));
		}
		return url;
	}
}
