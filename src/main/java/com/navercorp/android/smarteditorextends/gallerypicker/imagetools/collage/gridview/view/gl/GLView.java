/*
 * Renders one collage grid cell with OpenGL polygons and turns touch gestures into clicks.
 * Construction sets up a border from the cell's polygon vertices. The XML-based constructor also
 * builds a background fill. setTexture and setTextureScaleType work out where the image polygon
 * sits inside the cell. Each draw call first swaps between the normal and pressed texture
 * according to focus, then paints background, image, child views and border in that order.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.gl;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTextureRegion;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl.GLBoarder;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl.GLDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl.GLPolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

public class GLView extends GridChildView<GLDrawable>{
	/**
	 * Only CENTER and FIT_XY are accepted by mappingTexturePosition; any other type throws there.
	 */
	private ScaleType mScaleType = ScaleType.CENTER;
	
	/**
	 * Created lazily by setBackgroundColor; while null no background is drawn.
	 */
	private GLPolygon mBackgroundViewPolygon = null;
	private GLPolygon mImageViewPolygon = new GLPolygon();

	/**
	 * Drawn last in draw, so it overlays the image and all child views.
	 */
	private GLBoarder mBoarder = new GLBoarder();

	public GLView(CollageGridViewInfo<GLDrawable> context, Rect defaultViewPolygonRect) {
		super(context, defaultViewPolygonRect);
		initView();
	}

	public GLView(CollageGridViewInfo<GLDrawable> context, GridChildView<GLDrawable> parent, CollagePolygon defaultViewPolygon, int tag) {
		super(context, parent, defaultViewPolygon, tag);
		initView();
	}

	public GLView(CollageGridViewInfo<GLDrawable> context, GridChildView<GLDrawable> parent, GView gView){
		super(context, parent, gView);
		initView();

		setBackgroundColor(gView.getBackgroundColor());
	}

	private void initView() {
		initBoarder();
	}

	/**
	 * Border color and width start from the parsed view elements; setBorder can override them
	 * later.
	 */
	private void initBoarder() {
		mBoarder.setVertices(mViewPolygon.getVertex3Df());
		mBoarder.setColor(mGViewElements.getBoarderColor());
		mBoarder.setWidth(mGViewElements.getBoarderWidth());
	}
	
	@Override
	public void draw() {
		draw(mGridViewInfo.getDrawable());
	}

	/**
	 * An invisible view also skips its children, since the child loop is inside this method.
	 * Children are drawn through their no-argument draw, not with the renderer passed here.
	 */
	@Override
	public void draw(GLDrawable renderer){
		if(!mIsVisible){
			return;
		}
		checkPressStatus();

		if(mBackgroundViewPolygon != null){
			mBackgroundViewPolygon.draw(renderer);
		}

		mImageViewPolygon.draw(renderer);
		for(GridChildView<GLDrawable> cv : mGridChildViews){
			cv.draw();
		}

		mBoarder.draw(renderer);
	}

	/**
	 * Uses the pressed texture while focused and one exists, else the normal one; with no normal
	 * texture the image polygon is left as it is. The reference comparison avoids re-setting the
	 * same texture on every frame.
	 */
	private void checkPressStatus() {
		CollageTextureRegion currentTexture;
		if(getFocus() && mPressedTexture != null){
			currentTexture = mPressedTexture;
		}else if(mNormalTexture != null){
			currentTexture = mNormalTexture;
		}else{
			return;
		}

		if(mCurrentTexture != currentTexture){
			mCurrentTexture = currentTexture;
			mImageViewPolygon.setTexture(currentTexture);
		}
	}

	/**
	 * The first call creates the fill polygon over the cell's vertices; later calls only recolor
	 * it.
	 */
	@Override
	public void setBackgroundColor(int color){
		if(mBackgroundViewPolygon == null){
			mBackgroundViewPolygon = new GLPolygon();
			mBackgroundViewPolygon.setVertices(mViewPolygon.getVertex3Df());
		}
		mBackgroundViewPolygon.setColor(color);
	}

	@Override
	public void setBorder(int width, int color) {
		mBoarder.setWidth(width);
		mBoarder.setColor(color);
	}
	
	@Override
	public void setBorder(int width) {
		mBoarder.setWidth(width);
	}
	
	/**
	 * Only the normal texture decides the image geometry; checkPressStatus swaps in the pressed
	 * one at draw time on the same vertices. A null normal texture empties the image polygon.
	 */
	@Override
	public void setTexture(CollageTextureRegion normalTexture, CollageTextureRegion pressedTexture) {
		mNormalTexture = normalTexture;
		mPressedTexture = pressedTexture;

		if(mNormalTexture == null){
			mImageViewPolygon.clear();
			mImageViewPolygon.setTexture(null);
		}else{
			CollagePolygon texturePosition = mappingTexturePosition(mNormalTexture, mScaleType, false);
			mImageViewPolygon.setVertices(texturePosition.getVertex3Df());
			mImageViewPolygon.setTexture(mNormalTexture);
		}
	}

	@Override
	public CollageTextureRegion getTexture() {
		return mNormalTexture;
	}
	
	@Override
	public void setTexture(CollageTextureRegion texture) {
		setTexture(texture, null);
	}

	/**
	 * When the texture is at least as large as the view on both axes, each vertex is shifted so
	 * the bounding box starts at the origin. For example, with bounds left 100 and top 50, the
	 * vertex (300, 250) becomes (200, 200), and mappingTexture then fits it to all sides. A
	 * smaller texture falls back to the superclass placement, and isRecycle is used only there.
	 */
	@Override
	protected CollagePolygon mappingTexturePosition(CollageTextureRegion textureRegion, ScaleType type, boolean isRecycle) {
		if(type != ScaleType.CENTER && type != ScaleType.FIT_XY){
			throw new RuntimeException("a usable scale type is FIT_CENTER and FIT_XY");
		}

		CollagePolygon inputPolygon = new CollagePolygon();
		CollagePolygon outputPolygon = new CollagePolygon();
		
		int w = textureRegion.mTexturePixelWidth;
		int h = textureRegion.mTexturePixelHeight;

		Rect view_rect = getViewPolygon().getRect();
		
		if(w >= view_rect.width() && h >= view_rect.height() ){
			// texture covers the whole view: map it onto the view polygon relative to its bounds
			float[] vertices = mViewPolygon.getVertex3Df();
			Rect boundRect = mViewPolygon.getRect();
			
			for(int i=0; i<vertices.length; i+=3){
				inputPolygon.addPoint((vertices[i]-boundRect.left)*1.0f, (vertices[i+1]-boundRect.top)*1.0f);
			}
		
			// 15: all four sides
			mappingTexture(this, inputPolygon, outputPolygon, 15, true);
			return outputPolygon;
		}else{
			return super.mappingTexturePosition(textureRegion, type, isRecycle);
		}
	}
	
	/**
	 * Only the image vertices are recomputed; the current texture stays bound. Without a normal
	 * texture the type is just stored for the next setTexture.
	 */
	@Override
	public void setTextureScaleType(ScaleType scaleType){
		mScaleType = scaleType;
		if(mNormalTexture == null){
			return;
		}

		//update zoom texture position
		CollagePolygon texturePosition = mappingTexturePosition(mNormalTexture, mScaleType, false);
		mImageViewPolygon.setVertices(texturePosition.getVertex3Df());
	}
	
	/**
	 * A drag that leaves focus where it was counts as a click, reported with the final event e2.
	 */
	@Override
	public void onMove(MotionEvent e1, MotionEvent e2, boolean focusChanged, boolean flag) {
		super.onMove(e1, e2, focusChanged, flag);
		if(!focusChanged){
			onClick(e2);
		}
	}

	@Override
	public void onDoubleClick(MotionEvent e){
		super.onDoubleClick(e);
		onClick(e);
	}
	
	@Override
	public void onScale(MotionEvent e, boolean focusChanged, float scaleFactor) {
		super.onScale(e, focusChanged, scaleFactor);
	}

	/**
	 * A long press, like the double click above, ends in onClick after the default handling.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
		onClick(e);
	}
}
