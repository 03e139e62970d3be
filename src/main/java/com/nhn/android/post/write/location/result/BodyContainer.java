/*
 * Holds the ID and AGREE_YN strings of a body section, read through getBODY() of
 * MyLocationConsentContainer.
 */
package com.nhn.android.post.write.location.result;

public class BodyContainer {
    private String ID;
    private String AGREE_YN;

    public String getAGREE_YN() {
        return AGREE_YN;
    }

    public String getID() {
        return ID;
    }

    public void setAGREE_YN(String agree_yn) {
        this.AGREE_YN = agree_yn;
    }

    public void setID(String id) {
        this.ID = id;
    }
}
