/*
 * Template kinds of a saved post, each with its stored string; find parses the string back into a
 * constant.
 */
package com.nhn.android.post.write.temp.database;

import org.apache.commons.lang3.StringUtils;

public enum TempSavedTemplateType {
    SCROLL("scroll"),
    SIMPLE_TEXT("simple_text"),
    SIMPLE("simple"),
    SLIDE("slide"),
    MORE("more"),
    LINK("link");

    private String type;

    private TempSavedTemplateType(String type) {
        this.type = type;
    }

    /**
     * Matches the stored string ignoring case, and blank or unknown input yields SCROLL.
     * simple_text is folded into SIMPLE, so find never returns SIMPLE_TEXT. For example
     * "Simple_Text" gives SIMPLE, "slide" gives SLIDE and "grid" gives SCROLL.
     */
    public static TempSavedTemplateType find(String type) {
        if (StringUtils.isBlank(type)) {
            return SCROLL;
        }

        TempSavedTemplateType find = SCROLL;
        for (TempSavedTemplateType curType : values()) {
            if (StringUtils.equalsIgnoreCase(type, curType.getType())) {
                find = curType;
                if (find.isSimple()) {
                    find = SIMPLE;
                }
                break;
            }
        }

        return find;
    }

    public String getType() {
        return type;
    }

    public boolean isScroll() {
        return this == SCROLL;
    }

    public boolean isSimple() {
        return this == SIMPLE || this == SIMPLE_TEXT;
    }
}
