/*
 * Checked exception whose explain field records which of three thumbnail failure causes applied.
 */
package com.navercorp.android.smarteditor.componentCore;

public class CanNotCreateThumbnailException extends Exception {
    public enum Explain {
        fileIOFailed,
        decodingFailed,
        invalidThumbnailUri
    };
    public Explain explain;

    public CanNotCreateThumbnailException(Explain explain) {
        this.explain = explain;
    }

}
