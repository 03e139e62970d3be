/*
 * Unchecked exception that carries a failure type through HttpRun's steps to the HttpFailure built
 * in call().
 */
package com.nhn.android.post.network.http;

public class HttpRunException extends RuntimeException {

	private static final long serialVersionUID = 5914506109338014824L;
	int failureType;

	/**
	 * The message is the type's description, which becomes the failure's errorCauses.
	 */
	public HttpRunException(Exception e, int failureType) {
		super(HttpFailure.getFailTypeName(failureType));
		this.failureType = failureType;
	}

	/**
	 * Sets no message, so errorCauses ends up null.
	 */
	public HttpRunException(int failureType) {
		this.failureType = failureType;
	}

	public int getFailureType() {
		return failureType;
	}
}
