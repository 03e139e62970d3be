/*
 * Link span that keeps URLSpan's link color but removes its underline.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class SENoUnderlinURLSpan extends URLSpan {

	public SENoUnderlinURLSpan(String url) {
		super(url);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);			
		// This must come after the super call, which turns the underline on.
		ds.setUnderlineText(false);
	}

}
