/*
 * One-shot remover for all temp documents. remove posts the service id and a docType of card or
 * normal to the temp_remove_all API. Only after a successful response does it delete every local
 * temp document and notify the listener. On failure it shows the server's message when there is
 * one, otherwise a generic toast, and leaves local files untouched.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorMode;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SEApiError;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SETempSavedAllRemover {
    private Context context = null;
    private Listener listener = null;

    /**
     * Cannot use same object twice.
     */
    private boolean alreadyUsed = false;

    public SETempSavedAllRemover(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface Listener {
        void onRemovedAll();
    }

    private Response.Listener<JSONObject> removeListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject result) {
            // Verifies that the callback runs on the main thread, where the toast and listener
            // work below is done.
            SEUtils.verifyMainThread();

            // Local files are deleted and the listener notified before the success toast is shown.
            removeAllLocalItems();

            SEUtils.showInfoToast(context, R.string.templist_toast_templist_remove_complete);
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            SEUtils.verifyMainThread();

            if (error instanceof SEApiError && ((SEApiError) error).hasMessage()) {
                SEUtils.showInfoToast(context, error.getMessage());
            } else {
                SEUtils.showInfoToast(context, R.string.templist_toast_templist_remove_error);
            }
        }
    };

    public void remove() throws SEConfigNotDefinedException, JSONException {
        if (alreadyUsed) {
            throw new AssertionError("Should use new one.");
        }
        alreadyUsed = true;

        String serviceUrl = SEApiUrl.getFullApisUrl("temp_remove_all");
        JSONObject jsonBody = new JSONObject();

        jsonBody.put("serviceId", SEConfigs.getInstance().getServiceId());

        // Only card mode sends "card"; every other mode, including not_specified, sends "normal".
        if (SEUtils.editorMode(context) == SEEditorMode.Mode.card) {
            jsonBody.put("docType", "card");
        } else {
            jsonBody.put("docType", "normal");
        }

        SEVolleyEditorRequest.requestPost(serviceUrl, removeListener, errorListener, jsonBody, JSONObject.class, 10000);
    }

    private void removeAllLocalItems() {
        // Removes all local temps
        new SEDocumentManager(context, null).removeAll();
        listener.onRemovedAll();
    }
}
