/*
 * Fetches one temp document from the server by tempId, stores it as a local document and passes
 * the local file name to Listener.onLoaded. load() queues the GET and shows a loading dialog,
 * which both response listeners dismiss. On success, the JSON reply is parsed into an SEDocument
 * carrying hash, file name, contents meta, document id and optional post meta, then saved through
 * SEDocumentManager. A tempId starting with REMOVE_AFTER_LOADED_PREFIX is sent without the prefix,
 * and the prefix is put back on the saved file name. Failures are shown as toasts, and onLoaded is
 * not called.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEJsonNullRemover;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.location.searchview.dialogs.SimpleLoadingDialog;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.volley.SEApiError;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SETempSavedLoader {
    /**
     * For example, a loader built with "_REMOVE_42" requests "42", and a reply tempId of "42" is
     * saved as "_REMOVE_42".
     */
    public final static String REMOVE_AFTER_LOADED_PREFIX = "_REMOVE_";

    public interface Listener {

        void onLoaded(String tempId);
    }
    private Context context = null;
    private String tempId = null;
    private Listener listener = null;
    private SimpleLoadingDialog loadingDialog = null;
    private Response.Listener<JSONObject> publishListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
            SEUtils.verifyMainThread();
            try {
                // Any exception while dismissing is swallowed so it cannot stop the document from
                // being saved.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            } catch (Exception e) {
            }

            try {
                // hash, tempId and document are required: getString throws JSONException when one
                // is missing, which ends in the parse-error toast. documentId, publishMeta and
                // contentsMeta may be absent.
                String hash = object.getString("hash");
                String tempId = object.getString("tempId");
                String documentId = object.optString("documentId");
                String document = object.getString("document");
                String publishMeta = object.has("publishMeta") ? object.getString("publishMeta") : null;
                String contentMeta = object.has("contentsMeta") ? object.getString("contentsMeta") : null;

                // This checks the requested id held in the field, not the local tempId from the
                // reply that shadows it.
                if (SETempSavedLoader.this.tempId.startsWith(REMOVE_AFTER_LOADED_PREFIX)) {
                    // append prefix for removing when document write onto local.
                    tempId = REMOVE_AFTER_LOADED_PREFIX + tempId;
                }

                if (documentId != null && documentId.isEmpty()) {
                    // optString()은 값이 없으면 "" (empty string) 을 반환하므로 null로 처리
                    documentId = null;
                }

                // Null values are stripped from the document JSON before parsing. The server's
                // hash and the possibly prefixed tempId, as local file name, are then set on the
                // parsed document.
                SEDocument seDocument = new SEDocument(context, null);
                seDocument.parse(context, SEJsonNullRemover.fromString(document));
                seDocument._hash.setFieldValue(hash);
                seDocument._localFileName.setFieldValue(tempId);
                seDocument._contentsMeta.setFieldValue(contentMeta);
                seDocument._documentId.setFieldValue(documentId);

                if (publishMeta != null) {
                    JSONObject postMeta = new JSONObject(publishMeta);
                    seDocument.setPostMeta(postMeta);
                }

                SEDocumentManager manager = new SEDocumentManager(context, null);
                manager.save(seDocument, true);

                // onLoaded gets the name the document was saved under, including any prefix, and
                // runs only when parsing and saving did not throw.
                listener.onLoaded(tempId);

            } catch (JSONException e) {
                e.printStackTrace();
                SEUtils.showInfoToast(context, R.string.smarteditor_toast_temp_document_read_parseerror);

            } catch (SEFieldParseException e) {
                e.printStackTrace();
                SEUtils.showInfoToast(context, R.string.smarteditor_toast_temp_document_read_parseerror);

            } catch (IOException e) {
                e.printStackTrace();
                SEUtils.showInfoToast(context, R.string.smarteditor_toast_document_read_ioerror);

            } catch (SEUnknownComponentException e) {
                e.printStackTrace();
                SEUtils.showUnknownErrorToast(context, e);
            }
        }
    };
    private Response.ErrorListener loadErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            SEUtils.verifyMainThread();
            // Unlike the success path, the dialog is dismissed without a check. A server message
            // from SEApiError is shown when present; otherwise a generic load-failed toast is
            // shown.
            loadingDialog.dismiss();
            String errorMessage;
            if (error instanceof SEApiError && ((SEApiError) error).hasMessage()) {
                errorMessage = error.getMessage();
                SEUtils.showInfoToast(context, errorMessage);
            } else {
                SEUtils.showInfoToast(context, R.string.templist_toast_load_failed_temp_document);
            }
        }
    };

    /**
     * Each loader owns its own dialog, created with the given context.
     */
    public SETempSavedLoader(Context context, String tempId, Listener callback) {
        this.context = context;
        this.tempId = tempId;
        this.listener = callback;
        this.loadingDialog = new SimpleLoadingDialog(this.context);
    }

    public void load() throws SEConfigNotDefinedException, JSONException {
        String readApisUrl = SEApiUrl.getFullApisUrl("temp_read");
        SENameValuePairs params = SENameValuePairs.newIntance();
        params.add("serviceId", SEConfigs.getInstance().getServiceId());
        if (tempId.startsWith(REMOVE_AFTER_LOADED_PREFIX)) {
            params.add("tempId", tempId.substring(REMOVE_AFTER_LOADED_PREFIX.length()));
        } else {
            params.add("tempId", tempId);
        }
        SEVolleyEditorRequest.requestGet(readApisUrl, publishListener, loadErrorListener, params, JSONObject.class, 10 * 1000);

        // The dialog is shown only after the request is queued, so an exception while building the
        // URL or parameters leaves no dialog open.
        loadingDialog.show();
    }
}
