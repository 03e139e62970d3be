/*
 * Gives the third film look its own LUT image and light-leak overlay, while dust, grain and
 * vignette come from the shared film base.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter;

public class Film3FilterImagePath extends FilmFilterImagePath {

    @Override
    public String getFilmLutAsset() {
        return "luts/film3.png";
    }

    @Override
    public String getLightLeakBlendAsset() {
        return "film/film3_lightleak.jpg";
    }
}
