/*
 * Maps each supported aspect ratio to a "lovely" blend image. Five image variants cover seven
 * ratios, so 4:3 shares the 3:2 image and 3:4 shares the 2:3 image.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend;

public class LovelyBlendImagePath implements LutBlendImagePath {

    @Override
    public String get16_9() {
        return getAssetPathWith("16on9");
    }

    /**
     * There is no 4:3 asset, so 4:3 uses the "3on2" image.
     */
    @Override
    public String get4_3() {
        return getAssetPathWith("3on2");
    }

    @Override
    public String get3_2() {
        return getAssetPathWith("3on2");
    }

    @Override
    public String get1_1() {
        return getAssetPathWith("1on1");
    }

    @Override
    public String get2_3() {
        return getAssetPathWith("2on3");
    }

    /**
     * There is no 3:4 asset, so 3:4 uses the "2on3" image.
     */
    @Override
    public String get3_4() {
        return getAssetPathWith("2on3");
    }

    @Override
    public String get9_16() {
        return getAssetPathWith("9on16");
    }

    /**
     * Builds the path from a ratio suffix, for example "16on9" gives
     * "imageblend/lovely/lovely_16on9.jpg".
     */
    private String getAssetPathWith(String ratio) {
        return "imageblend/lovely/lovely_" + ratio + ".jpg";
    }
}
