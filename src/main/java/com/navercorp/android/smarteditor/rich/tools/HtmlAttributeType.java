/*
 * Kinds of formatting attributes, with a helper that picks out the color, background color, font
 * size and font family kinds.
 */
package com.navercorp.android.smarteditor.rich.tools;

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
     * True for exactly BACKGROUND_COLOR, FONT_SIZE, FONT_FAMILY and COLOR. Any other value,
     * including null, gives false.
     */
    public static boolean isSpanAttributeType(HtmlAttributeType type) {
        if (type == HtmlAttributeType.BACKGROUND_COLOR
        || type == HtmlAttributeType.FONT_SIZE
        || type == HtmlAttributeType.FONT_FAMILY
        || type == HtmlAttributeType.COLOR) {
            return true;
        }
        return false;
    }
}
