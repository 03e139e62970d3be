/*
 * Holds the views of a card with two stacked background image slots (top and bottom) and one
 * paragraph editor. It binds each slot's image and maps focus to a model component, a border rect
 * and a toolbar type. The public bindBackground picks the top or bottom set of views and hands
 * them to a private overload. That overload first resets the slot, then shows the image, an error
 * state or the add-image button. Viewing and editing states switch the paragraph scroll's top
 * margin between 0 and 20dp. They also switch whether the paragraph is fitted to three lines.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SEDoubleBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.customview.GifIconEnableView;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEPivotCropImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEDoubleBackgroundCardViewHolder extends SECardViewHolderBase {
    public View representTopView;
    public View backgroundContainerTop;
    public View btnImageTop;
    public SEPivotCropImageView ivBackgroundTop;
    public View representBottomView;
    public View backgroundContainerBottom;
    public View btnImageBottom;
    public SEPivotCropImageView ivBackgroundBottom;

    public ScrollView editWrapperScroll;
    public SEEditText paragraph;

    public View gradientView;

    public TextView tvImageLoadFailTop;
    public TextView tvImageLoadFailBottom;

    public SEDoubleBackgroundCardViewHolder(View itemView) {
        super(itemView);

        representTopView = itemView.findViewById(R.id.represent_top);
        backgroundContainerTop = itemView.findViewById(R.id.background_container_top);
        btnImageTop = itemView.findViewById(R.id.btn_img_top);
        ivBackgroundTop = itemView.findViewById(R.id.iv_background_top);
        representBottomView = itemView.findViewById(R.id.represent_bottom);
        backgroundContainerBottom = itemView.findViewById(R.id.background_container_bottom);
        btnImageBottom = itemView.findViewById(R.id.btn_img_bottom);
        ivBackgroundBottom = itemView.findViewById(R.id.iv_background_bottom);

        editWrapperScroll = itemView.findViewById(R.id.edit_scroll);
        paragraph = itemView.findViewById(R.id.paragraph);

        gradientView = itemView.findViewById(R.id.v_gradient);

        tvImageLoadFailTop = itemView.findViewById(R.id.tv_img_load_fail_top);
        tvImageLoadFailBottom = itemView.findViewById(R.id.tv_img_load_fail_bottom);

        // The field's declared type is SEPivotCropImageView, so the GIF icon is enabled only when
        // the instance also implements GifIconEnableView.
        if (ivBackgroundTop instanceof GifIconEnableView) {
            ivBackgroundTop.setGifIconEnable();
        }

        if (ivBackgroundBottom instanceof GifIconEnableView) {
            ivBackgroundBottom.setGifIconEnable();
        }
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent card) {
        SEDoubleBackgroundCard doubleBackgroundCard = (SEDoubleBackgroundCard) card;
        // When neither slot nor the paragraph has focus, the card itself is the focused component.
        SEViewComponent determinedComponent = doubleBackgroundCard;

        if (ivBackgroundTop.isFocused()) {
            // A focused slot with no background or no image yields null rather than falling back
            // to the card.
            if (doubleBackgroundCard.getTopBackgroundField().isNull()
                    || ((SEBackground) doubleBackgroundCard.getTopBackgroundField()).getImageField().isNull()) {
                return null;
            }
            determinedComponent = (SEViewComponent) ((SEBackground) doubleBackgroundCard.getTopBackgroundField()).getImageField();
        } else if (ivBackgroundBottom.isFocused()) {
            if (doubleBackgroundCard.getBottomBackgroundField().isNull()
                    || ((SEBackground) doubleBackgroundCard.getBottomBackgroundField()).getImageField().isNull()) {
                return null;
            }
            determinedComponent = (SEViewComponent) ((SEBackground) doubleBackgroundCard.getBottomBackgroundField()).getImageField();
        } else if (paragraph.isFocused()) {
            // The paragraph field is reached through the card model, so its text is edited as its
            // own component.
            determinedComponent = (SEViewComponent) doubleBackgroundCard.getParagraphField();
        }

        return determinedComponent;
    }

    @Override
    public void adjustElementSize(SECardSizeDeterminer sizeDeterminer) {
        super.adjustElementSize(sizeDeterminer);

        // 높이의 절반으로서의 비율을 계산하여 설정한다.
        sizeDeterminer.setHeightRatioByBase(backgroundContainerTop, 238.5f, 477f);
        // Both containers get the same 238.5-of-477 share (0.5), so the two halves together span
        // the base height.
        sizeDeterminer.setHeightRatioByBase(backgroundContainerBottom, 238.5f, 477f);
    }

    @Override
    public void onBindViewingState(SECardSizeDeterminer sizeDeterminer) {
        ViewGroup.MarginLayoutParams editWrapperScrollParams = (ViewGroup.MarginLayoutParams) editWrapperScroll.getLayoutParams();
        // scroll 부분의 시작 위치를 재조정한다.
        editWrapperScrollParams.topMargin = 0;

        // In viewing state the paragraph is fitted to 3 lines inside its scroll wrapper.
        // onBindEditingState undoes this with makeUnfitToCard.
        paragraph.makeFitToLines(editWrapperScroll, 3);
    }

    @Override
    public void onBindEditingState(SECardSizeDeterminer sizeDeterminer) {
        ViewGroup.MarginLayoutParams editWrapperScrollParams = (ViewGroup.MarginLayoutParams) editWrapperScroll.getLayoutParams();
        // scroll 부분의 시작 위치를 재조정한다.
        editWrapperScrollParams.topMargin = SEUtils.dpToPixel(20f, paragraph.getContext());

        // The fitted paragraph from the viewing state is released, so it can grow while editing.
        paragraph.makeUnfitToCard(editWrapperScroll);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFromFocusChanged) {
        if (ivBackgroundTop.isFocused()) {
            // The border surrounds the whole slot container, not just the image view inside it.
            return SEViewHolderUtils.unionRect(itemView, backgroundContainerTop);
        } else if (ivBackgroundBottom.isFocused()) {
            return SEViewHolderUtils.unionRect(itemView, backgroundContainerBottom);
        } else if (paragraph.isFocused()) {
            // A focused paragraph draws no border.
            return null;
        } else {
            return super.determineFocusedBorderArea(isFromFocusChanged);
        }
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        // Both image slots share MENU_IMAGE. This method never consults the base class, so any
        // other focus gets TOOLBAR_DEFAULT.
        if (ivBackgroundTop.isFocused() || ivBackgroundBottom.isFocused()) {
            return SEToolbarMenuType.MENU_IMAGE;
        } else if (paragraph.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        }

        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    /**
     * Returns true only when an image with a non-null URL field was placed in the chosen slot, and
     * that includes the malformed-path error state.
     */
    public boolean bindBackground(SEComponentBase backgroundBase, boolean isTopImage) {
        if (isTopImage) {
            return bindBackground(ivBackgroundTop, btnImageTop, representTopView, tvImageLoadFailTop, backgroundBase);
        } else {
            return bindBackground(ivBackgroundBottom, btnImageBottom, representBottomView, tvImageLoadFailBottom, backgroundBase);
        }
    }

    private boolean bindBackground(final SEPivotCropImageView backgroundView, View btnImg, View representView, final TextView tvImageLoadFail, SEComponentBase backgroundBase) {
        // Clears the previous image, shows the add button and hides the represent marker and the
        // failure text. This way a slot that returns false is left empty, with no state from an
        // earlier bind.
        backgroundView.bindTo(null);
        btnImg.setVisibility(View.VISIBLE);
        representView.setVisibility(View.GONE);
        tvImageLoadFail.setVisibility(View.GONE);

        // A base that is not an SEBackground, or whose image is not an SEImage, leaves the slot in
        // its reset state.
        if (!(backgroundBase instanceof SEBackground)
                || !(((SEBackground) backgroundBase).getImageField() instanceof SEImage)) {
            return false;
        }

        SEBackground background = (SEBackground) backgroundBase;
        SEImage backgroundImage = (SEImage) background.getImageField();

        // A null URL field also returns false, keeping the add button visible.
        if (backgroundImage.getImageUrlField() != null) {
            if (backgroundImage.isRepresent()) {
                // The represent marker shows only for images flagged as representative.
                representView.setVisibility(View.VISIBLE);
            }

            if (backgroundImage.isMalformedPathImage()) {
                // A malformed path is not loaded. Instead the view shows the error background
                // color and the file-not-found text.
                backgroundView.setImageDrawable(null);
                backgroundView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.error_screen_background));
                tvImageLoadFail.setText(R.string.se_image_file_not_found);
                tvImageLoadFail.setVisibility(View.VISIBLE);
            } else {
                backgroundView.bindTo(((SEImage) background.getImageField()).getImageUrlField());
                // A null offset ratio on either axis falls back to 0.0 for the pivot crop.
                backgroundView.setPivotCropOffsetRatio(backgroundImage.getOffsetCenterXRatio().isNull() ? 0.0 : backgroundImage.getOffsetCenterXRatio().fieldValue().doubleValue(),
                        backgroundImage.getOffsetCenterYRatio().isNull() ? 0.0 : backgroundImage.getOffsetCenterYRatio().fieldValue().doubleValue());
            }

            // Once a URL exists the add button is hidden, whether the image loaded or showed the
            // error state.
            btnImg.setVisibility(View.GONE);
            // The listener is registered in both branches. A later load failure paints #f3f3f3 and
            // swaps in the load-failed text.
            backgroundView.setLoadFailListener(new SEPivotCropImageView.SECardImageLoadFailListener() {
                @Override
                public void onLoadFail() {
                    backgroundView.setBackgroundColor(Color.parseColor("#f3f3f3"));
                    tvImageLoadFail.setVisibility(View.VISIBLE);
                    tvImageLoadFail.setText(R.string.smarteditor_placeholder_image_load_failed);
                }
            });
            return true;
        }

        return false;
    }

    @Override
    public SEEditText[] getEditTexts() {
        // The paragraph is the only editable text on this card.
        return new SEEditText[]{paragraph};
    }

}
