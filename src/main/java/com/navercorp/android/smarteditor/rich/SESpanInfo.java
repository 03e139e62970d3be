/*
 * Holds the style state shown for the cursor or selection: four on/off flags, body and title font
 * sizes, colors, typeface, gravity and URL. The init method resets every field to defaults and is
 * run by the constructor, so an instance can be cleared and reused. Colors and gravity live in
 * SESpanIntValue holders that their setters update in place, while font size, typeface and URL
 * setters replace the reference.
 */
package com.navercorp.android.smarteditor.rich;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceValue;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEDocumentTitleFontSize;
import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;

/**
 * 에디터의 커서 위치 및 SELECTION 값을 이용하여 계산된 SESPAN 적용값을 저장하는 데이터용 클래스
 *
 */

public class SESpanInfo {
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderline = false;
    private boolean isStrike = false;
    private SEFontSize fontSize;
    private SEDocumentTitleFontSize titleFontSize;
    private SESpanIntValue foreColor;
    private SESpanIntValue backColor;
    /**
     * This field has package visibility, unlike the others, so classes in this package can read or
     * replace it directly as well as through getFontType and setFontType.
     */
    SETypefaceValue fontType;
    private SESpanIntValue gravity;
    private String url;

    public SESpanInfo() {
        init();
    }

    /**
     * The defaults are bold, italic, underline and strike off, body size T3, title size D1, black
     * text, background 0, left gravity, the default typeface and no URL. New holder objects are
     * created here, so holders handed out before a reset keep their old values.
     */
    public void init() {
        isBold = false;
        isItalic = false;
        isUnderline = false;
        isStrike = false;
        fontSize = SEFontSize.T3;
        titleFontSize = SEDocumentTitleFontSize.D1;
        foreColor = new SESpanIntValue(Color.BLACK);
        // A background of 0 is the "no background" default. SESpanForeground treats 0 the same way
        // for text color, skipping the span.
        backColor = new SESpanIntValue(0);
        gravity = new SESpanIntValue(Gravity.LEFT);
        fontType = new SETypefaceValue(Typeface.DEFAULT, Typeface.DEFAULT.toString());
        url = null;
    }

    public void setGravity(int value) {
        // This mutates the existing holder instead of replacing it, so a holder obtained earlier
        // from getGravity reflects the new value. setForeColor and setBackColor behave the same
        // way.
        this.gravity.setValue(value);
    }

    public void setForeColor(int value) {
        this.foreColor.setValue(value);
    }

    public void setBackColor(int value) {
        this.backColor.setValue(value);
    }

    /**
     * Only the four toggle types have a stored flag here. Any other type, such as FONT_SIZE or
     * URL, falls through the switch and reports false.
     */
    public boolean isSpanOn(SESpan.TYPE eType) {
        boolean isSpanOn = false;

        switch (eType) {
            case BOLD:
                isSpanOn = isBold;
                break;
            case ITALIC:
                isSpanOn = isItalic;
                break;
            case UNDERLINE:
                isSpanOn = isUnderline;
                break;
            case STRIKE:
                isSpanOn = isStrike;
                break;
        }

        return isSpanOn;
    }

    @Override
    public String toString() {

        // The title font size is not included in this text, and the typeface appears only as its
        // family.
        StringBuilder sb = new StringBuilder();
        sb.append("Bold = ").append(isBold);
        sb.append(", isItalic = ").append(isItalic);
        sb.append(", isUnderline = ").append(isUnderline);
        sb.append(", isStrike = ").append(isStrike);
        sb.append(", fontType = ").append(fontType.getFamily());
        sb.append(", fontSize = ").append(fontSize);
        sb.append(", foreColor = ").append(foreColor);
        sb.append(", backColor = ").append(backColor);
        sb.append(", url = ").append(url);
        sb.append(", gravity = ").append(gravity);

        return sb.toString();
    }

    public SESpanIntValue getBackColor() {
        return backColor;
    }

    public SEFontSize getFontSize() {
        return fontSize;
    }

    public SETypefaceValue getFontType() {
        return fontType;
    }

    public SESpanIntValue getForeColor() {
        return foreColor;
    }

    public SESpanIntValue getGravity() {
        return gravity;
    }

    public SEDocumentTitleFontSize getTitleFontSize() {
        return titleFontSize;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isStrike() {
        return isStrike;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setBold(boolean isBold) {
        this.isBold = isBold;
    }

    public void setFontSize(SEFontSize fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontType(SETypefaceValue fontType) {
        this.fontType = fontType;
    }

    public void setItalic(boolean isItalic) {
        this.isItalic = isItalic;
    }

    public void setStrike(boolean isStrike) {
        this.isStrike = isStrike;
    }

    public void setTitleFontSize(SEDocumentTitleFontSize fontSize) {
        this.titleFontSize = fontSize;
    }

    public void setUnderline(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
