/*
 * A button-type CNView that keeps only its parent's click handling. Cancel, double click, move,
 * scale and long press are overridden to do nothing, so a button never drags or zooms. getSnap
 * always returns true. Both constructors pass straight to CNView, one building from a GView layout
 * bean and the other from a polygon and depth.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.canvas;

import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

public class CNButton extends CNView {

    public CNButton(CollageGridViewInfo<CNDrawable> gridInfo, GridChildView<CNDrawable> childView,
            GView gView) {
        super(gridInfo, childView, gView);
    }

    public CNButton(CollageGridViewInfo<CNDrawable> gridInfo, GridChildView<CNDrawable> childView,
            CollagePolygon polygon, int depth) {
        super(gridInfo, childView, polygon, depth);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClick(MotionEvent e) {
        // Delegates to CNView, so a click keeps the parent's behavior while every other gesture is
        // ignored.
        super.onClick(e);
    }

    @Override
    public void onDoubleClick(MotionEvent e) {
    }

    @Override
    public void onMove(MotionEvent startEvent, MotionEvent endEvent, boolean isMove, boolean isDrag) {
    }

    @Override
    public void onScale(MotionEvent e, boolean isMultiTouch, float scaleFactor) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean getSnap(CNDrawable self) {
        // Always true, whatever drawable is passed.
        return true;
    }
}
