/*
 * Chooses how a successful response body is parsed: JSON, XML, or not at all.
 */
package com.navercorp.android.smarteditor.upload;

public enum SEHttpUrlResponseType {
    JSON,
    XML,
    CUSTOM
}
