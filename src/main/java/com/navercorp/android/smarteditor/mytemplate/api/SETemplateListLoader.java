/*
 * Loads the user's own template list from the "template_list" API and passes the items to an
 * SETemplateListListener. load() sends one GET request and then shows a loading dialog. The
 * success callback dismisses the dialog, builds an item from each entry and calls onComplete. JSON
 * errors, Invalid items and Volley errors show a toast and call onFailed.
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

public class SETemplateListLoader {

	private Context context = null;
	private SETemplateListListener listener = null;
	/**
	 * Holds the last successfully parsed list, and load() refuses to run again once it is
	 * non-empty. An empty response leaves it empty, so the instance can load again.
	 */
	private List<SETemplateItem> totalItems = new ArrayList<SETemplateItem>();
	private SimpleLoadingDialog loadingDialog = null;

	public SETemplateListLoader(Context context, SETemplateListListener listener) {
		SEUtils.verify(listener != null, "");

		this.context = context;
		this.listener = listener;

		loadingDialog = new SimpleLoadingDialog(context);
	}
	
	/**
	 * The request is sent before the dialog is shown, so an exception from the configuration or
	 * URL lookup propagates with no dialog visible.
	 */
	public void load() throws SEConfigNotDefinedException {
		if(totalItems.size() != 0)
			throw new AssertionError("Should use new SETemplateListLoader instance.");

		String url = SEApiUrl.getFullApisUrl("template_list");
		SENameValuePairs params = SENameValuePairs.newIntance();
		// Only page 1 is requested, with a page size of 300 and docType "card", and nothing is
		// paged further.
		params.add("page", 1);
		params.add("pageSize", 300);
		params.add("serviceId", SEConfigs.getInstance().getServiceId());
		params.add("docType", "card");
		SEVolleyEditorRequest.requestGet(url, successListener, errorListener, params, JSONObject.class, 10000);

		// Cancelling closes only the dialog. The request continues, and its result still reaches
		// the listener.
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
				// The dialog is dismissed first so that it closes whether or not parsing below
				// throws.
				loadingDialog.dismiss();

				ArrayList<SETemplateItem> templates = new ArrayList<SETemplateItem>();
				
				List<Object> list = SEUtils.arrayFromJsonArray(response.getJSONArray("list"));
				for(int index = 0; index < list.size(); index++) {
					JSONObject item = (JSONObject)list.get(index);
					// Only title, createdAt and templateId are read from each entry, and a missing
					// one throws JSONException.
					String title = item.getString("title");
					String createdAt = item.getString("createdAt");
					String templateId = item.getString("templateId");
					// Every item gets a null titleColor, documentTitle and thumbnailUrl and the
					// same fixed nclick code. Invalid from the constructor fails the whole list.
					templates.add(new SETemplateItem(title, null, null, createdAt, templateId, null, "3ct.mylist"));
				}
				// The list is replaced only after all entries have parsed, so a failed response
				// keeps the previous list.
				totalItems = templates;

				listener.onComplete(totalItems);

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
