/*
 * A single factory method takes a parsed layout root and grid information and returns the top
 * GridChildView built for drawables of type T.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GRootView;

public interface CollageViewBuilder<T extends CollageDrawable> {

    GridChildView<T> buildViews(GRootView rootView, CollageGridViewInfo<T> gridViewInfo);
}
