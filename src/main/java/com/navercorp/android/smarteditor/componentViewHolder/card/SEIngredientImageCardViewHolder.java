/*
 * Binds the views of an ingredient card that pairs an image with a section title, a measure unit
 * and an ingredient list, and switches them between viewing and editing layouts. The constructor
 * looks up every child view once, and bindImage fills the image area from a model component. The
 * focus-related overrides check which child view has focus to pick the focused model field, the
 * border rectangle and the toolbar menu. The viewing state fixes the title and the unit to one
 * line and gives the ingredient list whatever card height is left after layout. The editing state
 * makes the card scrollable again and lets the list wrap its content.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SEIngredientImageCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.customview.SETextView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEScrollView;

/**
 * ingredient-image 카드 ViewLayout의 edit, view state 레이아웃을 가지는 ViewHolder입니다.
 */
public class SEIngredientImageCardViewHolder extends SECardViewHolderBase {
    /**
     * Scrolling is turned off in the viewing state and back on in the editing state.
     */
    public SEScrollView cardWrapperScroll;
    public View contentBackground;
    public View contentBackgroundDecoration;
    public View representView;
    public SEPivotCropImageView imageView;
    public ScrollView sectionScroll;
    public SEEditText sectionTitle;
    public ScrollView measureScroll;
    public SEEditText measureUnit;
    public ScrollView ingredientContent;
    public SETextView ingredientItems;
    public FrameLayout imageContainer;
    public View tvImageLoadFail;
    public View btnMediaImage;
    public View mediaButtonContainer;

    public SEIngredientImageCardViewHolder(final View itemView) { //ingredient-image
        super(itemView);

        cardWrapperScroll = itemView.findViewById(R.id.card_wrapper_scroll);
        contentBackground = itemView.findViewById(R.id.content_background);
        contentBackgroundDecoration = itemView.findViewById(R.id.content_background_decoration);

        representView = itemView.findViewById(R.id.represent);
        imageView = itemView.findViewById(R.id.image);

        sectionScroll = itemView.findViewById(R.id.section_scroll);
        sectionTitle = itemView.findViewById(R.id.sectionTitle);

        measureScroll = itemView.findViewById(R.id.measure_scroll);
        measureUnit = itemView.findViewById(R.id.measureUnit);

        ingredientContent = itemView.findViewById(R.id.ingredientContent);
        ingredientItems = itemView.findViewById(R.id.ingredientItems);

        imageContainer = itemView.findViewById(R.id.image_container);

        tvImageLoadFail = itemView.findViewById(R.id.tv_img_load_fail);
        btnMediaImage = itemView.findViewById(R.id.btn_media_img);
        mediaButtonContainer = itemView.findViewById(R.id.media_btn_container);

        // The GIF icon is enabled only when the inflated image view implements GifIconEnableView,
        // so other image view types still work.
        if (imageView instanceof GifIconEnableView) {
            ((GifIconEnableView) imageView).setGifIconEnable();
        }
    }

    public void bindImage(SEComponentBase imageComponent) {
        // Both overlays are hidden first so that a reused holder never keeps the badge or error
        // text from the card it showed before.
        representView.setVisibility(View.GONE);
        tvImageLoadFail.setVisibility(View.GONE);

        if (imageComponent instanceof SEImage) {
            SEImage seImage = (SEImage)imageComponent;

            // A malformed path is never loaded: the drawable is cleared and a "file not found"
            // message is shown on an error background instead.
            if (seImage.isMalformedPathImage()) {
                imageView.setImageDrawable(null);
                imageView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.error_screen_background));
                ((TextView)tvImageLoadFail).setText(R.string.se_image_file_not_found);
                tvImageLoadFail.setVisibility(View.VISIBLE);
            } else {
                imageView.bindTo(seImage.getImageUrlField());
                // A null offset ratio defaults to 0.0 on that axis, so an image with no stored
                // offsets is cropped with both offsets at 0.0.
                imageView.setPivotCropOffsetRatio(
                    seImage.getOffsetCenterXRatio().isNull() ? 0.0 : seImage.getOffsetCenterXRatio().fieldValue().doubleValue(),
                    seImage.getOffsetCenterYRatio().isNull() ? 0.0 : seImage.getOffsetCenterYRatio().fieldValue().doubleValue());
            }

