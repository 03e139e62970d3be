/*
 * Image view that draws its content, then outlines its measured bounds with a line in a
 * translucent black colour and a stroke width taken from resources.
 */
package com.nhn.android.posteditor.childview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nhn.android.posteditor.R;

public class PostEditorSimpleImageView extends ImageView {

	private Paint outerLinePaint;

	public PostEditorSimpleImageView(Context context) {
		super(context);
		init();
	}

	public PostEditorSimpleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PostEditorSimpleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		outerLinePaint = new Paint();
		outerLinePaint.setColor(getResources().getColor(R.color.black_opacity_10));
		outerLinePaint.setStrokeWidth(getResources().getDimension(
				R.dimen.post_editor_simple_image_out_line_stroke_width));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// Each group of four values is one segment (x0, y0, x1, y1): the top, right, bottom and
		// left edges.
		canvas.drawLines(
				new float[] { 0, 0, width, 0, width, 0, width, height, width, height, 0, height, 0,
						height, 0, 0 }, outerLinePaint);
	}
}
