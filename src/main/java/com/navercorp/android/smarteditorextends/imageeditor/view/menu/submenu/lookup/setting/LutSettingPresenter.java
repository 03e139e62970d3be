/*
 * Gives each settings row a stream of its filter's thumbnail. It asks the shared thumbnail cache
 * for the source image and filter type, ties the stream to the view's lifecycle, and passes on
 * only bitmaps tagged with the requested type.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.setting;

import android.graphics.Bitmap;

import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutFilteredThumbCache;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup.LutType;

import io.reactivex.Observable;

public class LutSettingPresenter implements LutSettingContract.Presenter {

    private LutSettingContract.View mView;
    private String mImagePath;

    public LutSettingPresenter(LutSettingContract.View view, String imagePath) {
        mView = view;
        mImagePath = imagePath;
    }

    @Override
    public Observable<Bitmap> getFilteredThumbnail(LutType lutType) {
        // The cache emits type-and-bitmap pairs. Only pairs whose first value is this exact filter
        // type get through, and each one is turned into its bitmap.
        return mView.bindLifecycle(LutFilteredThumbCache.createLutFilteredThumb(mImagePath, mView.getContext(), lutType))
                .filter(pair -> lutType == pair.getFirst())
                .map(pair -> pair.getSecond());
    }

}
