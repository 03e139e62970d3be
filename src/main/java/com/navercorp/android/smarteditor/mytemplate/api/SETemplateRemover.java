/*
 * Deletes a saved template on the server by posting the service id and template id, and shows a
 * loading dialog while the request runs. The request reports back through the successListener or
 * errorListener field. Either one dismisses the dialog, shows a toast, and then calls the caller's
 * Listener, with onComplete receiving the id that delete stored.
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
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SETemplateRemover {
    private Context context = null;
    private Listener listener = null;
    private String templateId = null;

    private SimpleLoadingDialog loadingDialog = null;

    public interface Listener {
        void onComplete(String templateId);
        void onFailed();
    }

    public SETemplateRemover(Context context, Listener listener) {
        // Both response callbacks call the listener without a null check, so a non-null listener
        // is required up front.
        SEUtils.verify(listener != null, "");

        this.context = context;
        this.listener = listener;

        loadingDialog = new SimpleLoadingDialog(context);
    }

    public void delete(String templateId) throws SEConfigNotDefinedException, JSONException {
        if (done) {
            throw new AssertionError("Should use new SETemplateReader instance.");
        }

        // Kept in a field because the success callback has no other way to get the id it hands
        // back through onComplete.
        this.templateId = templateId;

        String apisRemoveUrl = SEApiUrl.getFullApisUrl("template_delete");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("serviceId", SEConfigs.getInstance().getServiceId());
        jsonObject.put("templateId", templateId);

        // The request is sent before the dialog is set up and shown, and its outcome arrives later
        // through the two listener fields below.
        SEVolleyEditorRequest.requestPost(apisRemoveUrl, successListener, errorListener, jsonObject, JSONObject.class, 10000);

        // Cancelling the dialog only dismisses it and leaves the request running, so the listener
        // still receives onComplete or onFailed once the server answers.
        loadingDialog.setListener(new SimpleLoadingDialog.Listener() {
            @Override
            public void onCanceled() {
                loadingDialog.dismiss();
            }
        });

        loadingDialog.show();
    }

    /**
     * The response body is not inspected: any successful response counts as a deletion.
     */
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
            loadingDialog.dismiss();
            SEUtils.showInfoToast(context, R.string.template_toast_deleted);
            listener.onComplete(templateId);
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Checked first because the steps below touch the dialog and show a toast.
            SEUtils.verifyMainThread();

            loadingDialog.dismiss();
            SEUtils.showInfoToast(context, R.string.template_toast_delete_error);
            listener.onFailed();
        }

    };

    private boolean done = false;
}
