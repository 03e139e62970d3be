/*
 * Maps editor type strings to constants. find() matches case-sensitively and returns NONE for
 * blank or unknown input.
 */
package com.nhn.android.post.write;

import org.apache.commons.lang3.StringUtils;

public enum PostUgcEditorType {

    CARD("card"),
    SIMPLE("simple"),
    /**
     * NONE has a null type, so the loop in find() never matches it and NONE is reached only
     * through the fallbacks.
     */
    NONE(null);

    private String type;

    private PostUgcEditorType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean isCard() {
        return equals(CARD);
    }

    public boolean isSimple() {
        return equals(SIMPLE);
    }

    /**
     * For example, "card" gives CARD, while "Card", "" and null all give NONE.
     */
    public static PostUgcEditorType find(String type) {
        if (StringUtils.isBlank(type)) {
            return NONE;
        }

        for (PostUgcEditorType ugcEditorType : values()) {
            if (StringUtils.equals(type, ugcEditorType.getType())) {
                return ugcEditorType;
            }
        }

        return NONE;
    }
}
