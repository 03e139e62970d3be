/*
 * Deletes a selection of temp documents, removing the server copies first and the local files
 * afterwards. Items with a non-empty hash count as stored on the server, and their file names are
 * sent together as tempIds in a single request. After a successful response, or right away when no
 * item is on the server, every selected item's local file is removed and the listener is notified.
 * An instance handles one remove call only.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.document.SEDocumentInfo;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SEApiError;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class SETempSavedRemover {
    private Context context = null;
    private ArrayList<SEDocumentInfo> items = null;
    private Listener listener = null;
    /**
     * Set before any work, so a second call throws even if the first call failed.
     */
    private boolean alreadyUsed = false;

    public interface Listener {
        void onRemoved();
    }

    public SETempSavedRemover(Context context, ArrayList<SEDocumentInfo> selectedItems,
                              Listener listener) {
        this.context = context;
        this.items = selectedItems;
        this.listener = listener;
    }

    public void remove() throws SEConfigNotDefinedException, JSONException {
        if (alreadyUsed) {
            throw new AssertionError("Should use new SETempSavedRemover instancce.");
        }

        alreadyUsed = true;

        // With no server items the request is skipped. An empty selection does nothing at all and
        // never calls onRemoved.
        if (tempIds().length() == 0) {
            if (items.size() > 0) {
                removeLocalItems();
                SEUtils.showInfoToast(context, R.string.templist_toast_templist_remove_complete);
            }
            return;
        }

        String requestUrl = SEApiUrl.getFullApisUrl("temp_remove");
        JSONObject params = new JSONObject();
        params.put("serviceId", SEConfigs.getInstance().getServiceId());
        params.put("tempIds", tempIds());
        // Local files are kept until the server confirms that it removed its copies.
        SEVolleyEditorRequest.requestPost(requestUrl, removeListener, errorListener,
                params, JSONObject.class, 10000);
    }

    private Response.Listener<JSONObject> removeListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            SEUtils.verifyMainThread();
            // Removes every selected item, including those that never had a server copy.
            removeLocalItems();
            SEUtils.showInfoToast(context, R.string.templist_toast_templist_remove_complete);
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            SEUtils.verifyMainThread();
            // On failure no local file is removed and the listener is not called, so the selection
            // stays intact.
            if (error instanceof SEApiError && ((SEApiError) error).hasMessage()) {
                SEUtils.showInfoToast(context, error.getMessage());
            } else {
                SEUtils.showInfoToast(context, R.string.templist_toast_templist_remove_error);
            }
        }
    };

    private void removeLocalItems() {
        SEDocumentManager manager = new SEDocumentManager(context, null);
        for (SEDocumentInfo info : items) {
            manager.remove(info.fileName);
        }

        listener.onRemoved();
    }

    private JSONArray tempIds() {
        ArrayList<SEDocumentInfo> serverItems = serverItems();

        JSONArray tempIds = new JSONArray();
        for (SEDocumentInfo info : serverItems) {
            // An item's local file name is sent as its server tempId.
            tempIds.put(info.fileName);
        }

        return tempIds;
    }

    private ArrayList<SEDocumentInfo> serverItems() {
        ArrayList<SEDocumentInfo> result = new ArrayList<>();

        for (SEDocumentInfo info : items) {
            // For example, selected items with hashes "", "h1" and "" yield one server item, and
            // so a single tempId.
            if (!info.getHash().isEmpty()) {
                result.add(info);
            }
        }

        return result;
    }

}
