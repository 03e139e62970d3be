/*
 * Names image group kinds by how many paths each takes: one, two or three.
 */
package com.nhn.android.post.smarteditor;

public enum SmartEditorTransactionImageType {
    SINGLE(1),
    DOUBLE(2),
    TRIPLE(3);

    private final int size;

    SmartEditorTransactionImageType(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
