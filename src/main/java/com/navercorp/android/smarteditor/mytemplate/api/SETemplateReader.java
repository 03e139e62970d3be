/*
 * Reads one of the user's templates through the "template_read" API and passes its "document"
 * object, serialised to a string, to a Listener. read() sends a GET request and shows a cancelable
 * loading dialog. Cancelling sets a flag, closes the dialog and reports onFailed at once. Both
 * Volley callbacks check that flag so that a late response after cancel produces no second
 * callback. The success path marks the instance done, and later read() calls are refused.
 */
package com.navercorp.android.smarteditor.mytemplate.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.location.searchview.dialogs.SimpleLoadingDialog;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SETemplateReader {

	private Context context = null;
	private Listener listener = null;
	private SimpleLoadingDialog loadingDialog = null;

	public SETemplateReader(Context context, Listener listener) {
		SEUtils.verify(listener != null, "");

		this.context = context;
		this.listener = listener;

		loadingDialog = new SimpleLoadingDialog(context);
	}

	/**
	 * Each read clears the canceled flag before sending, so a cancelled read does not block a
	 * retry on the same instance. Only a completed read does.
	 */
	public void read(String templateId) throws SEConfigNotDefinedException {
		if(done)
			throw new AssertionError("Should use new SETemplateReader instance.");
		canceled = false;

		String url = SEApiUrl.getFullApisUrl("template_read");
		SENameValuePairs params = SENameValuePairs.newIntance();
		params.add("serviceId", SEConfigs.getInstance().getServiceId());
		params.add("templateId", templateId);
		SEVolleyEditorRequest.requestGet(url, successListener, errorListener, params, JSONObject.class, 10000);

		// Unlike the list loaders, cancel reports failure right away, and the canceled flag then
		// makes the pending success or error callback return without doing anything.
		loadingDialog.setListener(new SimpleLoadingDialog.Listener() {
			@Override
			public void onCanceled() {
				canceled = true;
				loadingDialog.dismiss();
				listener.onFailed();
			}
		});
		loadingDialog.show();
	}

	/**
	 * Set after onComplete returns, so a failure, a cancel or an exception thrown from onComplete
	 * leaves it false.
	 */
	private boolean done = false;
	private boolean canceled = false;

	Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			// After a cancel the listener has already received onFailed, and returning here keeps
			// it from also getting onComplete.
			if(canceled)
				return;

			try {
				loadingDialog.dismiss();

				// A missing or non-object "document" throws JSONException, and the listener
				// receives the read-error toast and onFailed.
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

			// This check comes before dismissing the dialog or showing a toast, so a cancelled
			// read gets no error toast and no second onFailed.
			if(canceled)
				return;

			loadingDialog.dismiss();

			SEUtils.showInfoToast(context, R.string.template_toast_read_error);
			listener.onFailed();
		}
	};

	public interface Listener {
		public void onComplete(String document);
		public void onFailed();
	}
}
