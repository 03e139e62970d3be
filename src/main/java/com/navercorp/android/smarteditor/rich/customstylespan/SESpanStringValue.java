/*
 * Mutable holder for a single string span value.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

public class SESpanStringValue implements ISESpanValue {

    /**
     * Stored as given by the constructor or setter, with no check, so it may be null.
     */
    private String mValue;

    public SESpanStringValue(String value)  {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue; 
    }

}
