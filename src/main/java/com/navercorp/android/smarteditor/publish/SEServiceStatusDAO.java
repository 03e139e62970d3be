/*
 * Asks the server whether the editor service is enabled by sending one GET request that carries
 * the configured service id. The response is mapped to SEServiceStatusResult and handed, like any
 * error, to the Volley listeners the caller supplies.
 */
package com.navercorp.android.smarteditor.publish;

import com.android.volley.Response;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SENameValuePairs;
import com.navercorp.android.smarteditor.volley.SEVolleyEditorRequest;

public class SEServiceStatusDAO {

    private SEServiceStatusDAO() {
    }

    public static SEServiceStatusDAO newInstance() {
        return new SEServiceStatusDAO();
    }

    public void findServiceStatus(final Response.Listener<SEServiceStatusResult> responseListener,
                                  final Response.ErrorListener errorListener) throws SEConfigNotDefinedException {

        final String serviceStatusUrl = SEApiUrl.getFullApisUrl("serviceStatus");

        final SENameValuePairs requestParams = SENameValuePairs.newIntance();
        // The service id is read from the SEConfigs singleton, so configuration has to be set up
        // before this call; SEConfigNotDefinedException from this method goes straight to the
        // caller.
        requestParams.add("serviceId", SEConfigs.getInstance().getServiceId());

        SEVolleyEditorRequest.requestGet(
                serviceStatusUrl,
                responseListener, errorListener,
                requestParams,
                SEServiceStatusResult.class, 10000);

    }
}
