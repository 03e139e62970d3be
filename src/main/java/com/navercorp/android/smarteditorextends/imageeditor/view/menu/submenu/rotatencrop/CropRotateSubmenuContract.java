/*
 * Extends the shared sub-menu contract with crop and rotate operations. The view shows which
 * CropRatio button is selected and whether reset is enabled. The presenter rotates, sets ratios,
 * checks and resets transforms, and has subscribe and unsubscribe calls.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.rotatencrop;

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.SubMenuBaseContract;

/**
 * MVP contract of the crop and rotate sub-menu.
 */
public interface CropRotateSubmenuContract {

    interface View extends SubMenuBaseContract.View {
        void setCropButtonSelected(CropRatio cropRatio);

        void setResetButtonEnabled(boolean enabled);
    }

    interface Presenter extends SubMenuBaseContract.Presenter {
        void subscribe();

        void unsubscribe();

        void rotateRightDegree();

        void setCropRatio(CropRatio cropRatio);

        void checkTransFactors();

        void resetTranslation();

        void checkTransformFactorsApplied();

        void checkForceToRatio();

        void maybeApplyTempCachedFilters();
    }
}
