/*
 * Turns a parsed collage layout tree into a tree of canvas views for the edit screen. buildViews
 * creates one root view inset by the grid padding and adds a cell view for every top-level GView
 * element. For each cell, addButtonInView adds a "change" button whose hit area comes from
 * getBtnPolygon. The listener in mClickListener is handed to every cell and button while they are
 * built, so setClickListener must be called before buildViews for those views to report clicks.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas.CNDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollageViewBuilder;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.canvas.CNButton;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.canvas.CNView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.CollageElements;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GButton;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GRootView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

public class CollageViewBuilderForEdit implements CollageViewBuilder<CNDrawable> {

	/**
	 * These ids are negative, so they stay apart from cell ids, which buildViews numbers upward
	 * from 0.
	 */
	public static final int ID_BUTTON_CHANGE = -65535;
	public static final int ID_VIEW_MOVE = -65534;

	private static final int COLOR_BACKGROUND = 0xcc000000;
	private static final String TYPE_BUTTON_CHANGE = "change";

	/**
	 * Read only while views are being built, so changing it afterward does not reach views already
	 * created.
	 */
	public GridChildView.OnClickListener mClickListener;
	
	@Override
	public GridChildView<CNDrawable> buildViews(GRootView pRootView, CollageGridViewInfo<CNDrawable> pCollageGridViewInfo) {
		if (pRootView == null) {
			return null;
		}
		
		// The root covers the grid minus its padding: a 1080x1080 grid with 10 px on each side
		// gives Rect(10, 10, 1070, 1070).
		Rect padding = pCollageGridViewInfo.getPadding();
		CNView cnRootView = new CNView(pCollageGridViewInfo, 
				new Rect(padding.left, padding.top, pCollageGridViewInfo.getWidth() - padding.right, pCollageGridViewInfo.getHeight() - padding.bottom));
		cnRootView.setClickable(false);
		cnRootView.setBackgroundColor(pRootView.getBackgroundColor());
		cnRootView.setPadding(pRootView.getPadding());
		cnRootView.setBorder((int) pRootView.getBoarderWidth(), pRootView.getBoarderColor());

		int index = 0;
		for (CollageElements elements : pRootView.getElements()) {
			if (elements instanceof GView) {
				GView gView = (GView) elements;

				CNView child = new CNView(pCollageGridViewInfo, cnRootView, gView);
				child.setTextureScaleType(GridChildView.ScaleType.FIT_XY);
				child.setBackgroundColor(COLOR_BACKGROUND);
				child.setClickListener(mClickListener);
				// Ids count only GView elements, so other element types leave no gaps: three cells
				// get 0, 1 and 2 in layout order.
				child.setId(index++);
				addButtonInView(pCollageGridViewInfo, child, gView);

				cnRootView.addView(child);

			}
		}
		
		return cnRootView;
	}
	
	private void addButtonInView(CollageGridViewInfo<CNDrawable> pCollageGridViewInfo, GridChildView<CNDrawable> cnParent, GView gParent) {
		for (CollageElements elements : gParent.getElements()) {
			if (elements instanceof GButton) {
				GButton gButton = (GButton) elements;
				// Only buttons of type "change" become views; any other button type in the layout
				// is skipped.
				if (TYPE_BUTTON_CHANGE.equals(gButton.getType())) {
					final CollageTextureRegion btnChange = CollageAssetsForEdit.getTexture("R.raw.camera_grid.btn_chage");
					// If the button texture can't be loaded, the method returns at once, so later
					// buttons in this cell are not added either.
					if(btnChange == null){
						return;
					}
					CollagePolygon CollagePolygon = getBtnPolygon(btnChange);
					CNButton cnButton = new CNButton(pCollageGridViewInfo, cnParent, CollagePolygon, gButton.getGravity());
					cnButton.setId(ID_BUTTON_CHANGE);
					cnButton.setTexture(btnChange);
					cnButton.setClickListener(mClickListener);
					cnButton.setVisibility(gButton.getVisible());
					cnParent.addView(cnButton);
				}
			}

		}
	}

	/**
	 * Builds the button's hit area as a rectangle the size of its texture, with corners listed
	 * clockwise from the origin: a 96x96 texture gives (0,0), (96,0), (96,96), (0,96).
	 */
	private CollagePolygon getBtnPolygon(CollageTextureRegion btnChange) {

		CollagePolygon polygon = new CollagePolygon();
		polygon.addPoint(0f, 0f);
		polygon.addPoint(btnChange.mTexturePixelWidth, 0f);
		polygon.addPoint(btnChange.mTexturePixelWidth, btnChange.mTexturePixelHeight);
		polygon.addPoint(0f, btnChange.mTexturePixelHeight);

		return polygon;
	}
	
	public void setClickListener(GridChildView.OnClickListener pClickListener) {
		this.mClickListener = pClickListener;
	}

}
