/*
 * Declares the view and presenter of the correction sub-menu, each extending the shared sub-menu
 * contract, plus the enums for correction kinds and vignette types. The touch controllers drive
 * the presenter's vignette methods, with isVignetteTypeFilterApplied gating
 * onRadialFilterPointMoved, scaleUpVignette and maybeFadeoutWhiteBlur.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction;

import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel.FilterType;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseContract;

public interface CorrectionSubMenuContract {
    /**
     * Callbacks for the panel's UI: button selection for correction, auto and vignette filters,
     * the intensity bar, applied-filter dots, the reset button, and switching between the
     * correction and vignette selection views.
     */
    interface View extends SubMenuBaseContract.View {
        void setVignetteTypeSelection(VignetteType vignetteType);
        void setVignetteSubTypeSelection(VignetteSubType vignetteSubType);
        void clearVignetteButtonSelection();
        void clearAllButtonSelection();
        void setCorrectionButtonSelection(FilterType filterType);
        void setAutoFilterSelection(FilterType filterType);
        void setAutoFilterSelection(boolean selected, FilterType filterType);

        void hideIntensityBar();
        void showIntensityBar(FilterType type, int intensity);
        void setAppliedFilterDotVisibility(FilterType renderType, boolean visibility);
        void setResetButtonEnabled(boolean enabled);
        void showSelectVignetteTypeView(VignetteType vignetteType);
        void showSelectCorrectionView();
    }

    /**
     * Works on FilterType values from VfxFilterModel; rollbackFilter(FilterType) adds a per-type
     * rollback beside the inherited no-argument one.
     */
    interface Presenter extends SubMenuBaseContract.Presenter {
        void initializeView();
        void setResetButton();
        void updateResetButton();
        void onFilterSelected(FilterType filterType);
        void onVignetteTypeSelected(VignetteType vignetteType);
        void rollbackBlurFilters();

        boolean isCorrectionFilterApplied();
        boolean isFilterApplied(FilterType filterType);
        boolean isVignetteTypeFilterApplied();
        void clearFilter(FilterType filterType);
        void clearRecentCache(FilterType filterType);
        void clearCache(FilterType filterType);
        boolean hasCache(FilterType filterType);
        void clearFilter(FilterType filterType, boolean onWorker);
        void clearFilters();

        void maybeFadeoutWhiteBlur();
        void maybeAbortWhiteBlurFadeout();
        void onIntensityChanged(int intensity);
        void updateLatestIntensity(int intensity);
        void onRadialFilterPointUpdated(float x, float y);
        void onRadialFilterPointMoved(float x, float y, float movedPointX, float movedPointY);
        /**
         * Receives the cumulative scale and both pointer positions, which are -1 when no second
         * pointer is being tracked.
         */
        void scaleUpVignette(float scaleFactor, float primaryPointerX, float primaryPointerY, float secondaryPointerX, float secondaryPointerY);

        void cacheVignetteFilterValue(VignetteType type);

        void setAllAppliedFilterDot();

        void maybeApplyVignetteBlurFilter();
        void maybeApplyBlurImmediately();

        boolean isBlurCachedByVignetting();
        void setBlurCachedByVignetting(boolean cached);
        FilterType getFilterTypeOfRecentlyCachedByVignetting();

        void rollbackFilter(FilterType filterType);
    }

    enum CorrectionType {
        AUTO, AWB, BRIGHTNESS,
        CONTRAST, SATURATION, SHARPNESS,
        COLOR_TEMPERATURE, BLUR, VIGNETTING
    }
    /**
     * VignetteType and VignetteSubType are set on the view independently, through
     * setVignetteTypeSelection and setVignetteSubTypeSelection.
     */
    enum VignetteType {
        NONE, BLUR, COLOR
    }

    enum VignetteSubType {
        RADIAL, LINEAR
    }
}
