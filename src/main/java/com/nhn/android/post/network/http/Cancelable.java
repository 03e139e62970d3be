/*
 * Lets a running request be stopped from another thread.
 */
package com.nhn.android.post.network.http;

public interface Cancelable {
    public void cancel(boolean mayInterruptIfRunning);
}
