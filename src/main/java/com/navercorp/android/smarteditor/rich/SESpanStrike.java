/*
 * Toggles strikethrough with StrikethroughSpan. Every strikethrough span found in the range is
 * removed and then trimmed back around it.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;

/**
 * 글자 취소선 설정을 위한 class
 *
 */
public class SESpanStrike extends SEToggleSpan {
	@Override
	protected void setSpan(Editable text, int start, int end, int flags) {
		text.setSpan(new StrikethroughSpan(), start, end, flags);
	}
	
	@Override
	protected CharacterStyle[] getSpans(Editable text, int start, int end) {
		return text.getSpans(start, end, StrikethroughSpan.class);
	}
	
	@Override
	protected boolean checkRemoveSpan(CharacterStyle style) {
		// Every StrikethroughSpan found is eligible for removal, because the span class alone
		// identifies it.
		return true;
	}
}