            // This check runs after the malformed-path branch, so a malformed image with a null
            // URL field shows both the error text and the media buttons.
            if (seImage.getImageUrlField() == null) {
                mediaButtonContainer.setVisibility(View.VISIBLE);
            } else {
                if(seImage.isRepresent()) {
                    representView.setVisibility(View.VISIBLE);
                }

                mediaButtonContainer.setVisibility(View.GONE);

                // A new listener is set on each bind. If the load fails, the media buttons are
                // hidden and a grey background with the load-failed text is shown.
                imageView.setLoadFailListener(new SEPivotCropImageView.SECardImageLoadFailListener() {
                    @Override
                    public void onLoadFail() {
                        mediaButtonContainer.setVisibility(View.GONE);
                        imageView.setBackgroundColor(Color.parseColor("#f3f3f3"));
                        tvImageLoadFail.setVisibility(View.VISIBLE);
                        ((TextView)tvImageLoadFail).setText(R.string.smarteditor_placeholder_image_load_failed);
                    }
                });
            }
        } else {
            // Any input that is not an SEImage, including null, clears the image and shows the
            // media buttons.
            imageView.bindTo(null);
            mediaButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent cardComponent) {
        // Returns the card itself unless a child view has focus. The image is checked first, and a
        // focused but empty image field returns null.
        SEIngredientImageCard ingredientImageCard = (SEIngredientImageCard)cardComponent;
        SEViewComponent resultComponent = ingredientImageCard;

        if (imageView.isFocused()) {
            if (ingredientImageCard.getImageField().isNull()) {
                resultComponent = null;
            } else {
                resultComponent = (SEViewComponent)ingredientImageCard.getImageField();
            }
        } else if (sectionTitle.isFocused()) {
            resultComponent = (SEViewComponent)ingredientImageCard.getSectionTitleField();
        } else if (ingredientItems.isFocused()) {
            resultComponent = (SEViewComponent)ingredientImageCard.getIngredientField();
        }

        return resultComponent;
    }

    @Override
    public void adjustElementSize(SECardSizeDeterminer sizeDeterminer) {
        super.adjustElementSize(sizeDeterminer);

        // The image container's height is set from the pair 146 and 477 through the size
        // determiner, after the base class has sized the common elements.
        sizeDeterminer.setHeightRatioByBase(imageContainer, 146, 477);
    }

    /**
     * No extra work is needed here when the card is hovered or loses focus.
     */
    @Override
    public void onBindUnFocusedState(boolean isHovering) {

    }

    /**
     * No extra work is needed here when the card gains focus.
     */
    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindViewingState(final SECardSizeDeterminer sizeDeterminer) {
        cardWrapperScroll.setScrollable(false);

        // In viewing mode the title and the unit are each fitted to a single line inside their
        // scroll views.
        sectionTitle.makeFitToLines(sectionScroll, 1);
        measureUnit.makeFitToLines(measureScroll, 1);

        // the ingredient list takes the card height left over by the other views
        measureScroll.post(new Runnable() {
            @Override
            public void run() {
                View[] otherViews = new View[] {
                    sectionScroll,
                    measureScroll,
                    imageContainer
                };

                int heightSum = 0;

                for (int iterationIdx = 0; iterationIdx < otherViews.length; iterationIdx++) {
                    MarginLayoutParams otherViewParams = (MarginLayoutParams)otherViews[iterationIdx].getLayoutParams();
                    // Each view adds its measured height plus its top and bottom margins to the
                    // sum.
                    heightSum += otherViews[iterationIdx].getMeasuredHeight() + otherViewParams.topMargin + otherViewParams.bottomMargin;
                }

                MarginLayoutParams ingredientContentParams = (MarginLayoutParams)ingredientContent.getLayoutParams();
                // For example, with a card height of 800, other views totalling 500 and list
                // margins of 10 and 10, the list gets 800 - 500 - 10 - 10 = 280.
                ingredientContentParams.height = sizeDeterminer.size().y - heightSum - ingredientContentParams.topMargin - ingredientContentParams.bottomMargin;
                // The list is reset to its top so a scroll position left over from editing is not
                // kept.
                ingredientContent.scrollTo(0, 0);
                ingredientContent.setLayoutParams(ingredientContentParams);
            }
        });
    }

    @Override
    public void onBindEditingState(SECardSizeDeterminer sizeDeterminer) {
        cardWrapperScroll.setScrollable(true);

        sectionTitle.makeUnfitToCard(sectionScroll);
        measureUnit.makeUnfitToCard(measureScroll);

        // This undoes the fixed height set in the viewing state, so the list grows with its
        // content while the wrapper scrolls.
        LayoutParams contentLayoutParams = ingredientContent.getLayoutParams();
        contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ingredientContent.setLayoutParams(contentLayoutParams);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean hasFocus) {
        Rect drawnArea = null;

        if (imageView.isFocused()) {
            drawnArea = SEViewHolderUtils.unionRect(itemView, imageView);
        } else if(sectionTitle.isFocused() || measureUnit.isFocused() || ingredientItems.isFocused()) {
            drawnArea = null;
        } else {
            drawnArea = super.determineFocusedBorderArea(hasFocus);
        }

        return drawnArea;
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // Only a focused image changes the toolbar to the image menu. Focus on a text field keeps
        // the default toolbar.
        SEToolbarMenuType resultMenu = SEToolbarMenuType.TOOLBAR_DEFAULT;

        if (imageView.isFocused()) {
            resultMenu = SEToolbarMenuType.MENU_IMAGE;
        }

        return resultMenu;
    }

    @Override
    public SEEditText[] getEditTexts() {
        // Only the section title is reported as this card's edit text.
        return new SEEditText[] {sectionTitle};
    }
}
