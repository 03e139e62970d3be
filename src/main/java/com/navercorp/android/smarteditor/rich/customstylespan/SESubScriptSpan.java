/*
 * Subscript span that lowers text and shrinks it by five pixels, at draw time only.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class SESubScriptSpan extends MetricAffectingSpan{

	@Override
	public void updateDrawState(TextPaint tp) {
		// ascent() is negative, so subtracting it moves the baseline down. For example, ascent -33
		// gives a shift of +10.
		tp.baselineShift -= (int) (tp.ascent() / 3.3f);
		tp.setTextSize(tp.getTextSize() - 5);
	}
	
	@Override
	public void updateMeasureState(TextPaint paint) {

	}

}
