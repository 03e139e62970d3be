package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop;

/**
 * Crop frame ratios, as width / height. FREE and ORIGINAL carry no fixed ratio (0): the crop view
 * takes the image's own aspect for them.
 */
public enum CropRatio {
    FREE(0, 0),
    ORIGINAL(0, 0),
    RATIO_1_1(1, 1),
    RATIO_3_4(3, 4),
    RATIO_4_3(4, 3),
    RATIO_9_16(9, 16),
    RATIO_16_9(16, 9),
    RATIO_2_3(2, 3),
    RATIO_3_2(3, 2),
    RATIO_4_5(4, 5),
    RATIO_5_4(5, 4);

    private final int width;
    private final int height;

    CropRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getRatio() {
        return height == 0 ? 0f : (float) width / (float) height;
    }
}
