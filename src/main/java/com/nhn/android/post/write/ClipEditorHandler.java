/*
 * Routes autosave requests through the creating thread's message queue to ClipEditorActivity while
 * holding the activity only weakly, so a queued message does not keep a finished activity alive.
 * autoSaveClipEditor enqueues the message, and dispatchMessage drops it if the activity is gone or
 * finishing.
 */
package com.nhn.android.post.write;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * ClipEditorActivity에서 사용 하는 Handler class.
 */
public class ClipEditorHandler extends Handler {

	private static final int MSG_CLIP_AUOTSAVE = 1;
	
	private WeakReference<ClipEditorActivity> weakReference;

	ClipEditorHandler(ClipEditorActivity activity) {
		weakReference = new WeakReference<ClipEditorActivity>(activity);
	}

	private ClipEditorActivity getActivity() {
		if (weakReference == null || weakReference.get() == null) {
			return null;
		}
		return weakReference.get();
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Checked at delivery rather than at send, because the activity may finish or be collected
		// while the message waits in the queue.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		
		switch (msg.what) {
		case MSG_CLIP_AUOTSAVE:
			getActivity().autoSave();
			break;
		}
	}
	
	void autoSaveClipEditor() {
		sendEmptyMessage(MSG_CLIP_AUOTSAVE);
	}
}
