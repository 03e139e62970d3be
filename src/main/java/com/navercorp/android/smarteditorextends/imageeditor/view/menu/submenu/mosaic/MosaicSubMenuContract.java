/*
 * Pairs the View and Presenter interfaces of the mosaic submenu, each extending its base contract.
 * The View shows and hides three layer views (mosaic, image and face detection), each given a crop
 * area, a top and left offset and a menu type. It also controls the seek bar, the reset button,
 * the two list selections and toasts. The Presenter adds, selects, resizes and removes particles,
 * preloads face information and manages partial filters. ParticleApplyResults reports what
 * applying a face detection item produced.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.graphics.Point;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionItem;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.ImageStyleItem;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseContract;
import com.navercorp.android.vfx.lib.Utils.VfxFaceDetector;

import java.util.List;

interface MosaicSubMenuContract {

    interface View extends SubMenuBaseContract.View {
        /**
         * The offsets come as top, then left, and the three show methods share this order.
         */
        void showMosaicLayerView(Rect cropArea, float top, float left, MosaicMenuType itemType);

        void setMosaicViewCropRect(Rect cropRect);

        void setSeekBarVisible(boolean visible);

        void setSeekBarProgress(int progress);

        void hideMosaicView();

        void showImageLayerView(Rect cropArea, float top, float left, MosaicMenuType type);

        void hideImageLayerView();

        void showFaceDetectionLayerView(Rect cropArea, float top, float left, MosaicMenuType type);

        void hideFaceDetectionLayerView();

        void removeStyleItemSelection();

        void removeFaceDetectionItemSelection();

        void setResetButtonEnabled(boolean enabled);

        void showToast(int stringId);

    }

    interface Presenter extends SubMenuBaseContract.Presenter {
        void addParticles(MosaicMenuType itemType);

        void removeFocusedImage();

        /**
         * Returns a MosaicMenuType for the touched point.
         */
        MosaicMenuType select(Point point);

        List<ImageStyleItem> getStyleItems();

        List<FaceDetectionItem> getFaceDetectionItems();

        void addStickers(MosaicMenuType itemType, ImageStyleItem item);

        void initializeView();

        void removeFocusedMosaic();

        void unsubscribe();

        /**
         * Takes a Runnable to run next; by their names, isFaceInfoEmpty, getPreloadedFaceInfo and
         * applyParticleWithPreloadedFaceInfo read the data this loads.
         */
        void preloadFaceInfo(Runnable nextRunnable);

        boolean isFaceInfoEmpty();

        void updateFocusedMosaicIntensityLevel(int intensityLevel);

        List<VfxFaceDetector.VfxFace> getPreloadedFaceInfo();

        /**
         * The result is FAILED or one of BLUR, STICKER and STICKER_RANDOM.
         */
        ParticleApplyResults applyParticleWithPreloadedFaceInfo(FaceDetectionItem item);

        int getParticlesCount();

        void subscribe();

        void removeAllPartialFilters();

        void clipPartialFilters();

        /**
         * This and the two other resize methods take the same x, y, width, height and rotation.
         */
        void resizeAndMoveFocusedBlurFilter(int x, int y, int width, int height, float rotation);

        void removeFocusedFaceDetectionItem();

        void updateLayerViewCropRect();

        void notifyFocusPointNotFound();

        void resizeAndMoveFocusedPartialFilter(int x, int y, int width, int height, float rotation);

        void resizeAndMoveFocusedImageStickerFilter(int x, int y, int width, int height, float rotation);
    }

    /**
     * Outcomes of applyParticleWithPreloadedFaceInfo: FAILED plus three kinds of applied particle.
     */
    enum ParticleApplyResults {
        FAILED, BLUR, STICKER, STICKER_RANDOM
    }

}
