package com.nhn.webkit;

/**
 * Engine-neutral SSL error handle that exposes only cancel.
 */
public interface SslErrorHandler {

	public void cancel();
}
