/*
 * Loads one image into an editing view and keeps that view in step with the editing state held in
 * an ImageEditorDO. The hosting fragment attaches views and then calls loadBitmap, which decodes
 * the image in the background at a fitted size. On the first successful load it seeds the state's
 * rects; it then sets the draw rect, computes the image matrix, places the sign bitmap and applies
 * the matrix. The start and end of loading go to an optional Handler as messages, and the loaded
 * flag follows them. Most view operations return early when no display view is attached, so calls
 * after releaseViews have no effect.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module;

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

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.HorizontialListView;
import com.nhn.android.post.imageviewer.tools.ImageEditOptions;
import com.nhn.android.post.imageviewer.tools.ImageUtils;
import com.nhn.android.post.imageviewer.util.DataManagerUtils;
import com.nhn.android.post.tools.AsyncExecutor;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class ImageEditor {
	private ImageEditorView displayImageView;
	private ImageSignEditText signEditText;
	private RelativeLayout signColorListLayoutView;
	private HorizontialListView signColorListView;
	/**
	 * The editing state lives here rather than in the views, so it outlives releaseViews and view
	 * recreation.
	 */
	private ImageEditorDO imageEditorDO = new ImageEditorDO();
	private boolean loaded = false;
	private Context context;
	private Handler imageEditorHandler;
	
	/**
	 * Without a handler, loading messages are never sent and `loaded` stays false.
	 */
	public ImageEditor(Context context) {
		this.context = context;
	}
	
	public ImageEditor(Context context, Handler imageEditorHandler) {
		this.context = context;
		this.imageEditorHandler = imageEditorHandler;
	}
	
	public ImageEditorDO getImageEditorDO() {
		// A replacement made for a null field is not stored, so changes made to it are not kept.
		return (imageEditorDO == null) ? new ImageEditorDO() : imageEditorDO;
	}

	public void loadBitmap() {
		if (!existDisplayImageView()) {
			return;
		}
		// The decode target is 60% of screen width; for example, a 1080 px wide screen gives 648.
		final int displayWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6f);
		AsyncTask<Object, Void, Bitmap> loadBitmapTask = new AsyncTask<Object, Void, Bitmap>() {
			private RectF originalBitmapRectF = new RectF();

			@Override
			protected void onPreExecute() {
				showLoading();
				super.onPreExecute();
			}

			@Override
			protected void onCancelled() {
				hideLoading();
				super.onCancelled();
			}

			@Override
			protected Bitmap doInBackground(Object... params) {
				try {
					// A non-blank edited path takes priority; otherwise the source image is
					// decoded.
					String source = getImageEditorDO().getEditDetailPath();
					if(StringUtils.isBlank(source)) {
						source = getImageEditorDO().getSrcImagePath();
					}
					originalBitmapRectF = ImageUtils.readThumbnailSize(source);
					// Any failure returns null, which onPostExecute reports with a toast.
					return ImageUtils.resizeFitBitmap(new File(source), displayWidth, new ImageEditOptions(false));
				} catch (Throwable e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The views may have been released while decoding, so loading is ended without
				// touching them.
				if (!existDisplayImageView()) {
					hideLoading();
					super.onPostExecute(bitmap);
					return;
				}
				if (bitmap == null) {
					Toast.makeText(context, R.string.imageeditor_error, Toast.LENGTH_SHORT).show();
					hideLoading();
					return;
				}
				RectF bitmapRectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// The rects are seeded only on the first load, so a reload keeps earlier edits.
				if(!getImageEditorDO().isInitialized()) {
					getImageEditorDO().initialize();
					getImageEditorDO().setImageRectF(new RectF(bitmapRectF));
					getImageEditorDO().setSrcRectF(new RectF(bitmapRectF));
					getImageEditorDO().setSignRectF(new RectF(bitmapRectF));
					getImageEditorDO().setOriginalBitmapRectF(originalBitmapRectF);
				}
				if (existDisplayImageView()) {
					displayImageView.initialize();
					displayImageView.setImageBitmap(bitmap);
				}
				initializeView();
				hideLoading();
				super.onPostExecute(bitmap);
			}
		};
		AsyncExecutor.execute(loadBitmapTask);
	}

	private void initializeView() {
		if(!existDisplayImageView()) {
			return;
		}
		// The view's initial draw rect is used only when the state has none yet.
		if(!imageEditorDO.existDrawRectF()) {
			setDrawRectF(new RectF(displayImageView.getInitialDrawRectF()));
		}
		findImageMatrix();
		setSignDrawable();			
		updateView();
	}

	public void updateView() {
		displayImageView.setImageMatrix(getImageEditorDO().getImageMatrix());
	}

	public Matrix findImageMatrix() {
		return findImageMatrix(imageEditorDO.getDrawRectF());
	}

	/**
	 * For a cropped image the current draw rect is reapplied and the stored matrix returned
	 * unchanged. Otherwise the image rect is fitted, centred, into drawRect and that fit is
	 * post-concatenated onto the stored matrix. The mapped source rect is then written back into
	 * the image rect. For example, 800×600 fitted into 400×400 scales by 0.5 and gives 400×300
	 * offset 50 down.
	 */
	public Matrix findImageMatrix(RectF drawRect) {
        if(getImageEditorDO().isCropped()) {
	        setDrawRectF(getDrawRectF());
	        return getImageEditorDO().getImageMatrix();
        }
        RectF imageRectF = getImageEditorDO().getImageRectF();
        Matrix imageMatrix = getImageEditorDO().getImageMatrix();
        if (imageRectF != null && drawRect != null) {
			Matrix matrix = new Matrix();
			matrix.setRectToRect(imageRectF, drawRect, Matrix.ScaleToFit.CENTER);
			imageMatrix.postConcat(matrix);
			imageMatrix.mapRect(imageRectF, imageEditorDO.getSrcRectF());
		}
        return imageMatrix;
	}

	public void setOnDrawListener(ImageEditorDrawListener onDrawListener) {
		if (displayImageView == null) {
			return;
		}
		displayImageView.setOnDrawListener(onDrawListener);
	}
	
	public void clearOnDrawListener() {
		if (displayImageView == null) {
			return;
		}
		displayImageView.clearOnDrawListener();
		displayImageView.setOnTouchListener(null);
	}

	public void invalidateDisplayImageView() {
		if (displayImageView == null) {
			return;
		}
		displayImageView.invalidate();
	}

	/**
	 * Frees the editing state and the display view's bitmap; releaseViews, by contrast, only drops
	 * view references and tears down the sign views.
	 */
	public void destroy() {
		imageEditorDO.destroy();
		if (displayImageView != null) {
			displayImageView.setImageBitmap(null);
			displayImageView.destory();
		}
	}
	public void releaseViews() {
		displayImageView = null;
		if(signEditText != null) {
			signEditText.destory();
			signEditText = null;
		}
		if(signColorListView != null) {
			signColorListView.destory();
			signColorListView = null;
		}
		signColorListLayoutView = null;
	}

	@Override
	public String toString() {
		return String.format("ImageEditor imageEditorDO %s", imageEditorDO);
	}
	
    public Rect getDisplayImageViewRect() {
    	if(!existDisplayImageView()) {
    		return new Rect();
    	}
    	// The padding on each side is returned in a Rect, whose left and top are used as offsets
    	// by the coordinate conversions.
    	return new Rect(displayImageView.getPaddingLeft(), displayImageView.getPaddingTop(), displayImageView.getPaddingRight(), displayImageView.getPaddingBottom());
    }
    
    public void setDisplayImageViewOnTouchListener(View.OnTouchListener onTouchListener) {
    	if(!existDisplayImageView()) {
    		return;
    	}
    	displayImageView.setOnTouchListener(onTouchListener);
    }
    
    public RectF getInitialDrawRectF() {
    	if(!existDisplayImageView()) {
    		return new RectF();
    	}
		return displayImageView.getInitialDrawRectF();
	}

	public void setInitialDrawRectF(RectF initialDrawRectF) {
    	if(!existDisplayImageView()) {
    		return;
    	}
		displayImageView.setInitialDrawRectF(initialDrawRectF);
	}
	
	public RectF getDrawRectF() {
    	if(!existDisplayImageView()) {
    		return new RectF();
    	}
		return imageEditorDO.getDrawRectF();
	}

	public void setDrawRectF(RectF drawRectF) {
    	if(!existDisplayImageView()) {
    		return;
    	}
		displayImageView.setDrawRectF(drawRectF);
		imageEditorDO.setDrawRectF(drawRectF);
	}
	
	private void showLoading() {
        if (!validateMessage()) {
            return;
        }
        // `loaded` changes only when the message can actually be sent.
        loaded = false;
        imageEditorHandler.sendEmptyMessage(ImageEditorMessages.SHOW_LOADING.getCode());
	}

	private void hideLoading() {
        if (!validateMessage()) {
            return;
        }
        loaded = true;
        imageEditorHandler.sendEmptyMessage(ImageEditorMessages.HIDE_LOADING.getCode());
	}
	
    /**
     * Refuses when there is no handler or context, or when the context is a finishing Activity.
     */
    private boolean validateMessage() {
        if (imageEditorHandler == null || context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
    
	/**
	 * Shifts a rect by the view's left and top padding; with padding 16 and 24, (0,0) becomes
	 * (16,24). convertMatrixCoord reverses this.
	 */
	public void convertViewCoord(RectF rectF) {
		if (rectF == null) {
			return;
		}
    	if(!existDisplayImageView()) {
    		return;
    	}
		Rect rect = getDisplayImageViewRect();
		rectF.offset(rect.left, rect.top);
	}
	public void convertMatrixCoord(RectF rectF) {
		if (rectF == null) {
			return;
		}
    	if(!existDisplayImageView()) {
    		return;
    	}
		Rect rect = getDisplayImageViewRect();
		rectF.offset(-rect.left, -rect.top);
	}
	
	public void setSignDrawable() {
    	if(!existDisplayImageView()) {
    		return;
    	}
    	if(imageEditorDO == null || imageEditorDO.getSignTextBitmap() == null) {
    		return;
    	}
        displayImageView.setSignDrawable(new BitmapDrawable(imageEditorDO.getSignTextBitmap()));
        
        // The sign rect is copied, moved into view coordinates and rounded to whole pixels for the
        // view.
        RectF textRect = new RectF(imageEditorDO.getSignRectF());
        convertViewCoord(textRect);
        displayImageView.setSignRectF(DataManagerUtils.rectFToRectRound(textRect));
    }
        
    private boolean existDisplayImageView() {
        return displayImageView != null;
    }

	public ImageEditorView getDisplayImageView() {
		return displayImageView;
	}

	public Handler getImageEditorHandler() {
		return imageEditorHandler;
	}

	public RelativeLayout getSignColorListLayoutView() {
		return signColorListLayoutView;
	}

	public HorizontialListView getSignColorListView() {
		return signColorListView;
	}

	public ImageSignEditText getSignEditText() {
		return signEditText;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setDisplayColorImageLayoutView(RelativeLayout relativeLayout) {
		this.signColorListLayoutView = relativeLayout;
	}
	public void setDisplayColorImageView(HorizontialListView horizontialListView) {
		this.signColorListView = horizontialListView;
	}
	public void setDisplayEditImageView(ImageSignEditText imageSignEditText) {
		this.signEditText = imageSignEditText;
		
	}
	public void setDisplayImageView(ImageEditorView imageEditorView) {
		this.displayImageView = imageEditorView;
	}
}
