/*
 * Mutable pair of a Typeface and its family name, used by SETypefaceStyleSpan.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.graphics.Typeface;

public class SETypefaceValue implements ISESpanValue {


	/**
	 * The span reads this on each draw and measure.
	 */
	private Typeface mTypeface;
	/**
	 * Passed to TypefaceSpan only when a span is constructed, so setFamily afterwards does not
	 * change an existing span's family.
	 */
	private String mFamily;

	public SETypefaceValue(Typeface typeface, String family) {
		mTypeface = typeface;
		mFamily = family;
	}
	
	public String getFamily() {
		return mFamily;
	}
	
    public Typeface getTypeface() {
        return mTypeface;
    }
	
	public void setFamily(String family)	{
		mFamily = family;
	}
	
	public void setTypeface(Typeface typeface)	{
		mTypeface = typeface;
	}
	
}
