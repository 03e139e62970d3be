/*
 * Holds nine text-size presets: three header sizes, H1 to H3, and six body sizes, T1 to T6. Each
 * one has a key string, a size value, a label resource, an ordinal, a button size, a mobile flag
 * and a dp line spacing. initLineSpacing converts the spacing to pixels once a Context exists. The
 * findFontSize and findHeaderSize overloads map a stored span value, key or size back to a
 * constant. Size lookups are limited by key prefix, so the same number can resolve to different
 * constants depending on whether a body or a header size is asked for.
 */
package com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO;

import android.content.Context;
import android.text.TextUtils;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.rich.customstylespan.ISESpanValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanIntValue;
import com.navercorp.android.smarteditor.rich.customstylespan.SESpanStringValue;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.ArrayList;
import java.util.List;

public enum
SEFontSize {

	H1("H1", 30, R.string.smarteditor_button_header, 1, 20,		false, 7),
	H2("H2", 22, R.string.smarteditor_button_header, 2, 17,		true, 7),
	H3("H3", 19, R.string.smarteditor_button_header, 3, 14,		true, 7),
	T1("T1", 25, R.string.smarteditor_button_text, 1, 20,		false, 13),
	T2("T2", 20, R.string.smarteditor_button_text, 2, 17,		false, 11),
	T3("T3", 16, R.string.smarteditor_button_text, 3, 15,		true, 8),
	T4("T4", 14, R.string.smarteditor_button_text, 4, 14,		false, 8),
	T5("T5", 12, R.string.smarteditor_button_text, 5, 12,		false, 8),
	T6("T6", 12, R.string.smarteditor_button_text, 6, 12,		false, 8);

    public static int   SUPPORT_HEADER_NUM = 2;

    public String    fontString;
    public int       fontSize;
    public int       stringResourceId;
    public int       sizeNum;
    public int       buttonSize;
    public boolean   isMobileSupportSize;
	/**
	 * 0 until initLineSpacing has run for these constants.
	 */
	public int 		 lineSpacingPixel;
	private int 	 lineSpacingDp;

	SEFontSize(String   fontString,   int fontSize, int stringResourceId, int sizeNum,  int buttonSize, boolean isMobileSupportSize, int lineSpacingDp) {
        this.fontString          = fontString;
        this.fontSize            = fontSize;
        this.stringResourceId    = stringResourceId;
        this.sizeNum             = sizeNum;
        this.buttonSize          = buttonSize;
        this.isMobileSupportSize = isMobileSupportSize;
		this.lineSpacingDp 		 = lineSpacingDp;
    }

	public static void initLineSpacing(Context context) {
    	for(SEFontSize type : SEFontSize.values()){
    		type.lineSpacingPixel = SEUtils.dpToPixel(type.lineSpacingDp, context);
		}
	}

	/**
	 * Yields H2, H3 and T3, in that order.
	 */
	public static List<SEFontSize> getMobileSupportFontSizes() {
        ArrayList<SEFontSize> supportedFontSizes = new ArrayList<SEFontSize>();
        for(SEFontSize size : SEFontSize.values()){
            if(size.isMobileSupportSize){
                supportedFontSizes.add(size);
            }
        }

        return supportedFontSizes;
    }

	/**
	 * A string value goes to the key lookup with defaultSize, but an int value goes to the
	 * one-argument size lookup, whose fallback is T3 whatever defaultSize is.
	 */
	public static SEFontSize findFontSize(ISESpanValue value, SEFontSize defaultSize) {
        if(value instanceof SESpanIntValue) {
    		return findFontSize(((SESpanIntValue) value).getValue());
		} else if(value instanceof SESpanStringValue) {
    		return findFontSize(((SESpanStringValue) value).getValue(), defaultSize);
		} else {
    		return defaultSize;
		}
	}

	public static SEFontSize findFontSize(String fontString, SEFontSize defaultSize) {
		// Null or empty input returns defaultSize before the loop.
		if(TextUtils.isEmpty(fontString)){
			return defaultSize;
		}

		for(SEFontSize size : SEFontSize.values()){
			if(size.fontString.equals(fontString)){
				return size;
			}
		}

		return defaultSize;
    }

    /**
     * Only T constants match, and T5 and T6 both have 12, so 12 gives T5, the first in declaration
     * order; 30 matches no T size and gives T3.
     */
    public static SEFontSize findFontSize(int fontSize) {
		if(fontSize == 0){
			return T3;
		}
		for(SEFontSize size : SEFontSize.values()){
    		if(size.fontSize == fontSize && size.fontString.startsWith("T")){
    			return size;
    		}
    	}
		return T3;
    }

	/**
	 * Same prefix rule as findFontSize(int), but 0 and misses return defaultSize instead of T3.
	 */
	public static SEFontSize findFontSize(int fontSize, SEFontSize defaultSize) {
		if( fontSize == 0){
			return defaultSize;
		}
		for(SEFontSize size : SEFontSize.values()){
			if(size.fontSize == fontSize && size.fontString.startsWith("T")){
				return size;
			}
		}

		return defaultSize;
	}


    public static SEFontSize findHeaderSize(ISESpanValue value, SEFontSize defaultSize) {
		if(value instanceof SESpanIntValue) {
			return findHeaderSize(((SESpanIntValue) value).getValue());
		} else if(value instanceof SESpanStringValue) {
			return findHeaderSize(((SESpanStringValue) value).getValue(), defaultSize);
		} else {
			return defaultSize;
		}
	}

	/**
	 * Header and body keys share one table, so this also accepts a body key such as "T3" and
	 * returns T3.
	 */
	public static SEFontSize findHeaderSize(String fontString, SEFontSize defaultSize) {
        return findFontSize(fontString, defaultSize);

    }

    /**
     * Only H constants match: 30 gives H1, and 25 gives H2 because no header has that size.
     */
    public static SEFontSize findHeaderSize(int fontSize) {
		if(fontSize == 0){
			return H2
					;
		}
		for(SEFontSize size : SEFontSize.values()){
    		if(size.fontSize == fontSize && size.fontString.startsWith("H")){
    			return size;
    		}
    	}
		return H2;
    }
}
