/*
 * Response model that Jackson fills from the server's JSON: a status, a success flag and an
 * untyped result, plus a raw body, code and message set from code. HttpRun hands it to onSucceed,
 * and HttpFailure extends it so failures carry the same fields.
 */
package com.nhn.android.post.network.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.post.tools.JacksonUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Unknown JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpResult
{

	private int code;

	private String message;

	private String responseBody;

    @JsonProperty("resultStatus")
	public String resultStatus;

    @JsonProperty("success")
	public boolean success;

    /**
     * Untyped result; convertResultTo and getResult pass through JSON to reach a concrete form.
     */
    @JsonProperty("result")
	public Object result = new Object();
	
	/**
	 * Serializes result back to JSON and parses that as the given class; for example, a map read
	 * from the body becomes a typed object.
	 */
	public <T> T convertResultTo(Class<T> resultMappingClass) {
		return JacksonUtils.objectFromJson(getResult(), resultMappingClass);
	}

	public String getResult() {
		return JacksonUtils.jsonFromObject(result);
	}
	
	public boolean isSuccessStatus() {
		// Either field signals success: a resultStatus of "SUCCESS" in any letter case, or success
		// set to true. A null status simply compares as not equal.
		return StringUtils.equalsIgnoreCase("success", resultStatus) || success;
	}

	public boolean isRepairStatus() {
		return StringUtils.equalsIgnoreCase("repair", resultStatus);
	}

	@Override
	public String toString() {

        String resultString = JacksonUtils.jsonFromObject(result);
		return "HttpResult [responseBody=" + responseBody + ", resultStatus=" + resultStatus + ", result=" + resultString + "]";

	}

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public Object getResultObj() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
