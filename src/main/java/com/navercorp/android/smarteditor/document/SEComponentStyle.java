/*
 * Holds a component's own text style (alignment, font color, family, size, italic, bold and
 * underline) and resolves each value against a shared SEComponentThemeStyle. Each getter returns
 * the component's own value when it is set and the theme's value otherwise. Setters store a fresh
 * copy of their argument, and clearComponentStyle nulls all seven own values so that the theme
 * supplies every one. Getters read the theme's fields directly, so setThemeStyle must be given a
 * theme before any getter runs.
 */
package com.navercorp.android.smarteditor.document;

import android.content.Context;

import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentFields.SEBooleanField;
import com.navercorp.android.smarteditor.componentFields.SEComponentField;
import com.navercorp.android.smarteditor.componentFields.SEField;
import com.navercorp.android.smarteditor.componentFields.SEStringField;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SEComponentStyle extends SEComponentBase<SEComponentStyle> {

    /**
     * All seven own fields are optional (required = false), while the matching theme fields are
     * required, so an unset field here falls back to the theme's value.
     */
    @SEComponentField(name = "align", required = false)
    protected SEStringField align;
    @SEComponentField(name = "fontColor", required = false)
    protected SEStringField fontColor;
    @SEComponentField(name = "fontFamily", required = false)
    protected SEStringField fontFamily;
    @SEComponentField(name = "fontSize", required = false)
    protected SEStringField fontSize;
    @SEComponentField(name = "fontItalic", required = false)
    protected SEBooleanField fontItalic;
    @SEComponentField(name = "fontBold", required = false)
    protected SEBooleanField fontBold;
    @SEComponentField(name = "fontUnderline", required = false)
    protected SEBooleanField fontUnderline;

    /**
     * Not an annotated field; it stays null until setThemeStyle is called.
     */
    private SEComponentThemeStyle themeStyle = null;

    public SEComponentStyle(Context context) {
        super(context);
    }

    @Override
    public JSONObject toJson(boolean withSignature) throws JSONException, SEFieldParseException {
        return super.toJson(withSignature);
    }

    /**
     * Lists the seven own style fields in declaration order; themeStyle is not among them.
     */
    @Override
    protected SEField[] getFields() {
        SEField[] styleFields = {
                align,
                fontColor,
                fontFamily,
                fontSize,
                fontItalic,
                fontBold,
                fontUnderline
        };
        return styleFields;
    }

    public String getAlign() {
        return getAlternative(align, themeStyle.align);
    }

    public void setAlign(String align) {
        this.align.setFieldValue(copy(align));
    }

    /**
     * The fallback is resolved before formatting, so a theme color goes through
     * makeParsableColorFormat just as an own color does.
     */
    public String getFontColor() {
        return SEUtils.makeParsableColorFormat(getAlternative(fontColor, themeStyle.fontColor));
    }

    public void setFontColor(String fontColor) {
        this.fontColor.setFieldValue(copy(fontColor));
    }

    public String getFontFamily() {
        return getAlternative(fontFamily, themeStyle.fontFamily);
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily.setFieldValue(copy(fontFamily));
    }

    public String getFontSize() {
        return getAlternative(fontSize, themeStyle.fontSize);
    }

    public void setFontSize(String fontSize) {
        this.fontSize.setFieldValue(copy(fontSize));
    }

    public boolean getFontItalic() {
        return getAlternative(fontItalic, themeStyle.fontItalic);
    }

    public void setFontItalic(boolean fontItalic) {
        this.fontItalic.setFieldValue(copy(fontItalic));
    }

    public boolean getFontBold() {
        return getAlternative(fontBold, themeStyle.fontBold);
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold.setFieldValue(copy(fontBold));
    }

    public boolean getFontUnderline() {
        return getAlternative(fontUnderline, themeStyle.fontUnderline);
    }

    public void setFontUnderline(boolean fontUnderline) {
        this.fontUnderline.setFieldValue(copy(fontUnderline));
    }

    /**
     * The string fields are cleared through their setters, since copy(null) returns null. The
     * boolean setters take a primitive and cannot pass null, so those three fields are nulled
     * directly.
     */
    public void clearComponentStyle() {
        setAlign(null);
        setFontFamily(null);
        setFontColor(null);
        setFontSize(null);

        fontBold.setFieldValue(null);
        fontItalic.setFieldValue(null);
        fontUnderline.setFieldValue(null);
    }

    private String copy(String source) {
        if (source == null) {
            return null;
        }
        return new String(source);
    }

    /**
     * Reached from the boolean setters by autoboxing their primitive argument, so on that path
     * source is never null.
     */
    private Boolean copy(Boolean source) {
        if (source == null) {
            return null;
        }
        return new Boolean(source.booleanValue());
    }

    /**
     * An empty string counts as unset: with the own align set to "" and the theme's align "left",
     * getAlign returns "left".
     */
    private String getAlternative(SEStringField stringField, SEStringField alternativeField) {
        if (stringField.isNull() || StringUtils.isEmpty(stringField.fieldValue())) {
            return alternativeField.fieldValue();
        } else {
            return stringField.fieldValue();
        }
    }

    /**
     * Only null falls back, so an own false is kept: fontBold false with a theme fontBold of true
     * yields false.
     */
    private boolean getAlternative(SEBooleanField booleanField, SEBooleanField alternativeField) {
        if (booleanField.isNull())
            return alternativeField.fieldValue();
        else
            return booleanField.fieldValue();
    }

    public SEComponentThemeStyle getThemeStyle() {
        return themeStyle;
    }

    public void setThemeStyle(SEComponentThemeStyle themeStyle) {
        this.themeStyle = themeStyle;
    }
}
