/*
 * Facade for document reads that hands each call to a new SERemoteDocumentReadDAO;
 * SERemoteDocumentLoader is its caller in this code.
 */
package com.navercorp.android.smarteditor.read;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;

import org.json.JSONObject;

public class SERemoteDocumentReader {

    private SERemoteDocumentReader() {
    }

    public static SERemoteDocumentReader newInstance() {
        return new SERemoteDocumentReader();
    }

    public void read(final String targetUserId, final String documentId,
                     final Response.Listener<JSONObject> responseListener,
                     final Response.ErrorListener errorListener) throws SEConfigNotDefinedException {
        // Every argument passes through unchanged, including a null targetUserId, which the DAO
        // then leaves out of the request.
        SERemoteDocumentReadDAO.newInstance()
                .read(targetUserId, documentId, responseListener, errorListener);
    }

}
