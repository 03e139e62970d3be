/*
 * One-way failure flag that all upload callbacks of a single validate call share; setFail can only
 * raise it and nothing here clears it, so each batch needs a fresh instance.
 */
package com.navercorp.android.smarteditor.componentUploader;

public class SEValidateUploadStatus {
    private boolean fail = false;

    public boolean isFail() {
        return fail;
    }
    public void setFail() {
        this.fail = true;
    }
}
