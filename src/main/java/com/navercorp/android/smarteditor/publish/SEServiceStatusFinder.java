/*
 * Thin facade for service status lookups that hands each call to a new SEServiceStatusDAO with the
 * caller's listeners unchanged.
 */
package com.navercorp.android.smarteditor.publish;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;

public class SEServiceStatusFinder {

    private SEServiceStatusFinder() {
    }

    public static SEServiceStatusFinder newInstance() {
        return new SEServiceStatusFinder();
    }

    public void findServiceStatus(final Response.Listener<SEServiceStatusResult> responseListener,
                                  final Response.ErrorListener errorListener) throws SEConfigNotDefinedException {
        // The DAO holds no fields, so creating one per call shares nothing between lookups.
        SEServiceStatusDAO.newInstance().findServiceStatus(responseListener, errorListener);
    }
}
