/*
 * Callback for horizontal swipes, fired by both swipe detectors in this package.
 */
package com.nhn.android.post.viewer.viewer;

public interface MugSwipeListener {
    public void swipeRightToLeft();

    public void swipeLeftToRight();
}
