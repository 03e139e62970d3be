/*
 * Opens the file directory picker for a single attachment with the remaining count and size
 * quotas, then passes the first picked file back through a listener; it also uploads audio
 * attachments. startFileDiectoryAcivity works out the quotas and starts FileDirectoryActivity for
 * a result through the hosting SEEditorActivity. The host then routes that result into
 * onActivityResult, which parses the returned JSON into FileData, tags its type and notifies the
 * listener. uploadAudioAttachment sends the audio's local path to the uploader. On success it
 * stores the returned audio id; on error it removes the audio from its card and refreshes that
 * card.
 */
package com.navercorp.android.smarteditor.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.SEStateStorageProvider;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.ISEMediaCardHandler;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploader;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploaderListener;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAudioUploadResult;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;

public class SESingleFileAttachController {
    /**
     * Open types sent to the picker and read back from its result; EMPTY is the fallback when the
     * result carries no type extra.
     */
    public static final int ATTACH_FILE_TYPE_EMPTY = 0;
    public static final int ATTACH_FILE_TYPE_DEVICE = 2;
    public static final int ATTACH_FILE_TYPE_AUDIO = 3;

    /**
     * This context is cast to SEEditorActivity, SEStateStorageProvider and SEDocumentProvider in
     * different methods, so it must be an activity that implements all of them.
     */
    private Context mContext;
    private FileAttachedListener fileAttacedListener;

    public SESingleFileAttachController(Context context, FileAttachedListener listener) {
        this.mContext = context;
        this.fileAttacedListener = listener;
    }

    /**
     * Receives at most one file per picker result, the first entry of the returned list.
     */
    public interface FileAttachedListener {
        void onFileAttached(FileData fileData);
    }

    /**
     * fileSize and fileCount describe what is already attached; the limits are 20 files and 200
     * MiB, or 300 MiB for audio. The megabyte products are computed in int and still fit, for
     * example 300*1024*1024 = 314572800.
     */
    public void startFileDiectoryAcivity(long fileSize, int fileCount, int fileType, int requestCode) {
        int maxAttachCount = 20;
        long maxUploadSize = 200 * 1024 * 1024;
        if(fileType == ATTACH_FILE_TYPE_AUDIO) {
            maxUploadSize = 300 * 1024 * 1024;
        }

        // With 20 or more files already attached, a toast is shown and no picker is started.
        if (fileCount >= maxAttachCount) {
            Toast.makeText(mContext, mContext.getString(R.string.attachfile_toast_limit_count), Toast.LENGTH_LONG).show();
            return;
        }

        // Example: 5 files and 50 MiB already attached for a device pick give 15 files and 150 MiB
        // (157286400 bytes) left. If fileSize is above the limit, the size passed on is negative.
        int availableFileCount = maxAttachCount - fileCount;
        long availableFileSize = maxUploadSize - fileSize;

        Intent i = new Intent(mContext, FileDirectoryActivity.class);
        i.putExtra("com.navercorp.android.smarteditor.availableFileSize", availableFileSize);
        i.putExtra("com.navercorp.android.smarteditor.availableFileCount", availableFileCount);
        i.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", fileType);
        i.putExtra("com.navercorp.android.smarteditor.isSingleAttach", true);
        ((SEEditorActivity) mContext).startActivityForResult(i, requestCode);
    }

    /**
     * Stores cardIndex in the host's state bundle under "CARD_INDEX" and then starts the picker;
     * verify requires the context to be an SEStateStorageProvider.
     */
    public void startFileDiectoryAcivity(long fileSize, int fileCount, int fileType, int requestCode, int cardIndex) {
        SEUtils.verify(mContext instanceof SEStateStorageProvider, "It's not StateProvider activity.");
        ((SEStateStorageProvider)mContext).bundle().putInt("CARD_INDEX", cardIndex);

        startFileDiectoryAcivity(fileSize, fileCount, fileType, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result returns early; every other result code is processed.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        
        // Only the CARD_EXTRA_AUTDIO request code is handled; results for other codes are ignored.
        switch (requestCode) {
            case SERequestCode.CARD_EXTRA_AUTDIO:
            {
                String selectFiles = data.getStringExtra("com.navercorp.android.smarteditor.filesFromDevice");
                int fileType = data.getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", ATTACH_FILE_TYPE_EMPTY);

                // The selection comes back as a JSON list. When it is empty, the listener is not
                // called. The type is overwritten only for the DEVICE and AUDIO open types; any
                // other type leaves the parsed value unchanged.
                List<FileData> result = JacksonUtils.listFromJson(selectFiles, FileData.class);
                if (result.size() > 0) {
                    if (fileType == ATTACH_FILE_TYPE_DEVICE) {
                        result.get(0).setType(FileData.TYPE_LOCAL);
                    } else if (fileType == ATTACH_FILE_TYPE_AUDIO) {
                        result.get(0).setType(FileData.TYPE_AUDIO);
                    }
                    fileAttacedListener.onFileAttached(result.get(0));
                }
            }
        }
    }

    /**
     * Upload exceptions thrown synchronously are caught and shown as an unknown-error toast.
     * Failures reported through onError remove the audio and show up to two toasts: the uploader's
     * message when it is non-null, then a generic failure text.
     */
    public void uploadAudioAttachment(final ISEMediaCardHandler mediaCard, final SEAudio audio) {
        SEAttachmentUploader uploader = SEAttachmentUploader.newInstance();
        try {
            uploader.uploadAudio(audio.get_localPathField().fieldValue(), new SEAttachmentUploaderListener<SEAudioUploadResult, String>() {
                @Override
                public void onSuccess(SEAudioUploadResult result) {
                    SEAudioUploadResult.AudioItem resultItem = result.getResult();
                    audio.getAudioIdField().setFieldValue(resultItem.getAudioId());
                }
                @Override
                public void onError(String errorMessage) {
                    // The audio is removed before the presenter is notified, so the card is
                    // refreshed at its document index after the removal.
                    mediaCard.removeCardMediaComponent(audio);
                    ((SEEditorActivity)mContext).getEditorPresenter().notifyComponentItemChanged(((SEDocumentProvider)mContext).getDocument().indexOf((SEViewComponent) mediaCard));

                    if(errorMessage != null) {
                        Toast.makeText(mContext, errorMessage.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(mContext, mContext.getString(R.string.smarteditor_toast_attach_file_failed), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(mContext, e);
        }
    }
}
