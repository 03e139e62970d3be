/*
 * Empty marker interface implemented by SESpanStringValue, SESpanURLValue and SETypefaceValue.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

public interface ISESpanValue {

}
