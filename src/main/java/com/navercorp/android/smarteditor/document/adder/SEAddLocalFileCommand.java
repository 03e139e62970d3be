/*
 * Uploads one local file as an attachment and, on success, adds a file component built from the
 * server's returned path, name, size and JSON. fireFinished is wrapped in a SERefCountedEvent that
 * onExecute increments once before the upload. The success callback, the error callback and each
 * thrown config, not-found or size exception then decrement it, so the next queued command waits
 * for the upload outcome. Failures show a toast or dialog and add nothing.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.Activity;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.componentModels.component.SEFile;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEApiResultError;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEApiResultJson;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploadDAO;
import com.navercorp.android.smarteditor.componentUploader.attachment.SEAttachmentUploadResult;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.upload.SEHttpUrlError;
import com.navercorp.android.smarteditor.upload.SEHttpUrlErrorListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlRequestProgressListener;
import com.navercorp.android.smarteditor.upload.SEHttpUrlSuccessListener;
import com.navercorp.android.smarteditor.utils.SERefCountedEvent;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class SEAddLocalFileCommand extends SEAddToDocumentCommand {

	private String filePath;
	private String targetUserId;

	public SEAddLocalFileCommand(
		Activity activity,
		String targetUserId,
		SEDocument document,
		String filePath,
		SEAddToDocumentCommand.Listener nextCommandListener
	) {
		super(activity, document, nextCommandListener);
		this.filePath		= filePath;
		this.targetUserId	= targetUserId;
	}

	@Override
	protected void onExecute() {
		// This runnable is the command's only route to fireFinished.
		final SERefCountedEvent waitingEvent = new SERefCountedEvent(new Runnable() {
			@Override
			public void run() {
				fireFinished();
			}
		});

		SEHttpUrlErrorListener error = new SEHttpUrlErrorListener() {
			@Override
			public void onError(SEHttpUrlError error) {
				SEUtils.showInfoToast(activity, R.string.smarteditor_toast_attach_file_failed);
				waitingEvent.decrement();
			}
		};
		
		SEHttpUrlSuccessListener success = new SEHttpUrlSuccessListener<SEApiResultJson<SEAttachmentUploadResult>>() {
			@Override
			public void onSuccess(SEApiResultJson<SEAttachmentUploadResult> resultJson) {
				try{
					if (resultJson == null) {
						SEUtils.showInfoToast(activity, R.string.smarteditor_toast_attach_file_failed);
					} else {
						// A response with no error object counts as success; otherwise its message
						// is toasted when present, else the generic failure string.
						if (resultJson.getError() == null) {
							resultJson.findResult(SEAttachmentUploadResult.class);
							SEAttachmentUploadResult.AttachmentItem attachmentItem = resultJson.getResult().getAttachmentItem();
							// The stored remote path joins path and name with a slash, e.g. "a/b"
							// and "c.txt" give "a/b/c.txt".
							SEFile file = SEFile.
								newLocalFileInstance(
								activity, 
								filePath,
								attachmentItem.getPath() + "/" + attachmentItem.getName(), 
								attachmentItem.getSize(), 
								resultJson.getResult().getJson()
							);
							addToDocument(file);
		
						} else {
							SEApiResultError apiError = resultJson.getError();
							if (apiError != null && apiError.getMessage() != null) {
								SEUtils.showInfoToast(activity, apiError.getMessage());
							} else {
								SEUtils.showInfoToast(activity, R.string.smarteditor_toast_attach_file_failed);
							}
						}
					}
				} catch (Exception e) {
					// The return still runs the finally block, so the counter is decremented after
					// any exception too.
					SEUtils.showUnknownErrorToast(activity, e);
					return;
				}finally {
					waitingEvent.decrement();
				}
			}
		};
		
       	// Progress updates are accepted and ignored.
       	SEHttpUrlRequestProgressListener progressListener = new SEHttpUrlRequestProgressListener() {
			@Override
			public void onProgress(long completeCount, long totalCount, String key) {
			}
        };
		
		try {
			// Incremented before verification so each catch below can balance it with one
			// decrement.
			waitingEvent.increment();
			verifyFile(filePath);
			SEAttachmentUploadDAO.newInstance().uploadFromLocal(targetUserId, new File(filePath), success, error, progressListener);
			
		} catch (SEConfigNotDefinedException e) {
			SEUtils.showUnknownErrorToast(activity, e);
			waitingEvent.decrement();

		} catch (FileNotFoundException e) {
			SEUtils.showDialog(activity, this.filePath + " " + activity.getString(R.string.smarteditor_toast_not_found_file));
			waitingEvent.decrement();

		} catch (SETooBigFileException e) {
			SEUtils.showInfoToast(activity, R.string.attachfile_toast_limit_file_size);
			waitingEvent.decrement();
		}
	}

	/**
	 * The limit is 10L * 1024 * 1024 = 10,485,760 bytes: a file of exactly that size passes and
	 * one byte more throws SETooBigFileException; a missing path throws FileNotFoundException
	 * first.
	 */
	private void verifyFile(String path) throws FileNotFoundException, SETooBigFileException {
		File file = new File(path);
		if(file.exists() == false){
			throw new FileNotFoundException();

		} else if(file.length() > 10L * 1024 * 1024){
			throw new SETooBigFileException();
		}
	}
}
