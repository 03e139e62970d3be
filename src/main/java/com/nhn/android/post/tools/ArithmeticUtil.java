/*
 * Formats an integer with the default locale's grouping separators, e.g. 1234567 becomes
 * "1,234,567" in English locales.
 */
package com.nhn.android.post.tools;

import java.text.NumberFormat;

public class ArithmeticUtil {
    public static String setCommaFormat(int count) {
      NumberFormat numberFormat = NumberFormat.getInstance();
      return numberFormat.format(count);
    }
}
