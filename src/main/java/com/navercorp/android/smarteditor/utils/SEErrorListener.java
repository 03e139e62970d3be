/*
 * Callback for reporting an error, with an untyped object describing it.
 */
package com.navercorp.android.smarteditor.utils;

public interface SEErrorListener {
    void onError(Object object);
}
