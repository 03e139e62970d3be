/*
 * Binds a quotation card whose single editable text sits between a start quote icon and an end
 * quote icon. In the viewing state the text is fitted to the card around the icons and the outer
 * scroll is turned off. In the editing state the fit is undone and the card scrolls again. When
 * the text has focus it maps to the model's quotation field, no border is drawn and the quotation
 * text toolbar is used.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SEQuotationCard;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEScrollView;

/**
 * quotation 카드 ViewLayout의 edit, view state 레이아웃을 가지는 ViewHolder입니다.
 */
public class SEQuotationCardViewHolder extends SECardViewHolderBase {
    public SEScrollView cardWrapperScroll;
    public View contentBackground;
    public View contentBackgroundDecoration;
    public ImageView ivQuoteStart;
    public ImageView ivQuoteEnd;
    public SEEditText value;
    public ScrollView editWrapperScroll;

    /**
     * The constructor looks up each child view once. The quote icons are kept as fields, and value
     * is the only editable text.
     */
    public SEQuotationCardViewHolder(View itemView) { // quotation
        super(itemView);

        cardWrapperScroll = itemView.findViewById(R.id.card_wrapper_scroll);
        contentBackground = itemView.findViewById(R.id.content_background);
        contentBackgroundDecoration = itemView.findViewById(R.id.content_background_decoration);

        ivQuoteStart = itemView.findViewById(R.id.iv_quote_start);
        ivQuoteEnd = itemView.findViewById(R.id.iv_quote_end);

        this.value = itemView.findViewById(R.id.value);
        this.editWrapperScroll = itemView.findViewById(R.id.edit_scroll);
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent cardComponent) {
        // The card itself is the focused component unless the quotation text has focus.
        SEQuotationCard quotationCard = (SEQuotationCard)cardComponent;
        SEViewComponent resultComponent = quotationCard;

        if (value.isFocused()) {
            resultComponent = (SEViewComponent)quotationCard.getQuotationField();
        }

        return resultComponent;
    }

    @Override
    public void onBindViewingState(SECardSizeDeterminer sizeDeterminer) {
        cardWrapperScroll.setScrollable(false);
        // The text is fitted using the card size, its own scroll view and both quote icons. The
        // icons are looked up again by the same ids as the fields.
        value.makeFitToCard(
                sizeDeterminer,
                editWrapperScroll,
                itemView.findViewById(R.id.iv_quote_start),
                itemView.findViewById(R.id.iv_quote_end));
    }

    @Override
    public void onBindEditingState(SECardSizeDeterminer sizeDeterminer) {
        cardWrapperScroll.setScrollable(true);
        // Undoes the fit from the viewing state so the text can grow while the outer scroll is
        // enabled.
        value.makeUnfitToCard(editWrapperScroll);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean hasFocus) {
        // Returning null means no border is drawn while the quotation text is being edited.
        if (value.isFocused()) {
            return null;
        } else {
            return super.determineFocusedBorderArea(hasFocus);
        }
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        SEToolbarMenuType resultMenu = SEToolbarMenuType.TOOLBAR_DEFAULT;

        if (value.isFocused()) {
            resultMenu = SEToolbarMenuType.TOOLBAR_TEXT_QUOTATION;
        }

        return resultMenu;
    }

    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[] {value};
    }
}
