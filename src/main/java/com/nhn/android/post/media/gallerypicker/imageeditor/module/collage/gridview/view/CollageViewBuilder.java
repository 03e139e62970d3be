/*
 * Declares a single step that turns a parsed grid root view and its grid info into child views.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GRootView;

/**
 * View 처리기법 정의.
 */
public interface CollageViewBuilder<T extends CollageDrawable> {
  /**
   * The same drawable type T ties the info passed in to the views returned.
   */
  GridChildView<T> buildViews(GRootView gridRootView, CollageGridViewInfo<T> gridViewInfo);
}
