package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend;

/**
 * Asset paths of a blend image, one per crop ratio.
 */
public interface LutBlendImagePath {
    String get1_1();

    String get3_4();

    String get4_3();

    String get9_16();

    String get16_9();

    String get2_3();

    String get3_2();
}
