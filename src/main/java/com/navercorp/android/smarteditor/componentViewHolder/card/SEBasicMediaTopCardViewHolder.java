/*
 * Binds the top variant of a basic media card, whose media container uses a 260:477 ratio instead
 * of the middle card's 180:477. It sets the same space above the edit scroll view as the middle
 * card before delegating viewing and editing binds to the base class. It also looks up a number
 * container and the number images and red-star decoration views inside it. These are exposed as
 * public fields, and this class only resolves them and never changes them.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEBasicMediaTopCardViewHolder extends SEBasicMediaCardViewHolderBase {
	public ImageView numberBackground;
	public ImageView bigNumberImageView;
	public ImageView smallNumberImageView;
	public ImageView singleNumberImageView;
	public ImageView redStarStarView;
	public ImageView redStarLineView;
	public View redstarBackground;

	public RelativeLayout numberContainer;

	public SEBasicMediaTopCardViewHolder (View itemView) {
		super(itemView);
		// numberContainer must exist in the inflated layout, because every following lookup
		// searches inside it. If it is missing, the constructor throws a NullPointerException.
		numberContainer = (RelativeLayout) itemView.findViewById(R.id.number_container);
		numberBackground = (ImageView) numberContainer.findViewById(R.id.number_background);
		bigNumberImageView = (ImageView) numberContainer.findViewById(R.id.big_number);
		smallNumberImageView = (ImageView) numberContainer.findViewById(R.id.small_number);
		singleNumberImageView = (ImageView) numberContainer.findViewById(R.id.single_number);
		redStarStarView = (ImageView) numberContainer.findViewById(R.id.redstar_star);
		redStarLineView = (ImageView) numberContainer.findViewById(R.id.redstar_line);
		redstarBackground = numberContainer.findViewById(R.id.redstar_background);
	}

	@Override
	public void adjustElementSize(SECardSizeDeterminer card_sd) {
		super.adjustElementSize(card_sd);
		card_sd.setHeightRatioByBase(mediaContainer, 260, 477);
		extraMediaHelper.adjustViewSize(card_sd);
	}

	@Override
	public void onBindViewingState(SECardSizeDeterminer card_sd) {
		// Viewing always reserves a fixed 30 dp above the edit scroll, whether or not extra media
		// is shown.
		int viewingPadding = SEUtils.dpToPixel(30, itemView.getContext());
		extraMediaHelper.setAboveViewSpace(editWrapperScroll, viewingPadding);
		super.onBindViewingState(card_sd);
	}

	@Override
	public void onBindEditingState(SECardSizeDeterminer card_sd) {
		// Editing reserves the extra-media height dimension only while that container is visible;
		// otherwise no space is set here before the base bind.
		if (extraMediaContainer.getVisibility() == View.VISIBLE) {
			int spacePadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.card_extra_media_height);
			extraMediaHelper.setAboveViewSpace(editWrapperScroll, spacePadding);
		}
		super.onBindEditingState(card_sd);
	}


}
