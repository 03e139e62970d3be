/*
 * Defines the view and presenter sides of the sign submenu, each extending the shared submenu
 * contracts, plus the two kinds of sign. The presenter reads and changes sign particles and calls
 * back into the view to draw, resize, limit or select.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseContract;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ScaleableTextSign;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignValueObject;

import java.util.List;

public interface SignSubMenuContract {
    interface View extends SubMenuBaseContract.View {

        void showAllPicturesCompleteToast();

        void scaleSignView(float scaleFactor);

        /**
         * The presenter passes a location already converted through the focused image's crop rect,
         * and a scale multiplied by the ratio of its two fit scales.
         */
        void showSignView(SignType type, Bitmap bitmap, PointF imageLocation, float scaleFactor);

        void limitSignRegion(Rect region);

        void startTextSignEditor(TextSignValueObject valueObject);

        /**
         * In the list from SignSubMenuPresenter, each index is a page number, and the focused
         * page's entry is null.
         */
        void selectPicturesForApplyingSign(List<String> paths);

        void showSelectingPicturesCompleteToast(int picturesCount);

        void setSelectPicturesActivated(boolean activated);
    }

    interface Presenter extends SubMenuBaseContract.Presenter {
        void unsubscribe();

        void addSignViewIfExist();

        void saveTextSign();

        void initDefaultFitScale();

        void initMenuAdjustFitScale();

        void limitSignRegionWithCropRect();

        void updateSignLocation(Rect rect);

        void attachTextSign(ScaleableTextSign scaleableTextSign);

        void attachImageSign(String path);

        void removeSignParticle();

        void applyTempSign();

        void startTextSignEditor();

        void attachSignForAllImages();

        /**
         * The entries are page indices to receive a copy of the current sign.
         */
        void attachSignForSelectedImages(List<Integer> applyings);

        void applyCachedSignToOtherImages();

        void startSelectingPictures();
    }

    /**
     * The presenter picks TEXT for a TextSignParticle and IMAGE for every other particle.
     */
    enum SignType {TEXT, IMAGE}
}
