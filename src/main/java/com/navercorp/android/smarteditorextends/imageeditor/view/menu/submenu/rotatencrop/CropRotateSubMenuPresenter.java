/*
 * Connects the crop-and-rotate submenu view to the main presenter, keeping the ratio buttons and
 * the reset button in step with the focused image's transform filter. The constructor caches the
 * current transform value as the baseline for rollbackFilter. subscribe() then listens to the
 * focused image's filter streams: transform applies refresh the reset button, and cleared vignette
 * filters are held in a set. maybeApplyTempCachedFilters later re-applies those held filters with
 * fresh crop and rotate values. checkForceToRatio turns a moved free crop into the allowed ratio
 * closest to the original image's shape.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop;

import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxTransformFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxVignetteFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CropRotateSubMenuPresenter implements CropRotateSubmenuContract.Presenter {
    private CropRotateSubmenuContract.View mView;
    private MainPresenter mMainPresenter;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Vignette filters the image cleared while this submenu is open. Being a set, a filter already
     * held is not added again.
     */
    private Set<VfxFilterModel> tempCachedFilters = new HashSet<>();

    /**
     * Registers with the view, then snapshots the transform filter so rollbackFilter has a
     * baseline. Subscribing is a separate call.
     */
    public CropRotateSubMenuPresenter(CropRotateSubmenuContract.View view, MainPresenter mainPresenter) {
        mView = view;
        mMainPresenter = mainPresenter;
        mCompositeDisposable = new CompositeDisposable();
        mView.setSubMenuPresenter(this);
        cacheCurrentFilterValue();
    }

    @Override
    public void subscribe() {
        ImageModel imageModel = mMainPresenter.getFocusedImage();
        // With no focused image neither stream is watched, so reset-button refresh and vignette
        // caching never happen.
        if (null == imageModel) {
            return;
        }

        mCompositeDisposable.add(imageModel
                .getVfxFilterApplySubject()
                .subscribe(vfxFilterModel -> {
                    // Only transform changes can alter whether any factor is applied, so other
                    // filter types are ignored.
                    if (vfxFilterModel instanceof VfxTransformFilterModel) {
                        checkTransformFactorsApplied();
                    }
                }));

        mCompositeDisposable.add(imageModel
                .getVfxFilterClearSubject()
                .subscribe(vfxFilterModel -> {
                    if (isVignetteFilterModel(vfxFilterModel)) {
                        moveFilterToCache(vfxFilterModel);
                    }
                }));
    }

    private boolean isVignetteFilterModel(VfxFilterModel vfxFilterModel) {
        return vfxFilterModel instanceof VfxVignetteFilterModel;
    }

    private void moveFilterToCache(VfxFilterModel vfxFilterModel) {
        tempCachedFilters.add(vfxFilterModel);

    }

    @Override
    public void unsubscribe() {
        // After dispose, a CompositeDisposable disposes anything added to it at once, so calling
        // subscribe again on this instance receives no events.
        mCompositeDisposable.dispose();
    }

    @Override
    public void rotateRightDegree() {
        // Requires a focused image. The ratio is read before rotating so that, under a crop
        // limitation, the same ratio can be re-applied afterwards. Otherwise the buttons show
        // whatever ratio the image now reports.
        final VfxTransformFilterModel transformFilterModel = (VfxTransformFilterModel) mMainPresenter.getFocusedImage().valueOf(VfxFilterModel.FilterType.TRANSFORM_FILTER);
        final CropRatio cropRatio = transformFilterModel.getCropRatio();

        mMainPresenter.rotateRightDegree();

        if (mMainPresenter.hasCropLimitation()) {
            setCropRatio(cropRatio);
        } else {
            mView.setCropButtonSelected(mMainPresenter.getFocusedImage().getCropRatio());
        }

        maybeClearVignetteFilter();
    }


    @Override
    public void setCropRatio(CropRatio cropRatio) {
        mMainPresenter.setCropRatio(cropRatio);
        // Reads the ratio back from the image rather than using the argument, so the buttons show
        // what the main presenter actually applied.
        mView.setCropButtonSelected(mMainPresenter.getFocusedImage().getCropRatio());
        maybeClearVignetteFilter();
    }

    private void maybeClearVignetteFilter() {
    }

    @Override
    public void checkTransFactors() {
        mView.setCropButtonSelected(mMainPresenter.getFocusedImage().getCropRatio());
        checkTransformFactorsApplied();
    }

    @Override
    public void resetTranslation() {
        // Order matters: reset the transform, force an allowed ratio if limited, refresh the
        // buttons and reset state, then re-apply held vignettes so they match the reset geometry.
        mMainPresenter.resetVfxTranslation();
        if (mMainPresenter.hasCropLimitation()) {
            checkForceToRatio();
        }

        checkTransFactors();
        maybeClearVignetteFilter();
        maybeApplyTempCachedFilters();
    }

    @Override
    public void checkTransformFactorsApplied() {
        VfxTransformFilterModel filterModel = (VfxTransformFilterModel) mMainPresenter.getFocusedImage().valueOf(VfxFilterModel.FilterType.TRANSFORM_FILTER);
        // Reset is enabled only while the transform differs from its default under the current
        // ratio limits.
        mView.setResetButtonEnabled(filterModel.isAppliedAnyFactors(mMainPresenter.getImageRatioLimits()));
    }

    @Override
    public void checkForceToRatio() {
        VfxTransformFilterModel filterModel = (VfxTransformFilterModel) mMainPresenter.getFocusedImage().valueOf(VfxFilterModel.FilterType.TRANSFORM_FILTER);
        // Acts only on a free crop whose center has moved. Example: a 4000x3000 original gives
        // bitmapRatio 1.333. Limits with getRatio() of 1.0 and 1.778 give diffs of 0.333 and
        // 0.444, so the first is chosen.
        if (filterModel.getCropRatio() == CropRatio.FREE && !filterModel.getCenterOffset().equals( 0.f, 0.f)) {
            List<CropRatio> imageRatioLimits = mMainPresenter.getImageRatioLimits();
            Rect originBound = mMainPresenter.getFocusedImage().getOriginalImageBound();
            CropRatio nearRatio = CropRatio.FREE;
            float bitmapRatio = (float) originBound.width() / (float) originBound.height();
            // -1 marks that no candidate has been seen yet. The strict < keeps the earlier ratio
            // on a tie, and an empty limit list leaves FREE.
            float minDiff = -1.f;
            for (CropRatio ratio : imageRatioLimits) {
                float diff = Math.abs(ratio.getRatio() - bitmapRatio);
                if (minDiff == -1.f || diff < minDiff) {
                    nearRatio = ratio;
                    minDiff = diff;
                }
            }

            setCropRatio(nearRatio);
            // Re-caches the transform so a later rollback returns to the forced ratio, not the
            // free crop.
            mMainPresenter.cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType.TRANSFORM_FILTER);
        }
    }

    @Override
    public void maybeApplyTempCachedFilters() {
        ImageModel focusedImageModel = mMainPresenter.getFocusedImage();
        if (!tempCachedFilters.isEmpty() && null != focusedImageModel) {
            for (VfxFilterModel vfxFilterModel : tempCachedFilters) {
                if (vfxFilterModel instanceof VfxVignetteFilterModel) {
                    VfxVignetteFilterModel clearedFilterModel = (VfxVignetteFilterModel) vfxFilterModel;
                    // Crop and rotate values are refreshed before re-applying, so each vignette
                    // fits the image's current geometry.
                    clearedFilterModel.setCropAndRotateValues(focusedImageModel);
                    focusedImageModel.applyVfxFilter(clearedFilterModel);
                }
            }
        }
    }

    @Override
    public void cacheCurrentFilterValue() {
        mMainPresenter.cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType.TRANSFORM_FILTER);
    }

    @Override
    public void rollbackFilter() {
        mMainPresenter.rollbackVfxFilter(VfxFilterModel.FilterType.TRANSFORM_FILTER);
    }

}
