/*
 * Runs the card style-edit mode entered by a long press. The recycler view goes into bird view
 * around the pressed view and the top toolbar is hidden. After 500 ms, the style edit text appears
 * if the long press was confirmed; otherwise editing ends again. finishEdit hides the editor,
 * chooses a card, animates it back to full size and focuses it, and shows the toolbar again. The
 * card discard helper is told when editing starts and finishes, and the context must act as both
 * SEDocumentProvider and SEEditorActivity.
 */
package com.navercorp.android.smarteditor.document.card;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorActivity;
import com.navercorp.android.smarteditor.componentViewLayout.SENoItemPositionException;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardPagingHelper;
import com.navercorp.android.smarteditor.componentViewLayout.recyclerView.SERecyclerView;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SECardStyleEditController {
	private Context context;
	private SERecyclerView recyclerView = null;
	private boolean isStyleEditing = false;

	public SECardStyleEditController(Context context) {
		this.context = context;
		this.recyclerView = ((SEDocumentProvider) context).getMainLayout();
	}

	public void startEdit(View longPressView) {
		try {
			recyclerView.getCardDiscardHelper().onStartStyleEditing();

			recyclerView.postDelayed(
				new Runnable() {
					@Override
					public void run() {
						// Checked only after the delay, since the long press can be confirmed or
						// cancelled in the meantime. An unconfirmed press finishes with -1, so a
						// card is chosen automatically.
						if (recyclerView.longPressIsConfirmedOrIsNotLongPress) {
							showStyleEditText();
						} else {
							finishEdit(-1);
							recyclerView.hideAllBottomSheetController();
						}
					}
				},
				500
			);

			isStyleEditing = true;
			recyclerView.startBirdView(longPressView);
			topToolbar().setVisibility(View.GONE);

		} catch (SENoItemPositionException e) {
			SEUtils.showUnknownErrorToast(context, e);
		}
	}

	public boolean isEditing() {
		return isStyleEditing() && recyclerView.isBirdViewMode();
	}

	public void finishEdit(int focusedIndex) {
		styleEditText().setVisibility(View.GONE);

		recyclerView.stopScroll();
		// -1 means the caller made no choice, so the determiner picks a card. If the determiner
		// throws, the index stays -1 and nothing is focused.
		if (focusedIndex == -1) {
			try {
				focusedIndex = new SEFocusedCardDeterminer(recyclerView).findProperFocusedIndex();
			} catch (SENoItemPositionException ignored) {
			}
		}
		if (focusedIndex != -1) {
			RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(focusedIndex);
			// Scales the card from 0.7242 to 1.0 over 500 ms; styleEditHeightShouldBe uses the
			// same 0.7242 ratio for the card height.
			pagingHelper().smoothFocusTouchItem(viewHolder, 500, 0.7242f, 1.0f);
		}
		recyclerView.finishBirdView();
		isStyleEditing = false;
		final int indexToFocus = focusedIndex;
		recyclerView.postDelayed(
			new Runnable() {
				@Override
				public void run() {
					if (indexToFocus == -1) {
						return;
					}

					pagingHelper().focusToItem(indexToFocus);
				}
			},
			500
		);
		topToolbar().setVisibility(View.VISIBLE);
		recyclerView.getCardDiscardHelper().onFinishStyleEditing();
	}

	private void showStyleEditText() {
		styleEditText().getLayoutParams().height = styleEditHeightShouldBe();
		styleEditText().requestLayout();
		styleEditText().setVisibility(View.VISIBLE);
	}

	private View footerLayout() {
		return ((SEEditorActivity) context).getFooterLayout();
	}

	/**
	 * Centers the editor in the space left above and below the shrunken card. For example, screen
	 * 2000, status 50, footer 150, card content 1000 (gives 724) and 5 dp = 15 px yields (2000 -
	 * 200 - 724 + 15) / 2 = 545.
	 */
	private int styleEditHeightShouldBe() {
		View cardContent = recyclerView.findViewById(R.id.cardContent);
		int validHeight = statusBarHeight() + footerLayout().getMeasuredHeight();

		int cardCoverHeightShouldBe = (int) (cardContent.getMeasuredHeight() * 0.7242f);

		return (int) ((SEUtils.getScreenSize(context).y - validHeight - cardCoverHeightShouldBe + SEUtils.dpToPixel(5.0f, context)) / 2.0f);
	}

	private int statusBarHeight() {
		// The on-screen top of the style edit text is used as the status bar height.
		Rect screen = SEUtils.getRectInScreen(styleEditText());
		return screen.top;
	}

	private View styleEditText() {
		return ((SEEditorActivity) context).getStyleEditText();
	}

	private View topToolbar() {
		return ((SEEditorActivity) context).getTopToolbar();
	}

	private SECardPagingHelper pagingHelper() {
		return recyclerView.getCardPagingHelper();
	}

	public boolean isStyleEditing() {
		return isStyleEditing;
	}
}
