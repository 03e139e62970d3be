/*
 * Default response check: it throws an HTTP-code failure for any response whose status is not 200.
 */
package com.nhn.android.post.network.http;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DefaultHttpResponseErrorChecker implements HttpResponseErrorChecker{
    @Override
    public void checkHttpResponse(HttpResponse response) throws HttpRunException {
        // A missing status line also counts as failure, and HttpRun retries this failure type
        // while tries remain.
        if (response.getStatusLine() == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new HttpRunException(null, HttpFailure.FAIL_HTTP_CODE_ERROR);
        }
    }
}
