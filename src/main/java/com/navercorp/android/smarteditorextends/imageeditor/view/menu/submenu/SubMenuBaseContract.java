/*
 * Declares the shared sub-menu contract: the view builds canvas listeners, sets titles, reacts to
 * preview page changes and receives its presenter, and the presenter can roll back a filter or
 * cache the current value.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu;

import com.navercorp.android.smarteditorextends.imageeditor.presenter.MainPresenter;
import com.navercorp.android.smarteditorextends.imageeditor.view.customView.filterview.RotateCropView;

public interface SubMenuBaseContract {
    interface View {
        RotateCropView.OnCanvasBoundChangedListener makeCanvasChangedListener(MainPresenter mainPresenter);

        void setTitle(int stringResourceId);

        void onPreviewPageChanged(String title, int position);

        void setSubMenuPresenter(Presenter subMenuBasePresenter);
    }

    interface Presenter {
        void rollbackFilter();

        void cacheCurrentFilterValue();
    }
}
