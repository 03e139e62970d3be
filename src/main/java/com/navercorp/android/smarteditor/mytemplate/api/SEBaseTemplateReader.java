/*
 * Reads one base template's document through the "base_template_read" API and passes it to a
 * Listener as a JSON string. read() sends a GET request, and the success callback serialises the
 * response's "document" object. Any JSON error or Volley error shows the read-error toast and
 * calls onFailed. Unlike the list loaders, this class shows no loading dialog.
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

public class SEBaseTemplateReader {

	private Context context = null;
	private Listener listener = null;

	public SEBaseTemplateReader(Context context, Listener listener) {
		SEUtils.verify(listener != null, "");

		this.context = context;
		this.listener = listener;
	}

	/**
	 * Each call sends a new request. Only a completed read blocks later calls, so after a failure
	 * the same instance may retry.
	 */
	public void read(String templateId) throws SEConfigNotDefinedException {
		if(done)
			throw new AssertionError("Should use new SEBaseTemplateReader instance.");

		String url = SEApiUrl.getFullApisUrl("base_template_read");
		SENameValuePairs params = SENameValuePairs.newIntance();
		params.add("serviceId", SEConfigs.getInstance().getServiceId());
		params.add("templateId", templateId);
		SEVolleyEditorRequest.requestGet(url, successListener, errorListener, params, JSONObject.class, 10000);
	}

	/**
	 * This flag is set only after onComplete returns, so a failed read or an exception thrown from
	 * onComplete leaves it false.
	 */
	private boolean done = false;

	Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// getJSONObject throws JSONException when "document" is missing or is not an
				// object, and then the listener receives onFailed instead of onComplete.
				String document = response.getJSONObject("document").toString();

				listener.onComplete(document);
				done = true;

			} catch (JSONException e) {
				SEUtils.showInfoToast(context, R.string.template_toast_read_error);
				listener.onFailed();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			SEUtils.verifyMainThread();

			SEUtils.showInfoToast(context, R.string.template_toast_read_error);
			listener.onFailed();
		}
	};

	/**
	 * The listener receives either the serialised document or a failure with no detail, because
	 * the error toast has already been shown.
	 */
	public interface Listener {
		public void onComplete(String document);
		public void onFailed();
	}
}
