/*
 * Loads a bitmap through a Volley ImageLoader, then moves the image only by its matrix. zoomTo
 * sets an absolute scale and offset, zoomAround rescales around a point, and a drag translates.
 * currentScale tracks the matrix's scale. Compared with fitZoomScale, it decides which way a
 * double tap goes and whether the pager listener enables or disables swiping. The view does not
 * compute fitZoomScale; it stays 1 until setFitZoomScale is called.
 */
package com.nhn.android.post.volley.volleyview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Image view that loads its bitmap through a Volley ImageLoader and zooms in two levels: the fit
 * scale and twice that. A double tap switches level around the tapped point; while zoomed in, a
 * drag pans the image and the pager's swiping is turned off through the listener.
 */
public class TwoLevelDoubleTapZoomNetworkImageView extends ImageView {

	/**
	 * The zoomed-in level is twice the fit scale; a fit of 0.5 gives 1.0.
	 */
	private static final float ZOOM_IN_FACTOR = 2.0f;

	public interface EnableViewPagerScrollListener {
		void enableScroll();

		void disableScroll();
	}

	private final Matrix imageMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private ImageLoader.ImageListener delegateImageListener;
	private ImageLoader.ImageContainer imageContainer;
	private EnableViewPagerScrollListener enableViewPagerScrollListener;
	/**
	 * The scale at which the image fits the view. Both zoom levels derive from it.
	 */
	private float fitZoomScale = 1.0f;
	/**
	 * The scale last applied by zoomTo or zoomAround. Drags change only translation, so it stays
	 * right while panning.
	 */
	private float currentScale = 1.0f;

	public TwoLevelDoubleTapZoomNetworkImageView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture, including
				// the second tap.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// When zoomed in, returns to the centred fit scale. Otherwise zooms to twice the
				// fit scale, keeping the tapped point under the finger.
				if (isZoomedIn()) {
					zoomToFit();
				} else {
					zoomAround(fitZoomScale * ZOOM_IN_FACTOR, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At fit scale a drag is not consumed, so onTouchEvent passes it on to ImageView.
				if (!isZoomedIn()) {
					return false;
				}
				// Scroll distances are the previous position minus the current one. They are
				// negated so the image follows the finger.
				imageMatrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(imageMatrix);
				return true;
			}
		});
	}

	public void setDelegateImageListener(ImageLoader.ImageListener delegateImageListener) {
		this.delegateImageListener = delegateImageListener;
	}

	public void setEnableViewPagerScrollListener(EnableViewPagerScrollListener listener) {
		this.enableViewPagerScrollListener = listener;
	}

	public void setFitZoomScale(float fitZoomScale) {
		this.fitZoomScale = fitZoomScale;
	}

	/**
	 * Starts loading the URL; the bitmap is shown and handed on to the delegate listener.
	 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
		if (imageContainer != null) {
			// Cancels the earlier load so a late answer for an old URL does not replace the new
			// image.
			imageContainer.cancelRequest();
		}
		imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley answers a cache miss at once with a null bitmap. The delegate is still
				// called with that answer, then again when the image arrives.
				if (response.getBitmap() != null) {
					setImageBitmap(response.getBitmap());
				}
				if (delegateImageListener != null) {
					delegateImageListener.onResponse(response, isImmediate);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (delegateImageListener != null) {
					delegateImageListener.onErrorResponse(error);
				}
			}
		});
	}

	/**
	 * Shows the image at the given scale with its top-left corner at (dx, dy).
	 */
	public void zoomTo(float scale, float dx, float dy) {
		// Set before the matrix changes so that notifyScrollState sees the new level.
		currentScale = scale;
		imageMatrix.reset();
		imageMatrix.postScale(scale, scale);
		imageMatrix.postTranslate(dx, dy);
		setImageMatrix(imageMatrix);
		notifyScrollState();
	}

	private void zoomToFit() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		// Centres the scaled image. For example, a 1000x500 image at fit 0.5 in a 600x400 view is
		// placed at (50, 75).
		zoomTo(fitZoomScale, (getWidth() - drawable.getIntrinsicWidth() * fitZoomScale) / 2,
				(getHeight() - drawable.getIntrinsicHeight() * fitZoomScale) / 2);
	}

	private void zoomAround(float scale, float focusX, float focusY) {
		// The matrix already holds currentScale, so scaling by the ratio reaches the target. For
		// example, fit 0.5 and target 1.0 give a factor of 2.
		float factor = scale / currentScale;
		currentScale = scale;
		imageMatrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(imageMatrix);
		notifyScrollState();
	}

	private boolean isZoomedIn() {
		// Strictly greater, so the fit scale itself counts as not zoomed in and leaves pager
		// swiping on.
		return currentScale > fitZoomScale;
	}

	/**
	 * Runs after each scale change: the pager can swipe at fit scale and cannot while zoomed in.
	 */
	private void notifyScrollState() {
		if (enableViewPagerScrollListener == null) {
			return;
		}
		if (isZoomedIn()) {
			enableViewPagerScrollListener.disableScroll();
		} else {
			enableViewPagerScrollListener.enableScroll();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the detector does not consume fall through to ImageView's own handling.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
