/*
 * Failure result passed to HttpCallback.onFailed: an HttpResult extended with a failure type, an
 * HTTP status code, the causing throwable and a cause text. HttpRun fills it when an attempt fails
 * and copies code, message and body from any partial HttpResult. The static table maps each
 * failure type to a short text, which HttpRunException uses as its message.
 */
package com.nhn.android.post.network.http;

import java.util.HashMap;
import java.util.Map;

public class HttpFailure extends HttpResult {

    /**
     * Failure types sit in the 600s, outside the standard HTTP status range, so they stay distinct
     * from httpCode.
     */
    public static final int FAIL_NETWORK_UNAVAILABLE = 601;
    public static final int FAIL_NETWORK_OPERATING_ERROR = 602;
    public static final int FAIL_HTTP_CODE_ERROR = 603;
    public static final int FAIL_ILLEGAL_RESPONSE_BODY_ERROR = 604;
    public static final int FAIL_APPLICATION_ERROR = 605;

    protected static final Map<Integer, String> ERROR_DESCRIPTION = new HashMap<Integer, String>();

    static {
        ERROR_DESCRIPTION.put(FAIL_HTTP_CODE_ERROR, "http response code is not 200");
        ERROR_DESCRIPTION.put(FAIL_NETWORK_OPERATING_ERROR, "networking error");
        ERROR_DESCRIPTION.put(FAIL_NETWORK_UNAVAILABLE, "network unavailable");
        ERROR_DESCRIPTION.put(FAIL_APPLICATION_ERROR, "unspecified error");
        ERROR_DESCRIPTION.put(FAIL_ILLEGAL_RESPONSE_BODY_ERROR, "illegal response body.");
    }

    private int failType;

    /**
     * Stays -1 unless HttpRun saw a response with a status line.
     */
    private int httpCode = -1;
    private Throwable errorThrowable;
    private String errorCauses;

    public HttpFailure(int failType) {
        this.failType = failType;
    }

    /**
     * Leaves failType at 0, which has no entry in the description table.
     */
    public HttpFailure() {

    }

    /**
     * Types without an entry, such as 0 or 600, give "UNKNOWN CODE".
     */
    public static String getFailTypeName(int failType) {
        if (ERROR_DESCRIPTION.containsKey(failType)) {
            return ERROR_DESCRIPTION.get(failType);
        }
        return "UNKNOWN CODE";
    }

    public int getFailType() {
        return failType;
    }

    public void setErrorCauses(String errorCauses) {
        this.errorCauses = errorCauses;
    }

    public void setErrorThrowable(Throwable errorThrowable) {
        this.errorThrowable = errorThrowable;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

}
