/*
 * Process-wide singleton that builds one controller per vignette type and hands back the matching
 * one. init must run before getVignetteController, because until then every field is null and the
 * getter returns null. Calling init again replaces all three controllers with ones bound to the
 * new view and presenters.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.vignette;

import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuContract;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction.CorrectionSubMenuPresenter;

public class VignetteControllerFactory {
    private static final VignetteControllerFactory INSTANCE = new VignetteControllerFactory();

    private VignetteController blurController;
    private VignetteController colorVignettingController;
    private VignetteController nullableController;

    public void init(CorrectionSubMenuContract.View view, CorrectionSubMenuPresenter presenter, MainPresenter mainPresenter) {
        blurController = new BlurController(view, presenter, mainPresenter);
        colorVignettingController = new ColorVignettingController(view, presenter, mainPresenter);
        nullableController = new NullableVignetteController();
    }

    /**
     * Any type other than BLUR or COLOR, including null, falls through to the third controller, so
     * after init the result is never null.
     */
    public VignetteController getVignetteController(CorrectionSubMenuContract.VignetteType vignetteType) {
        if (vignetteType == CorrectionSubMenuContract.VignetteType.BLUR) {
            return blurController;
        }

        if (vignetteType == CorrectionSubMenuContract.VignetteType.COLOR) {
            return colorVignettingController;
        }

        return nullableController;
    }

    public static VignetteControllerFactory getInstance() {
        return INSTANCE;
    }
}
