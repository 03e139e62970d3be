/*
 * Drives one publish attempt for the document stored by SEPublishStorage. It checks the title and
 * body, shows a blocking progress dialog, fetches the service config and status, waits for uploads
 * through SEValidateUploader, then sends the document via SEPublishDAO to the write or update
 * endpoint. Later steps return to the main thread via Rx observeOn, a Handler post or
 * runOnUiThread. The shared flag cancel halts later steps, failed lets only the first failure
 * report, and isProcessing rejects overlapping publishes.
 */
package com.navercorp.android.smarteditor.publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SERepresentableImage;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.componentUploader.SEDenyUploadOnDataNetworkError;
import com.navercorp.android.smarteditor.componentUploader.SEValidateUploadStatus;
import com.navercorp.android.smarteditor.componentUploader.SEValidateUploader;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.document.SEDocumentManager;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.network.SERxPhotoUploader;
import com.navercorp.android.smarteditor.network.SERxServiceFactory;
import com.navercorp.android.smarteditor.tempSave.SEAutoSaveHelper;
import com.navercorp.android.smarteditor.tempSave.SEPublishStorage;
import com.navercorp.android.smarteditor.tempSave.SETempSavedHelper;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestController;
import com.navercorp.android.smarteditor.utils.SEErrorListener;
import com.navercorp.android.smarteditor.utils.SELocalBroadcastHelper;
import com.navercorp.android.smarteditor.utils.SESuccessListener;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;
import com.navercorp.android.smarteditor.utils.dialogfragment.SERotationLocker;
import com.navercorp.android.smarteditor.volley.SEApiError;
import com.navercorp.android.smarteditor.volley.SEApiResultCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SEPublisher {
    /**
     * Tags under which SEDialogManager keeps the progress and temp-save dialogs, so later calls
     * can fetch or dismiss the same dialog.
     */
    private final String PUBLISHING_DIALOG = "publishingDialog";
    private final String TEMPSAVE_DIALOG = "tempSaveDialog";

    /**
     * Set by the progress dialog's cancel button. It is checked before validation, before
     * publishing after uploads, and in onFailedPublish to suppress the failure dialog.
     */
    private boolean cancel = false;
    /**
     * Latched by the first onFailedPublish call, so errors arriving from several callbacks show
     * only one dialog. It is reset at the start of each publish.
     */
    private boolean failed;
    /**
     * True from the moment the progress dialog is shown until success, failure or cancel. A
     * publish call while it is set only shows a toast.
     */
    private boolean isProcessing = false;
    /**
     * Replaced each time a dialog is shown. The progress dialog's locker must be unlocked before
     * the temp-save dialog stores a new one here.
     */
    private SERotationLocker rotationLocker = null;
    private SEDialogManager dialogManager = new SEDialogManager();
    private FragmentActivity activity;
    private SEPublishListener servicePublishListener;
    /**
     * Chosen in publish(document, ...) and passed to onSuccess, so the caller can tell an update
     * from a new post.
     */
    private boolean modify = false;
    private boolean asTemplateToo = false;

    /**
     * Handles the server response for both endpoints. It closes the progress dialog and, only when
     * a listener is set, reports the ids, then clears the auto-save and the local copy of the
     * published document.
     */
    private Response.Listener<JSONObject> publishSuccessListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            isProcessing = false;

            dismissProgressDialog();

            Toast.makeText(activity, activity.getString(R.string.publish_toast_complete_publishing), Toast.LENGTH_SHORT).show();

            if (servicePublishListener != null) {
                // optLong and optString return 0 and an empty string for missing keys, so absent
                // fields never throw here.
                Long userNo = response.optLong("userNo");
                String userId = response.optString("userId");
                String documentId = response.optString("documentId");
                String returnUrl = response.optString("returnUrl");

                servicePublishListener.onSuccess(
                        userId,
                        userNo,
                        documentId,
                        returnUrl,
                        modify
                );

                // Cleanup runs after onSuccess, so the listener sees the result before the local
                // drafts are removed.
                SEAutoSaveHelper autoSaveHelper = new SEAutoSaveHelper(activity);
                autoSaveHelper.removeAutoSaved();


                // The stored document is reloaded only to learn its local file name. A failure
                // here is printed and does not undo the success already reported.
                try {
                    SEDocument document = SEPublishStorage.load(activity, false);
                    SEDocumentManager manager = new SEDocumentManager(activity, null);
                    manager.remove(document._localFileName.fieldValue());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Volley failures of the write or update request go through the shared failure path.
     */
    private Response.ErrorListener publishErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onFailedPublish(error);
        }
    };

    public SEPublisher(FragmentActivity activity, SEPublishListener servicePublishListener) {
        this.activity = activity;
        this.servicePublishListener = servicePublishListener;
    }

    /**
     * Entry point. It must run on the main thread, as verifyMainThread checks, because it touches
     * dialogs and toasts. asTemplateToo is kept in a field for the later, asynchronous publish
     * step.
     */
    public void publish(boolean asTemplateToo) {
        SEUtils.verifyMainThread();

        if (isInvalidateActivity()) {
            return;
        }

        if (isProcessing) {
            Toast.makeText(activity, activity.getString(R.string.publish_toast_already_doing), Toast.LENGTH_SHORT).show();
            return;
        }

        // The checks run on a fresh load of the stored document. Each rejection shows its toast
        // and reports onFail before any dialog or flag is touched; for example, a body without a
        // title gives the title-missing toast.
        try {
            SEDocument document = SEPublishStorage.load(activity, false);
            if (!document.hasTitle() && !document.hasContent()) {
                SEUtils.showInfoToast(activity, R.string.publish_dialog_write_title_body_plz);
                servicePublishListener.onFail();
                return;
            }
            if (!document.hasTitle()) {
                SEUtils.showInfoToast(activity, R.string.publish_dialog_write_title_plz);
                servicePublishListener.onFail();
                return;
            }

            if (!document.hasContent()) {
                SEUtils.showInfoToast(activity, R.string.publish_dialog_write_body_plz);
                servicePublishListener.onFail();
                return;
            }

            // This is only a warning: publishing continues even when the anniversary case is
            // detected.
            if (!isRepresentableImgSupported(document)) {
                SEUtils.showInfoToast(activity, R.string.publish_toast_anniversary);
            }
        } catch (SEUnknownComponentException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.publish_toast_document_parseerror);
            servicePublishListener.onFail();
            return;
        } catch (SEFieldParseException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.publish_toast_document_parseerror);
            servicePublishListener.onFail();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.publish_toast_document_parseerror);
            servicePublishListener.onFail();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            SEUtils.showInfoToast(activity, R.string.publish_toast_document_ioerror);
            servicePublishListener.onFail();
            return;
        }

        // Shared with the upload step and the cancel button, which marks it failed to stop pending
        // uploads.
        final SEValidateUploadStatus status = new SEValidateUploadStatus();

        showProgressDialog(status);
        // Reset here because the same SEPublisher can run again after an earlier cancel or failure
        // left these flags set.
        cancel = false;
        failed = false;
        isProcessing = true;
        this.asTemplateToo = asTemplateToo;

        // The service config is fetched on an io thread and handled on the main thread; success
        // moves on to the service status check.
        SERxServiceFactory
                .retrieveServiceConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> findServiceStatus(status),
                        error -> {
                            // A message containing errorcode:207 gets its own handling: the dialog
                            // closes, a login-error broadcast is sent and onFail is reported
                            // without a temp-save dialog. Any other error goes to onFailedPublish
                            // with a bare VolleyError, which shows the network-error dialog.
                            if (error.getMessage() != null && error.getMessage().contains("errorcode:207")) {
                                // 207: login error
                                isProcessing = false;
                                dismissProgressDialog();
                                SELocalBroadcastHelper.sendLoginError(activity);
                                servicePublishListener.onFail();
                            } else {
                                onFailedPublish(new VolleyError());
                            }
                        }
                );
    }

    /**
     * Returns false only when the configured app name contains "blog", ignoring case, and the
     * document has both an anniversary section and an image that can be representative. With no
     * config defined it returns true.
     */
    private boolean isRepresentableImgSupported(SEDocument editorDoc) {
        try {
            return !(
                    StringUtils.containsIgnoreCase(SEConfigs.getInstance().getAppName(), "blog") &&
                            doesDocIncludeAnniversary(editorDoc) && doesDocIncludeRepresentableImg(editorDoc)
            );
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            return true;
        }
    }

    private boolean doesDocIncludeAnniversary(SEDocument editorDoc) {
        return editorDoc.fieldsFast(SEAnniversarySection.class).size() > 0;
    }

    /**
     * Returns true at the first image whose canBeRepresent is true; an empty list gives false.
     */
    private boolean doesDocIncludeRepresentableImg(SEDocument editorDoc) {
        for (SERepresentableImage repImg : editorDoc.<SERepresentableImage>fieldsFast(SERepresentableImage.class)) {
            if (repImg.canBeRepresent()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Proceeds only when the status result says the service is enabled; otherwise it fails with
     * the maintenance message wrapped in an SEApiError. A throw while starting the request fails
     * with no error object, which shows the generic temp-save message.
     */
    private void findServiceStatus(SEValidateUploadStatus status) {
        Response.Listener<SEServiceStatusResult> statusResultListener = new Response.Listener<SEServiceStatusResult>() {
            @Override
            public void onResponse(SEServiceStatusResult serviceStatusResult) {
                if (serviceStatusResult.isServiceEnabled()) {
                    processAfterServiceStatus(status);
                } else {
                    onFailedPublish(new SEApiError(SEApiResultCode.SERVICE_SERVER_MAINTENANCE.getMessage()));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onFailedPublish(error);
            }
        };

        try {
            SEServiceStatusFinder.newInstance()
                    .findServiceStatus(statusResultListener, errorListener);
        } catch (Throwable e) {
            onFailedPublish();
        }
    }

    /**
     * Disables cancel and then posts the upload check to the main looper. A FileNotFoundException
     * shows its message before failing, and any other throw fails with the generic message.
     */
    private void processAfterServiceStatus(final SEValidateUploadStatus status) {
        enableCancelButton(false);

        Handler delayedHandler = new Handler(Looper.getMainLooper());
        Runnable findServiceStatusRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    validateUploadAndPublishing(activity, status);
                } catch (FileNotFoundException e) {
                    SEUtils.showInfoToast(activity, e.getMessage());
                    onFailedPublish();
                } catch (Throwable e) {
                    onFailedPublish();
                }
            }
        };
        delayedHandler.post(findServiceStatusRunnable);
    }

    /**
     * Builds a non-cancelable dialog with an animated progress view and a cancel button, then
     * locks screen rotation while it is up.
     */
    private void showProgressDialog(SEValidateUploadStatus status) {
        View userActionProgress = View.inflate(activity, R.layout.se_layout_post_publish_progress, null);
        View progressGif = userActionProgress.findViewById(R.id.se_publish_dialog_progress);
        // The cast requires the view's background to be an AnimationDrawable.
        AnimationDrawable progressAnim = (AnimationDrawable) progressGif.getBackground();
        progressAnim.start();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(userActionProgress);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.smarteditor_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel clears isProcessing, marks the upload status failed and aborts all HTTP
                // upload requests before telling the listener, so later callbacks see cancel and
                // stop.
                isProcessing = false;
                cancel = true;

                // 대기중인 업로드 전부 취소.
                status.setFail();
                SEHttpUrlRequestController.cancelAllRequest();

                if (servicePublishListener != null) {
                    servicePublishListener.onFail();
                }

                // If the activity is no longer valid, the dialog is left alone and no toast is
                // shown.
                if (isInvalidateActivity()) {
                    return;
                }

                dismissProgressDialog();
                Toast.makeText(activity, activity.getString(R.string.publish_toast_canceled), Toast.LENGTH_SHORT).show();
            }
        });

        dialogManager.show(builder, PUBLISHING_DIALOG);

        rotationLocker = new SERotationLocker(activity).lock();
    }

    /**
     * Used to block cancel during the status check and the final send, and to allow it while
     * uploads run. It does nothing when no AlertDialog is stored under the progress tag.
     */
    private void enableCancelButton(boolean enable) {
        Dialog dialog = dialogManager.get(PUBLISHING_DIALOG);
        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            if (alertDialog != null) {
                Button cancelButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                cancelButton.setEnabled(enable);
            }
        }
    }


    private void onFailedPublish() {
        onFailedPublish(null);
    }

    /**
     * Central failure path; it picks the dialog from the error's type. Null gives the generic
     * temp-save message. A VolleyError shows the server message only if it is an SEApiError that
     * has one, otherwise the network error. SEDenyUploadOnDataNetworkError saves locally with no
     * dialog. A String becomes the message. A FILE_ERROR photo state shows a file-not-found alert
     * and reports onFail, and other photo states give the generic message. Any other type only
     * closes the progress dialog.
     */
    private void onFailedPublish(Object errorObject) {
        // Cleared before the activity check, so a later publish is not blocked even when the
        // activity is gone.
        isProcessing = false;
        if (isInvalidateActivity()) {
            return;
        }
        if (failed) {
            return;
        }
        failed = true;

        dismissProgressDialog();
        // After a user cancel the listener has already received onFail, so no dialog is shown.
        if (cancel) {
            return;
        }

        if (errorObject == null) {
            showTempSaveDialog(activity.getString(R.string.publish_dialog_failed_temp_save));
            return;
        }

        if (errorObject instanceof VolleyError) {
            VolleyError error = (VolleyError) errorObject;
            if (error == null || !((error instanceof SEApiError) && ((SEApiError) error).hasMessage())) {
                showTempSaveDialog(activity.getString(R.string.publish_dialog_network_error));
            } else {
                showTempSaveDialog(activity.getString(R.string.publish_dialog_temp_save, error.getMessage()));
            }
        } else if (errorObject instanceof SEDenyUploadOnDataNetworkError) {
            saveTempInDevice();
        } else if (errorObject instanceof String) {
            showTempSaveDialog(activity.getString(R.string.publish_dialog_temp_save, errorObject));
        } else if (errorObject instanceof SERxPhotoUploader.State) {
            if (errorObject == SERxPhotoUploader.State.FILE_ERROR) {
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(R.string.se_image_file_not_found)
                        .setPositiveButton(R.string.smarteditor_dialog_ok, null)
                        .create();

                alertDialog.show();

                if (servicePublishListener != null) {
                    servicePublishListener.onFail();
                }
            } else {
                showTempSaveDialog(activity.getString(R.string.publish_dialog_failed_temp_save));
            }
        }
    }

    /**
     * Both buttons close the dialog and report onFail through dismissTempSaveDialog; OK first
     * saves the stored document locally. Rotation is locked again with a new locker.
     */
    private void showTempSaveDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton(R.string.smarteditor_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (isInvalidateActivity()) {
                    return;
                }
                saveTempInDevice();
                dismissTempSaveDialog();
            }
        });

        builder.setNegativeButton(R.string.smarteditor_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dismissTempSaveDialog();
            }
        });

        dialogManager.show(builder, TEMPSAVE_DIALOG);
        rotationLocker = new SERotationLocker(activity).lock();
    }

    /**
     * Reloads the stored document and writes it as a local temp save. Any exception becomes a
     * failure toast instead of propagating.
     */
    private void saveTempInDevice() {
        try {
            SEDocument document = SEPublishStorage.load(activity, false);
            SETempSavedHelper.saveTemp(activity, document, false);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.templist_toast_local_saved), Toast.LENGTH_SHORT).show();
        } catch (Exception ignore) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.publish_toast_fail_temp_saving), Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissTempSaveDialog() {
        if (isInvalidateActivity()) {
            return;
        }
        // Unlocks the locker created by showTempSaveDialog.
        rotationLocker.unlock();
        dialogManager.dismiss(TEMPSAVE_DIALOG);

        if (servicePublishListener != null) {
            servicePublishListener.onFail();
        }
    }

    /**
     * An activity that is null, finishing or has no intent counts as invalid, and the UI steps
     * here return early on it.
     */
    private boolean isInvalidateActivity() {
        return activity == null || activity.isFinishing() || activity.getIntent() == null;
    }

    /**
     * Skipped when the activity is invalid, which leaves the dialog and the rotation lock as they
     * are.
     */
    private void dismissProgressDialog() {
        if (isInvalidateActivity()) {
            return;
        }
        rotationLocker.unlock();
        dialogManager.dismiss(PUBLISHING_DIALOG);
    }

    /**
     * Loads the document again and lets SEValidateUploader check its components. If validate
     * returns false, uploads are pending and the success listener publishes later; if it returns
     * true, publishing happens right away. Uploader errors cancel all requests and go to
     * onFailedPublish.
     */
    private void validateUploadAndPublishing(
            Context context,
            SEValidateUploadStatus status
    )
            throws Exception {

        if (cancel) {
            return;
        }

        final SEDocument document = SEPublishStorage.load(activity, false);

        // Cancel is allowed while uploads run.
        enableCancelButton(true);

        SESuccessListener successListener = result -> {
            if (cancel) {
                return;
            }
            // The upload callback is moved onto the UI thread before sending, because publish
            // touches dialogs.
            activity.runOnUiThread(() -> {
                try {
                    publish(document, asTemplateToo);
                } catch (Throwable e) {
                    onFailedPublish();
                }
            });
        };

        SEErrorListener errorListener = new SEErrorListener() {
            @Override
            public void onError(Object errorObj) {
                SEHttpUrlRequestController.cancelAllRequest();
                onFailedPublish(errorObj);
            }
        };

        SEValidateUploader uploader = SEValidateUploader.newInstance();
        boolean uploading = !uploader.validate(context, document, successListener, errorListener, status);

        if (uploading) {
            return;
        }

        publish(document, asTemplateToo);
    }

    /**
     * Disables cancel once the request is about to go out. An id from the intent extra wins;
     * otherwise a non-null document id field is used. A non-blank id selects update, and no id
     * selects write. For example, a null extra with a stored id "abc" gives an update of "abc".
     */
    private void publish(final SEDocument document, final boolean asTemplateToo) throws SEFieldParseException, SEConfigNotDefinedException, JSONException, IOException, SEUnknownComponentException {
        if (isInvalidateActivity()) {
            return;
        }

        enableCancelButton(false);

        String documentId = activity.getIntent().getStringExtra("com.navercorp.android.smarteditor.read.document.id");

        if (StringUtils.isEmpty(documentId) && document._documentId != null && !document._documentId.isNull()) {
            documentId = document._documentId.fieldValue();
        }

        if (StringUtils.isNotBlank(documentId)) {
            modify = true;
            publishModify(document, documentId, asTemplateToo);
        } else {
            modify = false;
            publishWrite(document, asTemplateToo);
        }
    }

    /**
     * Builds the write request from the publish meta with the service id added, contentsMeta
     * parsed only when that field is set, the server temp id or a blank, and the document JSON.
     */
    private void publishWrite(SEDocument document, boolean asTemplateToo)
            throws SEConfigNotDefinedException, JSONException, SEFieldParseException, IOException, SEUnknownComponentException {
        if (isInvalidateActivity()) {
            return;
        }

        JSONObject postMeta = getPublishMeta();
        JSONObject contentsMeta = null;
        if (!document._contentsMeta.isNull()) {
            contentsMeta = new JSONObject(document._contentsMeta.fieldValue());
        }

        String tempDocumentId = document.tempIdAtServerOrBlank();

        SEPublishDAO.newInstance().publishWrite(
                document.toJson(false),
                postMeta,
                contentsMeta,
                tempDocumentId,
                asTemplateToo,
                publishSuccessListener,
                publishErrorListener);
    }

    /**
     * Sends the same payload as publishWrite plus the existing document id, to the update
     * endpoint.
     */
    private void publishModify(SEDocument document, String documentId, boolean asTemplateToo)
            throws SEConfigNotDefinedException, JSONException, SEFieldParseException, IOException, SEUnknownComponentException {

        if (isInvalidateActivity()) {
            return;
        }

        JSONObject postMeta = getPublishMeta();
        JSONObject contentsMeta = null;

        if (!document._contentsMeta.isNull()) {
            contentsMeta = new JSONObject(document._contentsMeta.fieldValue());
        }

        String tempDocumentId = document.tempIdAtServerOrBlank();

        SEPublishDAO.newInstance().publishModify(
                document.toJson(false),
                documentId,
                postMeta,
                contentsMeta,
                tempDocumentId,
                asTemplateToo,
                publishSuccessListener,
                publishErrorListener
        );
    }

    private JSONObject getPublishMeta() throws SEUnknownComponentException, SEFieldParseException, JSONException, IOException, SEConfigNotDefinedException {
        JSONObject postMeta = SEPublishStorage.getPostMeta(activity);
        postMeta.put("@service", SEConfigs.getInstance().getServiceId());
        return postMeta;
    }
}
