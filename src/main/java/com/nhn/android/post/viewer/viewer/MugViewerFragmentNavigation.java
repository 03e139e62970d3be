/*
 * Contract for moving backward or forward by a page delta.
 */
package com.nhn.android.post.viewer.viewer;

public interface MugViewerFragmentNavigation {

    void gotoPrev(int delta);

    void gotoNext(int delta);
}
