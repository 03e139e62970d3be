/*
 * Builds the editable view tree for a collage from a parsed XML layout. buildViews makes one root
 * CNView that fills the grid info's size minus its padding. It then adds one clickable child
 * CNView per GView element, numbered in order from 0. addButtonInView gives each child the
 * "change" buttons its GView declares, using a rectangle as large as the button texture for the
 * hit area. The click listener is read during building, so it must be set through setClickListener
 * before buildViews.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.graphics.Rect;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollagePolygon;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollageViewBuilder;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.GridChildView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.canvas.CNButton;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.canvas.CNView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.CollageElements;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GButton;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GRootView;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.xml.xmlbean.GView;

public class CollageViewBuilderForEdit implements CollageViewBuilder<CNDrawable> {

    /**
     * Alpha 0xCC is 204 of 255, about 80% opacity black, drawn behind each cell.
     */
    private static final int COLOR_BACKGROUND = 0xCC000000; // 80%
    /**
     * Fixed negative ids that cannot clash with cell ids, which start at 0.
     */
    public static final int ID_BUTTON_CHANGE = -65535;
    public static final int ID_VIEW_MOVE = -65534;
    private static final String TYPE_BUTTON_CHANGE = "change";

    public GridChildView.OnClickListener mClickListener;

    @Override
    public GridChildView<CNDrawable> buildViews(GRootView rootView, CollageGridViewInfo<CNDrawable> pollageGridViewInfo) {

        // A null layout yields no view at all.
        if (rootView == null) {
            return null;
        }

        // Counts only GView elements, so other element types do not shift the cell ids.
        int viewCount = 0;

        Rect contentMargin = pollageGridViewInfo.getPadding();
        // For example, a 1000x800 grid with padding 10 on each side gives Rect(10, 10, 990, 790).
        CNView mainView =
                new CNView(pollageGridViewInfo, new Rect(contentMargin.left, contentMargin.top,
                        pollageGridViewInfo.getWidth() - contentMargin.right, pollageGridViewInfo.getHeight()
                                - contentMargin.bottom));
        // The root itself takes no clicks; only its cells and buttons do.
        mainView.setClickable(false);

        mainView.setBackgroundColor(rootView.getBackgroundColor());
        mainView.setPadding(rootView.getPadding());

        mainView.setBorder((int) rootView.getBoarderWidth(), rootView.getBoarderColor());

        for (CollageElements element : rootView.getElements()) {

            if (element instanceof GView) {
                GView pollageView = ((GView) element);

                // The cell is created with the root as its parent, then given the fixed
                // background, listener and sequential id.
                CNView collageView = new CNView(pollageGridViewInfo, mainView, pollageView);
                collageView.setTextureScaleType(GridChildView.ScaleType.FIT_XY);
                collageView.setBackgroundColor(COLOR_BACKGROUND);
                collageView.setClickListener(mClickListener);
                collageView.setId(viewCount);

                addButtonInView(pollageGridViewInfo, collageView, pollageView);
                mainView.addView(collageView);

                viewCount++;
            }
        }

        return mainView;
    }

    /**
     * 버튼 설정 View 에 버튼 추가
     * 
     * @param pollageGridViewInfo
     * @param childView
     * @param collageView
     */
    private void addButtonInView(CollageGridViewInfo<CNDrawable> pollageGridViewInfo, GridChildView<CNDrawable> childView,
            GView collageView) {

        for (CollageElements element : collageView.getElements()) {

            if (element instanceof GButton) {
                GButton collageButton = ((GButton) element);
                // Buttons of any other type are skipped.
                if (!TYPE_BUTTON_CHANGE.equals(collageButton.getType())) {
                    continue;
                }

                CollageTextureRegion region = CollageAssetsForEdit.getTexture("R.raw.camera_grid.btn_chage");
                if (region == null) {
                    // A missing texture ends the method, so no later buttons in this cell are
                    // added.
                    return;
                }

                CollagePolygon btnPolygon = getBtnPolygon(region);

                CNButton cnButton =
                        new CNButton(pollageGridViewInfo, childView, btnPolygon, collageButton.getGravity());

                cnButton.setId(ID_BUTTON_CHANGE);
                cnButton.setTexture(region);
                cnButton.setClickListener(mClickListener);
                // Initial visibility comes from the XML, so a button can be declared but start
                // hidden.
                cnButton.setVisibility(collageButton.getVisible());

                childView.addView(cnButton);
            }
        }
    }

    private CollagePolygon getBtnPolygon(CollageTextureRegion region) {
        // Builds a clockwise rectangle from (0,0) to the texture's pixel width and height.
        CollagePolygon polygon = new CollagePolygon();
        polygon.addPoint(0, 0);
        polygon.addPoint(region.mTexturePixelWidth, 0);
        polygon.addPoint(region.mTexturePixelWidth, region.mTexturePixelHeight);
        polygon.addPoint(0, region.mTexturePixelHeight);

        return polygon;
    }

    public void setClickListener(GridChildView.OnClickListener pollageClickListener) {
        mClickListener = pollageClickListener;
    }
}
