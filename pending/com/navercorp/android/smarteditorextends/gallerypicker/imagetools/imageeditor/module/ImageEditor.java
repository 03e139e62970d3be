/*
 * Holds the editing state of one image (ImageEditorDO) together with the views that display it,
 * and loads the image into the display view off the main thread. The owner sets the views and
 * calls loadBitmap. The background task decodes the edited copy, or else the source file, scaled
 * to 60% of the screen width. On completion, the first load seeds the state's rectangles from the
 * decoded size. initializeView then derives the draw rectangle and image matrix, places the sign
 * bitmap and applies the matrix to the view. hideLoading marks the editor loaded and posts
 * HIDE_LOADING to the handler. Nearly every view-touching method returns early once releaseViews
 * has cleared the display view.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerAsyncExecutor;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerDataManagerUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerImageEditOptions;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerImageUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class ImageEditor{

	/**
	 * Survives releaseViews, so edits persist while the display views are recreated.
	 */
	private ImageEditorDO imageEditorDO;
	private Handler imageEditorHandler;
	private RelativeLayout signColorListLayoutView;
	private ImageHorizontialListView signColorListView;
	private ImageSignEditText signEditText;
	private ImageEditorView displayImageView;
	private Context context;
	/**
	 * Set only by hideLoading when validateMessage passes; with the one-argument constructor there
	 * is no handler, so it stays false.
	 */
	private boolean loaded = false;

	public ImageEditor(final Context context){
		imageEditorDO = new ImageEditorDO();
		this.context = context;
	}

	public ImageEditor(final Context context, final Handler imageEditorHandler){
		imageEditorDO = new ImageEditorDO();
		this.context = context;
		this.imageEditorHandler = imageEditorHandler;
	}

	public ImageEditorDO getImageEditorDO(){
		// The fallback object is new on each call and is not stored, so changes made to it are
		// lost.
		if(imageEditorDO == null) return new ImageEditorDO();
		return imageEditorDO;
	}

	public void loadBitmap(){
		if(!existDisplayImageView()) return;

		// Target width for decoding, for example 0.6 × 1080 px = 648 px.
		final int displayWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f);

		GalleryPickerAsyncExecutor.execute(new AsyncTask<Object, Void, Bitmap>(){

			// Written in doInBackground and read in onPostExecute; AsyncTask makes background
			// writes visible to the completion callback.
			private RectF originalBitmapRectF = new RectF();

			@Override
			protected void onPreExecute(){
				super.onPreExecute();
			}

			@Override
			protected void onCancelled(){
				hideLoading();
				super.onCancelled();
			}

			@Override
			protected Bitmap doInBackground(Object... params){
				try{
					// A non-blank edited path takes priority, so reloading shows the latest saved
					// edit rather than the untouched source.
					String imagePath = getImageEditorDO().getEditDetailPath();
					if(StringUtils.isBlank(imagePath))
						imagePath = getImageEditorDO().getSrcImagePath();

					originalBitmapRectF = GalleryPickerImageUtils.readThumbnailSize(imagePath);

					return GalleryPickerImageUtils.resizeFitBitmap(new File(imagePath), displayWidth, new GalleryPickerImageEditOptions(false));
				}catch(Throwable e){
					return null;
				}
			}

			@Override
			protected void onPostExecute(final Bitmap bitmap){

				// The views may have been released while decoding ran; loading is still hidden so
				// the indicator does not stay up.
				if(!existDisplayImageView()){
					hideLoading();
					super.onPostExecute(bitmap);
					return;
				}

				if(bitmap == null){
					Toast.makeText(context, R.string.imageeditor_toast_editing_error, Toast.LENGTH_SHORT).show();
					hideLoading();
					super.onPostExecute(bitmap);
					return;
				}

				final RectF bitmapRectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// Only the first load seeds the rectangles from the decoded size; later loads keep
				// whatever editing state already exists.
				if(!getImageEditorDO().isInitialized()){
					getImageEditorDO().initialize();
					getImageEditorDO().setImageRectF(new RectF(bitmapRectF));
					getImageEditorDO().setSrcRectF(new RectF(bitmapRectF));
					getImageEditorDO().setSignRectF(new RectF(bitmapRectF));
					getImageEditorDO().setOriginalBitmapRectF(originalBitmapRectF);
				}

				if(existDisplayImageView()){
					ImageEditor.this.displayImageView.initialize();
					ImageEditor.this.displayImageView.setImageBitmap(bitmap);
				}

				// Runs after the new bitmap is set; hideLoading comes last, so the indicator goes
				// away only after the matrix has been applied.
				initializeView();
				hideLoading();
				super.onPostExecute(bitmap);
			}
		});
	}

	private void initializeView(){

		if(!existDisplayImageView()) return;

		// The view's initial draw rectangle is used only when the state has none yet, so a
		// restored draw rectangle is kept.
		if(!imageEditorDO.existDrawRectF()){

			setDrawRectF(new RectF(displayImageView.getInitialDrawRectF()));
		}

		// The return value is unused; updateView then pushes the state's image matrix to the view.
		findImageMatrix();
		setSignDrawable();
		updateView();
	}

	public void updateView(){
		displayImageView.setImageMatrix(getImageEditorDO().getImageMatrix());
	}

	public Matrix findImageMatrix(){
		return findImageMatrix(imageEditorDO.getDrawRectF());
	}

	/**
	 * When cropped, re-applies the stored draw rectangle and returns the stored matrix unscaled.
	 * Otherwise it appends a centered fit of imageRectF into drawRectF to the stored matrix. For
	 * example, a 600×400 image fitted into a 300×300 draw rectangle scales by 0.5 to 300×200 and
	 * shifts down by 50.
	 */
	public Matrix findImageMatrix(final RectF drawRectF){

		if(getImageEditorDO().isCropped()){

			setDrawRectF(getDrawRectF());

			return getImageEditorDO().getImageMatrix();
		}

		final RectF imageRectF = getImageEditorDO().getImageRectF();
		final Matrix cropMatrix = getImageEditorDO().getImageMatrix();

		// If either rectangle is null, the stored matrix is returned without changes.
		if(imageRectF != null && drawRectF != null){

			final Matrix resultMatrix = new Matrix();

			resultMatrix.setRectToRect(imageRectF, drawRectF, Matrix.ScaleToFit.CENTER);

			cropMatrix.postConcat(resultMatrix);

			// mapRect(dst, src) writes srcRectF, mapped through the combined matrix, into
			// imageRectF.
			cropMatrix.mapRect(imageRectF, imageEditorDO.getSrcRectF());
		}
		return cropMatrix;
	}

	public void setOnDrawListener(ImageEditorDrawListener listener){
		if(displayImageView == null) return;

		displayImageView.setOnDrawListener(listener);
	}

	public void clearOnDrawListener(){
		if(displayImageView == null) return;

		displayImageView.clearOnDrawListener();
		// Also removes any touch listener, so gestures stop reaching the editor.
		displayImageView.setOnTouchListener(null);
	}

	public void invalidateDisplayImageView(){
		if(displayImageView == null) return;

		displayImageView.invalidate();
	}

	/**
	 * Unlike releaseViews, this tears down the editing state as well as the view's image.
	 */
	public void destroy(){
		imageEditorDO.destroy();
		if(displayImageView != null){
			displayImageView.setImageBitmap(null);
			displayImageView.destory();
		}
	}

	/**
	 * Only views are dropped; imageEditorDO and the handler are kept for a later reattach.
	 */
	public void releaseViews() {
		this.displayImageView = null;

		if (signEditText != null) {
			signEditText.destory();
			signEditText = null;
		}

		if (signColorListView != null) {
			signColorListView.destory();
			signColorListView = null;
		}

		this.signColorListLayoutView = null;
	}

	public String toString(){
		return String.format("ImageEditor imageEditorDO %s", imageEditorDO);
	}

	public Rect getDisplayImageViewRect(){

		if(!existDisplayImageView()) return new Rect();

		// The Rect fields hold padding values, not bounds; the convert methods use only left and
		// top as an offset.
		final Rect displayRect = new Rect(displayImageView.getPaddingLeft(), displayImageView.getPaddingTop(), displayImageView.getPaddingRight(), displayImageView.getPaddingBottom());

		return displayRect;
	}

	public void setDisplayImageViewOnTouchListener(View.OnTouchListener listener){

		if(!existDisplayImageView()) return;

		displayImageView.setOnTouchListener(listener);
	}

	public RectF getInitialDrawRectF(){
		if(!existDisplayImageView()){
			return new RectF();
		}

		return displayImageView.getInitialDrawRectF();
	}

	public void setInitialDrawRectF(RectF rect){
		if(!existDisplayImageView()){
			return;
		}

		displayImageView.setInitialDrawRectF(rect);
	}

	public RectF getDrawRectF(){

		if(!existDisplayImageView()){
			return new RectF();
		}

		return imageEditorDO.getDrawRectF();
	}

	/**
	 * Keeps the view and the state in step; with no view, the state is not updated either.
	 */
	public void setDrawRectF(RectF drawRect){

		if(!existDisplayImageView()){
			return;
		}

		displayImageView.setDrawRectF(drawRect);

		imageEditorDO.setDrawRectF(drawRect);
	}

	public Handler getImageEditorHandler(){
		return imageEditorHandler;
	}

	private void hideLoading(){

		// Skipped when the handler or context is missing or the activity is finishing, in which
		// case loaded is not set.
		if(!validateMessage()){
			return;
		}

		loaded = true;

		imageEditorHandler.sendEmptyMessage(ImageEditorMessages.HIDE_LOADING.getCode());

	}

	private boolean validateMessage(){
		if(imageEditorHandler == null){
			return false;
		}if(context == null){
			return false;
		}if(context instanceof Activity){
			Activity activity = (Activity)context;

			if(activity.isFinishing()){
				return false;
			}
		}
		return true;
	}

	/**
	 * Shifts from matrix space into view space by the left and top padding; for example, padding
	 * (16, 8) moves (0, 0) to (16, 8). convertMatrixCoord undoes this.
	 */
	public void convertViewCoord(final RectF rectF){

		if(rectF == null){ return; }

		if(!existDisplayImageView()){ return; }

		final Rect viewRect = getDisplayImageViewRect();

		rectF.offset(viewRect.left, viewRect.top);
	}

	public void convertMatrixCoord(final RectF rectF){

		if(rectF == null){ return; }

		if(!existDisplayImageView()){ return; }

		final Rect viewRect = getDisplayImageViewRect();

		rectF.offset(-viewRect.left, -viewRect.top);
	}

	public void setSignDrawable(){

		if(!existDisplayImageView()){ return; }

		if(imageEditorDO == null){ return; }

		// With no sign bitmap, the display view's sign drawable and rectangle are left unchanged.
		if(imageEditorDO.getSignTextBitmap() == null){
			return;
		}

		displayImageView.setSignDrawable(new BitmapDrawable(imageEditorDO.getSignTextBitmap()));

		// A copy is offset, so the stored sign rectangle stays in matrix coordinates; the result
		// is rounded to whole pixels for the view.
		final RectF returnVector = new RectF(imageEditorDO.getSignRectF());
		convertViewCoord(returnVector);
		displayImageView.setSignRectF(GalleryPickerDataManagerUtils.rectFToRectRound(returnVector));
	}

	private boolean existDisplayImageView(){
		return displayImageView != null;
	}

	public ImageEditorView getDisplayImageView(){
		return displayImageView;
	}

	public RelativeLayout getSignColorListLayoutView(){
		return signColorListLayoutView;
	}

	public ImageHorizontialListView getSignColorListView() {
		return signColorListView;
	}

	public ImageSignEditText getSignEditText() {
		return signEditText;
	}

	public boolean isLoaded(){
		return loaded;
	}

	public void setDisplayColorImageLayoutView(final RelativeLayout signColorListLayoutView){
		this.signColorListLayoutView = signColorListLayoutView;
	}

	public void setDisplayColorImageView(final ImageHorizontialListView signColorListView){
		this.signColorListView = signColorListView;
	}

	public void setDisplayEditImageView(final ImageSignEditText signEditText){
		this.signEditText = signEditText;
	}

	public void setDisplayImageView(final ImageEditorView displayImageView){
		this.displayImageView = displayImageView;
	}
}
