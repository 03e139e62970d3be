/*
 * Reads one template event's document and optional publish metadata through the
 * "template_event_read" API for the configured service. read() sends a GET request without a
 * loading dialog. The success callback passes the serialised "document" object and the
 * "publishMeta" string, or null, to the Listener. A JSON error or a Volley error shows the
 * event-load toast and calls onFailed.
 */
package com.navercorp.android.smarteditor.mytemplate.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SETemplateEventReader {

	private Context context = null;
	private Listener listener = null;

	public SETemplateEventReader(Context context, Listener listener) {
		SEUtils.verify(listener != null, "");

		this.context = context;
		this.listener = listener;
	}

	/**
	 * Only a read that has already completed blocks another call. After onFailed, the same
	 * instance may call read() again and send a fresh request.
	 */
	public void read(String templateId) throws SEConfigNotDefinedException {
		if(done)
			throw new AssertionError("Should use new SETemplateEventReader instance.");

		String url = SEApiUrl.getFullApisUrl("template_event_read");
		SENameValuePairs params = SENameValuePairs.newIntance();
		params.add("serviceId", SEConfigs.getInstance().getServiceId());
		params.add("templateId", templateId);
		SEVolleyEditorRequest.requestGet(url, successListener, errorListener, params, JSONObject.class, 10000);
	}

	/**
	 * Set after onComplete returns, so it stays false if the listener throws or parsing fails.
	 */
	private boolean done = false;

	Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				String document = response.getJSONObject("document").toString();
				// "publishMeta" is optional, and a response without it gives a null meta instead
				// of a failure, while a missing "document" is a failure.
				String meta = response.has("publishMeta") ? response.getString("publishMeta") : null;

				listener.onComplete(document, meta);
				done = true;

			} catch (JSONException e) {
				SEUtils.showInfoToast(context, R.string.template_toast_load_event_error);
				listener.onFailed();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			SEUtils.verifyMainThread();

			SEUtils.showInfoToast(context, R.string.template_toast_load_event_error);
			listener.onFailed();
		}
	};

	/**
	 * onComplete receives the document as a JSON string and the meta, which may be null. onFailed
	 * carries no detail because the toast has already been shown.
	 */
	public interface Listener {
		public void onComplete(String document, String meta);
		public void onFailed();
	}
}
