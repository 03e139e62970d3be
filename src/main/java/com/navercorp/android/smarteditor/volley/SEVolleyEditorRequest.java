/*
 * Static entry points for editor API calls. requestGet goes through SEVolleyEditorGetRequest,
 * which reports setup errors to the error listener. requestPost builds the request directly and
 * queues it, so any exception from the constructor or from queueing reaches the caller.
 */
package com.navercorp.android.smarteditor.volley;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEInitializer;

import org.json.JSONObject;

public class SEVolleyEditorRequest {

	@SuppressWarnings("unchecked")
	public static <T> void requestGet(String path, Response.Listener<T> listener, Response.ErrorListener errorListener,
			SENameValuePairs params, Class<T> classType, int timeout) {
		SEVolleyEditorGetRequest.request(path, listener, errorListener, params, classType, timeout);
	}
	
	public static <T> void requestPost(String path, Response.Listener<T> listener, Response.ErrorListener errorListener, JSONObject body, Class<T> classType, int timeout){
		SEVolleyEditorPostRequest<T> request = new SEVolleyEditorPostRequest<T>(path, body, listener, errorListener, classType, timeout);

		SEInitializer.mRequestQueue.add(request);
	}

}
