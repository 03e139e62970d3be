/*
 * Toggles italic by adding SEItalicStyleSpan over a range, and finds candidate spans as any
 * StyleSpan.
 */
package com.navercorp.android.smarteditor.rich;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

import com.navercorp.android.smarteditor.rich.customstylespan.SEItalicStyleSpan;

/**
 *
 *	글자 이탤릭 설정을 위한 class
 */

public class SESpanItalic extends SEToggleSpan {
	@Override
	protected void setSpan(Editable text, int start, int end, int flags) {
		text.setSpan(new SEItalicStyleSpan(), start, end, flags);
	}

	@Override
	protected boolean checkRemoveSpan(CharacterStyle style) {
		// getSpans returns every StyleSpan, including bold ones. This filter limits removal to
		// italic spans, so turning italic off leaves bold untouched.
		return ((StyleSpan)style).getStyle() == Typeface.ITALIC;
	}

	@Override
	protected CharacterStyle[] getSpans(Editable text, int start, int end) {
		return text.getSpans(start, end, StyleSpan.class);
	}

}
