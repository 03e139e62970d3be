/*
 * Contract for a text sign's style: its text, bold, underline, text color and background color,
 * plus the keys and defaults used to store these in a Bundle.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor;

import android.graphics.Color;

/**
 * Text 스타일을 표현하는 Style 객체 interface.
 */
public interface TextSign {
    /**
     * Bundle keys that TextSignValueObject reads and writes.
     */
    String KEY_TEXT = "text";
    String KEY_BOLD = "bold";
    String KEY_UNDERLINE = "underline";
    String KEY_TEXT_COLOR = "textColor";
    String KEY_BG_COLOR = "bgColor";

    /**
     * White text on black is what fromBundle falls back to when the color keys are missing.
     */
    int DEFAULT_TEXT_SIGN_COLOR = Color.WHITE;
    int DEFAULT_TEXT_SIGN_BG_COLOR = Color.BLACK;
    int DEFAULT_TEXT_SIZE = 12;

    void setSignText(String signText);

    String getSignText();

    void setBold(boolean isBold);

    boolean isBold();

    void setUnderline(boolean isUnderline);

    boolean isUnderlined();

    void setSignTextColor(int textColor);

    int getSignTextColor();

    void setSignBackgroundColor(int signBgColor);

    int getSignBackgroundColor();

    void readFromTextSign(TextSign textSign);
}
