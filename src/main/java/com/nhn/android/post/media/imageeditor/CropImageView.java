/*
 * Works in three spaces: the drawable's own pixels, the fit-center placement given by the image
 * matrix, and view coordinates that include padding. The frame lives in view coordinates and is
 * built lazily, both at draw time and when the crop rect is asked for. setAspect empties the frame
 * so it is rebuilt. Touches only translate it.
 */
package com.nhn.android.post.media.imageeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the picture to crop and a crop frame over it. The frame keeps the asked aspect (the whole
 * picture when none is given) at the largest size that fits; a drag moves it over the picture.
 */
public class CropImageView extends ImageView {

	private final Paint framePaint = new Paint();
	private final RectF frame = new RectF();
	private int aspectX;
	private int aspectY;
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
	}

	public void setAspect(int aspectX, int aspectY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		frame.setEmpty();
		invalidate();
	}

	/**
	 * The crop frame in the picture's own pixels.
	 */
	public RectF getCropRect() {
		RectF bounds = getImageBounds();
		ensureFrame(bounds);
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		RectF rect = new RectF(frame);
		// Removes the padding that getImageBounds adds, before the inverted image matrix maps the
		// frame into picture pixels.
		rect.offset(-getPaddingLeft(), -getPaddingTop());
		inverse.mapRect(rect);
		return rect;
	}

	private RectF getImageBounds() {
		RectF bounds = new RectF();
		if (getDrawable() != null) {
			bounds.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
			getImageMatrix().mapRect(bounds);
			bounds.offset(getPaddingLeft(), getPaddingTop());
		}
		return bounds;
	}

	private void ensureFrame(RectF bounds) {
		// An existing frame is kept, so drags survive redraws. With no drawable the bounds are
		// empty, and no frame is made.
		if (!frame.isEmpty() || bounds.isEmpty()) {
			return;
		}
		float width = bounds.width();
		float height = bounds.height();
		if (aspectX > 0 && aspectY > 0) {
			// Trims the side that is too long. Bounds of 800x600 with aspect 1:1 give 800 > 600,
			// so the width becomes 600 and a 600x600 frame is centred.
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		frame.set(0, 0, width, height);
		frame.offset(bounds.centerX() - width / 2, bounds.centerY() - height / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ensureFrame(getImageBounds());
		canvas.drawRect(frame, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			RectF bounds = getImageBounds();
			// Clamps the finger's movement so the frame stays on the image: dx lies between the
			// gap to the left edge and the gap to the right edge.
			float dx = Math.max(bounds.left - frame.left, Math.min(bounds.right - frame.right, event.getX() - lastX));
			float dy = Math.max(bounds.top - frame.top, Math.min(bounds.bottom - frame.bottom, event.getY() - lastY));
			frame.offset(dx, dy);
			invalidate();
		}
		// Recorded on every event, ACTION_DOWN included, so the first move is measured from the
		// touch point.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
