/*
 * Picks light or dark button drawables and text colors for a cover card's title area from what its
 * background holds, and sets which of the three buttons are visible.
 * setCoverViewColorsByBackground chooses between setWhiteViews and setBlackViews, which recolor
 * views inherited from SECoverCardViewHolderBase. When ivCoverImageBackground has focus, the focus
 * border, the focused model component and the toolbar menu are worked out here. In every other
 * case those three methods defer to the base class.
 */
package com.navercorp.android.smarteditor.componentViewHolder.card;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SECoverCard;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEDocumentStyle;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.componentViewLayout.card.SECardSizeDeterminer;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.apache.commons.lang3.StringUtils;

public class SECoverCardViewHolderTitleBase extends SECoverCardViewHolderBase {

    public SECoverCardViewHolderTitleBase(View itemView) {
        super(itemView);
    }

    @Override
    public void setCoverViewColorsByBackground(SEBackground background, SEComponentBase base) {
        // Starts with the third button hidden. Only the image branch and the explicit-color branch
        // below show it again, so the document-theme fallback keeps it gone.
        setButtonVisibility(View.VISIBLE, View.VISIBLE, View.GONE);

        // 기본 컬러 동적으로 바인드
        final SEStringField colorField = background.getColorField();

        if (!background.getImageField().isNull()) {
            setButtonVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);

            // An image whose path is malformed gets the black views, while any other image gets
            // the white views.
            if (background.getImageField() instanceof SEImage &&
                    ((SEImage) background.getImageField()).isMalformedPathImage()) {
                setBlackViews();
            } else {
                setWhiteViews();
            }

        } else if (StringUtils.isEmpty(colorField.fieldValue())) {
            // No image and an empty color field means the card follows the document style. The
            // item view's context must be an SEDocumentProvider, or this cast throws.
            SEDocumentStyle documentStyle = (SEDocumentStyle) ((SEDocumentProvider) itemView.getContext()).getDocument().getDocumentStyleField();

            // White views are used when the theme's cover background color is judged dark, or when
            // the theme type is card_redstar whatever its color is.
            if (SEUtils.isDarkColorContrast(documentStyle._theme_cover_background_color.fieldValue()) ||
                    SEComponentTheme.Theme.card_redstar.name.equals(documentStyle._themeType.fieldValue())) {
                setWhiteViews();
            } else {
                setBlackViews();
            }

        } else {
            setButtonVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE);

            // An explicit color takes white views when it is dark and black views otherwise.
            if (SEUtils.isDarkColorContrast(colorField.fieldValue())) {
                setWhiteViews();
            } else {
                setBlackViews();
            }
        }
    }

    @Override
    protected void setWhiteViews() {
        btnColor.setImageResource(R.drawable.sec_btn_selector_cover_color_white);
        btnChangeImg.setImageResource(R.drawable.sec_btn_selector_cover_image_white);
        btnRemoveImg.setImageResource(R.drawable.sec_btn_selector_cover_remove_white);

        // The title is opaque white and its hint is white at alpha 0x33, about 20%. The date is
        // white at alpha 0x66, about 40%.
        coverTitle.setTextColor(Color.parseColor("#ffffffff"));
        coverTitle.forceToSetHintTextColor(Color.parseColor("#33ffffff"));
        tvAuthor.setTextColor(Color.parseColor("#ffffffff"));
        tvDate.setTextColor(Color.parseColor("#66ffffff"));
    }

    @Override
    protected void setBlackViews() {
        btnColor.setImageResource(R.drawable.sec_btn_selector_cover_color_black);
        btnChangeImg.setImageResource(R.drawable.sec_btn_selector_cover_image_black);
        btnRemoveImg.setImageResource(R.drawable.sec_btn_selector_cover_remove_black);

        // These mirror setWhiteViews with black at the same alpha levels, so the two methods
        // always set the same seven views.
        coverTitle.setTextColor(Color.parseColor("#ff000000"));
        coverTitle.forceToSetHintTextColor(Color.parseColor("#33000000"));
        tvAuthor.setTextColor(Color.parseColor("#ff000000"));
        tvDate.setTextColor(Color.parseColor("#66000000"));
    }

    @Override
    public void onBindViewingState(SECardSizeDeterminer sizeDeterminer) {
        super.onBindViewingState(sizeDeterminer);

        // Runs after the base binding and fits the title against the alternative height, using the
        // scroll wrapper, 4 and profileContainer.
        coverTitle.makeFitToAlternativeHeight(sizeDeterminer, editWrapperScroll, 4, profileContainer);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFromFocusChanged) {
        if (ivCoverImageBackground.isFocused()) {
            // A focused background image outlines the union of the item view and the image view.
            return SEViewHolderUtils.unionRect(itemView, ivCoverImageBackground);
        } else {
            return super.determineFocusedBorderArea(isFromFocusChanged);
        }
    }

    @Override
    public SEViewComponent determineFocusedComponent(SECardComponent card) {
        SECoverCard coverCard = (SECoverCard) card;

        if (ivCoverImageBackground.isFocused()) {
            // With no background or no image there is nothing to edit, so null is returned instead
            // of the card.
            if (coverCard.getBackgroundField().isNull()
                    || ((SEBackground) coverCard.getBackgroundField()).getImageField().isNull()) {
                return null;
            }

            return (SEViewComponent) ((SEBackground) coverCard.getBackgroundField()).getImageField();
        } else {
            return super.determineFocusedComponent(card);
        }
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        if (ivCoverImageBackground.isFocused()) {
            // Focus on the background image shows the title-back menu rather than the base menu.
            return SEToolbarMenuType.MENU_TITLE_BACK;
        } else {
            return super.getToolbarMenuType();
        }
    }

}
