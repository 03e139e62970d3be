/*
 * Maps the template type string of a post to a constant and groups the constants into card and
 * non-card kinds; findType is the lookup, with SLIDE_TYPE as its default.
 */
package com.nhn.android.post.viewer.viewer;

import org.apache.commons.lang3.StringUtils;

public enum MugTemplateType {
    SLIDE_TYPE("slide"),
    VERTICAL_SLIDE_TYPE("scroll"),
    LINK_TYPE("link"),
    MORE_TYPE("more"),
    SIMPLE_TEXT("simple_text"), SIMPLE("simple"),
    UGC_SIMPLE("ugc_simple"), UGC_CARD("ugc_card")
    ;

    String type;

    /**
     * Exact, case-sensitive match; an unmatched string yields SLIDE_TYPE.
     */
    public static MugTemplateType findType(String type) {
        for (MugTemplateType mtype : values()) {
            if (StringUtils.equals(mtype.getType(), type)) {
                return mtype;
            }
        }

        return SLIDE_TYPE;
    }

    private MugTemplateType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Slide, scroll, link, more and UGC card count as card types; simple, simple text and UGC
     * simple do not.
     */
    public boolean isCardType() {
        return isSlideType() || isScrollType() || isLinkType() || isMoreType() || isUgcCard();
    }

    public boolean isLinkType() {
        return this == LINK_TYPE;
    }

    public boolean isMoreType() {
        return this == MORE_TYPE;
    }

    public boolean isScrollType() {
        return this == VERTICAL_SLIDE_TYPE;
    }

    public boolean isSimple() {
        return this == SIMPLE;
    }

    public boolean isSimpleText() {
        return this == SIMPLE_TEXT;
    }

    public boolean isSlideType() {
        return this == SLIDE_TYPE;
    }

    public boolean isUgcCard() {
        return this == UGC_CARD;
    }

    public boolean isUgcSimple() {
        return this == UGC_SIMPLE;
    }

    /**
     * Changes the string of the shared constant, which later findType calls then match against.
     */
    public void setType(String type) {
        this.type = type;
    }
}
