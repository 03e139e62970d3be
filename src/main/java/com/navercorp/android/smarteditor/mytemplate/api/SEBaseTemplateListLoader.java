/*
 * Fetches the base template list from the "base_template_list" API for the configured service and
 * hands the parsed SETemplateItem objects to an SETemplateListListener. load() sends one GET
 * request and then shows a loading dialog. When the Volley success or error listener fires, it
 * dismisses the dialog, shows a toast on failure, and calls onComplete or onFailed. An instance is
 * meant to be used for a single successful load.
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

public class SEBaseTemplateListLoader {

	private Context context = null;
	private SETemplateListListener listener = null;
	/**
	 * Holds the last fully parsed list, and load() treats a non-empty list as the sign that this
	 * instance was already used. A response with an empty "list" array leaves it empty, so load()
	 * can then run again.
	 */
	private List<SETemplateItem> items = new ArrayList<SETemplateItem>();
	private SimpleLoadingDialog loadingDialog = null;

	public SEBaseTemplateListLoader(Context context, SETemplateListListener listener) {
		SEUtils.verify(listener != null, "");

		this.context = context;
		this.listener = listener;

		loadingDialog = new SimpleLoadingDialog(context);
	}
	
	/**
	 * The URL, the parameters and the request are all set up before the dialog is shown. An
	 * SEConfigNotDefinedException from that setup therefore propagates with no dialog on screen.
	 */
	public void load() throws SEConfigNotDefinedException {
		if(items.size() != 0)
			throw new AssertionError("Should use new SEBaseTemplateListLoader instance.");

		String url = SEApiUrl.getFullApisUrl("base_template_list");
		SENameValuePairs params = SENameValuePairs.newIntance();
		// Only page 1, with a page size of 300 and docType "card", is requested, and no further
		// pages are fetched.
		params.add("page", 1);
		params.add("pageSize", 300);
		params.add("serviceId", SEConfigs.getInstance().getServiceId());
		params.add("docType", "card");
		SEVolleyEditorRequest.requestGet(url, successListener, errorListener, params, JSONObject.class, 10000);

		// Cancelling only closes the dialog. The request keeps running, and its callbacks still
		// run and notify the listener.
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
				// The dialog is dismissed before parsing, so it closes whether the code below
				// succeeds or throws.
				loadingDialog.dismiss();

				ArrayList<SETemplateItem> templates = new ArrayList<SETemplateItem>();

				// In org.json, getJSONArray and getString throw JSONException when a key is
				// missing, and that ends in the network-failure toast. nclickCode is the only
				// optional field here, and it becomes null when absent.
				List<Object> list = SEUtils.arrayFromJsonArray(response.getJSONArray("list"));
				for(int index = 0; index < list.size(); index++) {
					JSONObject item = (JSONObject)list.get(index);
					String title = item.getString("title");
					String titleColor = item.getString("titleColor");
					String documentTitle = item.getString("documentTitle");
					String createdAt = item.getString("createdAt");
					String templateId = item.getString("templateId");
					String thumbnailUrl = item.getString("androidThumbnailUrl");
					String nclickCode = item.has("nclickCode") ? item.getString("nclickCode") : null;
					// The constructor throws Invalid for an empty createdAt or templateId or for a
					// date it cannot parse, so a single bad entry fails the whole list.
					templates.add(new SETemplateItem(title, titleColor, documentTitle, createdAt, templateId, thumbnailUrl, nclickCode));
				}
				// The field is assigned only after every entry has parsed, so a failure partway
				// through leaves the previous list in place.
				items = templates;

				listener.onComplete(items);

			} catch (JSONException e) {
				SEUtils.showInfoToast(context, R.string.template_toast_load_failed_network);
				listener.onFailed();

			} catch (SETemplateItem.Invalid e) {
				SEUtils.showInfoToast(context, R.string.template_toast_load_failed_unknown);
				listener.onFailed();
			}
		}
	};
	
	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			SEUtils.verifyMainThread();

			loadingDialog.dismiss();

			SEUtils.showInfoToast(context, R.string.template_toast_load_failed_network);
			listener.onFailed();
		}
	};
}
