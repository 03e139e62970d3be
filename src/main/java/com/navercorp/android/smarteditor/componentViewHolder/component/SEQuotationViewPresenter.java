/*
 * Configures the views of one quotation component for its quote type, which is one of the strings
 * "default", "quotation_line", "quotation_underline", "quotation_corner", "quotation_postit" or
 * "quotation_bubble". setQuoteLayout shows or hides the quote images and the left line, and sets
 * padding and text gravity. setStyle sets the font size, the background, the text colour and
 * typeface, and the images or margins, taking its values from the theme style. Both methods branch
 * on the same type string, so a caller normally passes the same value to each. The views and pixel
 * paddings are looked up once in the constructor and reused on every call.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentStyle;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontType;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontTypeController;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEQuotationViewPresenter {
    private View itemView;
    private View llQuoteBody;

    private ImageView ivQuoteStart;
    private ImageView ivQuoteEnd;
    private View ivQuoteLine;

    private SEEditText valueView;
    /**
     * Pixel sizes read from dimension resources at construction; they stay fixed for the
     * presenter's lifetime.
     */
    private final int valueHorPadding;
    private final int valueVerPadding;
    private final int layoutSidePadding;

    public SEQuotationViewPresenter(View itemView) {
        this.itemView = itemView;
        llQuoteBody = itemView.findViewById(R.id.ll_quote_body);
        ivQuoteStart = itemView.findViewById(R.id.iv_quote_start);
        ivQuoteEnd = itemView.findViewById(R.id.iv_quote_end);
        ivQuoteLine = itemView.findViewById(R.id.quote_line);
        valueView = itemView.findViewById(R.id.value);
        // getDimensionPixelSize turns the dp resource into a whole number of pixels for the
        // current screen density.
        valueHorPadding = itemView.getResources().getDimensionPixelSize(R.dimen.quote_base_hor_padding);
        valueVerPadding = itemView.getResources().getDimensionPixelSize(R.dimen.quote_base_ver_padding);
        layoutSidePadding = itemView.getResources().getDimensionPixelSize(R.dimen.layout_side_padding);
    }

    public void setQuoteLayout(String quoteType) {

        // The value view's parent must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout layout = (LinearLayout) valueView.getParent();

        if ("default".equals(quoteType)) {
            setQuoteViewVisiblity(true, false);
            // Padding is reset explicitly because an earlier call with another type may have given
            // the parent side padding in the last branch.
            layout.setPadding(0, 0, 0, 0);
            valueView.setGravity(Gravity.CENTER);
            valueView.setPadding(valueHorPadding, valueVerPadding, valueHorPadding, valueVerPadding);
        } else if ("quotation_line".equals(quoteType)) {
            setQuoteViewVisiblity(false, true);
            layout.setPadding(0, 0, 0, 0);
            valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            valueView.setPadding(valueHorPadding, valueVerPadding, valueHorPadding, valueVerPadding);
        } else {
            setQuoteViewVisiblity(false, false);
            layout.setPadding(layoutSidePadding, 0, layoutSidePadding, 0);
            if ("quotation_underline".equals(quoteType)) {
                valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else {
                valueView.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden decorations take up no layout space.
     */
    private void setQuoteViewVisiblity(boolean quotesEdgeVisble, boolean quotaionLineVisible) {
        ivQuoteStart.setVisibility(quotesEdgeVisble ? View.VISIBLE : View.GONE);
        ivQuoteEnd.setVisibility(quotesEdgeVisble ? View.VISIBLE : View.GONE);
        ivQuoteLine.setVisibility(quotaionLineVisible ? View.VISIBLE : View.GONE);
    }

    public void setStyle(SEComponentStyle componentStyle, SEComponentThemeStyle style, String quoteType) {

        // The same size lookup is done twice: its fontSize sets the text size in dip, and its
        // lineSpacingPixel is added between lines. The multiplier 1.0 keeps normal line height.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SEFontSize.findFontSize(componentStyle.getFontSize(), SEFontSize.T2).fontSize);
        valueView.setLineSpacing(SEFontSize.findFontSize(componentStyle.getFontSize(), SEFontSize.T2).lineSpacingPixel, 1.0f);

        // The theme name for background drawables comes from the theme style's quotation type
        // field.
        setBackground(quoteType, style._quotation_quotationType.fieldValue());

        // Corner and postit quotes ignore the theme's text settings and always use black text in a
        // fixed font, without bold or italic. Underline quotes do the same in a different fixed
        // font.
        if ("quotation_corner".equals(quoteType) || "quotation_postit".equals(quoteType)) {
            setTextStyle("#000000", SEFontType.NANUMBARUNGOTHIC.getFontFamily(), false, false);
        } else if ("quotation_underline".equals(quoteType)) {
            setTextStyle("#000000", SEFontType.NANUMMYEONGJO.getFontFamily(), false, false);
        } else if ("quotation_bubble".equals(quoteType)) {
            setTextStyle(style._quotation_type3_color.fieldValue(), style._quotation_type3_font.fieldValue(), style._quotation_type3_isBold.fieldValue(), style._quotation_type3_isItalic.fieldValue());

        } else if ("quotation_line".equals(quoteType)) {
            setTextStyle(style._quotation_type2_color.fieldValue(), style._quotation_type2_font.fieldValue(), style._quotation_type2_isBold.fieldValue(), style._quotation_type2_isItalic.fieldValue());
            // The left line takes its colour from the theme. Only its bottom margin is set, to 4dp
            // in pixels, and the other margins are kept.
            ivQuoteLine.setBackgroundColor(style._quotation_leftLineColor.asColor());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivQuoteLine.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, SEUtils.dpToPixel(4, ivQuoteLine.getContext()));
        } else { // default
            // The final else covers "default" and any unmatched type, and takes colour, font, bold
            // and italic from the type1 fields of the theme.
            setTextStyle(style._quotation_type1_color.fieldValue(), style._quotation_type1_font.fieldValue(), style._quotation_type1_isBold.fieldValue(), style._quotation_type1_isItalic.fieldValue());
            // Quote images are resolved from a base resource name plus the theme's quotation type.
            ivQuoteStart.setImageResource(SEUtils.getThemeResource("se_img_quotestart", style._quotation_quotationType.fieldValue(), ivQuoteStart.getContext()));
            ivQuoteEnd.setImageResource(SEUtils.getThemeResource("se_img_quoteend", style._quotation_quotationType.fieldValue(), ivQuoteEnd.getContext()));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivQuoteEnd.getLayoutParams();
            // The closing quote image gets a 5dp top margin. Its other margins are left unchanged.
            params.setMargins(params.leftMargin, SEUtils.dpToPixel(5f, ivQuoteLine.getContext()), params.rightMargin, params.bottomMargin);
        }

        // The hint colour comes from the theme and is applied whatever the quote type.
        valueView.forceToSetHintTextColor(style._theme_textHintColor.asColor());
    }

    public SEToolbarMenuType getToolbarMenuType() {
        // While the text has focus the text formatting toolbar is offered; otherwise the quotation
        // menu is offered.
        if (valueView.isFocused()) {
            return SEToolbarMenuType.TOOLBAR_TEXT;
        }
        return SEToolbarMenuType.MENU_QUOTATION;
    }

    public SEEditText[] getEditTexts() {
        return new SEEditText[]{valueView};
    }

    /**
     * set background as around the quotation text
     */
    private void setBackground(String quoatation_type, String theme) {
        // "default" and "quotation_line" get a transparent background (colour 0). Every other type
        // loads a drawable named "se_" plus the type plus "_bg" for the theme. For example,
        // "quotation_bubble" resolves "se_quotation_bubble_bg".
        if ("default".equals(quoatation_type)) {
            valueView.setBackgroundColor(0);
        } else if ("quotation_line".equals(quoatation_type)) {
            valueView.setBackgroundColor(0);
        } else {
            valueView.setBackgroundResource(SEUtils.getThemeResource("se_" + quoatation_type + "_bg", theme, valueView.getContext()));
        }
    }

    /**
     * set color, font, bold and italic of the quotation text
     */
    private void setTextStyle(String textColor, String fontFamily, boolean bold, boolean italic) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. "#000000"
        // parses to opaque black. Italic is drawn as a -0.25 horizontal skew, and bold as fake
        // bold on the paint, rather than through typeface styles.
        valueView.setTextColor(Color.parseColor(textColor));
        valueView.setTypeface(SEFontTypeController.getInstance().get(fontFamily).getTypeface());
        valueView.getPaint().setFakeBoldText(bold);
        valueView.getPaint().setTextSkewX(italic ? -0.25f : 0f);
    }

    /**
     * Determine borderline area
     *
     * @return border drawing area
     */
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // The border covers the union of both quote images and the quote body, so it encloses the
        // decorations as well as the text.
        View[] externalOutlineBorder = new View[]{ivQuoteStart, ivQuoteEnd, llQuoteBody};
        return SEViewHolderUtils.getUnionRect(this.itemView, externalOutlineBorder);
    }

    public SEEditText getValueView() {
        return valueView;
    }
}
