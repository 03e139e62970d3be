/*
 * Carries one flag telling ImageUtils to keep a source smaller than the target area unscaled
 * rather than enlarge it.
 */
package com.nhn.android.post.imageviewer.tools;

public class ImageEditOptions {
    private boolean showSmallOriginalImage;

    public ImageEditOptions(boolean showSmallOriginalImage) {
        this.showSmallOriginalImage = showSmallOriginalImage;
    }


    public boolean isShowSmallOriginalImage() {
        return showSmallOriginalImage;
    }
}
