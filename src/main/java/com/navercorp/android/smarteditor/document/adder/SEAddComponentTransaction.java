/*
 * Collects add-to-document commands in a first-in first-out queue and runs them one at a time,
 * with each command's finish callback pulling the next. The constructor locks rotation and posts a
 * runnable to the current thread's Handler, so add methods called right after construction fill
 * the queue before processing starts; a queue still empty then only unlocks rotation. If an
 * auto-save record exists and no MrBlog command is queued, the user is first asked whether to
 * clear the current body. Otherwise a loading dialog is shown and doNext drains the queue, then
 * dismisses the dialog and releases rotation after a delay.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEAnniversarySection;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.location.searchview.dialogs.SimpleLoadingDialog;
import com.navercorp.android.smarteditor.tempSave.SEAutoSaveHelper;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditor.utils.dialogfragment.SEDialogManager;
import com.navercorp.android.smarteditor.utils.dialogfragment.SERotationLocker;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 큐에 쌓일 컴포넌트들을 일괄적으로 추가 작업을 수행할 수 있다.
 */
public class SEAddComponentTransaction {
	/**
	 * Tag under which the auto-save prompt is shown, so the negative button can dismiss it by
	 * name.
	 */
	private static final String DIALOG_AUTOSAVED_ALERT = "dialog_autosaved_alert";

	private SEEditorActivity activity = null;
	/**
	 * doNext removes from the head, so commands run in push order; the loading dialog's cancel
	 * flags whatever is still here.
	 */
	private LinkedList<SEAddToDocumentCommand> queue = new LinkedList<SEAddToDocumentCommand>();
	private Listener listener = null;
	/**
	 * Set in trigger; the empty-queue, "no" answer, drained-queue and bad-token paths call unlock
	 * on it.
	 */
	private SERotationLocker rotationLocker = null;

	/**
	 * Every command reports onFinished when it is done, and that pulls the next one. Here onComplete
	 * fires only when doNext returns false: the queue is empty, the activity is finishing, or the
	 * window token was bad.
	 */
	private SEAddToDocumentCommand.Listener nextCommandListener = new SEAddToDocumentCommand.Listener() {
		@Override
		public void onFinished() {
			if(!doNext()) {
				if(listener != null) {
					listener.onComplete();
				}
			}
		}

		@Override
		public void onAdded(SEViewComponent component) {
			if(listener != null) {
				listener.onAdded(component);
			}
		}
	};


	public SEAddComponentTransaction(SEEditorActivity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;
		trigger();
	}

	@Deprecated
	public SEAddComponentTransaction(SEEditorActivity activity, int ignored, Listener listener) {
		this(activity, listener);
	}

	public void updateDocumentTitle(String title) {
		push(new SEUpdateDocumentTitleCommand(activity, document(), title, nextCommandListener));
	}

	public void updateDocumentTitle(String title, Uri background, int background_id, int bgUseType) {
		push(new SEUpdateDocumentTitleCommand(activity, document(), title, background, background_id, bgUseType, nextCommandListener));
	}

	public void addMrBlog(String blogId, String logNo, String type) {
		push(new SEAddMrBlogCommand(activity, document(), blogId, logNo, type, nextCommandListener));
	}

	/**
	 * Existence is checked when called, so a missing file throws here before anything is queued.
	 */
	public void addLocalImage(String path) throws FileNotFoundException {
		SEUtils.verifyFileExists(path);
		ArrayList<String> list = new ArrayList<String>();
		list.add(path);
		addLocalImage(list);
	}

	public void addLocalImage(ArrayList<String> imagePaths) throws FileNotFoundException {
		SEUtils.verifyFileExists(imagePaths);
		push(new SEAddLocalImageCommand(activity, document(), imagePaths, nextCommandListener));
	}

	public void addRemoteImage(String url) {
		push(new SEAddRemoteImageCommand(activity, document(), url, nextCommandListener));
	}

	public void addLocalVideo(ArrayList<String> imagePaths) throws FileNotFoundException {
		SEUtils.verifyFileExists(imagePaths);
		push(new SEAddLocalVideoCommand(activity, document(), imagePaths, nextCommandListener));
	}

	public void addLocalVideo(String path) throws FileNotFoundException {
		SEUtils.verifyFileExists(path);
		ArrayList<String> list = new ArrayList<String>();
		list.add(path);
		addLocalVideo(list);
	}

	public void addVideoLink(String videoId) {
		push(new SEAddVideoLinkCommand(activity, document(), videoId, nextCommandListener));
	}

	public void addOGLink(String url) {
		push(new SEAddOGLinkCommand(activity, document(), url, nextCommandListener));
	}

	public void addLocalFile(String filePath, String targetUserId) throws FileNotFoundException {
		SEUtils.verifyFileExists(filePath);
		push(new SEAddLocalFileCommand(activity, targetUserId, document(), filePath, nextCommandListener));
	}

	/**
	 * 텍스트를 추가한다.
	 */
	public void addText(String text) {
		push(new SEAddTextCommand(activity, document(), text, nextCommandListener));
	}

	/**
	 * Strip을 구성하는 각각의 이미지 로컬 경로를 전달한다.
	 */
	public void addLocalImageStrip(String oneImagePath, String otherImagePath, String nullableLastOtherImage) throws FileNotFoundException {
		// Every given path is checked before queueing; a null third path yields a two-image strip.
		SEUtils.verifyFileExists(oneImagePath);
		SEUtils.verifyFileExists(otherImagePath);
		if(nullableLastOtherImage != null) {
			SEUtils.verifyFileExists(nullableLastOtherImage);
		}
		push(new SEAddLocalImageStripCommand(activity, document(), oneImagePath, otherImagePath, nullableLastOtherImage, nextCommandListener));
	}


