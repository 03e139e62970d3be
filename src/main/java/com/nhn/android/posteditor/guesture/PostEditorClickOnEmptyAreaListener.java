/*
 * Receives a click outside the children, with its coordinates, target row index and nearest view.
 */
package com.nhn.android.posteditor.guesture;

import android.view.View;

public interface PostEditorClickOnEmptyAreaListener {
    void onClick(int clickX, int clickY, int targetIndex, View nearView);
}
