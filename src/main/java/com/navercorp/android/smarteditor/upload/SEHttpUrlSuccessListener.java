/*
 * Receives the parsed response on the main thread after a request succeeds.
 */
package com.navercorp.android.smarteditor.upload;

public interface SEHttpUrlSuccessListener<T> {
    void onSuccess(T response);
}
