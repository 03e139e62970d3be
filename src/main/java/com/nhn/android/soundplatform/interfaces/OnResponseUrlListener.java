/*
 * Callback that delivers a single URL string back to the caller.
 */
package com.nhn.android.soundplatform.interfaces;

public interface OnResponseUrlListener {
    void onResponseUrl(String url);
}
