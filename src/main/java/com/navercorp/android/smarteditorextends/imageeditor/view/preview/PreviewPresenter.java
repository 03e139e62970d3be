/*
 * Drives one preview page. It decodes the page's image off the main thread, hands it to the view
 * and replays the stored filters and transform. It then mirrors edit events from MainPresenter
 * onto the view. Gestures and bound changes reported by RotateCropView flow the other way: they
 * are rounded and written into the page's transform filter model, then reapplied through
 * MainPresenter. A sign overlay is placed and scaled from the crop rect and the ratio of the
 * current fit scale to mDefaultFitScale. Shared event streams pass only while this page is the
 * focused one.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.preview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.navercorp.android.smarteditorextends.imageeditor.ImageEditorFeature;
import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.configs.Logger;
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign.SignParticle;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxPartialSignFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxTransformFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ImageUtils;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PreviewPresenter implements PreviewContract.Presenter, RotateCropView.OnViewingFactorUpdateListener {

    /**
     * Tolerance for matching the bitmap's aspect ratio to an allowed crop ratio. For example, a
     * ratio of 1.0 accepts anything from 0.995 to 1.005.
     */
    private static final float RATIO_ERROR_MARGIN = 0.005f;
    private MainPresenter mMainPresenter;
    private PreviewContract.View mPreviewView;
    /**
     * The page this presenter serves, set by loadImage. It keys every MainPresenter lookup and the
     * focus check in attachPageFilter.
     */
    private int mCurrentPage;
    /**
     * Holds the streams from subscribe. loadImage also reads its disposed state as a cancel
     * signal.
     */
    private CompositeDisposable mSubscriptions;
    /**
     * Set by initStartFitScale and used as the divisor in getScreenScaleFromDefault. It stays 0
     * until that call, so sign placement needs initStartFitScale to run first.
     */
    private float mDefaultFitScale;

    /**
     * Main-looper handler used to delay the initial feature menu selection until after the bitmap
     * is shown.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    public PreviewPresenter(MainPresenter mainPresenter, PreviewContract.View previewView) {
        mMainPresenter = mainPresenter;
        mPreviewView = previewView;
        mSubscriptions = new CompositeDisposable();
    }

    @Override
    public void initDefaultCanvasRect(Rect canvasRect) {
        mMainPresenter.setDefaultCanvasRect(canvasRect);
        // The fit scale depends on the canvas, so it is recomputed right after the new rect is
        // stored.
        initStartFitScale();
    }

    @Override
    public void loadImage(final int targetPage) {
        if (mMainPresenter == null) {
            return;
        }

        mCurrentPage = targetPage;
        mPreviewView.showLoading();
        // The loading flag is set per page and cleared on both the success path and the error
        // path.
        mMainPresenter.setLoading(targetPage, true);

        Observable.just(targetPage)
                .subscribeOn(Schedulers.computation())
                .map(integer -> {
                    // Disposal is checked both before and after the slow decode. In either case a
                    // 1x1 placeholder is returned in place of the image, and the filter below
                    // drops it.
                    if (mSubscriptions.isDisposed()) {
                        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                    }
                    final Point screenSize = ScreenUtils.getScreenSize();
                    double bitmapResizeConstant = mMainPresenter.getBitmapResizeConstant();
                    final ImageModel imageModel = mMainPresenter.getImage(integer);
                    Bitmap bitmap = ImageUtils.decodeSampledBitmap(
                            imageModel.getPath(),
                            (int) (screenSize.x * bitmapResizeConstant),
                            (int) (screenSize.y * bitmapResizeConstant));
                    if (mSubscriptions.isDisposed()) {
                        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
                    }

                    imageModel.onImageLoaded();
                    return bitmap;
                })
                .filter(bitmap -> !mSubscriptions.isDisposed() && (bitmap.getWidth() != 1 || bitmap.getHeight() != 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    mPreviewView.setImageBitmap(bitmap);
                    mPreviewView.setImageModel(mMainPresenter.getImage(targetPage));
                    // Replays the page's stored filters after the bitmap and model are set.
                    restoreFilter();
                    VfxTransformFilterModel transfromModel = (VfxTransformFilterModel) mMainPresenter.getImageVfxFilterModel(
                            mCurrentPage, VfxFilterModel.FilterType.TRANSFORM_FILTER);
                    // Only an image with stored transform factors is restored; otherwise the view
                    // keeps its default framing.
                    if (transfromModel.isAppliedAnyFactors()) {
                        mPreviewView.setTranslationValues(transfromModel.getFitScale(),
                                transfromModel.getPinchScale(), transfromModel.getRotateScale(),
                                transfromModel.getRotateDegree(), transfromModel.getImageMovingOffset().x,
                                transfromModel.getImageMovingOffset().y, transfromModel.getRightRotateCnt(),
                                transfromModel.getCropRatio(), transfromModel.getCropWidthRatio(),
                                transfromModel.getCropHeightRatio());
                    }

                    mPreviewView.hideLoading();
                    mMainPresenter.setLoading(targetPage, false);
                    // Runs 100 ms later on the main looper, after the view has taken the new
                    // bitmap.
                    mHandler.postDelayed(() -> {
                        maybeSelectInitialFeature(bitmap, transfromModel);
                    }, 100);
                }, throwable -> {
                    mPreviewView.hideLoading();
                    mMainPresenter.setLoading(targetPage, false);
                    mPreviewView.showErrorOnPreview(R.string.se_ie_error_not_found);
                });
    }

    /**
     * Opens the menu that matches the initial feature, if one was requested, and then clears that
     * request.
     */
    private void maybeSelectInitialFeature(Bitmap bitmap, VfxTransformFilterModel transfromModel) {
        ImageEditorFeature initialFeature = mMainPresenter.getInitialFeatureMenu();
        if (initialFeature == null) {
            return;
        }

        if (initialFeature == ImageEditorFeature.FILTER) {
            mMainPresenter.onMenuSelected(MainMenu.FILTER);
        } else if (initialFeature == ImageEditorFeature.CROP) {
            if (mMainPresenter.hasCropLimitation()) {
                List<CropRatio> cropRatios = mMainPresenter.getImageRatioLimits();
                if (cropRatios != null) {
                    // The crop menu is skipped if the stored crop ratio is one of the allowed
                    // ratios, or if the bitmap already fits one of them within the margin. For
                    // example, a 4000x3000 bitmap gives 1.333, which is within 0.005 of 4:3, so it
                    // returns without opening CROP.
                    for (CropRatio ratio : cropRatios) {
                        if (ratio == transfromModel.getCropRatio()) {
                            return;
                        }
                        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                        if (ratio.getRatio() - RATIO_ERROR_MARGIN <= bitmapRatio && bitmapRatio <= ratio.getRatio() + RATIO_ERROR_MARGIN) {
                            return;
                        }
                    }
                }
            }

            mMainPresenter.onMenuSelected(MainMenu.CROP);
        } else if (initialFeature == ImageEditorFeature.ADJUST) {
            mMainPresenter.onMenuSelected(MainMenu.CORRECTION);
        } else if (initialFeature == ImageEditorFeature.MOSAIC) {
            mMainPresenter.onMenuSelected(MainMenu.MOSAIC);
        } else if (initialFeature == ImageEditorFeature.SIGN) {
            mMainPresenter.onMenuSelected(MainMenu.SIGN);
        }
        mMainPresenter.setInitialFeatureMenu(null);
    }

    @Override
    public void initStartFitScale() {
        // Computes the baseline scale against which later fit scales are compared when sizing the
        // sign.
        mDefaultFitScale = ImageUtils.getDefaultCropFitScale(
                mPreviewView.getViewSize(), mMainPresenter.getImage(mCurrentPage).getOriginalImageBound(),
                (VfxTransformFilterModel) mMainPresenter.getImageVfxFilterModel(
                        mCurrentPage, VfxFilterModel.FilterType.TRANSFORM_FILTER));
    }

    @Override
    public void subscribe() {
        if (mMainPresenter == null) {
            return;
        }

        // Page-specific sources are chosen using mCurrentPage as it stands when subscribe runs.
        // Other sources are shared and filtered through attachPageFilter.
        mSubscriptions.add(mMainPresenter.getVfxFilterApplySubject(mCurrentPage)
                .subscribe(vfxFilterModel -> {
                    // Sign filters are turned into a separate sign view, not a pixel filter.
                    if (vfxFilterModel instanceof VfxPartialSignFilterModel) {
                        attachSign((VfxPartialSignFilterModel) vfxFilterModel);
                    } else {
                        mPreviewView.applyVfxFilter(vfxFilterModel);
                    }
                }));

        mSubscriptions.add(mMainPresenter.getVfxFilterClearSubject(mCurrentPage)
                .subscribe(vfxFilterModel -> mPreviewView.clearVfxFilter(vfxFilterModel)));

        mSubscriptions.add(mMainPresenter.getMenuSelectedObservable()
                .compose(attachPageFilter())
                .subscribe(mainMenu -> {
                    // Crop/rotate is turned off first and turned on again only for CROP, so every
                    // other menu leaves it disabled.
                    mPreviewView.setCropRotateEnable(false);
                    mPreviewView.setOriginalImageShowingEnable(isOriginalImageShowingMenu(mainMenu));
                    if (mainMenu == MainMenu.CROP) {
                        mPreviewView.setCropRotateEnable(true);
                    } else if (mainMenu == MainMenu.SIGN) {
                        mPreviewView.removeSign();
                    } else if (mainMenu == MainMenu.CLOSED) {
                        // On close, the auto-correction cache is released unless auto correction
                        // is actually applied to the focused image.
                        if (!getFocusedImageModel().isFilterApplied(VfxFilterModel.FilterType.CORRECTION_AUTO_FILTER)) {
                            mPreviewView.releaseAutoFilteredImageCache();
                        }
                        mPreviewView.bringToFrontScreen();
                    }
                }));

        mSubscriptions.add(mMainPresenter.getCropRatioChangeObservable(mCurrentPage)
                .subscribe(ratio -> mPreviewView.setCropRatio(ratio)));

        mSubscriptions.add(mMainPresenter.getBottomHeightChangeObservable()
                .compose(attachPageFilter())
                .subscribe(bottomHeight -> mPreviewView.updateImageBottom(bottomHeight, mMainPresenter.getCanvasBoundChangedListener())));

        mSubscriptions.add(mMainPresenter.getVfxRotateRightDegreeObservable()
                .compose(attachPageFilter())
                .subscribe(currentMenu -> mPreviewView.rotateRightDegree()));

        mSubscriptions.add(mMainPresenter.getResetVfxTranslationObservable()
                .compose(attachPageFilter())
                .subscribe(resetType -> {
                    // RESET_TO_DEFAULT clears the view's transform. RESET_TO_CACHE reapplies the
                    // values stored in the page's transform model.
                    if (resetType == VfxTransformFilterModel.ResetType.RESET_TO_DEFAULT) {
                        mPreviewView.resetToDefaultTranslation();
                    } else if (resetType == VfxTransformFilterModel.ResetType.RESET_TO_CACHE) {
                        VfxTransformFilterModel transformModel = (VfxTransformFilterModel) mMainPresenter.getImageVfxFilterModel(
                                mCurrentPage, VfxFilterModel.FilterType.TRANSFORM_FILTER);
                        mPreviewView.setTranslationValues(transformModel.getFitScale(),
                                transformModel.getPinchScale(), transformModel.getRotateScale(),
                                transformModel.getRotateDegree(), transformModel.getImageMovingOffset().x,
                                transformModel.getImageMovingOffset().y, transformModel.getRightRotateCnt(),
                                transformModel.getCropRatio(), transformModel.getCropWidthRatio(),
                                transformModel.getCropHeightRatio());
                    }
                }));

        mSubscriptions.add(mMainPresenter.getFilteredImageStateObservable()
                .compose(attachPageFilter())
                .subscribe(isEnabled -> mPreviewView.enableFilteredImageCache(isEnabled)));
    }

    @Override
    public ImageModel getFocusedImageModel() {
        return mMainPresenter.getFocusedImage();
    }

    private boolean isOriginalImageShowingMenu(MainMenu mainMenu) {
        return mainMenu == MainMenu.FILTER || mainMenu == MainMenu.CORRECTION;
    }

    /**
     * Replaces any existing sign view. Only particle 0 of the model is shown, and a failure to
     * render it is logged and leaves no sign view.
     */
    private void attachSign(VfxPartialSignFilterModel signModel) {
        if (mPreviewView.hasSignView()) {
            mPreviewView.removeSign();
        }

        if (!signModel.isEmpty()) {
            try {
                SignParticle sign = (SignParticle) signModel.getParticle(0);
                mPreviewView.createSignView(sign.toBitmap());
                adjustSignViewPositionAndScale();
            } catch (Throwable e) {
                Logger.INSTANCE.e("PreviewPresenter.attachSign", "failed attachSign", e, true);
            }
        }
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.dispose();
    }

    @Override
    public void restoreFilter() {
        mMainPresenter.restoreVfxFilter(mCurrentPage);
    }

    @Override
    public void onBoundaryUpdated(Rect canvasBound, Rect cropBound) {
        ImageModel imageModel = mMainPresenter.getImage(mCurrentPage);
        imageModel.setCanvasBound(canvasBound, cropBound);
        if (imageModel.isFilterApplied(VfxFilterModel.FilterType.PARTIAL_SIGN)) {
            adjustSignViewPositionAndScale();
        }
    }

    private void adjustSignViewPositionAndScale() {
        ImageModel imageModel = mMainPresenter.getImage(mCurrentPage);
        // Without a crop rect the sign cannot be placed, so it keeps its position.
        if (imageModel.getCropRect() == null) {
            return;
        }
        VfxPartialSignFilterModel signModel = (VfxPartialSignFilterModel) imageModel.valueOf(VfxFilterModel.FilterType.PARTIAL_SIGN);

        if (!signModel.isEmpty()) {
            SignParticle signParticle = (SignParticle) signModel.getParticle(0);
            // The sign's stored location is turned into view coordinates using the crop rect and
            // the current-to-default scale ratio.
            PointF offset = signParticle.getAbsoluteLocation(imageModel.getCropRect(), getScreenScaleFromDefault());
            mPreviewView.moveSign(offset.x, offset.y);
            adjustSignViewScale();
        }
    }

    private void adjustSignViewScale() {
        float signScaleByResize = getSignScaleByResize();
        // The sign's own resize scale is multiplied by the screen zoom. For example, 0.5 × (1.2 /
        // 0.8) = 0.75.
        mPreviewView.scaleSign(signScaleByResize * getScreenScaleFromDefault());
    }

    private float getScreenScaleFromDefault() {
        // Ratio of the image's current fit scale to the baseline from initStartFitScale. It is 1.0
        // when the view is unchanged.
        return mMainPresenter.getImage(mCurrentPage).getFitScale() / mDefaultFitScale;
    }

    @Override
    public void onDefaultViewingFactorUpdated(float fitScale, PointF centerOffset) {
        VfxTransformFilterModel transformModel = (VfxTransformFilterModel) mMainPresenter.getImage(mCurrentPage)
                .valueOf(VfxFilterModel.FilterType.TRANSFORM_FILTER);
        transformModel.setFitScale(fitScale);
        transformModel.setCenterOffset(centerOffset);
        mMainPresenter.applyVfxFilter(mCurrentPage, transformModel);
    }

    private float getSignScaleByResize() {
        if (mMainPresenter.getImage(mCurrentPage).isFilterApplied(VfxFilterModel.FilterType.PARTIAL_SIGN)) {
            VfxPartialSignFilterModel signModel = (VfxPartialSignFilterModel) mMainPresenter.getImage(mCurrentPage)
                    .valueOf(VfxFilterModel.FilterType.PARTIAL_SIGN);
            if (!signModel.isEmpty()) {
                SignParticle sign = (SignParticle) signModel.getParticle(0);
                return sign.getScaleByResize();
            }
        }
        // Returns 1.0 when no sign filter is applied or the sign model is empty, which leaves the
        // screen zoom as the only factor.
        return 1.0f;
    }

    @Override
    public void onGestureViewingFactorUpdated(float pinchScale, float rotateScale, PointF offset, float rotateDegree, int rightRotateCnt,
                                              CropRatio cropRatio, float cropWidthRatio, float cropHeightRatio) {

        // Gestures from a page that is not focused, such as a neighbouring pager page, are
        // ignored.
        if (mCurrentPage != mMainPresenter.getFocusedPageNum()) {
            return;
        }

        VfxTransformFilterModel transformModel = (VfxTransformFilterModel) mMainPresenter.getImage(mCurrentPage)
                .valueOf(VfxFilterModel.FilterType.TRANSFORM_FILTER);

        transformModel.setPinchScale(roundFloat(pinchScale));
        transformModel.setRotateScale(roundFloat(rotateScale));
        // The caller's PointF is rounded in place and then stored in the model.
        offset.set(roundFloat(offset.x), roundFloat(offset.y));
        transformModel.setImageMovingOffset(offset);
        transformModel.setRotateDegree(roundFloat(rotateDegree));
        transformModel.setRightRotateCnt(rightRotateCnt);
        transformModel.setCropRatio(cropRatio);
        transformModel.setCropWidthRatio(roundFloat(cropWidthRatio));
        transformModel.setCropHeightRatio(roundFloat(cropHeightRatio));

        mMainPresenter.applyVfxFilter(mCurrentPage, transformModel);
    }

    private float roundFloat(float src) {
        // Rounds to two decimals. For example, 1.23456 becomes 123.456, then 123 after rounding,
        // then 1.23 after dividing by 100.
        return Math.round(src * 100) / 100.0f;
    }

    @Override
    public void onHandledCropArea() {
        // Called once the crop area has been handled; the view may then clear its vignette filter.
        mPreviewView.maybeClearVignetteFilter();
    }

    private <T> FlowableTransformer<T, T> attachPageFilter() {
        // Passes events only while this presenter's page is the focused page. The check runs on
        // each event, not once at subscription.
        return source -> source.filter(it -> mCurrentPage == mMainPresenter.getFocusedPageNum());
    }

}
