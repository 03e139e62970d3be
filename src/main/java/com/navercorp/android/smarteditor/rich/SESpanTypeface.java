/*
 * Applies font typeface as an SETypefaceStyleSpan built from an SETypefaceValue. It stores that
 * same value object when rebuilding the parts of an older span outside a new range.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.style.CharacterStyle;

import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceStyleSpan;
import com.navercorp.android.smarteditor.rich.customstylespan.SETypefaceValue;

/**
 *
 *	글자 폰트 타입 설정을 위한 class
 */

public class SESpanTypeface extends SEValueSpan<SETypefaceValue> {
	@Override
	protected void setSpan(Editable text, int start, int end, SETypefaceValue newValue, int flags) {
		text.setSpan(new SETypefaceStyleSpan(newValue), start, end, flags);
	}
	
	@Override
	protected SETypefaceValue getRestoreValue(CharacterStyle style) {
		// Returns the typeface info held by the existing span, so the trimmed remnants keep the
		// original face.
		return ((SETypefaceStyleSpan)style).getTypefaceInfo();
	}

	@Override
	protected CharacterStyle[] getSpans(Editable text, int start, int end) {
		return text.getSpans(start, end, SETypefaceStyleSpan.class);
	}
}
