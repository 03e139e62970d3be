/*
 * URLSpan subclass that adds no behavior, so its type sets it apart from other URL spans.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.text.style.URLSpan;

public class SEHashTagSpan extends URLSpan {

	public SEHashTagSpan(String url) {
		super(url);
	}
}
