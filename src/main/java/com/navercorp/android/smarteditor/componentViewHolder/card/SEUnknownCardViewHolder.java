/*
 * Fallback holder for cards with no specific type. It shows a text view, has no editable fields,
 * uses the default toolbar, and reports the card itself as the focused component.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEUnknownCardViewHolder extends SECardViewHolderBase {

    private TextView unknownText;

    public SEUnknownCardViewHolder(View itemView) {
        super(itemView);
        // The text view is the one element this holder sizes in adjustElementSize.
        unknownText = itemView.findViewById(R.id.unknown_text);

    }

    @Override
    public Rect determineFocusedBorderArea(boolean isSelectAllMode) {
        return super.determineFocusedBorderArea(isSelectAllMode);
    }

    @Override
    public void onBindViewingState(SECardSizeDeterminer cardSizeDeterminer) {

    }

    @Override
    public void onBindEditingState(SECardSizeDeterminer cardSizeDeterminer) {

    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    @Override
    public void adjustElementSize(SECardSizeDeterminer cardSizeDeterminer) {
        super.adjustElementSize(cardSizeDeterminer);
        // The text view gets the same height-ratio sizing, with equal arguments, that the text
        // card applies to its cover image.
        cardSizeDeterminer.setHeightRatioByBase(
                this.unknownText, 477, 477);
    }

    @Override
    public SEEditText[] getEditTexts() {
        // An empty array, not null, so callers can loop over it without a null check.
        return new SEEditText[0];
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent component) {
        // There are no child fields, so focus always maps to the card passed in.
        return component;
    }
}
