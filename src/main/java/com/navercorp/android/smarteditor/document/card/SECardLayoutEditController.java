/*
 * Runs the card layout-edit mode. Starting it puts the recycler view into bird view on one card,
 * hides the style editor and top toolbar, and turns off scrolling. Finishing it leaves bird view
 * and shows the toolbar again. Two flags track the mode: isLayoutEditing for the mode itself, and
 * a delayed flag that stays true until 500 ms after finishEdit, when a Runnable posted to the
 * recycler view clears it. The context must act as both SEDocumentProvider and SEEditorActivity.
 */
package com.navercorp.android.smarteditor.document.card;

import android.content.Context;
import android.view.View;

import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentViewLayout.SEAdapter;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardPagingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SEScrollableLinearLayoutManager;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SECardLayoutEditController {
	private Context context = null;
	private SERecyclerView recyclerView = null;
	private SEAdapter adapter = null;
	private boolean isLayoutEditing = false;
	private boolean isLayoutEditingDelayedFinish = false;
	/**
	 * Clears the delayed flag. It is removed before each post and on each start, so at most one
	 * pending reset runs.
	 */
	private Runnable resetLayoutEditingDelayedFinish = new Runnable() {
		@Override
		public void run() {
			isLayoutEditingDelayedFinish = false;
		}
	};

	public SECardLayoutEditController(Context context) {
		this.context = context;
		SEDocumentProvider p = (SEDocumentProvider) context;
		this.recyclerView = p.getMainLayout();
		this.adapter = p.getAdapter();
	}

	public void startEdit(int focusedIndex) {
		try {
			isLayoutEditing = true;
			// Cancels a reset still pending from an earlier finishEdit, so restarting within 500
			// ms keeps the delayed flag true.
			recyclerView.removeCallbacks(resetLayoutEditingDelayedFinish);

			isLayoutEditingDelayedFinish = true;
			styleEditText().setVisibility(View.GONE);
			pagingHelper().focusToItem(focusedIndex);
			recyclerView.startBirdView(null, true, focusedIndex);
			topToolbar().setVisibility(View.GONE);
			((SEScrollableLinearLayoutManager)recyclerView.getLayoutManager()).setScrollEnable(false);
		} catch (SENoItemPositionException e) {
			SEUtils.showUnknownErrorToast(context, e);
		}
	}

	public boolean isEditing() {
		// Both the flag and the view's bird-view mode must hold, so leaving bird view by some
		// other route counts as not editing.
		return isLayoutEditing && recyclerView.isBirdViewMode();
	}

	public void finishEdit() {
		recyclerView.finishBirdView();
		isLayoutEditing = false;
		topToolbar().setVisibility(View.VISIBLE);

		// The delayed-finish flag stays set for a short while after editing ends.
		recyclerView.removeCallbacks(resetLayoutEditingDelayedFinish);
		recyclerView.postDelayed(resetLayoutEditingDelayedFinish, 500);
	}

	private View topToolbar() {
		return ((SEEditorActivity) context).getTopToolbar();
	}

	private View styleEditText() {
		return ((SEEditorActivity) context).getStyleEditText();
	}

	private SECardPagingHelper pagingHelper() {
		return recyclerView.getCardPagingHelper();
	}

	/**
	 * True from startEdit until 500 ms after the last finishEdit.
	 */
	public boolean isEditingDelayed() {
		return isLayoutEditingDelayedFinish;
	}

	public boolean isLayoutEditing() {
		return isLayoutEditing;
	}
}
