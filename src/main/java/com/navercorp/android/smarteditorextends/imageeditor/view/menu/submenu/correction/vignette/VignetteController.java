/*
 * Declares the operations a vignette mode offers the correction submenu: choosing the mode,
 * caching, restoring or clearing its filter, and resetting. It also receives filter-type picks,
 * radial point moves and scaling, along with the current view and frame sizes.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette;

import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteFilterModel;

public interface VignetteController {
    void onVignetteTypeSelected();
    void rollbackFilter();
    void cacheFilter();
    void clearFilter();

    void onClickResetButton();

    void onVignetteFilterSelected(VfxFilterModel.FilterType filterType);
    void onRadialFilterPointMoved(VfxVignetteFilterModel vfxVignetteFilterModel, float x, float y, float width, float height);
    void scaleUpVignette(VfxVignetteFilterModel vfxVignetteFilterModel, float scale, float width, float height, float frameWidth, float frameHeight);
}
