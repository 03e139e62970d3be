/*
 * Walks a list of image paths with a cursor, proposing pairs at even positions and singles
 * otherwise, and treats a null list as empty. next reports whether paths remain, findType picks
 * the group size, and getTransactionImages consumes that many paths and advances the cursor.
 */
package com.nhn.android.post.smarteditor;

import java.util.ArrayList;

public class SmartEditorTransactionImageFinder {

    private final ArrayList<String> imagePaths;
    private int index = 0;

    public SmartEditorTransactionImageFinder(ArrayList<String> imagePaths) {
        if (imagePaths == null) {
            this.imagePaths = new ArrayList<>();
        } else {
            this.imagePaths = imagePaths;
        }
    }

    public boolean next() {
        if (this.imagePaths.isEmpty() || this.imagePaths.size() <= this.index) {
            return false;
        }

        return true;
    }

    public SmartEditorTransactionImageType findType() {
        // Example with three paths: index 0 gives DOUBLE since 2 > 0, then index 2 gives SINGLE
        // since 2 > 2 fails.
        if (this.index % 2 == 0 && this.imagePaths.size() - 1 > this.index) {
            return SmartEditorTransactionImageType.DOUBLE;
        }

        return SmartEditorTransactionImageType.SINGLE;
    }

    public ArrayList<String> getTransactionImages(final SmartEditorTransactionImageType type) {
        final int size = type.getSize();
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            paths.add(this.imagePaths.get(this.index++));
        }

        return paths;
    }
}
