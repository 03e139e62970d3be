/*
 * Builds and sends the GET request that reads one remote document. The configured service id and
 * the document id are always sent, and a target user id only when one is given. The response class
 * is JSONObject, so the listener receives the unparsed reply and the caller picks out its keys.
 */
package com.navercorp.android.smarteditor.read;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import org.json.JSONObject;

public class SERemoteDocumentReadDAO {

    private static final String SERVICE_ID = "serviceId";
    private static final String DOCUMENT_ID = "documentId";
    private static final String TARGET_USER_ID = "targetUserId";

    private SERemoteDocumentReadDAO() {
    }

    public static SERemoteDocumentReadDAO newInstance() {
        return new SERemoteDocumentReadDAO();
    }

    public void read(final String targetUserId, final String documentId,
                     final Response.Listener<JSONObject> responseListener,
                     final Response.ErrorListener errorListener) throws SEConfigNotDefinedException {
        final String retriveUrl = SEApiUrl.getFullApisUrl("read");

        final SENameValuePairs requestParams = SENameValuePairs.newIntance();
        // The service id comes from the SEConfigs singleton, so configuration has to exist before
        // reading.
        requestParams.add(SERVICE_ID, SEConfigs.getInstance().getServiceId());
        requestParams.add(DOCUMENT_ID, documentId);
        // A null targetUserId leaves the parameter out entirely rather than sending an empty
        // value.
        if (targetUserId != null) {
            requestParams.add(TARGET_USER_ID, targetUserId);
        }

        SEVolleyEditorRequest.requestGet(
                        retriveUrl, responseListener,
                        errorListener, requestParams,
                        JSONObject.class, 10000);
    }

}
