/*
 * Finds the local images, videos, files and audio in a document that still need uploading and
 * uploads them, reporting the outcome through the caller's listeners rather than the return value.
 * validate returns true only when there is nothing to upload; otherwise it returns false and the
 * work goes on in callbacks. When SEUtils.isOnlyDataNetworkAvalidable reports true and the local
 * files total at least 50 MiB, a confirmation dialog runs first, and declining reports
 * SEDenyUploadOnDataNetworkError. Images upload first, and once their uploader reports COMPLETE,
 * videos, files and audio start. All uploads share one counting success listener and one
 * SEValidateUploadStatus flag, which stops later items from starting after a failure.
 */
package com.navercorp.android.smarteditor.componentUploader;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.componentFields.SENumberField;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentModels.component.SEFile;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEApiResultJson;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploadResult;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploader;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAudioUploadResult;
import com.navercorp.android.smarteditor.componentUploader.video.SEVideoUploadGetInfoResult;
import com.navercorp.android.smarteditor.componentUploader.video.SEVideoUploader;
import com.navercorp.android.smarteditor.componentUploader.video.v2.RxVideoUploader;
import com.navercorp.android.smarteditor.document.SEComponentFetcher;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.network.SERxPhotoUploader;
import com.navercorp.android.smarteditor.upload.SEHttpUrlError;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.SEErrorListener;
import com.navercorp.android.smarteditor.utils.SESuccessListener;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEAlertDialogFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SEValidateUploader {
    /**
     * VALIDATE means the caller may continue at once because nothing is left to upload. INVALIDATE
     * means uploading was started or deferred to the dialog, and the result will arrive through
     * the listeners.
     */
    private static final Boolean VALIDATE = true;
    private static final Boolean INVALIDATE = false;

    private Context context = null;

    /**
     * Instances come only from newInstance. Each validate call builds its own listeners and
     * counters, so no batch state lives on the instance.
     */
    private SEValidateUploader() {
    }
    public static SEValidateUploader newInstance() {
        return new SEValidateUploader();
    }

    /**
     * 로컬 이미지/동영상/파일/오디오 첨부 Upload.
     */
    public boolean validate(Context context, SEDocument postData, SESuccessListener successListener, SEErrorListener errorListener) throws Exception {
        // A fresh status starts unfailed, so an earlier batch's failure cannot block this one.
        return validate(context, postData, successListener, errorListener, new SEValidateUploadStatus());
    }

    /**
     * Passing your own uploadStatus lets you check afterwards whether any upload in this batch
     * failed. On success, successListener.onSuccess(null) fires once, after every counted item has
     * succeeded.
     */
    public boolean validate(Context context, SEDocument postData, SESuccessListener successListener, SEErrorListener errorListener, SEValidateUploadStatus uploadStatus) throws Exception {
        this.context = context;
        // A null document has nothing to upload and counts as already validated.
        if (postData == null) {
            return VALIDATE;
        }

        // Image and video lists come from the fetcher's to-upload queries, while file and audio
        // lists come from its local-item queries. Each list's size later feeds the success count.
        SEComponentFetcher fetcher = new SEComponentFetcher(postData);

        List<SEImage> localImages = fetcher.toUploadLocalImages();
        List<SEVideo> localVideos = fetcher.toUploadLocalVideos();
        List<SEFile> localFiles = fetcher.localFiles();
        List<SEAudio> localAudioFiles = fetcher.localAudioFiles();

        boolean hasLocalImages = localImages.size() > 0;
        boolean hasLocalVideos = localVideos.size() > 0;
        boolean hasLocalFiles = localFiles.size() > 0;
        boolean hasLocalAudioFiles = localAudioFiles.size() > 0;

        // With all four lists empty, no listener is ever called, so returning true is the only
        // signal the caller gets.
        if (hasLocalImages == false && hasLocalVideos == false && hasLocalFiles == false && hasLocalAudioFiles == false) {
            return VALIDATE;
        }

        // The byte total is used only to decide whether the mobile-data prompt is needed.
        long totalSize = findNeedUploadSize(localImages, localVideos, localFiles, localAudioFiles);

        String targetUserId = SEDocument.getTargetUserId(postData);
        // A true result means a dialog is showing and the upload now waits on its buttons, so
        // starting it here as well would upload everything twice.
        if (uploadOnDataNetwork(targetUserId, context, successListener, errorListener, uploadStatus, localImages, localVideos, localFiles, localAudioFiles, totalSize)) {
            return INVALIDATE;
        }
        // Anything thrown while the uploads start, such as a configuration exception from an
        // uploader, propagates out of validate.
        uploadSummary(targetUserId, context, successListener, errorListener, uploadStatus, localImages, localVideos, localFiles, localAudioFiles);

        return INVALIDATE;
    }

    /**
     * Returns true only when it has shown the dialog. In every other case the caller uploads
     * immediately without asking.
     */
    private boolean uploadOnDataNetwork(final String targetUserId, final Context context, final SESuccessListener successListener, final SEErrorListener errorListener, final SEValidateUploadStatus uploadStatus, final List<SEImage> localImages, final List<SEVideo> localVideos, final List<SEFile> localFiles, final List<SEAudio> localAudioFiles, long totalSize) throws Exception {
        if (SEUtils.isOnlyDataNetworkAvalidable(context) == false) {
            return false;
        }
        // The threshold is 50 * 1024 * 1024 = 52,428,800 bytes. For example, 52,428,799 bytes
        // uploads without a prompt, and 52,428,800 bytes asks first.
        if (totalSize < 50 * 1024 * 1024) {
            return false;
        }
        // The dialog is hosted through a support FragmentManager, so a context that is not a
        // FragmentActivity skips the prompt and uploads directly.
        if (context instanceof FragmentActivity == false) {
            return false;
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
                .setMessage(R.string.publish_dialog_mobile_charge_warning);
        // Not cancelable, so the dialog can only close through one of the two buttons, and one of
        // the two outcomes is always chosen.
        alertBuilder.setCancelable(false);
        alertBuilder.setNegativeButton(R.string.smarteditor_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no error listener, declining uploads nothing and notifies nobody.
                if (errorListener == null) {
                    return;
                }

                SEDenyUploadOnDataNetworkError denyUploadOnDataNetworkError = new SEDenyUploadOnDataNetworkError();
                errorListener.onError(denyUploadOnDataNetworkError);
            }
        });
        alertBuilder.setPositiveButton(R.string.smarteditor_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Runs the same upload path that validate uses when no prompt is needed. An
                    // exception thrown while starting it goes to errorListener, because here there
                    // is no caller left to propagate to.
                    uploadSummary(targetUserId, context, successListener, errorListener, uploadStatus, localImages, localVideos, localFiles, localAudioFiles);
                } catch (Exception e) {
                    if (errorListener == null) {
                        return;
                    }

                    errorListener.onError(e);
                }
            }
        });

        SEAlertDialogFragment.SEDialogListener alertDialogEventListener = new SEAlertDialogFragment.SEDialogListener() {
            @Override
            public void onCreateDialog(Dialog dialog) {
                // Together with the non-cancelable builder and fragment, this keeps an outside tap
                // from dismissing the prompt without an answer.
                dialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        };

        // The dialog is shown through SEAlertDialogFragment using the activity's support
        // FragmentManager.
        SEAlertDialogFragment dialogFragment = SEAlertDialogFragment.pop(((FragmentActivity) context).getSupportFragmentManager(), alertBuilder, alertDialogEventListener);
        dialogFragment.setCancelable(false);

        return true;
    }

    /**
     * Sums the on-disk length of every item's local path. A path whose file does not exist adds 0,
     * so missing files never push the total over the prompt threshold.
     */
    private long findNeedUploadSize(List<SEImage> localImages, List<SEVideo> localVideos, List<SEFile> localFiles, List<SEAudio> localAudioFiles) {
        long totalSize = 0L;

        if (localImages.isEmpty() == false) {
            for (SEImage image : localImages) {
                // Images keep their local path inside the image URL field, unlike the other types,
                // which expose get_localPathField directly.
                File file = new File(image.getImageUrlField().get_localPathField().fieldValue());
                if (file.exists()) {
                    totalSize += file.length();
                }
            }
        }

        if (localVideos.isEmpty() == false) {
            for (SEVideo video : localVideos) {
                File file = new File(video.get_localPathField().fieldValue());
                if (file.exists()) {
                    totalSize += file.length();
                }
            }
        }

        if (localFiles.isEmpty() == false) {
            for (SEFile file : localFiles) {
                File tempFile = new File(file.get_localPathField().fieldValue());
                if (tempFile.exists()) {
                    totalSize += tempFile.length();
                }
            }
        }

        if (localAudioFiles.isEmpty() == false) {
            for (SEAudio file : localAudioFiles) {
                File tempFile = new File(file.get_localPathField().fieldValue());
                if (tempFile.exists()) {
                    totalSize += tempFile.length();
                }
            }
        }

        return totalSize;
    }

    /**
     * The expected success count is the sum of all four list sizes. For example, 2 images, 1
     * video, 0 files and 3 audio give 6.
     */
    private void uploadSummary(final String targetUserId, final Context context, final SESuccessListener successListener, final SEErrorListener errorListener, final SEValidateUploadStatus uploadStatus, final List<SEImage> localImages, final List<SEVideo> localVideos, final List<SEFile> localFiles, final List<SEAudio> localAudioFiles) throws Exception {
        int needUploadCount = 0;
        int i = localImages.size();
        needUploadCount += i;
        i = localVideos.size();
        needUploadCount += i;
        i = localFiles.size();
        needUploadCount += i;
        i = localAudioFiles.size();
        needUploadCount += i;
        final int finalNeedUploadCount = needUploadCount;

        // A new counter is created for each call, so successes from another batch are never
        // counted here.
        final SESuccessListener uploadSummarySuccessListener = new SESuccessListener() {
            int successCount = 0;

            @Override
            public void onSuccess(Object obj) {
                successCount++;

                // Compares for equality, so successListener fires once, on exactly the
                // finalNeedUploadCount-th success. Later calls only keep incrementing.
                if (finalNeedUploadCount == successCount) {
                    successListener.onSuccess(null);
                }
                return;
            }
        };

        if (localImages.size() > 0) {
            // Each UPLOADING state is counted as one success, COMPLETE starts the remaining media
            // types, and ERROR or FILE_ERROR marks the batch failed and forwards that state.
            SERxPhotoUploader.getInstance().uploadImages(context, localImages).subscribe(state -> {
                if (state == SERxPhotoUploader.State.UPLOADING) {
                    uploadSummarySuccessListener.onSuccess(state);
                } else if (state == SERxPhotoUploader.State.COMPLETE) {
                    try {
                        // Videos, files and audio start only after the image uploader reports
                        // COMPLETE, so a failed image batch never starts them.
                        doNextUpload(targetUserId, context, errorListener, uploadStatus, localVideos, localFiles, localAudioFiles, uploadSummarySuccessListener);
                    } catch (Exception e) {
                        // An exception here reaches errorListener as null, so the caller does not
                        // receive its details.
                        uploadStatus.setFail();
                        errorListener.onError(null);
                        e.printStackTrace();
                    }
                } else if (state == SERxPhotoUploader.State.ERROR || state == SERxPhotoUploader.State.FILE_ERROR) {
                    uploadStatus.setFail();
                    errorListener.onError(state);
                }
            });
        } else {
            // With no images, the other uploads start synchronously on the caller's thread, and
            // their exceptions propagate to validate or to the dialog handler.
            doNextUpload(targetUserId, context, errorListener, uploadStatus, localVideos, localFiles, localAudioFiles, uploadSummarySuccessListener);
        }
    }

    /**
     * Starts videos, then files, then audio, all reporting to the same counter and failure flag.
     * Each loop checks the flag only before starting an item, so uploads already in flight still
     * finish.
     */
    private void doNextUpload(final String targetUserId, final Context context, final SEErrorListener errorListener, final SEValidateUploadStatus uploadStatus, final List<SEVideo> localVideos, final List<SEFile> localFiles, final List<SEAudio> localAudioFiles, SESuccessListener uploadSummarySuccessListener) throws Exception {
        uploadLocalVideos(context, errorListener, localVideos, uploadSummarySuccessListener, uploadStatus);
        uploadLocalFiles(targetUserId, errorListener, localFiles, uploadSummarySuccessListener, uploadStatus);
        uploadAudioFiles(errorListener, localAudioFiles, uploadSummarySuccessListener, uploadStatus);
    }

    private void uploadAudioFiles(final SEErrorListener errorListener, List<SEAudio> localAudioFiles, SESuccessListener uploadSummarySuccessListener, SEValidateUploadStatus uploadStatus) throws SEConfigNotDefinedException {
        for (SEAudio audio : localAudioFiles) {
            // Stops starting audio once any earlier upload in this batch has failed. A failure
            // that arrives after the loop has ended cannot stop it.
            if (uploadStatus.isFail()) {
                return;
            }
            uploadAudio(errorListener, uploadSummarySuccessListener, uploadStatus, audio);
        }
    }

    private void uploadLocalFiles(final String targetUserId, final SEErrorListener errorListener, List<SEFile> localFiles, SESuccessListener uploadSummarySuccessListener, SEValidateUploadStatus uploadStatus) throws SEConfigNotDefinedException {
        for (SEFile file : localFiles) {
            // Same failure guard as the audio loop: no new file upload starts after the batch has
            // failed.
            if (uploadStatus.isFail()) {
                return;
            }
            uploadLocalFile(targetUserId, errorListener, uploadSummarySuccessListener, uploadStatus, file);
        }
    }

    private void uploadLocalVideos(final Context context, final SEErrorListener errorListener, List<SEVideo> localVideos, SESuccessListener uploadSummarySuccessListener, SEValidateUploadStatus uploadStatus) throws Exception {
        // The queue belongs to SEVideoUploader statically rather than to this instance, so
        // clearing it also drops keys left over from any earlier batch.
        SEVideoUploader.videoUploadKeyRequestQueue.clear();//초기화

        for (SEVideo video : localVideos) {
            // Same failure guard as the file and audio loops: no new video upload starts after the
            // batch has failed.
            if (uploadStatus.isFail()) {
                return;
            }
            uploadLocalVideo(context, errorListener, uploadSummarySuccessListener, uploadStatus, video);
        }
    }

    /**
     * Public, so a single video can be uploaded on its own. Success goes straight to
     * uploadSummarySuccessListener, and failure goes through videoInfoErrorListener.
     */
    public void uploadLocalVideo(final Context context, final SEErrorListener errorListener, final SESuccessListener uploadSummarySuccessListener, final SEValidateUploadStatus uploadStatus, final SEVideo video) throws Exception {
        final SESuccessListener videoInfoSuccessListener = new SESuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null || (obj instanceof SEVideoUploadGetInfoResult) == false) {
                    uploadStatus.setFail();
                    errorListener.onError(null);
                    return;
                }

                SEVideoUploadGetInfoResult result = (SEVideoUploadGetInfoResult) obj;

                try {
                    int sourceWidth = Integer.parseInt(result.getData().getSourceWidth());
                    int sourceHeight = Integer.parseInt(result.getData().getSourceHeight());
                    boolean longHeightVideo = SEVideo.isLongHeightVideo(sourceWidth, sourceHeight);
                    if (longHeightVideo) {
                        // Encoding(height) / Source(height) 비율로 크기 보정
                        float ratio = (float) Integer.parseInt(result.getData().getEncodingHeight()) / sourceHeight;
                        int correctWidth = Math.round(sourceWidth * ratio);
                        int correctHeight = Math.round(sourceHeight * ratio);
                        video.getVidField().setFieldValue(result.getData().getVideoId());
                        video.getWidthField().setFieldValue(correctWidth);
                        video.getHeightField().setFieldValue(correctHeight);
                        video.getFileSizeField().setFieldValue(SENumberField.asLong(result.getData().getFileSize()));
                        video.getPlayTimeField().setFieldValue(SENumberField.asNonZeroDouble(result.getData().getPlayTime()));
                        video.setThumbnailAfterUpload(context, result.getData().getOriginthumbnail());
                    } else {
                        video.getVidField().setFieldValue(result.getData().getVideoId());
                        video.getWidthField().setFieldValue(SENumberField.asInteger(result.getData().getEncodingWidth()));
                        video.getHeightField().setFieldValue(SENumberField.asInteger(result.getData().getEncodingHeight()));
                        video.getFileSizeField().setFieldValue(SENumberField.asLong(result.getData().getFileSize()));
                        video.getPlayTimeField().setFieldValue(SENumberField.asNonZeroDouble(result.getData().getPlayTime()));
                        video.setThumbnailAfterUpload(context, result.getData().getLogoImage());
                    }
                } catch (Throwable t) {
                    uploadStatus.setFail();
                    errorListener.onError(null);
                    return;
                }
                uploadSummarySuccessListener.onSuccess(null);
            }
        };

        SEErrorListener videoInfoErrorListener = new SEErrorListener() {
            @Override
            public void onError(Object obj) {
                // The flag is set before the caller is notified, so any loop still running sees
                // the failure before starting its next item.
                uploadStatus.setFail();
                errorListener.onError(null);
            }
        };

        SEHttpUrlRequestProgressListener requestProgressListener = new SEHttpUrlRequestProgressListener() {
            @Override
            public void onProgress(long loaded, long total, String uploadType) {
            }
        };
        RxVideoUploader rxVideoUploader = new RxVideoUploader(context);
        // The upload starts only on subscribe, and results come back solely through the two
        // listeners passed to doUpload.
        rxVideoUploader.doUpload(video, uploadSummarySuccessListener, videoInfoErrorListener).subscribe();
    }

    /**
     * Uploads one attachment from its local path on behalf of targetUserId. Completion writes the
     * server path and size into the SEFile and counts one success.
     */
    private void uploadLocalFile(String targetUserId, final SEErrorListener errorListener, final SESuccessListener uploadSummarySuccessListener, final SEValidateUploadStatus uploadStatus, final SEFile file) throws SEConfigNotDefinedException {
        SEHttpUrlSuccessListener<SEApiResultJson<SEAttachmentUploadResult>> attachmentUploadSuccessListener = new SEHttpUrlSuccessListener<SEApiResultJson<SEAttachmentUploadResult>>() {

            @Override
            public void onSuccess(SEApiResultJson<SEAttachmentUploadResult> responseEntry) {
                // A null response counts as a failure, so this file adds nothing to the success
                // count.
                if (responseEntry == null) {
                    uploadStatus.setFail();
                    errorListener.onError(null);
                    return;
                }
                try {
                    // findResult parses the result as SEAttachmentUploadResult before getResult is
                    // read. A parse failure throws IOException, which is handled as an upload
                    // failure below.
                    responseEntry.findResult(SEAttachmentUploadResult.class);
                    SEAttachmentUploadResult.AttachmentItem attachmentItem = responseEntry.getResult().getAttachmentItem();
                    file.getSrcField().setFieldValue(attachmentItem.getPath());
                    file.getFileSizeField().setFieldValue(attachmentItem.getSize());
                    // The fields are set before counting, so by the time the final success reaches
                    // the caller, this file already holds its server path and size.
                    uploadSummarySuccessListener.onSuccess(null);
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadStatus.setFail();
                    errorListener.onError(null);
                }
            }
        };

        SEHttpUrlErrorListener attachmentUploadErrorListener = new SEHttpUrlErrorListener() {
            @Override
            public void onError(SEHttpUrlError error) {
                // The failure flag is set in every branch, even when the error has no detail to
                // forward.
                uploadStatus.setFail();

                if (error == null) {
                    errorListener.onError(null);
                    return;
                }
                if (error.getThrowable() == null) {
                    errorListener.onError(null);
                    return;
                }
                // Only the underlying throwable is forwarded. The caller receives null when there
                // is none.
                errorListener.onError(error.getThrowable());
            }
        };

        SEHttpUrlRequestProgressListener requestProgressListener = new SEHttpUrlRequestProgressListener() {
            @Override
            public void onProgress(long loaded, long total, String uploadType) {
            }
        };

        SEAttachmentUploader attachmentUploader = SEAttachmentUploader.newInstance();
        // The upload is asynchronous, and only one of the two listeners above reports its outcome.
        attachmentUploader.uploadFromLocal(targetUserId, file.get_localPathField().fieldValue(), attachmentUploadSuccessListener, attachmentUploadErrorListener, requestProgressListener);
    }

    /**
     * Uploads one audio file. The server's audio id is stored into the SEAudio, and one success is
     * counted.
     */
    private void uploadAudio(final SEErrorListener errorListener, final SESuccessListener uploadSummarySuccessListener, final SEValidateUploadStatus uploadStatus, final SEAudio audio) throws SEConfigNotDefinedException {
        SEHttpUrlSuccessListener<SEAudioUploadResult> audioUploadSuccessListener = new SEHttpUrlSuccessListener<SEAudioUploadResult>() {

            @Override
            public void onSuccess(SEAudioUploadResult responseEntry) {
                // The server can return a response that reports failure. In that case its error
                // message, rather than a throwable, goes to the caller's error listener.
                if (responseEntry == null || (responseEntry != null && responseEntry.getIsSuccess() == false)) {
                    uploadStatus.setFail();
                    errorListener.onError(responseEntry != null ? responseEntry.getErrorMsg() : null);
                    return;
                }

                SEAudioUploadResult.AudioItem audioItem = responseEntry.getResult();
                // The audio id is stored before counting, so the document is updated before the
                // final success is reported.
                audio.getAudioIdField().setFieldValue(audioItem.getAudioId());
                uploadSummarySuccessListener.onSuccess(null);
            }
        };

        SEHttpUrlErrorListener audioUploadErrorListener = new SEHttpUrlErrorListener() {
            @Override
            public void onError(SEHttpUrlError error) {
                // As with attachments, the failure flag is set before any detail is forwarded, and
                // a missing throwable reaches the caller as null.
                uploadStatus.setFail();

                if (error == null) {
                    errorListener.onError(null);
                    return;
                }
                if (error.getThrowable() == null) {
                    errorListener.onError(null);
                    return;
                }
                errorListener.onError(error.getThrowable());
            }
        };

        SEHttpUrlRequestProgressListener requestProgressListener = new SEHttpUrlRequestProgressListener() {
            @Override
            public void onProgress(long loaded, long total, String uploadType) {
            }
        };

        SEAttachmentUploader attachmentUploader = SEAttachmentUploader.newInstance();
        // Unlike file attachments, the audio upload takes no target user id, only the local path.
        attachmentUploader.uploadFromLocalAudio(audio.get_localPathField().fieldValue(), audioUploadSuccessListener, audioUploadErrorListener, requestProgressListener);
    }
}
