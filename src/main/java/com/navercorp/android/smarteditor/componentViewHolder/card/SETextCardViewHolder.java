/*
 * Binds a text-style card, made of a section title, a paragraph and an optional extra-media block
 * over a cover background, and switches its layout between viewing and editing. The constructor
 * looks up every view once, and the overridden hooks read focus on the two edit texts and on the
 * extra-media helper. Those hooks map focus to the focused model field, the focus border rectangle
 * and the toolbar menu. The two bind-state methods turn outer card scrolling off or on and fit or
 * unfit the title and paragraph to the card.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SETextCard;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.componentViewLayout.card.SEExtraMediaHelper;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEScrollView;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SETextCardViewHolder extends SECardViewHolderBase {

    public SEScrollView cardWrapperScroll;
    public SEPivotCropImageView coverImageBackground;
    public ImageView coverColorBackground;
    public View contentBackground;
    public View contentBackgroundDecoration;
    public View errorScreen;
    public View textContainer;
    public View dummySpaceView;
    public ScrollView sectionScroll;
    public ScrollView editWrapperScroll;
    public SEExtraMediaHelper extraMediaHelper;
    public View extraMediaContainer;

    public SEEditText sectionTitle;
    public SEEditText paragraph;

    public SETextCardViewHolder(View itemView) {
        super(itemView);

        this.cardWrapperScroll = itemView.findViewById(R.id.card_wrapper_scroll);

        this.coverImageBackground = itemView.findViewById(R.id.iv_cover_background);
        this.coverColorBackground = itemView.findViewById(R.id.iv_cover_color_background);
        this.contentBackground = itemView.findViewById(R.id.content_background);
        this.contentBackgroundDecoration = itemView.findViewById(R.id.content_background_decoration);

        this.errorScreen = itemView.findViewById(R.id.error_screen);
        this.textContainer = itemView.findViewById(R.id.txt_container);

        this.sectionScroll = itemView.findViewById(R.id.section_scroll);
        this.sectionTitle = itemView.findViewById(R.id.sectionTitle);
        this.paragraph = itemView.findViewById(R.id.paragraph);
        this.editWrapperScroll = itemView.findViewById(R.id.edit_scroll);
        this.extraMediaContainer = itemView.findViewById(R.id.extra_media_container);
        // The helper wraps the extra-media container, so it must be built after that view is
        // looked up; focus checks, sizing and binding for the media all go through it.
        this.extraMediaHelper = new SEExtraMediaHelper(this.extraMediaContainer);
        this.dummySpaceView = itemView.findViewById(R.id.dummy_space);
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent component) {
        // The cast assumes the card passed in is an SETextCard; any other card type throws a
        // ClassCastException here.
        SETextCard textCard = (SETextCard)component;
        // If no child view has focus, the whole card is reported as focused.
        SEViewComponent focusedComponent = textCard;
        if (this.sectionTitle.isFocused()) {
            focusedComponent = (SEViewComponent) textCard.getSectionTitleField();
        } else if (this.paragraph.isFocused()) {
            focusedComponent = (SEViewComponent) textCard.getParagraphField();
        } else if (this.extraMediaHelper.isFocused()) {
            // When the extra-media area has focus but the card holds no media, null is returned
            // instead of the card, so no component counts as focused.
            if (textCard.getExtraMediaField().isNull()) {
                focusedComponent = null;
            } else {
                focusedComponent = (SEViewComponent) textCard.getExtraMediaField();
            }
        }
        return focusedComponent;
    }

    @Override
    public void adjustElementSize(SECardSizeDeterminer cardSizeDeterminer) {
        super.adjustElementSize(cardSizeDeterminer);

        // The same value is passed for both arguments of the height-ratio call. The cover image is
        // sized after the base class has done its own sizing.
        cardSizeDeterminer.setHeightRatioByBase(this.coverImageBackground, 477, 477);

        this.extraMediaHelper.adjustViewSize(cardSizeDeterminer);
    }

    @Override
    public void onBindViewingState(
            SECardSizeDeterminer cardSizeDeterminer) {

        // In viewing mode the outer wrapper does not scroll, so the content has to fit the card's
        // bounds, which the calls below arrange.
        this.cardWrapperScroll.setScrollable(false);

        // The title is fitted to two lines only while its section is shown; a hidden section is
        // left untouched.
        if (this.sectionScroll.getVisibility() == View.VISIBLE)
            this.sectionTitle.makeFitToLines(this.sectionScroll, 2);

        // In viewing mode a fixed 37dp is reserved next to the edit scroll for the media, whether
        // or not the media container is visible.
        int reduceHeight = SEUtils.dpToPixel(37.0F, this.itemView.getContext());
        this.extraMediaHelper.setAboveViewSpace(this.editWrapperScroll, reduceHeight);

        // The paragraph is fitted last, so it can use the space left by the title section, the
        // dummy spacer and the media container as sized above.
        this.paragraph.makeFitToCard(cardSizeDeterminer, this.editWrapperScroll, this.dummySpaceView, this.sectionScroll, this.extraMediaContainer);
    }

    @Override
    public void onBindEditingState(SECardSizeDeterminer cardSizeDeterminer) {
        // Editing re-enables outer scrolling and undoes the fitting from viewing mode, so the full
        // text can be reached.
        this.cardWrapperScroll.setScrollable(true);

        if (this.sectionScroll.getVisibility() == View.VISIBLE)
            this.sectionTitle.makeUnfitToCard(this.sectionScroll);

        // Unlike viewing mode, space is reserved only when media is visible, and its height comes
        // from a dimension resource instead of a fixed dp value.
        if (this.extraMediaContainer.getVisibility() == View.VISIBLE) {
            int reduceHeight = this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.card_extra_media_height);
            this.extraMediaHelper.setAboveViewSpace(this.editWrapperScroll, reduceHeight);
        }
        this.paragraph.makeUnfitToCard(this.editWrapperScroll);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isSelectAllMode)
    {
        // Focus on either edit text returns null, so no border rectangle is produced.
        if (this.sectionTitle.isFocused() || this.paragraph.isFocused()) {
            return null;
        } else if (this.extraMediaHelper.isFocused()) {
            // With media focused, the border covers just the media container, measured relative to
            // the item view.
            return SEViewHolderUtils.unionRect(this.itemView, this.extraMediaContainer);
        } else {
            return super.determineFocusedBorderArea(isSelectAllMode);
        }
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // These checks run in the same order as in determineFocusedComponent, so the toolbar
        // always matches the reported focused field.
        if (this.sectionTitle.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT_SECTION_TITLE;
        } else if (this.paragraph.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        } else if (this.extraMediaHelper.isFocused()) {
            return this.extraMediaHelper.getToolbarMenu();
        }

        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    public void bindExtraMedia(SEComponentBase extraMedia, boolean isEditingMode) {
        this.extraMediaHelper.bindExtraMedia(extraMedia, isEditingMode);
    }

    @Override
    public SEEditText[] getEditTexts() {
        // Only the title and paragraph are exposed as edit texts; the media area has none.
        return new SEEditText[] {this.sectionTitle, this.paragraph};
    }
}
