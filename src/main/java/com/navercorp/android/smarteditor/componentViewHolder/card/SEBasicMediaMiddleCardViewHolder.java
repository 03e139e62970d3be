/*
 * Binds the middle variant of a basic media card, where the media container is sized at a 180:477
 * ratio through the size determiner and the extra-media helper adjusts its own views afterwards.
 * Before handing off to the base class, viewing and editing binds set the space above the edit
 * scroll view. Viewing uses 30 dp, and editing uses the extra-media height dimension, but only
 * while the extra-media container is visible.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEBasicMediaMiddleCardViewHolder extends SEBasicMediaCardViewHolderBase {
	public SEBasicMediaMiddleCardViewHolder (View itemView) {
		super(itemView);
	}

	@Override
	public void adjustElementSize(SECardSizeDeterminer card_sd) {
		super.adjustElementSize(card_sd);
		card_sd.setHeightRatioByBase(mediaContainer, 180, 477);
		extraMediaHelper.adjustViewSize(card_sd);
	}

	@Override
	public void onBindViewingState(SECardSizeDeterminer card_sd) {
		int viewingPadding = SEUtils.dpToPixel(30, itemView.getContext());
		extraMediaHelper.setAboveViewSpace(editWrapperScroll, viewingPadding);
		super.onBindViewingState(card_sd);
	}

	@Override
	public void onBindEditingState(SECardSizeDeterminer card_sd) {
		if (extraMediaContainer.getVisibility() == View.VISIBLE) {
			int spacePadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.card_extra_media_height);
			extraMediaHelper.setAboveViewSpace(editWrapperScroll, spacePadding);
		}
		super.onBindEditingState(card_sd);
	}

}
