package com.nhn.webkit;

/**
 * Engine-neutral marker of a web view client; the engine's client implements it.
 */
public interface WebViewClient {
}
