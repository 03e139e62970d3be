/*
 * Manages the sign on the focused page, which lives as particle 0 of that page's PARTIAL_SIGN
 * filter model; the model holds at most one particle, since every add clears it first. Reads and
 * edits of the existing sign go through startParticleWork, which skips the work when there is no
 * sign. Signs for other pages are applied in two steps: a copy and a page list are cached first,
 * then applyCachedSignToOtherImages writes a separate copy to each page. The constructor snapshots
 * the PARTIAL_SIGN value so that rollbackFilter can restore it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign;

import android.graphics.PointF;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.configs.Logger;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign.ImageSignParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign.SignParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign.TextSignParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxPartialSignFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ScaleableTextSign;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignValueObject;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class SignSubMenuPresenter implements SignSubMenuContract.Presenter {
    /**
     * Receives particle 0. Any exception it throws makes startParticleWork log the failure and
     * remove the sign.
     */
    interface ParticleWork {
        void start(SignParticle signParticle);
    }

    private MainPresenter mMainPresenter;
    private SignSubMenuContract.View mView;
    private CompositeDisposable mSubscriptions;
    /**
     * Both fit scales start at 0, which means unset, and are recorded once by their init methods.
     * Their ratio mFitScaleOnSign / mDefaultFitScale converts between particle scale and view
     * scale, so both init methods must run before that ratio is used.
     */
    private float mDefaultFitScale;
    private float mFitScaleOnSign;
    /**
     * Filled by cacheSignForOtherImages and read by applyCachedSignToOtherImages.
     */
    private ArrayList<Integer> mApplyOtherPages = new ArrayList<>();
    private SignParticle mCachedToApplyOthers;

    public SignSubMenuPresenter(MainPresenter mainPresenter, SignSubMenuContract.View view) {
        mMainPresenter = mainPresenter;
        mView = view;
        mView.setSubMenuPresenter(this);
        mSubscriptions = new CompositeDisposable();

        // Sets the select-pictures button state and snapshots the filter for rollbackFilter.
        onSignDataChanged();
        cacheCurrentFilterValue();
    }

    private void onSignDataChanged() {
        mView.setSelectPicturesActivated(canAddSignToOthers());
    }

    private boolean canAddSignToOthers() {
        // Needs at least two images and a non-empty sign on the focused page. With a single image,
        // this is false even when a sign exists.
        return mMainPresenter.getImageCount() > 1 && signExists();
    }

    private boolean signExists() {
        return mMainPresenter.getFocusedImage().isFilterApplied(VfxFilterModel.FilterType.PARTIAL_SIGN)
                && !getVfxPartialSignFilterModel(mMainPresenter.getFocusedPageNum()).isEmpty();
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }

    @Override
    public void addSignViewIfExist() {
        startParticleWork(signParticle -> {
            // For example, a default fit scale of 0.5 and a fit scale on sign of 0.25 give a ratio
            // of 0.5, so a particle resized by 2 is shown at scale 1.0.
            float adjustScaleValue = mFitScaleOnSign / mDefaultFitScale;
            PointF location = signParticle.getAbsoluteLocation(mMainPresenter.getFocusedImage().getCropRect(), adjustScaleValue);
            SignSubMenuContract.SignType type;
            if (signParticle instanceof TextSignParticle) {
                type = SignSubMenuContract.SignType.TEXT;
            } else {
                type = SignSubMenuContract.SignType.IMAGE;
            }
            mView.showSignView(type, signParticle.toBitmap(), location, signParticle.getScaleByResize() * adjustScaleValue);
        });
    }

    @Override
    public void saveTextSign() {
        startParticleWork(signParticle -> {
            if (signParticle instanceof TextSignParticle) {
                mMainPresenter.saveTextSign((ScaleableTextSign) signParticle);
            }
        });
    }

    @Override
    public void limitSignRegionWithCropRect() {
        Rect cropRect = mMainPresenter.getFocusedImage().getCropRect();
        mView.limitSignRegion(cropRect);
    }

    @Override
    public void updateSignLocation(Rect rect) {
        startParticleWork(signParticle -> {
            // A zero-width rect is skipped, because it would give a scale factor of 0. For
            // example, width 300 with ratio 0.5 and an unresized width of 200 gives (300 / 0.5) /
            // 200 = 3.
            if (rect.width() > 0) {
                float adjustRatio = mFitScaleOnSign / mDefaultFitScale;
                float scaleFactor = ((1.0f * rect.width()) / adjustRatio) / signParticle.getWidthWithoutResizing();
                signParticle.setLocationAndDatumPointWithRegion(mMainPresenter.getFocusedImage().getCropRect(), rect, adjustRatio);
                signParticle.setScaleByResize(scaleFactor);
            }
        });
    }

    @Override
    public void attachTextSign(ScaleableTextSign scaleableTextSign) {
        VfxPartialSignFilterModel vfxFilterModel = getVfxPartialSignFilterModel(mMainPresenter.getFocusedPageNum());

        // An existing text particle is updated in place. When the model is empty or holds an image
        // sign, a new text particle replaces it.
        if (!vfxFilterModel.isEmpty()
                && vfxFilterModel.getParticle(0) instanceof TextSignParticle) {
            TextSignParticle signParticle = (TextSignParticle) vfxFilterModel.getParticle(0);
            signParticle.readFromScaleableTextSign(scaleableTextSign);
        } else {
            TextSignParticle newParticle = new TextSignParticle(scaleableTextSign);
            replaceSignParticle(newParticle);
        }
    }

    @Override
    public void attachImageSign(String path) {
        ImageSignParticle imageSignParticle = new ImageSignParticle(path);
        replaceSignParticle(imageSignParticle);
    }

    /**
     * Clears the model before adding, which keeps a single sign per page, then refreshes the
     * select-pictures button.
     */
    private void replaceSignParticle(SignParticle signParticle) {
        VfxPartialSignFilterModel vfxFilterModel = getVfxPartialSignFilterModel(mMainPresenter.getFocusedPageNum());

        if (!vfxFilterModel.isEmpty()) {
            vfxFilterModel.removeAllParticles();
        }
        vfxFilterModel.addParticle(signParticle);
        onSignDataChanged();
    }

    @Override
    public void removeSignParticle() {
        VfxPartialSignFilterModel vfxFilterModel = getVfxPartialSignFilterModel(mMainPresenter.getFocusedPageNum());

        if (!vfxFilterModel.isEmpty()) {
            vfxFilterModel.removeAllParticles();
        }

        onSignDataChanged();
    }

    @Override
    public void initDefaultFitScale() {
        // Only the first call records the value, so later changes in fit scale do not move it.
        if (mDefaultFitScale == 0.0f) {
            mDefaultFitScale = mMainPresenter.getFocusedImage().getFitScale();
        }
    }

    @Override
    public void initMenuAdjustFitScale() {
        if (mFitScaleOnSign == 0.0f) {
            mFitScaleOnSign = mMainPresenter.getFocusedImage().getFitScale();
        }
    }

    @Override
    public void attachSignForAllImages() {
        //현재 이미지를 제외한 나머지의 페이지번호를 모은다.
        ArrayList<Integer> pageNumsToApply = new ArrayList<>();
        // For example, four images with page 1 focused give [0, 2, 3].
        int currentImageCount = mMainPresenter.getImageCount();
        for (int i = 0; i < currentImageCount; i++) {
            if (i != mMainPresenter.getFocusedPageNum()) {
                pageNumsToApply.add(i);
            }
        }
        cacheSignForOtherImages(pageNumsToApply);
        mView.showAllPicturesCompleteToast();
    }

    @Override
    public void attachSignForSelectedImages(List<Integer> pages) {
        cacheSignForOtherImages(pages);
        // The count is the size of the stored list, which includes any duplicates passed in.
        mView.showSelectingPicturesCompleteToast(mApplyOtherPages.size());
    }

    private void cacheSignForOtherImages(List<Integer> pages) {
        // Clearing first makes each call replace the previous page selection. When no sign exists,
        // the work does not run and mCachedToApplyOthers keeps its earlier value.
        mApplyOtherPages.clear();
        startParticleWork(signParticle -> mCachedToApplyOthers = (SignParticle) signParticle.copy());
        for (Integer i : pages) {
            mApplyOtherPages.add(i);
        }
    }

    @Override
    public void applyTempSign() {
        // Applies the focused page's model only when the filter is flagged as applied and holds a
        // sign.
        if (mMainPresenter.getFocusedImage().isFilterApplied(VfxFilterModel.FilterType.PARTIAL_SIGN)) {
            VfxPartialSignFilterModel vfxFilterModel = getVfxPartialSignFilterModel(mMainPresenter.getFocusedPageNum());

            if (!vfxFilterModel.isEmpty()) {
                mMainPresenter.getFocusedImage().applyVfxFilter(vfxFilterModel);
            }
        }
    }

    @Override
    public void applyCachedSignToOtherImages() {
        int applyingCount = mApplyOtherPages.size();

        // Nothing happens without both a cached copy and target pages. Each page gets its own
        // copy, so pages never share one particle object.
        if (mCachedToApplyOthers != null && applyingCount > 0) {
            for (int pageNum : mApplyOtherPages) {
                addCachedSignToOtherImage(pageNum);
            }
        }
    }

    private void addCachedSignToOtherImage(int pageNum) {
        VfxPartialSignFilterModel vfxFilterModel = getVfxPartialSignFilterModel(pageNum);

        // Any sign already on the target page is replaced.
        if (!vfxFilterModel.isEmpty()) {
            vfxFilterModel.removeAllParticles();
        }
        vfxFilterModel.addParticle((SignParticle) mCachedToApplyOthers.copy());

        mMainPresenter.applyVfxFilter(pageNum, vfxFilterModel);
    }

    @Override
    public void startTextSignEditor() {
        ScaleableTextSign textSign;
        VfxPartialSignFilterModel vfxFilterModel = getVfxPartialSignFilterModel(mMainPresenter.getFocusedPageNum());
        // Starts from the main presenter's text sign, which an existing text particle on the
        // focused page overrides. An image particle leaves the default in place.
        textSign = mMainPresenter.getTextSign();
        if (!vfxFilterModel.isEmpty()) {
            SignParticle particle = (SignParticle) vfxFilterModel.getParticle(0);
            if (particle instanceof TextSignParticle) {
                textSign = (ScaleableTextSign) particle;
            }
        }
        mView.startTextSignEditor(new TextSignValueObject(textSign));
    }

    @Override
    public void startSelectingPictures() {
        // The paths list runs parallel to page numbers, with null at the focused page, so picker
        // positions map straight back to page indices.
        if (canAddSignToOthers()) {
            ArrayList<String> paths = new ArrayList<>();
            int picturesCount = mMainPresenter.getImageCount();

            for (int i = 0; i < picturesCount; i++) {
                if (i == mMainPresenter.getFocusedPageNum()) {
                    paths.add(null);
                } else {
                    paths.add(mMainPresenter.getImage(i).getPath());
                }
            }
            mView.selectPicturesForApplyingSign(paths);
        }
    }

    @Override
    public void cacheCurrentFilterValue() {
        mMainPresenter.cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType.PARTIAL_SIGN);
    }

    @Override
    public void rollbackFilter() {
        mMainPresenter.rollbackVfxFilter(VfxFilterModel.FilterType.PARTIAL_SIGN);
    }

    private void startParticleWork(ParticleWork work) {
        // When the filter is not applied or has no particle, this returns quietly and the work
        // never runs.
        if (!mMainPresenter.getFocusedImage().isFilterApplied(VfxFilterModel.FilterType.PARTIAL_SIGN)) {
            return;
        }

        VfxPartialSignFilterModel vfxFilterModel = getVfxPartialSignFilterModel(mMainPresenter.getFocusedPageNum());

        if (vfxFilterModel.isEmpty()) {
            return;
        }

        // A failure in the work discards the focused page's sign and updates the select-pictures
        // button.
        try {
            work.start((SignParticle) vfxFilterModel.getParticle(0));
        } catch (Exception ex) {
            Logger.INSTANCE.e("SignSubMenuPresenter", "failed particle work", ex, true);
            removeSignParticle();
        }
    }

    private VfxPartialSignFilterModel getVfxPartialSignFilterModel(int pageNum) {
        // The cast relies on the PARTIAL_SIGN model being a VfxPartialSignFilterModel.
        return (VfxPartialSignFilterModel) mMainPresenter.getImageVfxFilterModel(pageNum, VfxFilterModel.FilterType.PARTIAL_SIGN);
    }
}
