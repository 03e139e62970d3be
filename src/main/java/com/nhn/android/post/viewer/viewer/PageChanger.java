/*
 * Moves the viewer to a slide number, optionally with an error.
 */
package com.nhn.android.post.viewer.viewer;

public interface PageChanger {
    void gotoPage(int moveSlideNo);

    void gotoPage(int moveSlideNo, String error);
}
