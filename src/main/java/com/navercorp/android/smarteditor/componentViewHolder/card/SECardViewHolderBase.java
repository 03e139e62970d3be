/*
 * Shared base for card view holders in a RecyclerView. It resolves the card number, delete button
 * and content views. adjustElementSize resets their per-bind state and then asks the size
 * determiner to set the content height. The focus callbacks do nothing and the focused border area
 * is null; cover subclasses override these with title- and image-based rules.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SECardViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;

public abstract class SECardViewHolderBase extends RecyclerView.ViewHolder implements SEFocusableViewHolder, SECardViewHolder {
	public TextView cardNumber;
	public RelativeLayout cardNumberContainer;

	public RelativeLayout cardDeleteButton;
	public LinearLayout cardDeleteInnerButton;

	public RelativeLayout cardContent;

	public SECardViewHolderBase(View itemView) {
		super(itemView);

		cardContent = (RelativeLayout) itemView.findViewById(R.id.cardContent);
		cardNumber = (TextView) itemView.findViewById(R.id.card_number);
		cardNumberContainer = (RelativeLayout) itemView.findViewById(R.id.card_number_container);
		cardDeleteButton = (RelativeLayout) itemView.findViewById(R.id.card_delete_button);
		cardDeleteInnerButton = (LinearLayout) itemView.findViewById(R.id.card_delete_inner_button);
	}

	@Override
	public void adjustElementSize(SECardSizeDeterminer card_sd) {
		// The number and delete views may be absent from a layout, so each is null-checked.
		// cardContent is used unchecked and must exist in every card layout.
		if (cardNumber != null) {
			cardNumber.setVisibility(View.VISIBLE);
		}
		if (cardDeleteButton != null) {
			// The item view's context is cast to SEDocumentProvider, so the holder must be
			// inflated with such a context or a ClassCastException follows.
			SEDocumentProvider documentProvider = (SEDocumentProvider) itemView.getContext();
			boolean inDiscardAction = documentProvider.getMainLayout().getCardDiscardHelper().isInDiscardActionOrAnimating();

			// The delete button is hidden only when no discard action or animation is running, so
			// a holder rebound during a discard keeps its current visibility.
			if (!inDiscardAction) {
				cardDeleteButton.setVisibility(View.GONE);
			}
		}

		// Alpha is reset to fully opaque so a recycled holder starts visible, whatever alpha it
		// had before.
		cardContent.setAlpha(1f);

		card_sd.setCardContentHeight(cardContent);
	}

	public Rect determineDraggingArea() {
		int horzPadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.card_shadow_horz_padding);
		int vertPadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.card_shadow_vert_padding);
		// Takes the rectangle SEViewHolderUtils.unionRect builds from itemView and cardContent and
		// shrinks it by the card shadow paddings on each side. For example, paddings of 8 and 6 px
		// turn (0,0)-(400,600) into (8,6)-(392,594).
		Rect r = SEViewHolderUtils.unionRect(itemView, cardContent);
		r.inset(horzPadding, vertPadding);
		return r;
	}

	@Override
	public void onBindFocusedState() {

	}

	@Override
	public void onBindUnFocusedState(boolean isUnFocusedByBackspace) {

	}

	@Override
	public Rect determineFocusedBorderArea(boolean isUnFocusedByBackspace) {
		return null;
	}

}
