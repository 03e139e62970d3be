/*
 * Builds the JSON bodies for publishing a new post or updating an existing one and sends them as
 * POST requests through SEVolleyEditorRequest, passing the Volley listeners straight through. Both
 * methods read the service id from SEConfigs, so configuration must be set before either is
 * called. One shared instance lives in a static field: newInstance creates it lazily and
 * setMockInstance can replace it.
 */
package com.navercorp.android.smarteditor.publish;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SEPublishDAO {
    private static SEPublishDAO publishDAO = null;

    private SEPublishDAO() {
    }

    /**
     * Returns the shared instance. It is built only on the first call, or on the first call after
     * the field was set to null.
     */
    public static SEPublishDAO newInstance() {
        if (publishDAO == null) {
            publishDAO = new SEPublishDAO();
        }
        return publishDAO;
    }

    /**
     * Posts to the write endpoint. contentsMeta is added to the body only when it is non-null; the
     * other values are put as given.
     */
    public void publishWrite(JSONObject editorDoc,
                             JSONObject postMeta,
                             JSONObject contentsMeta,
                             String tempDocumentId,
                             boolean asTemplateToo,
                             Response.Listener<JSONObject> successListener,
                             Response.ErrorListener errorListener)
            throws SEConfigNotDefinedException, JSONException {

        String url = SEApiUrl.getFullApisUrl("write");
        JSONObject data = new JSONObject();
        data.put("serviceId", SEConfigs.getInstance().getServiceId());
        data.put("document", editorDoc);
        data.put("publishMeta", postMeta);
        data.put("tempDocumentId", tempDocumentId);
        // Sent as the string "true" or "false", not as a JSON boolean.
        data.put("saveTemplate", asTemplateToo ? "true" : "false");
        if (contentsMeta != null) {
            data.put("contentsMeta", contentsMeta);
        }

        // The last argument is 10 * 60 * 1000 = 600000, which is ten minutes when counted in
        // milliseconds.
        SEVolleyEditorRequest.requestPost(url, successListener, errorListener, data, JSONObject.class, 10 * 60 * 1000);
    }

    /**
     * Sends the same body as publishWrite plus documentId, posted to the update endpoint.
     */
    public void publishModify(JSONObject editorDoc,
                              String documentId,
                              JSONObject postMeta,
                              JSONObject contentsMeta,
                              String tempDocumentId,
                              boolean asTemplateToo,
                              Response.Listener<JSONObject> successListener,
                              Response.ErrorListener errorListener)
            throws SEConfigNotDefinedException, JSONException {

        String url = SEApiUrl.getFullApisUrl("update");
        JSONObject data = new JSONObject();
        data.put("serviceId", SEConfigs.getInstance().getServiceId());
        data.put("documentId", documentId);
        data.put("tempDocumentId", tempDocumentId);
        data.put("document", editorDoc);
        data.put("publishMeta", postMeta);
        data.put("saveTemplate", asTemplateToo ? "true" : "false");

        if (contentsMeta != null) {
            data.put("contentsMeta", contentsMeta);
        }
        SEVolleyEditorRequest.requestPost(url, successListener, errorListener, data, JSONObject.class, 10 * 60 * 1000);
    }


    /**
     * Replaces the instance that newInstance returns, for example with a test double. Passing null
     * makes the next newInstance call build a fresh one.
     */
    public static void setMockInstance(SEPublishDAO publishDAO) {
        SEPublishDAO.publishDAO = publishDAO;
    }
}
