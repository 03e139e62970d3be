/*
 * Holder for the service status response: one flag, false until the setter runs, telling whether
 * the service is enabled.
 */
package com.navercorp.android.smarteditor.publish;

public class SEServiceStatusResult {
    private boolean serviceEnabled;

    public SEServiceStatusResult() {
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public void setServiceEnabled(final boolean serviceEnabled) {
        this.serviceEnabled = serviceEnabled;
    }
}
