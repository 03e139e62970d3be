/*
 * A Jackson model for the editor API envelope, with a success flag, an error code and message, and
 * a result payload. Unknown JSON keys are ignored. Callers read the envelope first and then call
 * findResult to turn the loosely typed payload into the wanted class.
 */
package com.navercorp.android.smarteditor.volley;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.utils.SEObjectMapper;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SEApiJsonResult<T> {
    private boolean isSuccess;
    private String  errorCode;
    private String  errorMsg;
    private T       result;

    public SEApiJsonResult() {

    }

    /**
     * The payload is first read with T unresolved, so Jackson gives a generic structure such as a
     * map. This converts it in place into valueType.
     */
    public void findResult(final Class<T> valueType) throws IllegalStateException, IOException {
        result = SEObjectMapper.getInstance().convertValue(getResult(), valueType);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getResult() {
        return result;
    }

    /**
     * isSuccess defaults to false, so a response without that key counts as an error.
     */
    public boolean hasError() {
        return !isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
