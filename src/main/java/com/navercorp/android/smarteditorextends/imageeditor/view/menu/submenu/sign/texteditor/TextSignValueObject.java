/*
 * Mutable holder for every TextSign field plus a scale, copied in from another sign or a Bundle
 * and written back out. Each constructor delegates to one read method, and
 * readFromScaleableTextSign reuses readFromTextSign before adding the scale. toBundle and
 * fromBundle use the same keys, so a round trip restores each field.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor;

import android.os.Bundle;

/**
 * ScaleableTextSign 객체를 용이하게 관리하기 위한 Value-Object.
 */
public class TextSignValueObject implements ScaleableTextSign {

    private String mSignText;
    private boolean mBold;
    private boolean mUnderline;
    private int mTextColor;
    private int mBgColor;
    /**
     * A default-constructed object starts with scale 0, null text and both colors 0. By contrast,
     * fromBundle's missing-key defaults are 1, white and black.
     */
    private float mScale;

    public TextSignValueObject() {
    }

    public TextSignValueObject(TextSign textSign) {
        // Copies every TextSign field but leaves scale at 0.
        readFromTextSign(textSign);
    }

    /**
     * A ScaleableTextSign argument selects this constructor over the TextSign one, since its
     * parameter type is more specific.
     */
    public TextSignValueObject(ScaleableTextSign scalableTextSign) {
        readFromScaleableTextSign(scalableTextSign);
    }

    public TextSignValueObject(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public void readFromTextSign(TextSign textSign) {
        mSignText = textSign.getSignText();
        mBold = textSign.isBold();
        mUnderline = textSign.isUnderlined();
        mTextColor = textSign.getSignTextColor();
        mBgColor = textSign.getSignBackgroundColor();
    }

    @Override
    public void readFromScaleableTextSign(ScaleableTextSign scaleableTextSign) {
        this.readFromTextSign(scaleableTextSign);
        mScale = scaleableTextSign.getScale();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TEXT, mSignText);
        bundle.putBoolean(KEY_BOLD, mBold);
        bundle.putBoolean(KEY_UNDERLINE, mUnderline);
        bundle.putInt(KEY_TEXT_COLOR, mTextColor);
        bundle.putInt(KEY_BG_COLOR, mBgColor);
        // The scale key is a literal here and in fromBundle rather than a TextSign constant, so
        // both places must change together.
        bundle.putFloat("scale", mScale);
        return bundle;
    }

    public void fromBundle(Bundle bundle) {
        // getString returns null when the text key is absent.
        mSignText = bundle.getString(KEY_TEXT);
        mBold = bundle.getBoolean(KEY_BOLD, false);
        mUnderline = bundle.getBoolean(KEY_UNDERLINE, false);
        mTextColor = bundle.getInt(KEY_TEXT_COLOR, DEFAULT_TEXT_SIGN_COLOR);
        mBgColor = bundle.getInt(KEY_BG_COLOR, DEFAULT_TEXT_SIGN_BG_COLOR);
        mScale = bundle.getFloat("scale", 1f);
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public int getSignBackgroundColor() {
        return mBgColor;
    }

    @Override
    public String getSignText() {
        return mSignText;
    }

    @Override
    public int getSignTextColor() {
        return mTextColor;
    }

    @Override
    public boolean isBold() {
        return mBold;
    }

    @Override
    public boolean isUnderlined() {
        return mUnderline;
    }

    @Override
    public void setBold(boolean bold) {
        mBold = bold;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
    }

    @Override
    public void setSignBackgroundColor(int signBgColor) {
        mBgColor = signBgColor;
    }

    @Override
    public void setSignText(String signText) {
        mSignText = signText;
    }

    @Override
    public void setSignTextColor(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public void setUnderline(boolean underline) {
        mUnderline = underline;
    }

}
