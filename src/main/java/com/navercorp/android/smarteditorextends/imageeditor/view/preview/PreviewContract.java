/*
 * Declares the contract between the image preview screen and its presenter. The view side shows a
 * decoded bitmap and draws the crop/rotate overlay, VFX filters, a sign overlay, loading and error
 * states. The presenter side loads a page's image and keeps the view in step with the edit state
 * held elsewhere. PreviewPresenter implements Presenter and drives a View through these calls.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.preview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.model.ImageModel;
import com.navercorp.android.smarteditorextends.imageeditor.model.vfx.VfxFilterModel;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop.CropRatio;

public class PreviewContract {

    public interface View {

        boolean hasSignView();

        /**
         * PreviewPresenter uses this size, together with the image's original bound and its
         * transform model, to compute the default crop fit scale.
         */
        Point getViewSize();

        void setImageModel(ImageModel imageModel);

        void setImageBitmap(Bitmap bitmap);

        void setCropRotateEnable(boolean isEnable);

        void setOriginalImageShowingEnable(boolean isEnable);

        void setCropRatio(CropRatio cropRatio);

        void removeSign();

        void createSignView(Bitmap bitmap);

        void applyVfxFilter(VfxFilterModel model);

        void clearVfxFilter(VfxFilterModel target);

        void maybeClearVignetteFilter();

        void releaseAutoFilteredImageCache();

        void enableFilteredImageCache(boolean isEnable);

        void showErrorOnPreview(int resourceId);

        void rotateRightDegree();

        void bringToFrontScreen();

        void showLoading();

        void hideLoading();

        void resetToDefaultTranslation();

        /**
         * PreviewPresenter passes the fields of a page's stored transform filter model here, to
         * restore an earlier pan, zoom, rotation and crop.
         */
        void setTranslationValues(float fitScale, float pinchScale, float rotateScale, float rotateDegree, float movingOffsetX, float movingOffsetY, int rightRotateCnt, CropRatio cropRatio, float cropWidthRatio, float cropHeightRatio);

        void updateImageBottom(int bottomHeight, RotateCropView.OnCanvasBoundChangedListener listener);

        void moveSign(float moveX, float moveY);

        void scaleSign(float scale);

    }

    public interface Presenter {

        ImageModel getFocusedImageModel();

        void loadImage(int pageNum);

        void initStartFitScale();

        void initDefaultCanvasRect(Rect rect);

        /**
         * PreviewPresenter registers its event streams here and disposes them all in unsubscribe.
         * Its CompositeDisposable cannot be reused after that, so each presenter gets one
         * subscribe/unsubscribe pair.
         */
        void subscribe();

        void unsubscribe();

        void restoreFilter();

    }

}
