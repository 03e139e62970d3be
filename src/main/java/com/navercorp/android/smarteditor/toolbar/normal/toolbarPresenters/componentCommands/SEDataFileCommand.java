/*
 * Lets the user pick files from the device, uploads each one, and inserts a file component for
 * each upload that succeeds. doAttachFile checks the presenter's attach limit, then shows a type
 * chooser whose item 1 starts the file browser activity with the remaining size and count budget.
 * The browser's result returns through onActivityResult, where processDeviceFileResult parses it
 * from JSON into FileData entries and hands them to doAttachmentResult. That method shows a
 * loading dialog and starts one upload per entry. All the uploads share a ref-counted event whose
 * runnable hides the dialog.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.attachment.FileData;
import com.navercorp.android.smarteditor.attachment.FileDirectoryActivity;
import com.navercorp.android.smarteditor.componentModels.component.SEFile;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEApiResultError;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploadResult;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploader;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploaderListener;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.JacksonUtils;
import com.navercorp.android.smarteditor.utils.SERefCountedEvent;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;

public class SEDataFileCommand extends SEFileCommand {

    public SEDataFileCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    protected void doAttachFile() {
        // Sent before the limit check, so the click is logged even when the attach is refused.
        SEConfigs.sendNclicks("3tb.file");

        // When the presenter reports that no more files can be attached, only the count-limit
        // toast is shown and no chooser opens.
        if (presenter.isFileAttachable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(toolbarView.getContext());
            builder.setTitle(R.string.defaulteditor_common_select_file);
            builder.setItems(R.array.se_select_file_type,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Count and size are read when the item is clicked, not when the
                            // dialog is built, so the budget passed on reflects the latest
                            // attachments. Only item index 1 starts anything; other items close
                            // the dialog without effect, and any exception here is swallowed.
                            try {
                                int fileCount = presenter.attachedFileCount();
                                long totalFileSize = presenter.attachedFileSize();
                                if (which == 1) {
                                    SEConfigs.sendNclicks("3af.device");
                                    launchFileManager(totalFileSize, fileCount);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
            toolbarView.showDialog(builder, "attachmentDialog");
        } else {
            SEUtils.showInfoToast(toolbarView.getContext(), R.string.attachfile_toast_limit_count);
        }
    }

    /**
     * Passes the remaining budget, not the totals. For example, with 3 files totalling 9,715,200
     * bytes already attached, the browser receives 200,000,000 bytes and 17 files. Its result
     * comes back under SERequestCode.WRITE_FILE_MANAGER.
     */
    private void launchFileManager(long attachedFileSize, int fileCount) {
        Intent fileIntent = new Intent(toolbarView.getContext(), FileDirectoryActivity.class);
        fileIntent.putExtra("com.navercorp.android.smarteditor.availableFileSize", 209715200L - attachedFileSize);
        fileIntent.putExtra("com.navercorp.android.smarteditor.availableFileCount", 20 - fileCount);
        // processDeviceFileResult reads this same key from the result. It marks entries as local
        // only when the value it reads equals ATTACH_FILE_TYPE_DEVICE.
        fileIntent.putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", ATTACH_FILE_TYPE_DEVICE);
        toolbarView.startActivityForResult(fileIntent, SERequestCode.WRITE_FILE_MANAGER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is dropped for every request code, so the extras of a backed-out pick
        // are never read.
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        if (requestCode == SERequestCode.WRITE_FILE_MANAGER) {
            processDeviceFileResult(data);
        }
    }

    private void processDeviceFileResult(Intent data) {
        // The selected files arrive as one JSON string. If the open-type extra is absent it reads
        // as 0, ATTACH_FILE_TYPE_EMPTY, and the parsed types are left as they are.
        String filesJson = data.getStringExtra("com.navercorp.android.smarteditor.filesFromDevice");
        int fileAttachOpenType = data.getIntExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 0);
        List<FileData> fileDatas = JacksonUtils.listFromJson(filesJson, FileData.class);

        // Each entry's type is what uploadAttachment later receives as its open type, so device
        // picks are uploaded as FileData.TYPE_LOCAL.
        for (FileData fileData : fileDatas) {
            if (fileAttachOpenType == ATTACH_FILE_TYPE_DEVICE)
                fileData.setType(FileData.TYPE_LOCAL);

            fileData.setFileName(fileData.getFileName());
        }

        doAttachmentResult(fileDatas);
    }

    @Override
    protected void doAttachmentResult(List<FileData> fileDatas) {
        // Returning early on an empty list means no loading dialog is shown when there is nothing
        // to upload.
        if (fileDatas.size() == 0) {
            return;
        }
        toolbarView.showDialog("loadingDialog");

        // Shared by every upload started below. Each upload increments it before its request and
        // decrements it on success, on error or when starting throws. The runnable hides the
        // loading dialog.
        final SERefCountedEvent refCountedEvent = new SERefCountedEvent(new Runnable() {
            @Override
            public void run() {
                toolbarView.hideDialog("loadingDialog");
            }
        });
        for (FileData fileData : fileDatas) {
            uploadAttachment(fileData, fileData.getType(), refCountedEvent);
        }
    }

    /**
     * Uploads one file on behalf of the presenter's target user and turns a successful result into
     * an SEFile component.
     */
    private void uploadAttachment(final FileData fileData, int fileAttachOpenType, final SERefCountedEvent refCountedEvent) {
        SEAttachmentUploader uploader = SEAttachmentUploader.newInstance();
        try {
            // Raised before upload is called, so even a callback delivered during that call
            // decrements a count that already includes this file.
            refCountedEvent.increment();
            final String ownerId = presenter.getTargetUserId();

            uploader.upload(ownerId, fileData.getFileUri(), fileAttachOpenType, new SEAttachmentUploaderListener<SEAttachmentUploadResult, SEApiResultError>() {
                @Override
                public void onSuccess(SEAttachmentUploadResult result) {
                    // Decremented first, so the shared count drops whether or not building the
                    // component below fails.
                    refCountedEvent.decrement();
                    try {
                        SEAttachmentUploadResult.AttachmentItem attachmentItem = result.getAttachmentItem();
                        // The stored path joins the server's path and name with "/". For example,
                        // path "/a" and name "b.pdf" give "/a/b.pdf". The size and the raw JSON
                        // come from the same result.
                        SEFile file = SEFile.newFileInstance(toolbarView.getContext(),
                                fileData,
                                attachmentItem.getPath() + "/" + attachmentItem.getName(),
                                attachmentItem.getSize(),
                                result.getJson());
                        presenter.addComponent(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(toolbarView.getContext(), toolbarView.getContext().getString(R.string.smarteditor_toast_attach_file_failed), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(SEApiResultError result) {
                    refCountedEvent.decrement();
                    String msg;
                    // A server-supplied message is shown as it is in a short toast. When the
                    // result or its message is null, the generic failure text is shown in a long
                    // toast.
                    if (result != null && result.getMessage() != null) {
                        msg = result.getMessage();
                        Toast.makeText(toolbarView.getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        msg = toolbarView.getContext().getString(R.string.smarteditor_toast_attach_file_failed);
                        Toast.makeText(toolbarView.getContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            // Balances the earlier increment when starting the upload throws, because no callback
            // will run to do it.
            refCountedEvent.decrement();
            e.printStackTrace();
        }
    }
}
