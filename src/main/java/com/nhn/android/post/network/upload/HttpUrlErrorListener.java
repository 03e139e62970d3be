/*
 * Callback that receives the error of a failed request.
 */
package com.nhn.android.post.network.upload;

public interface HttpUrlErrorListener {
    void onError(HttpUrlError error);
}
