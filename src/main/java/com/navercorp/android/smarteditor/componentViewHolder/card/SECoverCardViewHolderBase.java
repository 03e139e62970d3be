/*
 * Base for cover card holders. It resolves the shared cover views and caps the title input through
 * SELengthFilter with a limit of 36 and a toast string. The white/black schemes and
 * background-driven coloring are left to subclasses. Title focus drives three results: when
 * focused, the section title field is the focused component, there is no border and the text-title
 * toolbar is used. Otherwise the whole cover, the base border and the default toolbar apply.
 * Viewing locks the card wrapper scroll, and editing unlocks it and unfits the title from the
 * card.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Rect;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolder.SELengthFilter;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEScrollView;

public abstract class SECoverCardViewHolderBase extends SECardViewHolderBase {

	/**
	 * Limit passed to SELengthFilter for the cover title.
	 */
	private static final int MAX_LENTH = 36;

	public SEPivotCropImageView ivCoverImageBackground;
	public ImageView ivCoverColorBackground;

	public ImageView btnColor;
	public ImageView btnChangeImg;
	public ImageView btnRemoveImg;

	public TextView tvAuthor;
	public TextView tvDate;
	public SEEditText coverTitle;
	public View profileContainer;
	public View contentBackgroundDecoration;
	public View coverBtnContainer;
	public View dimmedView;
	public View representView;

	public ScrollView editWrapperScroll;
	public SEScrollView cardWrapperScroll;
	public View errorScreen;

	public SECoverCardViewHolderBase(View itemView) {
		super(itemView);

		cardWrapperScroll = (SEScrollView) itemView.findViewById(R.id.card_wrapper_scroll);
		contentBackgroundDecoration = itemView.findViewById(R.id.content_background_decoration);
		dimmedView = itemView.findViewById(R.id.dimmed_view);
		representView = itemView.findViewById(R.id.represent);
		ivCoverImageBackground = (SEPivotCropImageView) itemView.findViewById(R.id.iv_cover_background);
		ivCoverColorBackground = (ImageView) itemView.findViewById(R.id.iv_cover_color_background);
		errorScreen = itemView.findViewById(R.id.error_screen);
		coverBtnContainer = itemView.findViewById(R.id.cover_btn_container);
		btnColor = (ImageView) itemView.findViewById(R.id.btn_cover_color);
		btnChangeImg = (ImageView) itemView.findViewById(R.id.btn_change_cover_img);
		btnRemoveImg = (ImageView) itemView.findViewById(R.id.btn_remove_cover_img);
		profileContainer = itemView.findViewById(R.id.author_profile_container);
		tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
		tvDate = (TextView) itemView.findViewById(R.id.tv_date);
		editWrapperScroll = (ScrollView) itemView.findViewById(R.id.edit_scroll);
		coverTitle = (SEEditText) itemView.findViewById(R.id.et_card_cover_title);
		// setFilters replaces the whole filter array, so this length filter is the only one on the
		// title unless code elsewhere sets more.
		coverTitle.setFilters(new InputFilter[] { new SELengthFilter(itemView.getContext(), MAX_LENTH, itemView.getResources().getString(R.string.smarteditor_toast_title_length_restriction)) });

	}

	public abstract void setCoverViewColorsByBackground(SEBackground background, SEComponentBase parent);
	protected abstract void setWhiteViews();
	protected abstract void setBlackViews();

	@Override
	public SEEditText[] getEditTexts() {
		return new SEEditText[0];
	}

	/**
	 * Takes View visibility constants for the color, change-image and remove buttons in that
	 * order. Subclasses may call it several times per bind, and the last call wins.
	 */
	protected void setButtonVisibility(int colorButtonVisibility, int changeImageButtonVisibility, int removeImageButtonVisibility) {
		btnColor.setVisibility(colorButtonVisibility);
		btnChangeImg.setVisibility(changeImageButtonVisibility);
		btnRemoveImg.setVisibility(removeImageButtonVisibility);
	}

	@Override
	public void adjustElementSize(SECardSizeDeterminer card_sd) {
		super.adjustElementSize(card_sd);
		// The same value on both sides gives the background image a 1:1 ratio against the base.
		card_sd.setHeightRatioByBase(ivCoverImageBackground, 477, 477);
	}

	@Override
	public SEViewComponent determineFocusedComponent(SECardComponent card) {
		SECoverCard cover = (SECoverCard) card;

		// Title focus maps to the section title field, cast to SEViewComponent. Any other focus
		// state maps to the cover card itself.
		if (coverTitle.isFocused()) {
			return (SEViewComponent) cover.getSectionTitleField();
		} else {
			return cover;
		}

	}

	@Override
	public void onBindViewingState(SECardSizeDeterminer card_sd) {
		cardWrapperScroll.setScrollable(false);
	}

	@Override
	public void onBindEditingState(SECardSizeDeterminer card_sd) {
		cardWrapperScroll.setScrollable(true);

		coverTitle.makeUnfitToCard(editWrapperScroll);
	}

	@Override
	public Rect determineFocusedBorderArea(boolean isUnFocusedByBackspace) {
		// A focused title gets no border rectangle; otherwise the card base rule is used.
		if (coverTitle.isFocused()) {
			return null;
		} else {
			return super.determineFocusedBorderArea(isUnFocusedByBackspace);
		}
	}

	@Override
	public SEToolbarMenuType getToolbarMenuType() {
		if(coverTitle.isFocused()) {
			return  SEToolbarMenuType.TOOLBAR_TEXT_TITLE;
		} else {
			return SEToolbarMenuType.TOOLBAR_DEFAULT;
		}
	}

	/**
	 * INVISIBLE is used rather than GONE, so the title and its scroll keep their layout space
	 * while hidden.
	 */
	public void hideTitle(boolean hide) {
		editWrapperScroll.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		coverTitle.setVisibility(hide == false ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * These are left empty; focus effects come from the isFocused checks in the methods above.
	 */
	@Override
	public void onBindFocusedState() {

	}

	@Override
	public void onBindUnFocusedState(boolean isUnFocusedByBackspace) {

	}
}
