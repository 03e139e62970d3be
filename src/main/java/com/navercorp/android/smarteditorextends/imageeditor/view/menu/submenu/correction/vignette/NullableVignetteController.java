/*
 * A VignetteController whose every method has an empty body. Calls on it change nothing, whether
 * they select, cache, roll back, clear or reset a filter, or move or scale the vignette. It can
 * therefore be called wherever a vignette type has no controller of its own.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette;

import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteFilterModel;

/**
 * The controller for a vignette type that has none: it does nothing.
 */
public class NullableVignetteController implements VignetteController {
    @Override
    public void onVignetteTypeSelected() {
    }

    @Override
    public void rollbackFilter() {
    }

    @Override
    public void cacheFilter() {
    }

    @Override
    public void clearFilter() {
    }

    @Override
    public void onClickResetButton() {
    }

    @Override
    public void onVignetteFilterSelected(VfxFilterModel.FilterType filterType) {
    }

    @Override
    public void onRadialFilterPointMoved(VfxVignetteFilterModel vfxVignetteFilterModel, float x, float y, float width, float height) {
    }

    @Override
    public void scaleUpVignette(VfxVignetteFilterModel vfxVignetteFilterModel, float scale, float width, float height, float frameWidth, float frameHeight) {
    }
}
