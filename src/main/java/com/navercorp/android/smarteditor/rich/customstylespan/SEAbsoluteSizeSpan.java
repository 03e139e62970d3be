/*
 * An absolute text-size span that can also be built from a font-size name. The name is resolved
 * through SEFontSize.findFontSize with T3 as its second argument, the result is applied in dip,
 * and the name is kept.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.os.Parcel;
import android.text.style.AbsoluteSizeSpan;

import com.navercorp.android.smarteditor.toolbar.common.adapter.fontVO.SEFontSize;

public class SEAbsoluteSizeSpan extends AbsoluteSizeSpan {
    private String fontSizeString;

    public SEAbsoluteSizeSpan(Parcel src) {
		super(src);
	}
	public SEAbsoluteSizeSpan(int size) {
		super(size);
	}
	public SEAbsoluteSizeSpan(int size, boolean dip) {
		super(size, dip);
	}

    public SEAbsoluteSizeSpan(String fontSizeString) {
        // The resolved size is passed with dip set to true.
        super(SEFontSize.findFontSize(fontSizeString, SEFontSize.T3).fontSize, true);
        this.fontSizeString = fontSizeString;
    }

    /**
     * Returns null when the span was created by any constructor other than the String one.
     */
    public String getFontSizeString() {
        return fontSizeString;
    }


}
