/*
 * Maps a template type string to the screen the editor should open with, by a case-insensitive
 * suffix match against each constant's key in declaration order. A blank or unmatched string
 * yields EMPTY.
 */
package com.nhn.android.post.write;

import org.apache.commons.lang3.StringUtils;

public enum PostEditorStartType {
    IMAGE("image"),
    TEXT("text"),
    LINK("link"),
    PLACE("place"),
    PAGE("page"),
    VIDEO("video"),
    UGC_SIMPLE("ugc_simple"),
    UGC_CARD("ugc_card"),
    EMPTY("empty");

    private String type;

    PostEditorStartType(String type) {
        this.type = type;
    }

    /**
     * Example: "template_Image" ends with "image" when case is ignored, so the result is IMAGE.
     */
    public static PostEditorStartType find(String templateType) {
        if (StringUtils.isBlank(templateType)) {
            return EMPTY;
        }

        for (PostEditorStartType postEditorType : PostEditorStartType.values()) {
            // The first constant in declaration order whose key is a suffix wins.
            if (StringUtils.endsWithIgnoreCase(templateType, postEditorType.getType())) {
                return postEditorType;
            }
        }

        return EMPTY;
    }

    public String getType() {
        return type;
    }

    public boolean isTypeEmpty() {
        return this == EMPTY;
    }

    public boolean isPage() {
        return this == PAGE;
    }

    public boolean isUgcSimple() {
        return this == UGC_SIMPLE;
    }

    public boolean isUgcCard(){
        return this == UGC_CARD;
    }
}
