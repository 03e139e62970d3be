/*
 * Declares cancel as the only operation an HTTP auth handler offers.
 */
package com.nhn.webkit;

public interface HttpAuthHandler {

	public void cancel();
}
