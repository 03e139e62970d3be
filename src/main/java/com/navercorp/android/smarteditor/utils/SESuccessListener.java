/*
 * Single-method callback that hands an untyped result Object to the implementer.
 */
package com.navercorp.android.smarteditor.utils;

public interface SESuccessListener {
    public void onSuccess(Object object);
}
