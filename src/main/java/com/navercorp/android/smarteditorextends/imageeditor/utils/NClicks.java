/*
 * Builds click-statistics codes of the form area.item from editor menus and correction filter
 * types and passes each to the configuration's sendNclicks. broadcastMenuOk, broadcastMenuCancel
 * and broadcastCorrectionSliderNClick each turn their input into a code string and pass it to
 * broadcastNclicks, which does the configuration check for all of them. A menu or filter type with
 * no case in the switches sends nothing, so a new menu or filter needs its own case before it is
 * counted.
 */
package com.navercorp.android.smarteditorextends.imageeditor.utils;

import android.content.Context;

import com.navercorp.android.smarteditorextends.imageeditor.configs.VfxImageEditorConfig;
import com.navercorp.android.smarteditorextends.imageeditor.configs.VfxImageEditorInitializer;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;

/**
 * Hands the editor's click codes to the application through VfxImageEditorConfig.sendNclicks.
 * Codes are "area.item": each menu has its area (3fi filter, 3cr crop, 3ca correction, 3ms
 * mosaic, 3si sign).
 */
public class NClicks {

    /**
     * Sends nothing when the initializer holds no configuration yet or when code is null, so
     * callers can pass a missing mapping straight through.
     */
    public static void broadcastNclicks(Context context, String code) {
        VfxImageEditorConfig config = VfxImageEditorInitializer.getImageEditorConfig();
        if (config != null && code != null) {
            config.sendNclicks(code);
        }
    }

    /**
     * Appends ".ok" to the menu's area, so CROP sends "3cr.ok"; a menu without an area sends
     * nothing.
     */
    public static void broadcastMenuOk(Context context, MainMenu menu) {
        String area = areaOf(menu);
        if (area != null) broadcastNclicks(context, area + ".ok");
    }

    /**
     * Uses the same area mapping as broadcastMenuOk with ".cancel", so SIGN sends "3si.cancel".
     */
    public static void broadcastMenuCancel(Context context, MainMenu menu) {
        String area = areaOf(menu);
        if (area != null) broadcastNclicks(context, area + ".cancel");
    }

    /** The correction slider of a filter was moved: "3ca." + the filter's item name. */
    public static void broadcastCorrectionSliderNClick(Context context, VfxFilterModel.FilterType filterType) {
        if (filterType == null) return;
        String item;
        // Each listed filter type maps to one item name; for example CONTRAST_FILTER sends
        // "3ca.contrast".
        switch (filterType) {
            case CORRECTION_AUTO_FILTER: item = "autolevel"; break;
            case CORRECTION_AUTO_WHITE_BALANCE_FILTER: item = "awb"; break;
            case BRIGHTNESS_FILTER: item = "bright"; break;
            case CONTRAST_FILTER: item = "contrast"; break;
            case SATURATION_FILTER: item = "saturation"; break;
            case SHARPNESS_FILTER: item = "sharpness"; break;
            case COLOR_TEMPERATURE_FILTER: item = "temperature"; break;
            // Tilt-shift and vignetting blur share one item, so both are counted as "3ca.blur".
            case TILT_SHIFT_BLUR_FILTER:
            case VIGNETTING_BLUR_FILTER: item = "blur"; break;
            case VIGNETTING_COLOR_FILTER: item = "vignette"; break;
            // Any other filter type returns before sending, so moving its slider is not counted.
            default: return;
        }
        broadcastNclicks(context, "3ca." + item);
    }

    /**
     * Returns null for a null menu or for one without a listed area, and both callers treat null
     * as "send nothing".
     */
    private static String areaOf(MainMenu menu) {
        if (menu == null) return null;
        switch (menu) {
            case FILTER: return "3fi";
            case CROP: return "3cr";
            case CORRECTION: return "3ca";
            case MOSAIC: return "3ms";
            case SIGN: return "3si";
            default: return null;
        }
    }
}