	public void addAnniversarySection(SEAnniversarySection newSection) {
		push(new SEAddAnniversarySectionCommand(activity, document(), newSection, nextCommandListener));
	}

	private SEDocument document() {
		return activity.getDocument();
	}

	private SEAdapter adapter() {
		return activity.getAdapter();
	}

	private void trigger() {
		// Rotation stays locked for the whole transaction and is released once the transaction
		// ends.
		rotationLocker = new SERotationLocker(activity).lock();
		final SEAddComponentTransaction origin = this;
		// Posting defers the empty check until the current turn ends, giving the caller time to
		// push commands after the constructor returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if(!origin.queue.isEmpty()) {
					keepProcessing();
				} else {
					rotationLocker.unlock();
				}
			}
		});
	}

	private boolean isLocalFileCommand(SEAddToDocumentCommand command) {
		return command instanceof SEAddLocalFileCommand
			|| command instanceof SEAddLocalImageCommand
			|| command instanceof SEAddLocalImageStripCommand
			|| command instanceof SEAddLocalVideoCommand;
	}

	private void keepProcessing() {
		// A finishing activity stops the transaction here, before any dialog is shown.
		if(this.activity.isFinishing()) return;
		// An existing auto-save record triggers the prompt, but a queued MrBlog command skips it
		// and executes directly.
		if(hasAutoSave() && !hasMrBlogCommand()) {
			AlertDialog.Builder autoSavedAlertBuilder = new AlertDialog.Builder(activity)
					.setMessage(R.string.smarteditor_dialog_autosaved)
					.setPositiveButton(R.string.smarteditor_dialog_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/* 1. 문서 제목 삭제*/
							if (document().get(0) instanceof SEDocumentTitle) {
								((SEDocumentTitle)document().get(0)).clear();
							}
							/* 2. 고정 헤더를 제외한 문서 내용 전부 삭제 */
							for (int index = document().size() - 1;
								 index > document().getFixedHeaderSize() - 1; index--) {
								// Removing from the end down to index getFixedHeaderSize() keeps
								// lower indices valid; e.g. size 5 with 2 fixed headers removes 4,
								// 3, then 2.
								document().remove(index);
							}
							// The adapter is refreshed after the removals so the list matches the
							// emptied document before the queued commands start adding.
							adapter().notifyDataSetChanged();
							startExecuting();
						}
					}).setNegativeButton(R.string.smarteditor_dialog_no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Answering no only closes the prompt. The queue is never executed, so
							// there is no loading dialog; rotation is released and onComplete is reported.
							dialogManager().dismiss(DIALOG_AUTOSAVED_ALERT);
							rotationLocker.unlock();
							if(listener != null) {
								listener.onComplete();
							}
						}
					}).setCancelable(false);

			// With setCancelable(false), back or an outside touch cannot close the prompt, so one
			// of the two buttons decides.
			dialogManager().show(autoSavedAlertBuilder, DIALOG_AUTOSAVED_ALERT);
		} else {
			startExecuting();
		}
	}

	private boolean hasMrBlogCommand() {
		for(SEAddToDocumentCommand adding : this.queue) {
			if(adding instanceof SEAddMrBlogCommand) {
				return true;
			}
		}
		return false;
	}

	private boolean hasAutoSave() {
		// A new helper is built on each call; any non-null saved info counts as an auto-save.
		SEAutoSaveHelper autoSaveHelper = new SEAutoSaveHelper(activity);
		return autoSaveHelper.getAutoSavedInfo() != null;
	}

	private void startExecuting() {
		if(this.activity.isFinishing()) return;
		final SEAddComponentTransaction origin = this;
		SimpleLoadingDialog loadingDialog = new SimpleLoadingDialog(activity);
		// Only commands still queued are flagged; the running one was already removed by doNext
		// and is not flagged.
		loadingDialog.setListener(new SimpleLoadingDialog.Listener() {
			@Override
			public void onCanceled() {
				for(SEAddToDocumentCommand command : origin.queue) {
					command.canceled = true;
				}
			}
		});
		dialogManager().show(loadingDialog, LOADING_DIALOG());
		// Starts the first command; later ones are pulled by nextCommandListener.onFinished.
		doNext();
	}

	private boolean doNext() {
		// Returning false from a finish callback also makes nextCommandListener report onComplete.
		if(this.activity.isFinishing()) return false;
		if(queue.isEmpty()) {
			// Rotation is unlocked one second after the queue drains, while the loading dialog is
			// dismissed at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					rotationLocker.unlock();
				}
			}, 1000);
			dialogManager().dismiss(LOADING_DIALOG());
			return false;
		} else {
			// Refreshing before each command lets the list show components added by the previous
			// one.
			adapter().notifyDataSetChanged();
			try {
				// remove takes the head, so a command leaves the queue before it executes; a
				// BadTokenException from showing a window ends the transaction with the dialog
				// dismissed and rotation unlocked.
				queue.remove().execute();
			} catch (WindowManager.BadTokenException ex) {
				dialogManager().dismiss(LOADING_DIALOG());
				rotationLocker.unlock();
				return false;
			}
			return true;
		}
	}

	private void push(SEAddToDocumentCommand command){
		queue.add(command);
	}

	private SEDialogManager dialogManager() {
		return activity.dialogManager();
	}

	
	/**
	 * Including hashCode gives each transaction its own loading-dialog tag.
	 */
	private String LOADING_DIALOG() {
		return hashCode() + ":LoadingDialog";
	}


	/**
	 * onAdded is forwarded for each component a command adds; onComplete comes when a finished
	 * command finds nothing left to run, or when the user declines the auto-save prompt.
	 */
	public interface Listener {
		void onAdded(SEViewComponent component);

		void onComplete();
	}


}
