/*
 * Lists text formatting kinds, and offers a check that picks out the four color, size and family
 * kinds as span attributes.
 */
package com.nhn.android.post.write.text;

public enum HtmlAttributeType {
    BOLD,
    ITALIC,
    BIG,
    SMALL,
    BLOCK_QUOTE,
    TYPEFACE_SPAN,
    HYPER_LINK,
    UNDER_LINE,
    STRIKE,
    SUPER_SCRIPT,
    SUB_SCRIPT,
    COLOR,
    BACKGROUND_COLOR,
    FONT_SIZE,
    FONT_FAMILY,
    HEADING;

    /**
     * A null argument yields false, since it equals none of the four constants.
     */
    public static boolean isSpanAttributeType(HtmlAttributeType attributeType) {
        return attributeType == BACKGROUND_COLOR || attributeType == FONT_SIZE || attributeType == FONT_FAMILY || attributeType == COLOR;
    }
}
