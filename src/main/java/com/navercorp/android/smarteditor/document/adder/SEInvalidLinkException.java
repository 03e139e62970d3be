/*
 * Signals a link that is empty or does not match the URL pattern, and provides a static check that
 * throws it.
 */
package com.navercorp.android.smarteditor.document.adder;

import android.text.TextUtils;

import com.navercorp.android.smarteditor.utils.SEPatternChecker;

public class SEInvalidLinkException extends Exception {

    public static void verify(String link) throws SEInvalidLinkException {
        if (TextUtils.isEmpty(link) || !SEPatternChecker.isUrlPattern(link)) {
            throw new SEInvalidLinkException();
        }
    }
}
