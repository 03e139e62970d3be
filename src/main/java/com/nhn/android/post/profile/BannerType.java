/*
 * Lists the profile banner kinds, each with an integer code (NONE 0, book link 1, one link 2) and
 * two separate display labels.
 */
package com.nhn.android.post.profile;

public enum BannerType {
    NONE(0, "미사용", "사용 안 함"),
    BOOKLINK_BANNER(1, "책링크", "책"),
    ONELINK_BANNER(2, "원링크", "사이트");

    private int type;
    private String typeName;
    private String correctTypeName;

    BannerType(int type, String typeName, String correctTypeName) {
        this.type = type;
        this.typeName = typeName;
        this.correctTypeName = correctTypeName;
    }

    /**
     * Returns the third constructor argument, a label distinct from the one returned by
     * getTypeName.
     */
    public String getCorrectTypeName() {
        return correctTypeName;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }
}
