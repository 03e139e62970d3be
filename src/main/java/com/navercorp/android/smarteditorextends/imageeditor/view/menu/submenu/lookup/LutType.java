/*
 * Lists the look-up-table filters offered in the editor, each with an asset name, two display
 * string resources and optional extra assets for bokeh-style or film-style blending. The
 * constructor turns the asset name into the path "luts/<name>.png" and keeps the raw name as the
 * suffix for click-tracking codes. LutFilteredThumbCache reads hasLutFile, hasBokehPath and
 * hasFilmPath to choose which GL filter renders a preview. Constant order matters for
 * getLutTypeFrom, which returns the first match.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.text.TextUtils;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter.Film1FilterImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter.Film2FilterImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter.Film3FilterImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.filter.FilmFilterImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend.Bokeh1BlendImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend.Bokeh2BlendImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend.LovelyBlendImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend.LutBlendImagePath;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.imageblend.TwinkleBlendImagePath;

@SuppressWarnings("unused")
public enum LutType {
    /**
     * nothing and original both have an empty name, so both have an empty file path;
     * getLutTypeFrom("") returns nothing because it comes first in values().
     */
    nothing("", R.string.se_ie_lut_nothing, R.string.se_ie_lut_original, null, null),
    original("", R.string.se_ie_lut_original, R.string.se_ie_lut_original, null, null),
    clear("clear", R.string.se_ie_lut_clear, R.string.se_ie_lut_clear, null, null),
    lucent("lucent", R.string.se_ie_lut_lucent, R.string.se_ie_lut_lucent, null, null),
    bright("bright", R.string.se_ie_lut_bright, R.string.se_ie_lut_bright, null, null),
    tender("tender", R.string.se_ie_lut_tender, R.string.se_ie_lut_tender, null, null),
    cream("cream", R.string.se_ie_lut_cream, R.string.se_ie_lut_cream, null, null),
    delight("delight", R.string.se_ie_lut_delight, R.string.se_ie_lut_delight, null, null),
    blossom("blossom", R.string.se_ie_lut_blossom, R.string.se_ie_lut_blossom, null, null),
    warm("warm", R.string.se_ie_lut_warm, R.string.se_ie_lut_warm, null, null),
    lollipop("lollipop", R.string.se_ie_lut_lollipop, R.string.se_ie_lut_lollipop, null, null),
    candy("candy", R.string.se_ie_lut_candy, R.string.se_ie_lut_candy, null, null),
    mint("mint", R.string.se_ie_lut_mint, R.string.se_ie_lut_mint, null, null),
    cool("cool", R.string.se_ie_lut_cool, R.string.se_ie_lut_cool, null, null),
    cobalt("cobalt", R.string.se_ie_lut_cobalt, R.string.se_ie_lut_cobalt, null, null),
    classic("classic", R.string.se_ie_lut_classic, R.string.se_ie_lut_classic, null, null),
    vintage("vintage", R.string.se_ie_lut_vintage, R.string.se_ie_lut_vintage, null, null),
    antique("antique", R.string.se_ie_lut_antique, R.string.se_ie_lut_antique, null, null),
    urban("urban", R.string.se_ie_lut_urban, R.string.se_ie_lut_urban, null, null),
    chic("chic", R.string.se_ie_lut_chic, R.string.se_ie_lut_chic, null, null),
    blank("blank", R.string.se_ie_lut_blank, R.string.se_ie_lut_blank, null, null),
    /**
     * The asset name keeps the hyphen, giving "luts/tint-p.png", while getNclickCode returns
     * "3fi.tintp" without it.
     */
    tint_p("tint-p", R.string.se_ie_lut_tint_p, R.string.se_ie_lut_tint_p, null, null),
    tint_y("tint-y", R.string.se_ie_lut_tint_y, R.string.se_ie_lut_tint_y, null, null),
    /**
     * The four constants with a blend image path (lovely, twinkle, bokeh1, bokeh2) are rendered
     * with the bokeh filter.
     */
    lovely("lovely", R.string.se_ie_lut_lovely, R.string.se_ie_lut_lovely, new LovelyBlendImagePath(), null),
    twinkle("twinkle", R.string.se_ie_lut_twinkle, R.string.se_ie_lut_twinkle, new TwinkleBlendImagePath(), null),
    bokeh1("bokeh1", R.string.se_ie_lut_bokeh1, R.string.se_ie_lut_bokeh1, new Bokeh1BlendImagePath(), null),
    bokeh2("bokeh2", R.string.se_ie_lut_bokeh2, R.string.se_ie_lut_bokeh2, new Bokeh2BlendImagePath(), null),
    /**
     * Film constants carry a film asset set instead and are rendered with the film filter.
     */
    film1("film1", R.string.se_ie_lut_film1, R.string.se_ie_lut_film1, null, new Film1FilterImagePath()),
    film2("film2", R.string.se_ie_lut_film2, R.string.se_ie_lut_film2, null, new Film2FilterImagePath()),
    film3("film3", R.string.se_ie_lut_film3, R.string.se_ie_lut_film3, null, new Film3FilterImagePath());

    /**
     * Derived asset path, or "" when the name is empty.
     */
    private final String filepath;
    /**
     * Raw name as given, for example "mint", appended to "3fi." for the click code.
     */
    private final String nclickSuffix;
    private final int nameRes;
    private final int nameInitialRes;
    private LutBlendImagePath blendImagePath;
    private FilmFilterImagePath filmFilterImagePath;

    LutType(final String filepath,
            final int nameRes,
            final int nameInitialRes,
            final LutBlendImagePath blendImagePath,
            final FilmFilterImagePath filmFilterImagePath) {
        // Example: "clear" becomes "luts/clear.png"; an empty or null name becomes "".
        this.filepath = !TextUtils.isEmpty(filepath)
                ? "luts/" + filepath + ".png"
                : "";
        this.nclickSuffix = filepath;
        this.nameRes = nameRes;
        this.nameInitialRes = nameInitialRes;
        this.blendImagePath = blendImagePath;
        this.filmFilterImagePath = filmFilterImagePath;
    }

    /**
     * nothing returns an empty code; original has an empty suffix, so it needs its explicit
     * "3fi.original"; the default case gives "3fi.mint" for mint.
     */
    public String getNclickCode() {
        if (this == nothing) {
            return "";
        }
        switch (this) {
            // NCLICK code 규칙에 안 맞는 예외 처리
            case original:
                return "3fi.original";
            case tint_p:
                return "3fi.tintp";
            case tint_y:
                return "3fi.tinty";
            default:
                return "3fi." + nclickSuffix;
        }
    }

    /**
     * Returns a path relative to the assets, suitable for setLutAsset, or "" when the type has no
     * LUT.
     */
    public String getFilepath() {
        if (TextUtils.isEmpty(filepath)) {
            return "";
        }
        return filepath;
    }

    public boolean hasLutFile() {
        return !TextUtils.isEmpty(filepath);
    }

    /**
     * Matches the full derived path, not the raw name: "luts/mint.png" gives mint, while "mint",
     * null or an unknown path falls back to original.
     */
    public static LutType getLutTypeFrom(final String filepath) {
        for (LutType lutType : LutType.values()) {
            if (TextUtils.equals(lutType.filepath, filepath)) {
                return lutType;
            }
        }
        return LutType.original;
    }

    /**
     * All constants minus two; with the 30 constants declared here it returns 28.
     */
    public static int getLutFilterCount() {
        return LutType.values().length - 2;
    }

    public LutBlendImagePath getBlendImagePath() {
        return blendImagePath;
    }

    public FilmFilterImagePath getFilmFilterImagePath() {
        return filmFilterImagePath;
    }

    public int getNameInitialRes() {
        return nameInitialRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public boolean hasBokehPath() {
        return blendImagePath != null;
    }

    public boolean hasFilmPath() {
        return filmFilterImagePath != null;
    }
}
