/*
 * Drives the correction submenu by turning view events (filter taps, intensity changes, radial
 * point drags and pinches, resets) into filter-model updates on the focused image, pushed through
 * MainPresenter.applyVfxFilter or clearVfxFilter, then syncing the view's selection, dots and
 * reset button. Selecting a filter sets shared state that later intensity and gesture calls read:
 * the current type, its model, an optional composite model and the vignette type. Vignette work is
 * delegated to controllers that the factory picks by mVignetteType, so that field must be set
 * before getCurrentVignetteController runs. Cache, rollback and clear-all walk each FilterType
 * whose usage location is CORRECTION.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction;

import com.navercorp.android.smarteditorextends.imageeditor.configs.Logger;
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxCorrectionFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteBlurBaseFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteColorFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuContract.VignetteType;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette.ColorVignettingController;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette.VignetteController;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette.VignetteControllerFactory;

import java.util.Objects;

public class CorrectionSubMenuPresenter implements CorrectionSubMenuContract.Presenter {
    private CorrectionSubMenuContract.View mView;

    private MainPresenter mMainPresenter;

    /**
     * Selects which vignette controller receives delegated calls: NONE after an auto or normal
     * selection, COLOR or BLUR for vignette filters or an explicit type choice.
     */
    private CorrectionSubMenuContract.VignetteType mVignetteType = VignetteType.NONE;

    /**
     * Obtained through getInstance and initialised in the constructor with this view, this
     * presenter and the main presenter.
     */
    private final VignetteControllerFactory mVignetteControllerFactory;

    /**
     * Last selected filter type, null until the first selection; onFilterSelected compares against
     * it to detect a repeated tap.
     */
    private VfxFilterModel.FilterType currentFilterType;

    /**
     * Model of the selected filter, loaded from the focused image; intensity and gesture handlers
     * mutate and reapply it.
     */
    private VfxCorrectionFilterModel mCurrentFilterModel;

    /**
     * Secondary model driven with the same percentage as the current one; set to the exposure
     * model only when brightness is selected, otherwise null.
     */
    private VfxCorrectionFilterModel mCompositeFilterModel;

    public CorrectionSubMenuPresenter(
            final CorrectionSubMenuContract.View view,
            final MainPresenter mainPresenter) {
        currentFilterType = null;
        mView = view;
        mMainPresenter = mainPresenter;

        // Registers this presenter with the view before the factory init, which receives the same
        // view and presenter.
        mView.setSubMenuPresenter(this);
        mVignetteControllerFactory = VignetteControllerFactory.getInstance();
        mVignetteControllerFactory.init(view, this, mainPresenter);
        // Snapshots each correction filter's applied value so rollbackFilter() has values to
        // restore.
        cacheCurrentFilterValue();
    }

    @Override
    public void initializeView() {
        setResetButton();
    }

    private VignetteController getCurrentVignetteController() {
        // requireNonNull throws if the type was set to null, for example via
        // onVignetteTypeSelected(null).
        return mVignetteControllerFactory.getVignetteController(Objects.requireNonNull(mVignetteType));
    }

    @Override
    public void onFilterSelected(final VfxFilterModel.FilterType filterType) {
        // A repeated tap on the selected filter while it is applied toggles it off, passing false
        // so the recent viewing intensity survives and a third tap can restore it.
        if (currentFilterType == filterType && isFilterApplied(filterType)) {
            clearFilter(filterType, false);
            return;
        }

        // Selection state is reset before dispatch; the composite model is cleared here and set
        // again only for brightness.
        mCurrentFilterModel = (VfxCorrectionFilterModel) loadFilterModel(filterType);
        currentFilterType = filterType;
        mCompositeFilterModel = null;

        if (isAutoTypeFilter(filterType)) {
            onAutoTypeFilterSelected(filterType);
        } else if (isVignetteTypeFilter(filterType)){
            onVignetteTypeFilterSelected(filterType);
        } else {
            onNormalCorrectionFilterSelected(filterType);
        }
    }

    private void onAutoTypeFilterSelected(final VfxFilterModel.FilterType filterType) {
        applyAutoCorrectionFilter(filterType);
        mView.setAutoFilterSelection(true, filterType);
        mView.hideIntensityBar();
        mView.showSelectCorrectionView();
        // Auto filters have no vignette controller, so later delegated calls must not be routed to
        // one.
        mVignetteType = VignetteType.NONE;
    }

    private void onVignetteTypeFilterSelected(final VfxFilterModel.FilterType filterType) {
        // The type must be set before delegating because getCurrentVignetteController reads it;
        // vignette blur and tilt-shift both map to BLUR.
        if (filterType == VfxFilterModel.FilterType.VIGNETTING_COLOR_FILTER) {
            mVignetteType = VignetteType.COLOR;
        } else if (filterType == VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER ||
                   filterType == VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER) {
            mVignetteType = VignetteType.BLUR;
        }

        getCurrentVignetteController().onVignetteFilterSelected(filterType);
    }

    private void onNormalCorrectionFilterSelected(final VfxFilterModel.FilterType filterType) {
        // Brightness also drives exposure: with the composite set, onIntensityChanged writes the
        // same percentage to both models and applies both.
        mCompositeFilterModel = filterType != VfxFilterModel.FilterType.BRIGHTNESS_FILTER ? null :
                loadFilterModel(VfxFilterModel.FilterType.EXPOSURE_FILTER);

        mView.setAutoFilterSelection(null);
        mView.setVignetteTypeSelection(null);
        mView.setVignetteSubTypeSelection(null);
        mView.setCorrectionButtonSelection(filterType);

        // A nonzero remembered intensity is applied right away, e.g. 40 left by an earlier
        // toggle-off enables reset, shows the dot and applies 40%; zero leaves the image untouched
        // and only opens the bar.
        int recentViewingIntensity = Objects.requireNonNull(mCurrentFilterModel).getRecentViewingIntensity();

        if (recentViewingIntensity != 0) {
            mView.setResetButtonEnabled(true);
            mView.setAppliedFilterDotVisibility(filterType, true);
            onIntensityChanged(recentViewingIntensity);
        }

        mView.showIntensityBar(filterType, recentViewingIntensity);
        mView.showSelectCorrectionView();
        mVignetteType = VignetteType.NONE;
    }

    @Override
    public void onVignetteTypeSelected(final CorrectionSubMenuContract.VignetteType vignetteType) {
        // Set first because getCurrentVignetteController reads this field.
        mVignetteType = vignetteType;

        getCurrentVignetteController().onVignetteTypeSelected();
    }

    private boolean isVignetteTypeFilter(final VfxFilterModel.FilterType filterType){
        return filterType == VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER ||
               filterType == VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER ||
               filterType == VfxFilterModel.FilterType.VIGNETTING_COLOR_FILTER;
    }

    private boolean isAutoTypeFilter(final VfxFilterModel.FilterType filterType) {
        return filterType == VfxFilterModel.FilterType.CORRECTION_AUTO_FILTER ||
               filterType == VfxFilterModel.FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER;
    }

    /**
     * Does nothing without a focused image; otherwise removes the opposite auto filter from the
     * image model, then applies the current model, which onFilterSelected loaded for this type.
     */
    private void applyAutoCorrectionFilter(final VfxFilterModel.FilterType filterType) {
        final ImageModel imageModel = mMainPresenter.getFocusedImage();

        if (imageModel == null || !isAutoTypeFilter(filterType)) {
            return;
        }

        boolean filterTypeIsAutoFilter = filterType == VfxFilterModel.FilterType.CORRECTION_AUTO_FILTER;
        boolean filterTypeIsWhiteBalanceFilter = filterType == VfxFilterModel.FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER;

        // The two auto filters are mutually exclusive
        if (filterTypeIsAutoFilter) {
            imageModel.removeVfxFilter(VfxFilterModel.FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER);
        } else if (filterTypeIsWhiteBalanceFilter) {
            imageModel.removeVfxFilter(VfxFilterModel.FilterType.CORRECTION_AUTO_FILTER);
        }

        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), Objects.requireNonNull(mCurrentFilterModel));
    }

    @Override
    public void maybeApplyVignetteBlurFilter() {
        if (mCurrentFilterModel == null) {
            return;
        }

        final FilterType filterType = mCurrentFilterModel.getFilterType();

        if (!isVignetteTypeFilter(filterType)) {
            return;
        }

        if (mCurrentFilterModel instanceof VfxVignetteBlurBaseFilterModel) {
            VfxVignetteBlurBaseFilterModel blurFilterModel = (VfxVignetteBlurBaseFilterModel) mCurrentFilterModel;
            blurFilterModel.setShouldUseVignetteFilter(false);
            blurFilterModel.setShouldClearOppositeBlur(true);
        }

        VfxFilterModel model = loadFilterModel(filterType);

        if (mCurrentFilterModel != model) {
            Logger.INSTANCE.d("maybeApplyVig", "CurrentFilterModel != loadFilterModel(filterType)", null, false);
        }

        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), loadFilterModel(filterType));
    }

    @Override
    public void maybeFadeoutWhiteBlur() {
        if (mCurrentFilterModel == null) {
            return;
        }

        if (!isVignetteTypeFilter(mCurrentFilterModel.getFilterType())) {
            return;
        }

        if (mCurrentFilterModel instanceof VfxVignetteBlurBaseFilterModel) {
            VfxVignetteBlurBaseFilterModel vignetteBlurBaseFilterModel = (VfxVignetteBlurBaseFilterModel) mCurrentFilterModel;

            vignetteBlurBaseFilterModel.setShouldFadeoutVignetteFilter(true);

            mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), mCurrentFilterModel);
        }
    }

    @Override
    public void maybeApplyBlurImmediately() {
        if (mCurrentFilterModel instanceof VfxVignetteBlurBaseFilterModel) {
            maybeAbortWhiteBlurFadeout();

            mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), mCurrentFilterModel);
        }
    }

    @Override
    public void maybeAbortWhiteBlurFadeout() {
        if (mCurrentFilterModel instanceof VfxVignetteBlurBaseFilterModel) {
            VfxVignetteBlurBaseFilterModel vignetteBlurBaseFilterModel = (VfxVignetteBlurBaseFilterModel) mCurrentFilterModel;

            vignetteBlurBaseFilterModel.interruptFadeoutThread();
            vignetteBlurBaseFilterModel.setShouldUseVignetteFilter(false);
            vignetteBlurBaseFilterModel.setShouldFadeoutVignetteFilter(false);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends VfxFilterModel> T loadFilterModel(final VfxFilterModel.FilterType filterType) {
        return (T) mMainPresenter.getFocusedImage().valueOf(filterType);
    }

    @Override
    public void clearFilters() {
        mView.hideIntensityBar();
        mView.setResetButtonEnabled(false);

        if (mVignetteType == VignetteType.BLUR) {
            getCurrentVignetteController().onClickResetButton();
        } else {
            clearAllCorrectionFilters();
            mView.clearAllButtonSelection();
        }
    }

    private void clearAllCorrectionFilters() {
        for (VfxFilterModel.FilterType filter : VfxFilterModel.FilterType.values()) {
            if (filter.getUsageLocation() != MainMenu.CORRECTION) {
                continue;
            }

            clearFilter(filter);
        }
    }

    @Override
    public void clearFilter(final VfxFilterModel.FilterType filterType) {
        // Full clear: also discards the remembered intensity, unlike the toggle path in
        // onFilterSelected.
        clearFilter(filterType, true);
    }

    @Override
    public void clearFilter(final VfxFilterModel.FilterType filterType, boolean clearRecentViewingIntensity) {
        final ImageModel imageModel = mMainPresenter.getFocusedImage();
        VfxFilterModel recentlyClickedFilterModel = loadFilterModel(filterType);

        if (imageModel != null && imageModel.isFilterApplied(filterType)) {
            mMainPresenter.clearVfxFilter(mMainPresenter.getFocusedPageNum(), filterType);
        }

        if (isAutoTypeFilter(filterType)) {
            mView.setAutoFilterSelection(false, filterType);
        } else {
            if (recentlyClickedFilterModel instanceof VfxCorrectionFilterModel) {
                VfxCorrectionFilterModel correctionFilterModel = (VfxCorrectionFilterModel) recentlyClickedFilterModel;
                correctionFilterModel.setIntensityFromPercentage(0);

                if (clearRecentViewingIntensity) {
                    correctionFilterModel.clearRecentIntensity();
                }
            }
        }
    }

    /**
     * Same as clearFilter(filterType), including discarding the recent intensity.
     */
    public void clearVignetteFilter(final VfxFilterModel.FilterType filterType) {
        clearFilter(filterType);
    }

    @Override
    public void onIntensityChanged(int valuePercent) {
        // Throws if no filter has been selected yet.
        Objects.requireNonNull(mCurrentFilterModel).setIntensityFromPercentage(valuePercent);

        // Vignette geometry is refreshed from the focused image's crop and rotation, and a
        // blur-base model gets its overlay on with fade-out off before being applied.
        if (mCurrentFilterModel instanceof VfxVignetteFilterModel) {
            ((VfxVignetteFilterModel) mCurrentFilterModel).setCropAndRotateValues(mMainPresenter.getFocusedImage());
        }

        if (mCurrentFilterModel instanceof VfxVignetteBlurBaseFilterModel) {
            VfxVignetteBlurBaseFilterModel blurFilterModel = (VfxVignetteBlurBaseFilterModel) mCurrentFilterModel;

            blurFilterModel.setShouldUseVignetteFilter(true);
            blurFilterModel.setShouldFadeoutVignetteFilter(false);
        }

        // For a color vignette, any blur cache that the color controller recorded is dropped and
        // its flag reset, so this clearing happens only once per caching.
        if (mCurrentFilterModel instanceof VfxVignetteColorFilterModel) {
            ColorVignettingController controller = (ColorVignettingController) mVignetteControllerFactory.getVignetteController(VignetteType.COLOR);

            if (controller.isBlurCachedByVignetting()) {
                FilterType blurFilterType = controller.getRecentlyCachedBlurFilterType();

                if (blurFilterType != null) {
                    clearRecentCache(blurFilterType);
                }

                controller.setBlurCachedByVignetting(false);
            }
        }

        mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), mCurrentFilterModel);

        // Non-null only for brightness, so exposure follows with the same percentage.
        if (mCompositeFilterModel != null) {
            mCompositeFilterModel.setIntensityFromPercentage(valuePercent);
            mMainPresenter.applyVfxFilter(mMainPresenter.getFocusedPageNum(), mCompositeFilterModel);
        }
    }

    @Override
    public void onRadialFilterPointUpdated(float nx, float ny) {
        // Ignored unless a vignette model is current and the type is BLUR or COLOR; after moving
        // the focus point it reapplies at the current viewing intensity so the new position
        // renders.
        if (mCurrentFilterModel == null ||
            !(mCurrentFilterModel instanceof VfxVignetteFilterModel) ||
            mVignetteType != VignetteType.BLUR && mVignetteType != VignetteType.COLOR) {
            return;
        }

        ((VfxVignetteFilterModel) mCurrentFilterModel).updateFocusedPoint(nx, ny);
        onIntensityChanged(mCurrentFilterModel.getViewingIntensity());
    }

    @Override
    public void onRadialFilterPointMoved(float initialMx, float initialMy, float dx, float dy) {
        if (mCurrentFilterModel == null || !(mCurrentFilterModel instanceof VfxVignetteFilterModel)) {
            return;
        }

        VfxVignetteFilterModel vignetteFilterModel = (VfxVignetteFilterModel) mCurrentFilterModel;
        // The geometry update goes to the controller chosen by mVignetteType.
        getCurrentVignetteController().onRadialFilterPointMoved(vignetteFilterModel, initialMx, initialMy, dx, dy);
    }

    @Override
    public void scaleUpVignette(float ax, float ay, float bx, float by, float scale) {
        if (mCurrentFilterModel == null || !(mCurrentFilterModel instanceof VfxVignetteFilterModel)) {
            return;
        }

        getCurrentVignetteController().scaleUpVignette((VfxVignetteFilterModel) mCurrentFilterModel, ax, ay, bx, by, scale);
    }

    @Override
    public void cacheCurrentFilterValue() {
        for (VfxFilterModel.FilterType filter : VfxFilterModel.FilterType.values()) {
            if (filter.getUsageLocation() != MainMenu.CORRECTION) {
                continue;
            }

            mMainPresenter.cacheCurrentAppliedVfxValue(filter);
        }
    }

    @Override
    public void cacheVignetteFilterValue(VignetteType vignetteType) {
        // Uses the given type rather than mVignetteType.
        mVignetteControllerFactory.getVignetteController(vignetteType).cacheFilter();
    }

    @Override
    public void rollbackFilter() {
        for (VfxFilterModel.FilterType filter : VfxFilterModel.FilterType.values()) {
            if (filter.getUsageLocation() != MainMenu.CORRECTION) {
                continue;
            }

            mMainPresenter.rollbackVfxFilter(filter);
        }
    }

    @Override
    public void rollbackFilter(FilterType filterType) {
        mMainPresenter.rollbackVfxFilter(filterType);
    }

    @Override
    public void rollbackBlurFilters() {
        // Always targets the BLUR controller, whatever the current vignette type.
        mVignetteControllerFactory.getVignetteController(VignetteType.BLUR).rollbackFilter();
    }

    @Override
    public void setResetButton() {
        mView.setResetButtonEnabled(isCorrectionFilterApplied());
    }

    @Override
    public boolean isCorrectionFilterApplied() {
        final ImageModel imageModel = mMainPresenter.getFocusedImage();

        for (VfxFilterModel.FilterType filter : VfxFilterModel.FilterType.values()) {
            if (!filter.isAvailableWith(MainMenu.CORRECTION)) {
                continue;
            }

            boolean isApplied = imageModel.isFilterApplied(filter);

            if (isApplied)
                return true;
        }

        return false;
    }

    @Override
    public boolean isFilterApplied(final VfxFilterModel.FilterType filterType) {
        ImageModel imageModel = mMainPresenter.getFocusedImage();
        return imageModel != null && imageModel.isFilterApplied(filterType);
    }


    @Override
    public boolean isVignetteTypeFilterApplied() {
        return isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_BLUR_FILTER) ||
               isFilterApplied(VfxFilterModel.FilterType.VIGNETTING_COLOR_FILTER) ||
               isFilterApplied(VfxFilterModel.FilterType.TILT_SHIFT_BLUR_FILTER);
    }

    @SuppressWarnings("ConstantConditions")
    public VfxVignetteFilterModel getVignetteFilterModel(final VfxFilterModel.FilterType filterType) {
        return (VfxVignetteFilterModel)mMainPresenter.getFocusedImage().getFilterModel(filterType);
    }

    @Override
    public void setAllAppliedFilterDot() {
        mView.setAppliedFilterDotVisibility(FilterType.CORRECTION_AUTO_FILTER, isFilterApplied(FilterType.CORRECTION_AUTO_FILTER));
        mView.setAppliedFilterDotVisibility(FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER, isFilterApplied(FilterType.CORRECTION_AUTO_WHITE_BALANCE_FILTER));

        mView.setAppliedFilterDotVisibility(FilterType.BRIGHTNESS_FILTER, isFilterApplied(FilterType.BRIGHTNESS_FILTER));
        mView.setAppliedFilterDotVisibility(FilterType.CONTRAST_FILTER, isFilterApplied(FilterType.CONTRAST_FILTER));
        mView.setAppliedFilterDotVisibility(FilterType.SATURATION_FILTER, isFilterApplied(FilterType.SATURATION_FILTER));
        mView.setAppliedFilterDotVisibility(FilterType.SHARPNESS_FILTER, isFilterApplied(FilterType.SHARPNESS_FILTER));
        mView.setAppliedFilterDotVisibility(FilterType.COLOR_TEMPERATURE_FILTER, isFilterApplied(FilterType.COLOR_TEMPERATURE_FILTER));
        // Vignette blur and tilt-shift share one dot under the VIGNETTING_BLUR_FILTER key.
        mView.setAppliedFilterDotVisibility(FilterType.VIGNETTING_BLUR_FILTER, isFilterApplied(FilterType.VIGNETTING_BLUR_FILTER) ||
                                                                               isFilterApplied(FilterType.TILT_SHIFT_BLUR_FILTER));
        mView.setAppliedFilterDotVisibility(FilterType.VIGNETTING_COLOR_FILTER, isFilterApplied(FilterType.VIGNETTING_COLOR_FILTER));
    }

    @Override
    public void updateResetButton() {

        // Zero viewing intensity falls back to whether any correction filter is applied; nonzero
        // always enables reset.
        if (Objects.requireNonNull(mCurrentFilterModel).getViewingIntensity() ==  0){
            setResetButton();
        } else {
            mView.setResetButtonEnabled(true);
        }
    }

    @Override
    public void updateLatestIntensity(int intensity) {
        // Stored value is what onNormalCorrectionFilterSelected reapplies the next time this
        // filter is selected.
        Objects.requireNonNull(mCurrentFilterModel).setRecentViewingIntensity(intensity);
    }

    @Override
    public boolean hasCache(FilterType filterType) {
        return mMainPresenter.hasCache(filterType);
    }

    @Override
    public void clearRecentCache(FilterType filterType) {
        mMainPresenter.clearRecentCache(filterType);
    }

    @Override
    public void clearCache(FilterType filterType) {
        mMainPresenter.clearCache(filterType);
    }

    public void resetCurrentFilterIfNeeded() {
        // Re-runs selection for the last non-auto type: if it is still applied the toggle branch
        // clears it, otherwise the model reloads and the view resets.
        if (currentFilterType != null && !isAutoTypeFilter(currentFilterType)) {
            onFilterSelected(currentFilterType);
        }
    }


    @Override
    public boolean isBlurCachedByVignetting() {
        return ((ColorVignettingController) mVignetteControllerFactory.getVignetteController(VignetteType.COLOR)).isBlurCachedByVignetting();
    }

    @Override
    public void setBlurCachedByVignetting(boolean isCached) {
        ((ColorVignettingController) mVignetteControllerFactory.getVignetteController(VignetteType.COLOR)).setBlurCachedByVignetting(isCached);
    }

    @Override
    public VfxFilterModel.FilterType getFilterTypeOfRecentlyCachedByVignetting() {
        return ((ColorVignettingController) mVignetteControllerFactory.getVignetteController(VignetteType.COLOR)).getRecentlyCachedBlurFilterType();
    }

    public void updateColorVignetteAppliedFilterDot() {
    }
}
