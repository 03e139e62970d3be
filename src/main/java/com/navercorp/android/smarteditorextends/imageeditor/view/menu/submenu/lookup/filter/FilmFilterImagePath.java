/*
 * Holds the asset paths for a film-style filter. Each subclass supplies its own LUT and light-leak
 * images, and all film looks share the dust, grain and vignette overlays defined here.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter;

public abstract class FilmFilterImagePath {

    public String getDustBlendAsset() {
        return "film/film_all_dust.png";
    }

    /**
     * Each subclass returns its own LUT image path.
     */
    public abstract String getFilmLutAsset();

    public abstract String getLightLeakBlendAsset();

    public String getGrainBlendAsset() {
        return "film/film_all_grain.png";
    }

    public String getVignetteBlendAsset() {
        return "film/film_all_vignetting.png";
    }
}
