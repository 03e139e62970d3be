/*
 * Lists six book-link background choices, each tied to a string code from "0" to "5".
 */
package com.nhn.android.post.profile;

public enum BookLinkBackColor {
    NONE("0"),
    FIRST("1"),
    SECONDE("2"),
    THIRD("3"),
    FOURTH("4"),
    FIFTH("5"),;

    private String bgColor;

    BookLinkBackColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }
}
