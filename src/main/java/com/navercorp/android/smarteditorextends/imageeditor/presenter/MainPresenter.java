/*
 * The contract for the image editor's main presenter. It covers the images and the focused page,
 * vfx filters and their caches, menus and features, the text sign, crop ratios, and the rotate and
 * translation transform values. Much of the changing state is published as RxJava Flowables or
 * PublishSubjects that views subscribe to. Many methods address one image by its integer index.
 */
package com.navercorp.android.smarteditorextends.imageeditor.presenter;

import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.ImageEditorFeature;
import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxTransformFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ScaleableTextSign;

import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public interface MainPresenter {
    void setDefaultCanvasRect(Rect defaultCanvasRect);

    int getImageCount();
    ImageModel getFocusedImage();
    ImageModel getImage(int index);

    boolean haveAnyVfxFiltersBeenApplied();
    boolean hasCache(VfxFilterModel.FilterType filterType);
    void rollbackVfxFilter(VfxFilterModel.FilterType filterType);
    void clearRecentCache(VfxFilterModel.FilterType filterType);

    double getBitmapResizeConstant();

    void cancelImageEditor();
    void saveAllFilteredImages();
    Flowable<Boolean> getFilteredImageStateObservable();

    void setCurrentPageNum(int index);
    int getFocusedPageNum();

    void setLoading(int index, boolean isLoading);

    void setApplying(boolean isApplying);
    void setInTogglingAnimation(boolean isInTogglingAnimation);
    void setScrolling(int index);

    List<ImageEditorFeature> getFeatures();
    void setInitialFeatureMenu(ImageEditorFeature feature);
    ImageEditorFeature getInitialFeatureMenu();
    void initFeatures(List<ImageEditorFeature> features);

    MainMenu getOpenedMenu();
    void onMenuSelected(MainMenu menu);
    Flowable<MainMenu> getMenuSelectedObservable();
    void onMenuClosed();
    void closeSubMenu(boolean byEditDone);

    void clearVfxFilter(int index, VfxFilterModel.FilterType filterType);

    void cacheCurrentAppliedVfxValue(VfxFilterModel.FilterType filterType);
    void clearCache(VfxFilterModel.FilterType filterType);

    void applyVfxFilter(int index, VfxFilterModel vfxFilterModel);
    void applyVfxFilterToAll(int exceptIndex);
    void restoreVfxFilter(int index);

    void cancelSave();

    boolean getSquareMosaic();
    void setSquareMosaic(boolean squareMosaic);

    <T extends VfxFilterModel> T getImageVfxFilterModel(int index, VfxFilterModel.FilterType filterType);
    void setInitialTextSign(String text);
    /**
     * A returned ScaleableTextSign can be passed to TextSignParticle's constructor, which copies
     * its text, style, colors and any positive scale.
     */
    ScaleableTextSign getTextSign();
    Flowable<Particle> getFocusedParticleChangingObservable(int initialIndex);
    /**
     * This accepts any ScaleableTextSign, including a TextSignParticle, so a placed particle's
     * text, style and scale can be passed straight in.
     */
    void saveTextSign(ScaleableTextSign textSign);

    /**
     * The listener type comes from RotateCropView, and a matching getter returns a listener of the
     * same type.
     */
    void updateBottomHeight(int bottomHeight, RotateCropView.OnCanvasBoundChangedListener canvasBoundChangedListener);
    RotateCropView.OnCanvasBoundChangedListener getCanvasBoundChangedListener();

    /**
     * A PublishSubject is both observer and observable. Callers can push models with onNext, and a
     * subscriber sees only the items emitted after it subscribed.
     */
    PublishSubject<VfxFilterModel> getVfxFilterApplySubject(int index);
    PublishSubject<VfxFilterModel> getVfxFilterClearSubject(int index);
    void toggleAppbarAndSubMenu();
    Flowable<Integer> getBottomHeightChangeObservable();

    // Related to crop ratio
    Flowable<CropRatio> getCropRatioChangeObservable(int initialIndex);
    void initImageRatioLimits(List<CropRatio> imageRatioLimits);
    List<CropRatio> getImageRatioLimits();
    void setCropRatio(CropRatio cropRatio);
    boolean hasCropLimitation();

    // To change vfx transform values
    void rotateRightDegree();
    void resetVfxTranslation();

    /**
     * These Flowables pair with rotateRightDegree and resetVfxTranslation above, carrying degree
     * values and ResetType values to subscribers.
     */
    Flowable<Integer> getVfxRotateRightDegreeObservable();
    Flowable<VfxTransformFilterModel.ResetType> getResetVfxTranslationObservable();

    void startFilteredImageCache();
    void releaseFilteredImageCache();

    void notifyFavoriteLutIntensityChanges(LutType lutType);
}
