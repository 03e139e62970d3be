package com.navercorp.android.smarteditor.rich.customstylespan;

/**
 * Holds one mutable int for a span (colour, size).
 */
public class SESpanIntValue implements ISESpanValue {

    private int mValue;

    public SESpanIntValue(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
    }

}
