/*
 * Holds a fixed set of three document-title text sizes, D1 to D3. Each one pairs a key string with
 * a size value, a label resource, an ordinal, a button size, a mobile flag and a line spacing in
 * dp. Callers run initLineSpacing once with a Context to fill in the pixel spacing. They then turn
 * stored span values back into a constant through the findFontSize overloads, which fall back to
 * D2 whenever nothing matches.
 */
package com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO;

import android.content.Context;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.rich.customstylespan.ISESpanValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanStringValue;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;
import java.util.List;

public enum
SEDocumentTitleFontSize {

	D1("D1", 30, R.string.smarteditor_button_header, 1, 20,		true, 7),
	D2("D2", 26, R.string.smarteditor_button_header, 2, 17,		true, 7),
	D3("D3", 24, R.string.smarteditor_button_header, 3, 14,		true, 7);

	public String    fontString;
    public int       fontSize;
    public int       stringResourceId;
    public int       sizeNum;
    public int       buttonSize;
    public boolean   isMobileSupportSize;
	/**
	 * Stays 0 until initLineSpacing runs; it is plain mutable state on a shared enum constant, so
	 * one call converts it for every user.
	 */
	public int 		 lineSpacingPixel;
	private int 	 lineSpacingDp;

	SEDocumentTitleFontSize(String   fontString,   int fontSize, int stringResourceId, int sizeNum,  int buttonSize, boolean isMobileSupportSize, int lineSpacingDp) {
        this.fontString          = fontString;
        this.fontSize            = fontSize;
        this.stringResourceId    = stringResourceId;
        this.sizeNum             = sizeNum;
        this.buttonSize          = buttonSize;
        this.isMobileSupportSize = isMobileSupportSize;
		this.lineSpacingDp 		 = lineSpacingDp;
    }

	public static void initLineSpacing(Context context) {
		for(SEDocumentTitleFontSize type : SEDocumentTitleFontSize.values()){
			type.lineSpacingPixel = SEUtils.dpToPixel(type.lineSpacingDp, context);
		}
	}

	/**
	 * All three constants carry true, so this returns D1, D2 and D3 in declaration order.
	 */
	public static List<SEDocumentTitleFontSize> getMobileSupportFontSizes() {
		ArrayList<SEDocumentTitleFontSize> supportedFontSizes = new ArrayList<SEDocumentTitleFontSize>();
		for(SEDocumentTitleFontSize size : SEDocumentTitleFontSize.values()){
			if(size.isMobileSupportSize){
				supportedFontSizes.add(size);
			}
		}

		return supportedFontSizes;
	}

	/**
	 * Exact, case-sensitive match on the key; null or an unknown key such as "d1" yields D2.
	 */
	public static SEDocumentTitleFontSize findFontSize(String fontString) {
		for(SEDocumentTitleFontSize size : SEDocumentTitleFontSize.values()){
			if(size.fontString.equals(fontString)){
				return size;
			}
		}

		return D2
				;
	}

	/**
	 * Matches on the numeric size: 24 gives D3, while 22 or 0 give D2.
	 */
	public static SEDocumentTitleFontSize findFontSize(int fontSize) {

		if(fontSize == 0){
			return D2;
		}
		for(SEDocumentTitleFontSize size : SEDocumentTitleFontSize.values()){
    		if(size.fontSize == fontSize){
    			return size;
			}
    	}
		return D2;
	}

	/**
	 * Int values go to the size lookup and string values to the key lookup; any other type, or
	 * null, yields D2.
	 */
	public static SEDocumentTitleFontSize findFontSize(ISESpanValue value) {
		if (value instanceof SESpanIntValue) {
			return findFontSize(((SESpanIntValue) value).getValue());
		}
		else if (value instanceof SESpanStringValue) {
			return findFontSize(((SESpanStringValue) value).getValue());
		}
		return D2;
	}
}
