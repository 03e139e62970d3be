/*
 * Checked exception thrown by the search parameter builder when the query is null, empty or blank.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.tvcast.network;

@SuppressWarnings("serial")
public class SETvCastParamException extends Exception {

    public SETvCastParamException(String detailMessage) {
        super(detailMessage);

    }

}
