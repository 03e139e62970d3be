/*
 * Chooses how a response body is parsed; CUSTOM needs a deserializer supplied by the caller.
 */
package com.nhn.android.post.network.upload;

public enum HttpUrlResponseType {
    JSON,
    XML,
    CUSTOM
}
