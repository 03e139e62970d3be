/*
 * Handles the blur vignette type of the correction sub menu, covering the radial
 * VIGNETTING_BLUR_FILTER and the linear TILT_SHIFT_BLUR_FILTER. Blur and color vignetting are
 * exclusive: picking a blur variant caches and clears color vignetting, and picking the blur type
 * rolls back a blur that the presenter reports as cached by vignetting, which
 * ColorVignettingController records when it clears blur. Filter state is cached on the focused
 * image before editing so that rollbackFilter can restore it. The presenter decides whether a
 * filter counts as applied.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette

import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuContract
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuPresenter

class BlurController(
    private val view: CorrectionSubMenuContract.View,
    private val presenter: CorrectionSubMenuPresenter,
    private val mainPresenter: MainPresenter
) : VignetteController {

    override fun onVignetteTypeSelected() {
        // If color vignetting cleared a blur earlier, that blur type is rolled back and the flag
        // is reset, so the restore happens only once.
        if (presenter.isBlurCachedByVignetting()) {
            // The non-null assertion assumes a filter type was recorded whenever the flag is true.
            val filterType = presenter.getFilterTypeOfRecentlyCachedByVignetting()!!
            presenter.rollbackFilter(filterType)
            presenter.setBlurCachedByVignetting(false)
        }

        // Caching after the rollback makes the snapshot hold the restored blur state.
        cacheFilter()

        view.setVignetteTypeSelection(DEFAULT_VIGNETTE_TYPE)
        view.showSelectVignetteTypeView(DEFAULT_VIGNETTE_TYPE)

        // Radial is checked first, so it wins if both report applied; with neither applied, the
        // intensity bar is hidden instead of choosing a default variant.
        val filterType = when {
            presenter.isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER) -> {
                VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER
            }
            presenter.isFilterApplied(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER) -> {
                VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER
            }
            else -> null
        }
        if (filterType != null) {
            presenter.onFilterSelected(filterType)
        } else {
            view.hideIntensityBar()
        }
    }

    override fun cacheFilter() {
        // Returns without caching when no image has focus.
        val image = mainPresenter.getFocusedImage() ?: return
        image.cacheVfxFilter(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER)
        image.cacheVfxFilter(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER)
    }

    override fun clearFilter() {
        // Only filters reported as applied are cleared, so calling this with no blur does nothing.
        clearFilterIfApplied(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER)
        clearFilterIfApplied(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER)
    }

    override fun rollbackFilter() {
        presenter.rollbackFilter(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER)
        presenter.rollbackFilter(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER)
    }

    override fun onClickResetButton() = Unit

    override fun onVignetteFilterSelected(filterType: VfxFilterModel.FilterType) {
        // Color vignetting's value is cached before it is cleared, so it can be restored when
        // color is picked again.
        cacheAndClearColorVignetting()
        view.setVignetteSubTypeSelection(
            if (filterType == VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER) {
                CorrectionSubMenuContract.VignetteSubType.RADIAL
            } else {
                CorrectionSubMenuContract.VignetteSubType.LINEAR
            }
        )
        val filterModel = presenter.getVignetteFilterModel(filterType)
        val intensity = filterModel.recentViewingIntensity
        view.showIntensityBar(filterType, intensity)

        if (presenter.isFilterApplied(filterType)) {
            // 이미 있던 걸 다시 선택하는 경우엔 Clear 하지 않습니다.
            return
        }

        // Switching variants clears both blur filters, then reapplies the stored intensity to the
        // new one; with an intensity of 0 the new variant stays cleared.
        clearFilter()
        if (intensity > 0) {
            presenter.onIntensityChanged(intensity)
            presenter.maybeFadeoutWhiteBlur()
        }
    }

    override fun onRadialFilterPointMoved(
        filterModel: VfxVignetteFilterModel,
        touchPointX: Float,
        touchPointY: Float,
        moveX: Float,
        moveY: Float
    ) {
        filterModel.moveFocusedPoint(touchPointX, touchPointY, moveX, moveY)
        // The intensity is unchanged; resending it passes the moved point through the presenter's
        // intensity-change path.
        presenter.onIntensityChanged(filterModel.recentViewingIntensity)
    }

    override fun scaleUpVignette(
        filterModel: VfxVignetteFilterModel,
        factor: Float,
        primaryX: Float,
        primaryY: Float,
        secondaryX: Float,
        secondaryY: Float
    ) {
        // Scales only when both pinch points lie inside the draw bound; for example, one finger
        // off the image skips scaling for that event.
        if (!filterModel.isOutsideOfDrawBound(primaryX, primaryY)) {
            if (!filterModel.isOutsideOfDrawBound(secondaryX, secondaryY)) {
                filterModel.scaleUpVignette(factor)
                presenter.onIntensityChanged(filterModel.recentViewingIntensity)
            }
        }
    }

    private fun cacheAndClearColorVignetting() {
        presenter.cacheVignetteFilterValue(CorrectionSubMenuContract.VignetteType.COLOR)
        presenter.clearFilter(VfxFilterModel.FilterType.VIGNETTING_COLOR_FILTER)
    }

    private fun clearFilterIfApplied(filterType: VfxFilterModel.FilterType) {
        if (presenter.isFilterApplied(filterType)) {
            presenter.clearFilter(filterType)
        }
    }

    companion object {
        private val DEFAULT_VIGNETTE_TYPE = CorrectionSubMenuContract.VignetteType.BLUR
    }
}
