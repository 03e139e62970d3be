/*
 * A callback with one no-argument onComplete method that returns nothing.
 */
package com.navercorp.android.smarteditor.upload;

public interface SEHttpUrlRequestListener {
    void onComplete();
}
