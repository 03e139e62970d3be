/*
 * UnderlineSpan subclass that adds no behavior, so its type sets it apart from plain underline
 * spans.
 */
package com.navercorp.android.smarteditor.rich.customstylespan;

import android.text.style.UnderlineSpan;

public class SEUnderlineSpan extends UnderlineSpan {
}
