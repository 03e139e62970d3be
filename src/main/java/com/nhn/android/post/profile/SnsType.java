/*
 * Lists the SNS kinds, each with the integer code that getType returns.
 */
package com.nhn.android.post.profile;

public enum SnsType {
    //1:블로그, 2:TV캐스트, 3:카페, 4:인스타그램, 5:페이스북

    BLOG(1),TVCAST(2),CAFE(3),INSTA(4),FACEBOOK(5);

    private int type;
    SnsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
