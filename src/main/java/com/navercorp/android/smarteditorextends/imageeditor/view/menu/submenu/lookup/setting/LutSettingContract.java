/*
 * Pairs a view that ties Observables to its lifecycle and supplies a Context with a presenter that
 * returns an Observable of a thumbnail Bitmap filtered by a given LutType.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting;

import android.content.Context;
import android.graphics.Bitmap;

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType;

import io.reactivex.Observable;

/**
 * MVP contract of the filter order and visibility settings screen.
 */
public interface LutSettingContract {

    interface View {
        <T> Observable<T> bindLifecycle(Observable<T> observable);

        Context getContext();
    }

    interface Presenter {
        Observable<Bitmap> getFilteredThumbnail(LutType lutType);
    }
}
