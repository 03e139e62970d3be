/*
 * Loads a remote document, optionally for a target user, and shows a loading dialog while the
 * request runs. The request goes through SERemoteDocumentReader, and the two Volley listeners
 * below receive the outcome. Both listeners dismiss the dialog by the LOADING_DIALOG tag. A
 * successful reply is split into document, publish meta and optional contents meta for
 * Listener.onLoaded. A network or API failure shows a toast and then calls onLoadingFailed.
 */
package com.navercorp.android.smarteditor.read;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.location.searchview.dialogs.SimpleLoadingDialog;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;
import com.navercorp.android.smarteditor.volley.SEApiError;

import org.json.JSONException;
import org.json.JSONObject;

public class SERemoteDocumentLoader {

    public interface Listener {
        public void onLoaded(final JSONObject document, final JSONObject publishMeta, final String contentsMeta);

        public void onLoadingFailed();
    }

    private static final String LOADING_DIALOG = "RemoteDocumentLoader_loadingDialog";

    private Context context = null;
    private String tempId = null;
    private String targetUserId = null;
    private Listener listener = null;

    private SEDialogManager dialogManager = null;

    public SERemoteDocumentLoader(Context context, String targetUserId, String tempId, Listener listener) {
        this.context = context;
        this.targetUserId = targetUserId;
        this.tempId = tempId;
        this.listener = listener;

        // The context must implement SEDialogManager.Provider; any other context makes this cast
        // throw ClassCastException in the constructor.
        this.dialogManager = ((SEDialogManager.Provider) context).dialogManager();
    }

    final Response.Listener<JSONObject> loadedListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(final JSONObject response) {
            dialogManager.dismiss(LOADING_DIALOG);

            try {
                final JSONObject document = response.getJSONObject("document");
                final JSONObject publishMeta = response.getJSONObject("publishMeta");
                // document and publishMeta are required, and a missing key throws JSONException
                // into the catch below; contentsMeta is optional and arrives as null when absent.
                final String contentsMeta = response.has("contentsMeta") ? response.getString("contentsMeta") : null;

                listener.onLoaded(document, publishMeta, contentsMeta);
            } catch (final JSONException e) {
                e.printStackTrace();
                // A parse failure only shows a toast with the exception text; the listener gets
                // neither callback in this branch.
                SEUtils.showInfoToastWithStackTrace(context, R.string.smarteditor_toast_document_read_parseerror, e.toString());
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dialogManager.dismiss(LOADING_DIALOG);

            // A message carried by SEApiError is shown as is; any other error, or an SEApiError
            // without a message, falls back to the generic load-failed string.
            if (error instanceof SEApiError && ((SEApiError) error).hasMessage()) {
                SEUtils.showInfoToast(context, error.getMessage());
            } else {
                SEUtils.showInfoToast(context.getApplicationContext(),
                        R.string.smarteditor_toast_document_load_failed);
            }

            listener.onLoadingFailed();
        }
    };

    public void load() throws SEConfigNotDefinedException {
        SERemoteDocumentReader.newInstance()
                .read(targetUserId, tempId, loadedListener, errorListener);
        // The request is queued first and the dialog shown after; both callbacks remove it by the
        // same tag.
        dialogManager.show(new SimpleLoadingDialog(context), LOADING_DIALOG);
    }
}
