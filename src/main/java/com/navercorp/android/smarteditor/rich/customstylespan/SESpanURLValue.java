/*
 * Mutable pair of a link target and the text shown for it, kept as one span value.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

public class SESpanURLValue implements ISESpanValue {

    /**
     * Link target, stored as given by the constructor or setUrl with no validation or null check.
     */
    private String mUrlValue;
    /**
     * Display text paired with the link.
     */
    private String mTxtValue;

    public SESpanURLValue(String url, String txt) {
        mUrlValue = url;
        mTxtValue = txt;
    }

    public String getTxt() {
        return mTxtValue;
    }

    public String getUrl() {
        return mUrlValue;
    }

    public void setTxt(String txt) {
        this.mTxtValue = txt; 
    }

    public void setUrl(String url) {
        this.mUrlValue = url; 
    }

}
