/*
 * Pairs a BodyContainer and a ResultContainer, exposed only through getters; nothing here sets
 * them.
 */
package com.nhn.android.post.write.location.result;

public class MyLocationConsentContainer {
    BodyContainer BODY;
    ResultContainer RESULT;

    public BodyContainer getBODY() {
        return BODY;
    }

    public ResultContainer getRESULT() {
        return RESULT;
    }
}
