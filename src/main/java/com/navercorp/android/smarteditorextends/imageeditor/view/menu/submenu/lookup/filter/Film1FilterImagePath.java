/*
 * Gives the first film look its own LUT image and light-leak overlay, while dust, grain and
 * vignette come from the shared film base.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter;

public class Film1FilterImagePath extends FilmFilterImagePath {

    @Override
    public String getFilmLutAsset() {
        return "luts/film1.png";
    }

    @Override
    public String getLightLeakBlendAsset() {
        return "film/film1_lightleak.jpg";
    }
}
