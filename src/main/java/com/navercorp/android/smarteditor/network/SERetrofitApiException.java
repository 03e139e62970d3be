/*
 * Checked exception carrying a message for failed API results and missing session keys.
 */
package com.navercorp.android.smarteditor.network;

public class SERetrofitApiException extends Exception {

    public SERetrofitApiException(String message) {
        super(message);
    }
}
