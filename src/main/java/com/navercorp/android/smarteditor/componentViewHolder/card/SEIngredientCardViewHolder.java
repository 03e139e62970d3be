/*
 * Holds the views of an ingredient card: editable section-title and measure-unit texts, main and
 * sub ingredient texts, and an ingredient content scroll. Focus maps to the matching model field,
 * or to the card itself. Viewing state locks the outer scroll and fits the two editable texts to
 * one line. After layout it sizes ingredientContent to whatever height the card has left. Editing
 * state re-enables scrolling, unfits the texts and returns ingredientContent to wrap_content.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SEIngredientCard;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEScrollView;

public class SEIngredientCardViewHolder extends SECardViewHolderBase {

    public SEScrollView cardWrapperScroll;
    public View contentBackground;
    public View contentBackgroundDecoration;
    public ScrollView sectionScroll;
    public SEEditText sectionTitle;
    public ScrollView measureScroll;
    public SEEditText measureUnit;
    public ImageView splitLine;
    public TextView mainTitle;
    public TextView mainItems;
    public TextView subTitle;
    public TextView subItems;
    public ScrollView ingredientContent;

    public SEIngredientCardViewHolder(View itemView) {
        super(itemView);

        cardWrapperScroll = itemView.findViewById(R.id.card_wrapper_scroll);
        contentBackground = itemView.findViewById(R.id.content_background);
        contentBackgroundDecoration = itemView.findViewById(R.id.content_background_decoration);
        sectionScroll = itemView.findViewById(R.id.section_scroll);
        sectionTitle = itemView.findViewById(R.id.sectionTitle);
        measureScroll = itemView.findViewById(R.id.measure_scroll);
        measureUnit = itemView.findViewById(R.id.measureUnit);
        splitLine = itemView.findViewById(R.id.splitLine);
        mainTitle = itemView.findViewById(R.id.mainTitle);
        mainItems = itemView.findViewById(R.id.mainItems);
        subTitle = itemView.findViewById(R.id.subTitle);
        subItems = itemView.findViewById(R.id.subItems);
        ingredientContent = itemView.findViewById(R.id.ingredientContent);
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent card) {
        // Focus on measureUnit is not matched by any branch, so it resolves to the card itself.
        SEViewComponent determinedComponent;
        SEIngredientCard ingredientCard = (SEIngredientCard) card;

        if (sectionTitle.isFocused()) {
            determinedComponent = (SEViewComponent) ingredientCard.getSectionTitleField();
        } else if (mainTitle.isFocused() || mainItems.isFocused()) {
            // The title and the item list of each group map to the same ingredient field.
            determinedComponent = (SEViewComponent) ingredientCard.getMainIngredientField();
        } else if (subTitle.isFocused() || subItems.isFocused()) {
            determinedComponent = (SEViewComponent) ingredientCard.getSubIngredientField();
        } else {
            determinedComponent = ingredientCard;
        }
        return determinedComponent;
    }

    @Override
    public void onBindViewingState(SECardSizeDeterminer sizeDeterminer) {
        // disallow scroll.
        cardWrapperScroll.setScrollable(false);
        // Each editable text is fitted to a single line inside its own scroll wrapper.
        sectionTitle.makeFitToLines(sectionScroll, 1);
        measureUnit.makeFitToLines(measureScroll, 1);

        // Posted so the measured heights are read later than this bind call, once the fit-to-lines
        // changes can have been measured.
        measureScroll.post(new Runnable() {
            @Override
            public void run() {
                View[] toMeasureViews = {sectionScroll, measureScroll, splitLine};
                int sumOfToMeasureViewsHeight = 0;

                for (int i = 0; i < toMeasureViews.length; i++) {
                    ViewGroup.MarginLayoutParams toMeasureViewMarginLayoutParams = (ViewGroup.MarginLayoutParams) toMeasureViews[i].getLayoutParams();
                    int toMeasureViewHeight = toMeasureViewMarginLayoutParams.topMargin + toMeasureViews[i].getMeasuredHeight() + toMeasureViewMarginLayoutParams.bottomMargin;
                    sumOfToMeasureViewsHeight += toMeasureViewHeight;
                }

                ViewGroup.MarginLayoutParams ingredientContentMarginLayoutParams = (ViewGroup.MarginLayoutParams) ingredientContent.getLayoutParams();
                // Continuing the example, a card height of 600 with content margins of 12 and 12
                // gives 600-103-12-12 = 473 px.
                int measuredIngrediContentHeight = sizeDeterminer.size().y - sumOfToMeasureViewsHeight -
                        ingredientContentMarginLayoutParams.topMargin - ingredientContentMarginLayoutParams.bottomMargin;

                ingredientContentMarginLayoutParams.height = measuredIngrediContentHeight;
                // The scroll offset is reset before the new height is applied, so the content
                // starts at its top.
                ingredientContent.scrollTo(0, 0); // init scroll after measuring.
                ingredientContent.setLayoutParams(ingredientContentMarginLayoutParams);
            }
        });
    }

    @Override
    public void onBindEditingState(SECardSizeDeterminer sizeDeterminer) {
        cardWrapperScroll.setScrollable(true);
        sectionTitle.makeUnfitToCard(sectionScroll);
        measureUnit.makeUnfitToCard(measureScroll);

        ViewGroup.LayoutParams ingredientContentLayoutParams = ingredientContent.getLayoutParams();
        // wrap_content drops the fixed height computed in viewing state, so the content can grow
        // while editing.
        ingredientContentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ingredientContent.setLayoutParams(ingredientContentLayoutParams);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFromFocusChanged) {
        // Any of the six text views having focus suppresses the border; other focus goes to the
        // base class.
        if (sectionTitle.isFocused()
                || measureUnit.isFocused()
                || mainTitle.isFocused()
                || mainItems.isFocused()
                || subTitle.isFocused()
                || subItems.isFocused()) {
            return null;
        } else {
            return super.determineFocusedBorderArea(isFromFocusChanged);
        }
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // The toolbar type is the same regardless of which view has focus.
        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    @Override
    public SEEditText[] getEditTexts() {
        // Only the section title and the measure unit are SEEditText; the ingredient texts are
        // plain TextViews.
        return new SEEditText[]{sectionTitle, measureUnit};
    }

}
