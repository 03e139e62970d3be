/*
 * Lists the editor's top-level menus, each pairing a string resource for its title with a drawable
 * for its icon; CLOSED carries 0 for both ids.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu;

import com.navercorp.android.smarteditorextends.imageeditor.R;

public enum MainMenu {
    CLOSED(0, 0),
    FILTER(R.string.se_ie_menu_filter, R.drawable.menu_filter),
    CROP(R.string.se_ie_menu_crop_rotate, R.drawable.menu_crop),
    CORRECTION(R.string.se_ie_menu_correction, R.drawable.menu_correct),
    MOSAIC(R.string.se_ie_menu_mosaic, R.drawable.menu_mosaic),
    SIGN(R.string.se_ie_menu_sign, R.drawable.menu_sign),
    HISTORY(R.string.se_ie_menu_history, R.drawable.menu_sign);

    /**
     * Resource ids handed out by the getters below; both are 0 for CLOSED.
     */
    private final int titleId;
    private final int iconId;

    MainMenu(int titleId, int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitleId() {
        return titleId;
    }

}
