/*
 * Package-private checked exception that carries only a message.
 */
package com.nhn.android.post.tools.deserializer;

class SessionTimeoutException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public SessionTimeoutException(String string) {
		super (string);
	}
}
