/*
 * Attaches audio files to the document: a tap opens the file-picking activity, and its result
 * arrives as a JSON list of file records. Each audio record becomes an audio component that is
 * added at once and then uploaded. A loading dialog covers the uploads, and a reference-counted
 * event whose runnable hides the dialog is incremented per upload and decremented on every
 * success, error or exception path. A failed upload removes the component it had added; a
 * successful one stores the returned audio id in it.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.attachment.AttachFileActivity;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEAudio;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploader;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploaderListener;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAudioUploadResult;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.navercorp.android.smarteditor.utils.SERefCountedEvent;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;

public class SEAudioFileCommand extends SEFileCommand {

    public SEAudioFileCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    protected void doAttachFile() {
        SEConfigs.sendNclicks("3tb.audio");

        Intent intent = new Intent(this.toolbarView.getContext(), AttachFileActivity.class);
        intent.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 3);
        // The request code lets onActivityResult pick out this picker's result from other
        // activities.
        this.toolbarView.startActivityForResult(intent, SERequestCode.WRITE_AUDIO_ATTACH_FILE);
    }

    @Override
    protected void doAttachmentResult(List<FileData> files) {
        // An empty list returns before any dialog is shown.
        if (files.size() == 0) return;
        this.toolbarView.showDialog("loadingDialog");

        final SERefCountedEvent refCountedEvent = new SERefCountedEvent(new Runnable() {
            @Override
            public void run() {
                toolbarView.hideDialog("loadingDialog");
            }
        });

        // Stays false when no record has type 2 or every component creation failed; the event was
        // then never incremented, so the dialog is hidden directly.
        boolean uploadStarted = false;
        for (FileData data : files) {
            int type = data.getType();

            // 2: audio file
            if (type == 2) {
                SEAudio audio = (SEAudio) this.addAudioAttachmentTemp(data);
                if (audio != null) {
                    uploadStarted = true;
                    this.uploadAudioAttachment(audio, refCountedEvent);
                }
            }
        }
        if (!uploadStarted) {
            this.toolbarView.hideDialog("loadingDialog");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this command's request code is handled; a missing or empty
        // file-info string ends it before parsing.
        if (requestCode == SERequestCode.WRITE_AUDIO_ATTACH_FILE && resultCode == Activity.RESULT_OK) {
            final String fileInfo = data.getStringExtra("com.navercorp.android.smarteditor.fileAttachInfo");
            if (TextUtils.isEmpty(fileInfo)) return;

            final List<FileData> files = JacksonUtils.listFromJson(fileInfo, FileData.class);
            this.doAttachmentResult(files);
        }
    }

    /**
     * Adds the component before its upload starts so it appears at once. Returns null when
     * creation throws, after a toast, and the caller then skips the upload for that record.
     */
    private SEViewComponent addAudioAttachmentTemp(FileData fileData) {
        SEAudio audio = null;

        try {
            audio = SEAudio.newAudioInstance(toolbarView.getContext(), fileData);
            if (audio != null) {
                this.presenter.addComponent(audio);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(toolbarView.getContext(), e);
        }

        return audio;
    }

    private void uploadAudioAttachment(final SEAudio audio, final SERefCountedEvent refCountedEvent) {
        final SEAttachmentUploader uploader = SEAttachmentUploader.newInstance();
        // Incremented before the upload begins, so the count includes this upload before any
        // callback can decrement it.
        refCountedEvent.increment();

        try {
            // The upload reads the file from the component's local path field.
            uploader.uploadAudio(audio.get_localPathField().fieldValue(), new SEAttachmentUploaderListener<SEAudioUploadResult, String>() {

                @Override
                public void onSuccess(SEAudioUploadResult result) {
                    // Success fills the component's audio id from the result item; the component
                    // stays in the document.
                    refCountedEvent.decrement();
                    SEAudioUploadResult.AudioItem item = result.getResult();
                    audio.getAudioIdField().setFieldValue(item.getAudioId());
                }

                @Override
                public void onError(String error) {
                    // An error removes the temporary component, shows the error text when one is
                    // given, and then always shows the generic failure toast.
                    refCountedEvent.decrement();
                    presenter.removeComponent(audio);
                    if (error != null) {
                        Toast.makeText(toolbarView.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(toolbarView.getContext(), toolbarView.getContext().getString(R.string.smarteditor_toast_attach_file_failed), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // A failure to start the upload is rolled back the same way as an error callback, so
            // the count and the document stay consistent.
            refCountedEvent.decrement();
            presenter.removeComponent(audio);
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(toolbarView.getContext(), e);
        }
    }
}
