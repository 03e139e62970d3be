/*
 * Handles the color vignette type of the correction sub menu, which uses only
 * VIGNETTING_COLOR_FILTER. Color vignetting and blur are exclusive: choosing color caches and
 * clears any applied blur, recording which blur type it was in isBlurCachedByVignetting and
 * recentlyCachedBlurFilterType so the blur side can roll it back later. Selecting the type alone
 * applies nothing; the color filter is only shown for editing when a filter is selected.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette

import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteFilterModel
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuContract
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuPresenter

class ColorVignettingController(
    private val view: CorrectionSubMenuContract.View,
    private val presenter: CorrectionSubMenuPresenter,
    private val mainPresenter: MainPresenter
) : VignetteController {

    /**
     * This class only ever sets it to true; resetting it is done from outside.
     */
    var isBlurCachedByVignetting = false

    /**
     * Keeps its previous value when no blur was applied, so it is meaningful only while
     * isBlurCachedByVignetting is true.
     */
    var recentlyCachedBlurFilterType: VfxFilterModel.FilterType? = null
        private set

    override fun onVignetteTypeSelected() {
        // 타입 선택 시 컬러 비네팅은 따로 적용하지 않음
    }

    override fun onVignetteFilterSelected(filterType: VfxFilterModel.FilterType) {
        clearBlurFilterIfApplied()
        // Color vignetting has no sub type, so the correction button and sub type selections are
        // cleared.
        view.setCorrectionButtonSelection(null)
        view.setVignetteSubTypeSelection(null)
        view.setVignetteTypeSelection(DEFAULT_VIGNETTE_TYPE)

        // The filterType argument is ignored; the color filter's stored intensity is always the
        // one shown.
        val filterModel = presenter.getVignetteFilterModel(DEFAULT_FILTER_TYPE)
        val intensity = filterModel.recentViewingIntensity
        view.showIntensityBar(DEFAULT_FILTER_TYPE, intensity)
    }

    override fun onRadialFilterPointMoved(
        filterModel: VfxVignetteFilterModel,
        touchPointX: Float,
        touchPointY: Float,
        moveX: Float,
        moveY: Float
    ) {
        filterModel.moveFocusedPoint(touchPointX, touchPointY, moveX, moveY)
        presenter.onIntensityChanged(filterModel.recentViewingIntensity)
    }

    /**
     * Pinch scaling is not supported for color vignetting.
     */
    override fun scaleUpVignette(
        filterModel: VfxVignetteFilterModel,
        factor: Float,
        primaryX: Float,
        primaryY: Float,
        secondaryX: Float,
        secondaryY: Float
    ) = Unit

    override fun onClickResetButton() {
        // Unlike blur, reset removes the color filter outright and deselects the vignette buttons.
        clearFilter()
        view.clearVignetteButtonSelection()
    }

    override fun clearFilter() {
        presenter.clearFilter(DEFAULT_FILTER_TYPE)
    }

    override fun rollbackFilter() {
        presenter.rollbackFilter(DEFAULT_FILTER_TYPE)
    }

    override fun cacheFilter() {
        val image = mainPresenter.getFocusedImage() ?: return
        image.cacheVfxFilter(DEFAULT_FILTER_TYPE)
    }

    private fun clearBlurFilterIfApplied() {
        // Radial blur is checked first; the else branch returns before anything is assigned,
        // leaving both fields untouched when no blur is applied.
        recentlyCachedBlurFilterType = when {
            presenter.isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER) -> {
                VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER
            }
            presenter.isFilterApplied(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER) -> {
                VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER
            }
            else -> return
        }
        isBlurCachedByVignetting = true

        // Blur values are cached before both blur filters are cleared, so they can be restored;
        // both are cleared even though only one was detected.
        presenter.cacheVignetteFilterValue(CorrectionSubMenuContract.VignetteType.BLUR)
        presenter.clearFilter(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER)
        presenter.clearFilter(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER)
    }

    companion object {
        private val DEFAULT_VIGNETTE_TYPE = CorrectionSubMenuContract.VignetteType.COLOR
        private val DEFAULT_FILTER_TYPE = VfxFilterModel.FilterType.VIGNETTING_COLOR_FILTER
    }
}
