/*
 * Hook that HttpRun calls on each response before reading its body; throwing HttpRunException
 * fails the attempt.
 */
package com.nhn.android.post.network.http;

import org.apache.http.HttpResponse;

public interface HttpResponseErrorChecker {

    void checkHttpResponse(HttpResponse response) throws HttpRunException;

}
