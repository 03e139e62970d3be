/*
 * Holds the views of a background card, which has a background image and one paragraph. Focus on
 * the image or on the paragraph picks the component, toolbar menu and border area reported to
 * callers; otherwise the card itself is used. The two bind-state methods switch the paragraph's
 * scroll wrapper between a 3-line viewing layout and an editing layout with a 20 dp top margin.
 * bindBackground loads the background image and skips all work when the same image URL is already
 * bound.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEImageUrlFields;
import com.navercorp.android.smarteditor.componentModels.cards.SEBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEBackgroundCardViewHolder extends SECardViewHolderBase {
    public SEEditText paragraph;
    public SEPivotCropImageView backgroundImage;
    public View gradientView;

    public View btnImage;
    public TextView tvImageLoadFail;
    public View representView;
    public ScrollView editWrapperScroll;

    public SEBackgroundCardViewHolder(View itemView) {
        super(itemView);

        backgroundImage = itemView.findViewById(R.id.backgroundImage);
        representView = itemView.findViewById(R.id.represent);
        btnImage = itemView.findViewById(R.id.btn_background_img);
        editWrapperScroll = itemView.findViewById(R.id.edit_scroll);
        paragraph = itemView.findViewById(R.id.paragraph);
        gradientView = itemView.findViewById(R.id.v_gradient);
        tvImageLoadFail = itemView.findViewById(R.id.tv_img_load_fail);

        // Enables the GIF icon only when the image view implements GifIconEnableView.
        if (backgroundImage instanceof GifIconEnableView) {
            ((GifIconEnableView)backgroundImage).setGifIconEnable();
        }
    }

    /**
     * Returns null when the image is focused but the background or its image holds no value, so no
     * image component is reported for an empty slot.
     */
    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent component) {
        SEBackgroundCard backgroundCard = (SEBackgroundCard) component;

        if (backgroundImage.isFocused()) {
            if (backgroundCard.getBackgroundField().isNull()
                    || ((SEBackground)backgroundCard.getBackgroundField()).getImageField().isNull()) {
                return null;
            }

            return (SEViewComponent) ((SEBackground)backgroundCard.getBackgroundField()).getImageField();
        } else if (paragraph.isFocused()) {
            return (SEViewComponent) backgroundCard.getParagraphField();
        }

        return backgroundCard;
    }

    /**
     * Sizes the background image with 477 for both arguments of setHeightRatioByBase, after the
     * base class has sized the shared elements.
     */
    @Override
    public void adjustElementSize(SECardSizeDeterminer sizeDeterminer) {
        super.adjustElementSize(sizeDeterminer);

        // 배경이미지
        sizeDeterminer.setHeightRatioByBase(backgroundImage,
                477.0F,
                477.0F);
    }

    /**
     * Viewing layout: removes the wrapper's top margin and fits the paragraph to 3 lines inside
     * editWrapperScroll.
     */
    @Override
    public void onBindViewingState(SECardSizeDeterminer sizeDeterminer) {
        final ViewGroup.MarginLayoutParams editWrapperMarginParams = (ViewGroup.MarginLayoutParams) editWrapperScroll.getLayoutParams();

        editWrapperMarginParams.topMargin = 0;
        paragraph.makeFitToLines(editWrapperScroll, 3);
    }

    /**
     * Editing layout: sets a 20 dp top margin, converted to pixels for this context, and stops
     * fitting the paragraph to the card.
     */
    @Override
    public void onBindEditingState(SECardSizeDeterminer sizeDeterminer) {
        final ViewGroup.MarginLayoutParams editWrapperMarginParams = (ViewGroup.MarginLayoutParams) editWrapperScroll.getLayoutParams();

        Context context = paragraph.getContext();
        editWrapperMarginParams.topMargin = SEUtils.dpToPixel((float)20, context);
        paragraph.makeUnfitToCard(editWrapperScroll);
    }

    /**
     * A focused paragraph gets no border (null), a focused image gets the union of itemView and
     * the image, and anything else uses the base class area.
     */
    @Override
    public Rect determineFocusedBorderArea(boolean focused) {
        Rect visibleRect = null;
        if (paragraph.isFocused()) {
            return null;
        } else if (backgroundImage.isFocused()) {
            visibleRect = SEViewHolderUtils.unionRect(itemView, backgroundImage);
        } else {
            visibleRect = super.determineFocusedBorderArea(focused);
        }

        return visibleRect;
    }

    /**
     * Image focus maps to the image menu and paragraph focus to the text toolbar; otherwise the
     * default toolbar is used.
     */
    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        if (backgroundImage.isFocused()) {
            return SEToolbarMenuType.MENU_IMAGE;
        } else if (paragraph.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        }

        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    /**
     * Returns true only when an SEImage was found and applied, a malformed path shown as an error
     * included. The toString of the currently bound URL fields is compared with the new image's,
     * so rebinding the same image returns false without resetting or reloading anything.
     */
    public boolean bindBackground(SEComponentBase backgroundField) {
        boolean isLoaded = false;
        SEImageUrlFields bindedImageUrlFields = backgroundImage.bindedImageUrlFields;
        if ( bindedImageUrlFields != null && backgroundField != null ) {
            SEImage bindedImage = (SEImage) (((SEBackground) backgroundField).getImageField());
            if ( bindedImage != null ) {
                SEImageUrlFields bindedImageUrl = bindedImage.getImageUrlField();
                if (bindedImageUrl != null) {
                    if (bindedImageUrlFields.toString().equals(bindedImageUrl.toString())) {
                        return isLoaded;
                    }
                }
            }
        }

        // From here the holder is reset to its empty state before the new background is applied:
        // add button shown, marker and failure text hidden, image unbound. Nothing from a previous
        // bind remains.
        representView.setVisibility(View.GONE);
        btnImage.setVisibility(View.VISIBLE);

        backgroundImage.bindTo(null);
        tvImageLoadFail.setVisibility(View.GONE);
        if (!backgroundField.isNull() && ((SEBackground) backgroundField).getImageField() instanceof SEImage) {
            SEImage sourceImage = (SEImage)(((SEBackground) backgroundField).getImageField());

            // A malformed path is shown as the error screen color with the file-not-found text
            // instead of being loaded.
            if (sourceImage.isMalformedPathImage()) {
                backgroundImage.setImageDrawable(null);
                backgroundImage.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.error_screen_background));
                tvImageLoadFail.setText(R.string.se_image_file_not_found);
                tvImageLoadFail.setVisibility(View.VISIBLE);
            } else {
                if (sourceImage.isRepresent()) {
                    representView.setVisibility(View.VISIBLE);
                }

                backgroundImage.bindTo(((SEImage) (((SEBackground) backgroundField).getImageField())).getImageUrlField());

                // A null offset ratio falls back to 0 for that axis; for example, X unset and Y
                // 0.3 give pivot offsets (0, 0.3).
                double offsetCenterXRatio = sourceImage.getOffsetCenterXRatio().isNull() ? 0 : sourceImage.getOffsetCenterXRatio().fieldValue().doubleValue();
                double offsetCenterYRatio = sourceImage.getOffsetCenterYRatio().isNull() ? 0 : sourceImage.getOffsetCenterYRatio().fieldValue().doubleValue();
                backgroundImage.setPivotCropOffsetRatio(offsetCenterXRatio, offsetCenterYRatio);
            }

            // The failure listener is set for both branches; when a load fails it swaps in a light
            // gray background and the load-failed text.
            backgroundImage.setLoadFailListener(new SEPivotCropImageView.SECardImageLoadFailListener() {
                @Override
                public void onLoadFail() {
                    backgroundImage.setBackgroundColor(Color.parseColor("#f3f3f3"));
                    tvImageLoadFail.setVisibility(View.VISIBLE);
                    tvImageLoadFail.setText(R.string.smarteditor_placeholder_image_load_failed);
                }
            });

            // The add-image button hides as soon as an SEImage is present, even if the image fails
            // to load or has a malformed path.
            btnImage.setVisibility(View.GONE);

            isLoaded = true;
        }

        return isLoaded;
    }

    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[] {paragraph};
    }
}
