/*
 * Sends a locally saved temp document to the server as a temp save while a progress dialog is
 * shown and screen rotation is locked. publish runs a chain of stages: it fetches the service
 * config off the main thread, checks the service status, validates or uploads the document's
 * components, and then posts either a write (empty hash) or an update (hash present). The progress
 * dialog doubles as shared state, since most later stages first check that it is still showing and
 * stop if the user pressed cancel. On success, the server's hash and tempId are written into the
 * document, which is then saved locally under the tempId, and the listener is told.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentUploader.SEDenyUploadOnDataNetworkError;
import com.navercorp.android.smarteditor.componentUploader.SEValidateUploader;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.network.SERxPhotoUploader;
import com.navercorp.android.smarteditor.network.SERxServiceFactory;
import com.navercorp.android.smarteditor.publish.SEServiceStatusFinder;
import com.navercorp.android.smarteditor.publish.SEServiceStatusResult;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestController;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.utils.SEErrorListener;
import com.navercorp.android.smarteditor.utils.SELocalBroadcastHelper;
import com.navercorp.android.smarteditor.utils.SESuccessListener;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;
import com.navercorp.android.smarteditor.utils.dialogfragment.SERotationLocker;
import com.navercorp.android.smarteditor.volley.SEApiError;
import com.navercorp.android.smarteditor.volley.SEApiResultCode;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class SETempSavedPublisher {
    /**
     * Tag under which the dialog manager tracks the progress dialog; showing, hiding and the
     * "still running" checks all look it up by this key.
     */
    private final String PUBLISHING_DIALOG = "publishingDialog";

    private Context context = null;
    private String fileName = null;
    /**
     * Stays null until doPublish has sent a write or update request. A non-null value blocks reuse
     * of this instance, is the document the response listener updates, and tells the cancel button
     * whether the network request was already sent.
     */
    private SEDocument publishingDocument = null;
    private Listener listener = null;
    public interface Listener {
        /**
         * Both values come from the server response; tempId also becomes the document's local file
         * name.
         */
        void onPublishedOrUpdated(String hash, String tempId);

        void onPublishFailed();
    }

    public SETempSavedPublisher(Context context, String fileName, Listener listener) {
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
    }

    public void publish(SEDocument document) {
        if (publishingDocument != null) {
            throw new AssertionError("Should use new SETempSavedPublisher instance.");
        }

        // The dialog must be up before any async work, because later stages treat "dialog still
        // showing" as "publish not cancelled".
        showProgressDialog();

        // The config call runs on an io thread and its callbacks run on the main thread, where the
        // dialog and toast code runs.
        SERxServiceFactory.retrieveServiceConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (isServiceAvailable) -> checkServiceStatusAndPublish(document),
                        error -> {
                            // A message containing this error code is routed to a login-error
                            // broadcast instead of the generic cannot-save toast.
                            if (error.getMessage() != null && error.getMessage().contains("errorcode:207")) {
                                hideProgressDialog();
                                SELocalBroadcastHelper.sendLoginError(context);
                            } else {
                                showCanNotSaveTempToast();
                                hideProgressDialog();
                            }
                        }
                );
    }

    /**
     * Created in showProgressDialog and released in hideProgressDialog, which unlocks only while
     * the dialog is showing, so each lock is released once.
     */
    private SERotationLocker rotationLocker = null;

    private void showCanNotSaveTempToast() {
        SEUtils.showInfoToastWithStackTrace(context,
                R.string.smarteditor_toast_local_temp_save_by_network,
                "R.string.can_not_save_temp_document_to_server");
    }

    private void checkServiceStatusAndPublish(SEDocument document) throws SEConfigNotDefinedException {
        Response.Listener<SEServiceStatusResult> successListener = serviceStatusResult -> {
            // A disabled service ends the publish here with a maintenance toast; the listener is
            // not notified.
            if (!serviceStatusResult.isServiceEnabled()) {
                SEUtils.showInfoToast(context, SEApiResultCode.SERVICE_SERVER_MAINTENANCE.getMessage());
                hideProgressDialog();
                return;
            }

            // If the user cancelled while the status request was in flight, the dialog is gone and
            // nothing more happens.
            if (isShowingProgressDialog()) {
                checkUploadedAndPublish(document);
            }
        };

        Response.ErrorListener errorListener = error -> {
            if (error instanceof SEApiError && ((SEApiError) error).hasMessage()) {
                SEUtils.showInfoToast(context, error.getMessage());
            } else {
                showCanNotSaveTempToast();
            }

            hideProgressDialog();
        };

        SEServiceStatusFinder.newInstance().findServiceStatus(successListener, errorListener);
    }

    /**
     * validate either finishes at once (returns true, publish continues directly) or returns
     * false, in which case the publish resumes only through one of these two listeners.
     */
    private void checkUploadedAndPublish(SEDocument document) {
        SESuccessListener successListener = new SESuccessListener() {

            @Override
            public void onSuccess(Object data) {
                SEUtils.verifyMainThread();
                // Stores the validated document locally before posting it, so the local copy
                // matches what is about to be sent.
                SETempSavedHelper.saveTemp(context, document, false);
                doPublish(document);
            }
        };

        SEErrorListener errorListener = new SEErrorListener() {

            @Override
            public void onError(Object data) {
                SEUtils.verifyMainThread();
                // One failed upload cancels every remaining HTTP upload request.
                SEHttpUrlRequestController.cancelAllRequest();
                if (isShowingProgressDialog()) {
                    hideProgressDialog();

                    // Only SERxPhotoUploader.State values produce a toast here. For example,
                    // FILE_ERROR shows the file-not-found toast and is the only case that calls
                    // onPublishFailed. A null value, a data-network denial or any other object
                    // just closes the dialog.
                    if (data == null || (data != null && !(data instanceof SEDenyUploadOnDataNetworkError))) {
                        if (data instanceof SERxPhotoUploader.State) {
                            if (data == SERxPhotoUploader.State.FILE_ERROR) {
                                SEUtils.showInfoToast(context, R.string.se_image_file_not_found);

                                listener.onPublishFailed();
                            } else {
                                showCanNotSaveTempToast();
                            }
                        }
                    }
                }

                // Runs in every error case, even when the dialog was already gone, so the local
                // copy is always kept.
                SETempSavedHelper.saveTemp(context, document, false);
            }
        };

        try {
            // A FileNotFoundException shows its own message; any other exception shows the generic
            // unknown-error toast. Neither case notifies the listener.
            if (!SEValidateUploader.newInstance().validate(context, document, successListener, errorListener)) {
                return;
            }
            doPublish(document);
        } catch (FileNotFoundException e) {
            hideProgressDialog();
            SEUtils.showInfoToast(context, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            SEUtils.showUnknownErrorToast(context, e);
        }

    }

    private void doPublish(SEDocument document) {
        // The user may have cancelled while components were uploading.
        if (!isShowingProgressDialog()) {
            return;
        }

        try {
            // An empty hash means the server has no copy yet, so a new temp is written. Otherwise
            // the existing one is updated using its tempId and hash.
            if (document._hash.fieldValue().isEmpty()) {
                publishWrite(document);
            } else {
                publishUpdate(document);
            }

            // Set only after the request was sent without throwing, so a failed build leaves this
            // instance reusable.
            publishingDocument = document;

        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            hideProgressDialog();
            SEUtils.showUnknownErrorToast(context, e);
            listener.onPublishFailed();
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgressDialog();
            SEUtils.showUnknownErrorToast(context, e);
            listener.onPublishFailed();
        } catch (SEFieldParseException e) {
            e.printStackTrace();
            hideProgressDialog();
            SEUtils.showUnknownErrorToast(context, e);
            listener.onPublishFailed();
        }
    }

    /**
     * Runs even if the dialog was dismissed by cancel, since it never checks whether the dialog is
     * showing. getString throws if "hash" or "tempId" is missing, which leads to the parse-error
     * toast.
     */
    private Response.Listener<JSONObject> publishListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            SEUtils.verifyMainThread();
            hideProgressDialog();

            try {
                String hash = response.getString("hash");
                String tempId = response.getString("tempId");

                publishingDocument._hash.setFieldValue(hash);
                publishingDocument._localFileName.setFieldValue(tempId);

                SEDocumentManager manager = new SEDocumentManager(context, null);
                // The document is saved under its new tempId name before any old file is removed.
                manager.save(publishingDocument, true);

                // For example, if fileName is "draft1" and the server returns tempId "t9", the
                // file is saved as "t9" and "draft1" is deleted. When the two match, the save has
                // already replaced the file.
                if (!fileName.equals(tempId)) {
                    manager.remove(fileName);
                }

                listener.onPublishedOrUpdated(hash, tempId);

                SEUtils.showInfoToast(context, R.string.smarteditor_toast_save_complete);
            } catch (JSONException e) {
                // In the parse and I/O failure paths, only a toast is shown and the listener
                // receives neither callback.
                e.printStackTrace();
                SEUtils.showInfoToast(context, R.string.smarteditor_toast_temp_save_parse_error);
            } catch (SEFieldParseException e) {
                e.printStackTrace();
                SEUtils.showInfoToast(context, R.string.smarteditor_toast_temp_save_parse_error);
            } catch (IOException e) {
                e.printStackTrace();
                SEUtils.showInfoToast(context, R.string.smarteditor_toast_temp_save_ioerror);
            }
        }
    };

    private Response.ErrorListener publishErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            SEUtils.verifyMainThread();
            // A failure that arrives after the user cancelled is ignored, including the listener
            // call.
            if (isShowingProgressDialog()) {
                hideProgressDialog();

                if (error instanceof SEApiError && ((SEApiError) error).hasMessage()) {
                    SEUtils.showInfoToast(context, error.getMessage());
                } else {
                    showCanNotSaveTempToast();
                }

                listener.onPublishFailed();
            }
        }
    };

    /**
     * Posts the full document, its post meta and the service id. contentsMeta is stored as a JSON
     * string and parsed back into an object here, so malformed text throws JSONException into
     * doPublish's handler.
     */
    private void publishWrite(SEDocument document) throws SEConfigNotDefinedException, JSONException, SEFieldParseException {
        String requestUrl = SEApiUrl.getFullApisUrl("temp_write");

        JSONObject params = new JSONObject();
        params.put("serviceId", SEConfigs.getInstance().getServiceId());
        params.put("document", document.toJson(false));
        params.put("publishMeta", document.getPostMeta());

        if (!document._documentId.isNull()) {
            params.put("documentId", document._documentId.fieldValue());
        }

        if (!document._contentsMeta.isNull()) {
            params.put("contentsMeta", new JSONObject(document._contentsMeta.fieldValue()));
        }

        SEVolleyEditorRequest.requestPost(requestUrl, publishListener, publishErrorListener,
                params, JSONObject.class, 600000);
    }

    private void publishUpdate(SEDocument document) throws SEConfigNotDefinedException, JSONException, SEFieldParseException {
        String requestUrl = SEApiUrl.getFullApisUrl("temp_update");

        JSONObject params = new JSONObject();
        params.put("serviceId", SEConfigs.getInstance().getServiceId());
        params.put("document", document.toJson(false));
        params.put("publishMeta", document.getPostMeta());

        if (!document._documentId.isNull()) {
            params.put("documentId", document._documentId.fieldValue());
        }

        if (!document._contentsMeta.isNull()) {
            params.put("contentsMeta", new JSONObject(document._contentsMeta.fieldValue()));
        }

        // These two fields tell the server which stored temp to overwrite, and they are the only
        // body difference from publishWrite.
        params.put("tempId", document._localFileName.fieldValue());
        params.put("hash", document._hash.fieldValue());

        SEVolleyEditorRequest.requestPost(requestUrl, publishListener, publishErrorListener,
                params, JSONObject.class, 600000);
    }

    private void showProgressDialog() {
        View view = View.inflate(context, R.layout.se_layout_post_publish_progress, null);
        AnimationDrawable imageAnim = (AnimationDrawable) view.findViewById(R.id.se_publish_dialog_progress).getBackground();
        imageAnim.start();

        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.smarteditor_dialog_saving);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view);

        // Back presses and outside touches cannot dismiss the dialog, so the cancel button is the
        // only way for the user to stop the publish.
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.smarteditor_dialog_cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideProgressDialog();
                        SEHttpUrlRequestController.cancelAllRequest();

                        // No request was sent yet, so the toast tells the user that the document
                        // stays saved only locally.
                        if (publishingDocument == null) {
                            SEUtils.showInfoToast(context, R.string.smarteditor_toast_local_temp_save_by_cancel);
                        }
                    }
                });

        dialogManager().show(builder, PUBLISHING_DIALOG);

        // The cast requires context to be an Activity; dialogManager likewise requires it to
        // implement SEDialogManager.Provider.
        rotationLocker = new SERotationLocker((Activity) context).lock();
    }

    private void hideProgressDialog() {
        // A repeated call finds the dialog gone and does nothing, which is why many paths can call
        // this without tracking whether it already ran.
        if (dialogManager().isShowing(PUBLISHING_DIALOG)) {
            rotationLocker.unlock();

            dialogManager().dismiss(PUBLISHING_DIALOG);
        }
    }

    private boolean isShowingProgressDialog() {
        return dialogManager().isShowing(PUBLISHING_DIALOG);
    }

    private SEDialogManager dialogManager() {
        return ((SEDialogManager.Provider) context).dialogManager();
    }
}
