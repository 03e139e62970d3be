/*
 * Sets up the editor screen for the easy-editor flow and clears tutorial preferences on the owning
 * SEEditorActivity. initEasyEditorQueue acts only in normal mode and only when the launch intent
 * carries the easy-editor cue extra. It then waits for the list's first layout, fills the title
 * row, and scrolls past it.
 */
package com.navercorp.android.smarteditor;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.componentViewHolder.component.SEDocumentTitleViewHolder;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.utils.SEPreference;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SEEditorInitializeViewHelper {
	private SEEditorActivity activity;

	public SEEditorInitializeViewHelper(SEEditorActivity activity) {
		this.activity = activity;
	}

	public void initEasyEditorQueue(final SERecyclerView recyclerView) {
		if (isNormalEditor() && isEasyEditorQueue()) {
			ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first, so the work runs on the first layout pass
					// only.
					recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
					// Position 0 may not be laid out yet, which gives null, or may hold another
					// row type; in either case nothing happens.
					if (viewHolder instanceof SEDocumentTitleViewHolder) {
						SEDocumentTitleViewHolder titleViewHolder = (SEDocumentTitleViewHolder) viewHolder;
						setEasyEditorQueueTitle(titleViewHolder);
						// Scrolling by the title's own height moves it just out of view; a
						// 120-pixel title row scrolls the list down 120 pixels.
						recyclerView.scrollBy(0, titleViewHolder.itemView.getHeight());
					}
				}
			};
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
		}
	}

	public void removeImageAndVideoEditorTutorialPrefs() {
		SEPreference.removeImageEditorTutorialPrefs(activity);
		SEPreference.removeVideoEditorTutorialPrefs(activity);
	}

	private void setEasyEditorQueueTitle(SEDocumentTitleViewHolder titleViewHolder) {
		Date nowDate = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(activity.getString(R.string.simple_document_title_date_formant), Locale.getDefault());
		titleViewHolder.setTitle(simpleDateFormat.format(nowDate));
	}

	private boolean isNormalEditor() {
		return activity != null && SEUtils.editorMode(activity) == SEEditorMode.Mode.normal;
	}

	private boolean isEasyEditorQueue() {
		// Reads activity without a null check; this runs only after isNormalEditor has confirmed
		// activity is non-null, through the short-circuit in initEasyEditorQueue.
		return activity.getIntent().hasExtra("com.navercorp.android.smarteditor.easy.editor.cue");
	}

	private boolean isModifying() {
		return activity.getIntent().hasExtra("com.navercorp.android.smarteditor.read.document.id");
	}
}
