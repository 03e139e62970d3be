/*
 * Style helper for text inside a card, where the colors depend on the kind of card. For section
 * titles and paragraphs, an explicit font color in the style wins. When it is blank, the theme
 * supplies a color chosen by whether the card is a background card (SEBackgroundCard or
 * SEDoubleBackgroundCard) or a transparent SETextCard. The hint color for SEEditText is always
 * taken from that theme color, even when an explicit color is set. Other text components use the
 * style color directly. Link color and font size are left untouched.
 */
package com.navercorp.android.smarteditor.rich.tools;

import android.graphics.Color;
import android.widget.TextView;

import com.navercorp.android.smarteditor.componentModels.cards.SEBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.cards.SECardComponent;
import com.navercorp.android.smarteditor.componentModels.cards.SEDoubleBackgroundCard;
import com.navercorp.android.smarteditor.componentModels.cards.SETextCard;
import com.navercorp.android.smarteditor.customview.SEEditText;

import org.apache.commons.lang3.StringUtils;

public class SETextComponentStyleHelperForCard extends AbsSETextComponentStyleHelper {

    /**
     * The card this text belongs to, fixed at construction and inspected only for its type and
     * layout.
     */
    private SECardComponent cardComponent;

    public SETextComponentStyleHelperForCard(SECardComponent cardComponent) {
        super();
        this.cardComponent = cardComponent;
    }

    @Override
    protected void setSectionFontColor(TextView v) {
        if (StringUtils.isBlank(componentStyle.getFontColor())) {
            // Section titles treat background and transparent cards alike and use the for-image
            // color.
            if (isBackgroundCard() || isTransParentCard()) {
                v.setTextColor(themeStyle._theme_sectionTitle_color_for_image.asColor());
            } else {
                v.setTextColor(themeStyle._theme_sectionTitle_color.asColor());
            }

        } else {
            v.setTextColor(Color.parseColor(componentStyle.getFontColor()));
        }

        if (v instanceof SEEditText) {
            if (isBackgroundCard() || isTransParentCard()) {
                setTextHintColor((SEEditText) v, themeStyle._theme_sectionTitle_color_for_image.fieldValue());
            } else {
                setTextHintColor((SEEditText) v, themeStyle._theme_sectionTitle_color.fieldValue());
            }
        }
    }

    @Override
    protected void setParagraphFontColor(TextView v) {
        if (StringUtils.isBlank(componentStyle.getFontColor())) {

            // Paragraphs tell the two apart. Background cards are checked first and get the
            // for-background color; transparent text cards get the for-image color.
            if (isBackgroundCard()) {
                v.setTextColor(themeStyle._theme_paragraph_color_for_background.asColor());
            } else if (isTransParentCard()) {
                v.setTextColor(themeStyle._theme_paragraph_color_for_image.asColor());
            } else {
                v.setTextColor(themeStyle._theme_paragraph_color.asColor());
            }
        } else {
            v.setTextColor(Color.parseColor(componentStyle.getFontColor()));
        }

        if (v instanceof SEEditText) {
            if (isBackgroundCard()) {
                setTextHintColor((SEEditText) v, themeStyle._theme_paragraph_color_for_background.fieldValue());
            } else if (isTransParentCard()) {
                setTextHintColor((SEEditText) v, themeStyle._theme_paragraph_color_for_image.fieldValue());
            } else {
                setTextHintColor((SEEditText) v, themeStyle._theme_paragraph_color.fieldValue());
            }
        }
    }

    @Override
    protected void setTextComponentFontColor(TextView v) {
        // Uses the style's font color directly, with no theme fallback.
        setTextColor(v, componentStyle.getFontColor());
    }

    private boolean isBackgroundCard() {
        return this.cardComponent instanceof SEBackgroundCard || this.cardComponent instanceof SEDoubleBackgroundCard;
    }

    private boolean isTransParentCard() {
        // A card is transparent only if it is an SETextCard whose layout is exactly
        // "transparentBg". Calling equals on the literal makes a null layout give false.
        return this.cardComponent instanceof SETextCard && "transparentBg".equals(this.cardComponent.layout);
    }

    public void setTextColor(TextView v, String color) {
        v.setTextColor(Color.parseColor(color));

        if (v instanceof SEEditText) {
            // A hint color is derived only from six-digit #RRGGBB strings (length 7); any other
            // length keeps the current hint color.
            if (color.length() == 7) {
                setTextHintColor((SEEditText) v, color);
            }
        } else {
            if (color.length() == 7) {
                // Replacing # with #33 turns #RRGGBB into #33RRGGBB, the same color at alpha 0x33
                // (about 20%). For example, #FF0000 becomes #33FF0000.
                v.setHintTextColor(Color.parseColor(color.replace("#", "#33")));
            }
        }
    }

    private void setTextHintColor(SEEditText v, String color) {
        // Uses the same #33 alpha prefix as setTextColor, but here the length is not checked
        // first.
        int hintTextColor = Color.parseColor(color.replace("#", "#33"));
        v.forceToSetHintTextColor(hintTextColor);
    }

    @Override
    protected void setLinkTextColor(TextView v) {

    }

    @Override
    protected void setFontSize(TextView v) {

    }
}
