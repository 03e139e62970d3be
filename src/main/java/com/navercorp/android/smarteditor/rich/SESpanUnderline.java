/*
 * Toggles underline with SEUnderlineSpan. Every underline span found in the range is removed and
 * trimmed back around it.
 */
package com.navercorp.android.smarteditor.rich;

import android.text.Editable;
import android.text.style.CharacterStyle;

import com.navercorp.android.smarteditor.rich.customstylespan.SEUnderlineSpan;

/**
 * 글자 밑줄 설정을 위한 class
 *
 */
public class SESpanUnderline extends SEToggleSpan {
	
	@Override
	protected void setSpan(Editable text, int start, int end, int flags) {
		text.setSpan(new SEUnderlineSpan(), start, end, flags);
	}

	@Override
	protected CharacterStyle[] getSpans(Editable text, int start, int end) {
		return text.getSpans(start, end, SEUnderlineSpan.class);
	}
	
	@Override
	protected boolean checkRemoveSpan(CharacterStyle style) {
		// Every span returned by getSpans is already an SEUnderlineSpan, so no further filter is
		// needed.
		return true;
	}
}
