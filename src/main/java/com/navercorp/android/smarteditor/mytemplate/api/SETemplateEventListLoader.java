/*
 * Loads the template event list from the "template_event_list" API and delivers it as
 * SETemplateItem objects to an SETemplateListListener. load() sends a GET request for the
 * configured service and then shows a loading dialog. The success callback dismisses the dialog,
 * parses every entry and calls onComplete, while JSON or item errors show an event-list toast and
 * call onFailed. The error callback closes the dialog the same way before reporting failure.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SETemplateEventListLoader {

	private Context context = null;
	private SETemplateListListener listener = null;
	/**
	 * Stores the last successfully parsed event list, and its non-emptiness is what makes a second
	 * load() call fail. An empty server list keeps it empty, so reuse then stays possible.
	 */
	private List<SETemplateItem> items = new ArrayList<>();
	private SimpleLoadingDialog loadingDialog = null;

	public SETemplateEventListLoader(Context context, SETemplateListListener listener) {
		SEUtils.verify(listener != null, "");

		this.context = context;
		this.listener = listener;

		loadingDialog = new SimpleLoadingDialog(context);
	}
	
	/**
	 * The dialog is shown only after the request has been sent. An exception from the config or
	 * URL lookup therefore leaves no dialog behind.
	 */
	public void load() throws SEConfigNotDefinedException {
		if(items.size() != 0)
			throw new AssertionError("Should use new SETemplateEventListLoader instance.");

		String url = SEApiUrl.getFullApisUrl("template_event_list");
		SENameValuePairs params = SENameValuePairs.newIntance();
		// The request asks for page 1 with a page size of 300 and docType "card". Entries beyond
		// that first page are never requested.
		params.add("page", 1);
		params.add("pageSize", 300);
		params.add("serviceId", SEConfigs.getInstance().getServiceId());
		params.add("docType", "card");
		SEVolleyEditorRequest.requestGet(url, successListener, errorListener, params, JSONObject.class, 10000);

		// Cancelling only dismisses the dialog without stopping the request, so the listener is
		// still called when the response arrives.
		loadingDialog.setListener(new SimpleLoadingDialog.Listener() {
			@Override
			public void onCanceled() {
				loadingDialog.dismiss();
			}
		});
		loadingDialog.show();
	}
	
	Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) { 
			try {
				// The dialog is dismissed ahead of parsing so it closes even when a JSONException
				// or Invalid is thrown below.
				loadingDialog.dismiss();

				ArrayList<SETemplateItem> templates = new ArrayList<>();

				List<Object> list = SEUtils.arrayFromJsonArray(response.getJSONArray("list"));
				for(int index = 0; index < list.size(); index++) {
					JSONObject item = (JSONObject)list.get(index);
					// Event entries carry no title or titleColor, so these items are built with
					// null for both. Every read field except nclickCode is required, and a missing
					// one throws JSONException.
					String documentTitle = item.getString("documentTitle");
					String createdAt = item.getString("createdAt");
					String templateId = item.getString("templateId");
					String thumbnailUrl = item.getString("androidThumbnailUrl");
					String nclickCode = item.has("nclickCode") ? item.getString("nclickCode") : null;
					// Invalid is thrown for an empty createdAt or templateId or an unparseable
					// date, and that rejects the whole response rather than skipping the entry.
					templates.add(new SETemplateItem(null, null, documentTitle, createdAt, templateId, thumbnailUrl, nclickCode));
				}
				// The field is replaced only once all entries have parsed, so a failed response
				// keeps any earlier list.
				items = templates;

				listener.onComplete(items);

			} catch (JSONException e) {
				SEUtils.showInfoToast(context, R.string.template_toast_load_event_list_failed_network);
				listener.onFailed();

			} catch (SETemplateItem.Invalid e) {
				SEUtils.showInfoToast(context, R.string.template_toast_load_event_list_failed_unknown);
				listener.onFailed();
			}
		}
	};
	
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			SEUtils.verifyMainThread();

			loadingDialog.dismiss();

			SEUtils.showInfoToast(context, R.string.template_toast_load_event_list_failed_network);
			listener.onFailed();
		}
	};
}
