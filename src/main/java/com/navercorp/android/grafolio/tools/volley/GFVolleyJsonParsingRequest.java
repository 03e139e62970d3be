/*
 * Turns a Volley response body into a typed result. The body is decoded with the header charset,
 * logged in chunks outside the real phase, read into GFApiResultJson, converted to responseClass,
 * and returned as a success or an error. Successful results carry cache headers parsed from the
 * response and are handed to listener on delivery.
 */
package com.navercorp.android.grafolio.tools.volley;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.navercorp.android.grafolio.tools.GFLogger;

import java.io.UnsupportedEncodingException;

/**
 * Request which can parse json objects.
 */
public class GFVolleyJsonParsingRequest<T> extends GFVolleyHmacRequest<T> {
	public final Response.Listener<T> listener;
	public Class<T> responseClass;
	
	public GFVolleyJsonParsingRequest(int method, String uri, Response.Listener<T> listener, Response.ErrorListener errorlistener, Class<T> responseClass) {
		super(method, uri, errorlistener);
		this.listener = listener;
		this.responseClass = responseClass;
	}
	
	@Override
	public void deliverResponse(T response) {
		// A null listener means successful responses are dropped without notice.
		if (listener == null) {
			return;
		}
		listener.onResponse(response);
	}
	
	public static final int DEFAULT_FLAGS = 0;
	
	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		String json = null;
		try {
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// expect others can be handled with "default charset".
			json = new String(response.data);
		}
		// 제한 길이를 넘으면 잘라내서 로그를 남기는 걸 반복한다.
		GFLogger.debug(GFVolleyJsonParsingRequest.class.getSimpleName(), false, "======response data start");
		final String tag = GFVolleyJsonParsingRequest.class.getSimpleName();
		if (!GFLogger.realPhase) {
			int loggerLimit = 500;
			final int length = json.length();
			// Logs in chunks of 500 characters. For 1200 characters count is 2 and mod is 200,
			// giving 0-500, 500-1000 and 1000-1200. For exactly 1000 characters the to >= length
			// check stops the loop after 500-1000, so no empty chunk is logged.
			final int count = length / loggerLimit, mod = length % loggerLimit;
			for(int i = 0; length > 0; ++i) {
				if ( !(i <= count) ) {
					break;
				}
				int from = (i == 0 ? 0 : loggerLimit * i);
				int to = (i == count ? from + mod : from + loggerLimit);
				if ( to > length ) {
					to = length;
				}
				String substring = json.substring(from, to);
				if (substring != null) {
					// The first level field that equals 0 picks the output: error, then info, then
					// warn through GFLogger, otherwise debug.
					if (GFLogger.warnLevel == 0) {
						Log.e(tag, substring);
					} else if (GFLogger.infoLevel ==  0) {
						Log.i(tag, substring);
					} else if (GFLogger.debugLevel ==  0) {
						GFLogger.warn(tag, substring);
					} else {
						GFLogger.debug(tag, false, substring);
					}
				}
				if(to >= length) {
					break;
				}
			}
		}
		GFLogger.debug(GFVolleyJsonParsingRequest.class.getSimpleName(), false, "======response data end");
		try {
			GFApiResultJson<T> apiResult = GFApiObjectMapper.objectMapper.readValue(json, new TypeReference<GFApiResultJson<T>>() {});
			apiResult.findResult(responseClass);
			
			// An error here means the message had no raw result; a missing error object gives a
			// VolleyError without a message.
			if (apiResult.hasError()) {
				if (apiResult.getError() == null) {
					getLogForError(json);
					return Response.error(new VolleyError());
				}
				return Response.error(new VolleyError(apiResult.getError().toString()));
			}
			
			T result = apiResult.getResult();
			
			if (result == null) {
				getLogForError(json);
				return Response.error(new VolleyError());
			}

			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Throwable e) {
			getLogForError(json);
			return Response.error(new VolleyError(e));
		}
	}
}
