/*
 * Receives the deserialized result of a 200 or 201 response, on the main thread.
 */
package com.nhn.android.post.network.upload;

public interface HttpUrlSuccessListener<T> {
    void onSuccess(T result);
}
