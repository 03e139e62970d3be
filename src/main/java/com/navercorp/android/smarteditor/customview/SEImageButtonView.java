/*
 * Draws a small red dot in the top-right corner on top of a normal ImageView. Whether the dot
 * shows is decided at each draw. A RedDotDrawFilter, once set, overwrites the setDrawRedDot flag
 * with its own answer, so the flag only counts while no filter is set.
 */
package com.navercorp.android.smarteditor.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.navercorp.android.smarteditor.R;

/**
 * Image Button
 */
public class SEImageButtonView extends ImageView {

	private boolean drawRedDot = false;
	private Paint mPaint;
	private float redDotRadius;
	private RedDotDrawFilter mRedDotDrawFilter;

	public interface RedDotDrawFilter{
		boolean drawRedDotIfTrue();
	}

	public SEImageButtonView(Context context) {
		super(context);
	}

	public SEImageButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SEImageButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawRedDot( boolean draw ) {
		this.drawRedDot = draw;
		// Redraws at once, so a changed flag shows without waiting for some other redraw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if( mRedDotDrawFilter != null ){
			drawRedDot = mRedDotDrawFilter.drawRedDotIfTrue();
		}
		if( drawRedDot ){
			initResourceIfNeeded();
			// The centre sits one radius in from the right and top edges, so the dot touches both
			// edges; e.g. a 16px reddot_size gives r=8 and a centre at (width-8, 8).
			canvas.drawCircle(getMeasuredWidth() - redDotRadius, redDotRadius, redDotRadius, mPaint);
		}
	}

	private void initResourceIfNeeded() {
		// The paint is built only once, on the first dot drawn; the radius is read again on every
		// call.
		if( mPaint == null ){
			mPaint = new Paint();
			mPaint.setColor(Color.RED);
			mPaint.setAntiAlias(true);
		}
		redDotRadius = getResources().getDimensionPixelSize(R.dimen.reddot_size) * 0.5f;
	}

	/**
	 *
	 * @param filter		어떤 조건에 레드닷이 표시될 수 있는가
	 */
	public void setDrawingRedDot( RedDotDrawFilter filter ) {
		// Setting a filter does not invalidate the view; it takes effect on the next draw.
		this.mRedDotDrawFilter = filter;
	}
}
