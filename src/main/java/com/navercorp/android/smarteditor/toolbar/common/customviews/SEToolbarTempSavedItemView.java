/*
 * A toolbar item that shows a save label with a saved-count label to its right and draws a
 * vertical divider between them. onMeasure hides the count label when its text is null or "0", and
 * sizes the item to the widths of the visible labels. onLayout then places the labels left to
 * right from those measured widths. dispatchDraw draws the divider only while the count label is
 * visible, using the color and width given to setBorderWidth.
 */
package com.navercorp.android.smarteditor.toolbar.common.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.apache.commons.lang3.StringUtils;

public class SEToolbarTempSavedItemView extends SEToolbarItemView {

	/**
	 * Fixed left-hand label; its width is where the count label starts.
	 */
	private TextView mSavedBtn;
	/**
	 * Right-hand count label; whether it is shown is decided from its text on each measure pass.
	 */
	private TextView mSavedCntBtn;

	/**
	 * Created on the first draw and reused after that.
	 */
	private Paint 	mPaint;

	/**
	 * Divider color and stroke width; both stay 0 until setBorderWidth is called, and color 0 is
	 * fully transparent.
	 */
	private int mBorderColor;
	private int mBorderWidth;

	public SEToolbarTempSavedItemView(Context context) {
		super(context);
		init(context, null);
	}

	public SEToolbarTempSavedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SEToolbarTempSavedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Horizontal padding for both labels, 5dp converted to pixels for this display.
		int padding = SEUtils.dpToPixel(5f, getContext());

		mSavedBtn = new TextView(context);
		mSavedBtn.setId(R.id.btn_tempsaved);
		mSavedBtn.setText(R.string.smarteditor_button_save);
		mSavedBtn.setMinWidth(SEUtils.dpToPixel(50f, context));
		mSavedBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mSavedBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		mSavedBtn.setHighlightColor(Color.parseColor("#00c73c"));
		mSavedBtn.setTextColor(Color.parseColor("#7f7f7f"));
		mSavedBtn.setPadding(padding, 0, padding, 0);
		addView(mSavedBtn);

		mSavedCntBtn = new TextView(context);
		mSavedCntBtn.setId(R.id.btn_tempsaved_cnt);
		mSavedCntBtn.setMinWidth(SEUtils.dpToPixel(50f, context));
		mSavedCntBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		mSavedCntBtn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mSavedCntBtn.setPadding(padding, 0, padding, 0);
		mSavedCntBtn.setHighlightColor(Color.parseColor("#00c73c"));
		mSavedCntBtn.setTextColor(Color.parseColor("#7f7f7f"));
		addView(mSavedCntBtn);

	}

	/**
	 * Does nothing: this item shows text labels rather than an icon.
	 */
	@Override
	public void setIconResource(int resId) {
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = 0;

		// A null or "0" count hides the label, so e.g. text "3" shows it and "0" collapses the
		// item to the save label alone.
		if (mSavedCntBtn.getText() != null && !StringUtils.equals("0", mSavedCntBtn.getText().toString())) {
			mSavedCntBtn.setVisibility(View.VISIBLE);
			// Visibility is set before measuring, so measureChildren skips the label when it is
			// GONE and onLayout sees the same state.
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			// Width is the sum of the children, e.g. 150px + 120px = 270px; the parent's width
			// limit is not applied.
			measuredWidth = mSavedBtn.getMeasuredWidth() + mSavedCntBtn.getMeasuredWidth();
		} else {
			mSavedCntBtn.setVisibility(View.GONE);
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			measuredWidth = mSavedBtn.getMeasuredWidth();
		}

		// Height is the size part of the parent's spec whatever its mode, e.g. AT_MOST 120px gives
		// 120px.
		widthMeasureSpec = measuredWidth;
		heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// x where the save label ends and the count label begins.
		int positionW = mSavedBtn.getMeasuredWidth();

		mSavedBtn.layout(0, 0, positionW, mSavedBtn.getMeasuredHeight());

		// A GONE label keeps its previous bounds, which is why the divider is only drawn for a
		// VISIBLE one.
		if (mSavedCntBtn.getVisibility() != View.GONE) {
			mSavedCntBtn.layout(positionW, 0, positionW + mSavedCntBtn.getMeasuredWidth(), mSavedCntBtn.getMeasuredHeight());
		}

	}

	@Override
	protected void dispatchDraw(@NonNull Canvas canvas) {
		if (mPaint == null) {
			mPaint = new Paint();
		}

		// Children are drawn first so the divider lies on top of them.
		super.dispatchDraw(canvas);
		if (mSavedCntBtn != null && mSavedCntBtn.getVisibility() == View.VISIBLE) {
			mPaint.setColor(mBorderColor);
			mPaint.setStrokeWidth(mBorderWidth);
			// The line is centered on the count label's left edge; integer division means a width
			// of 3 shifts it by 1px.
			canvas.drawLine(mSavedCntBtn.getLeft() - (mBorderWidth / 2), 0, mSavedCntBtn.getX() - (mBorderWidth / 2), mSavedCntBtn.getBottom(), mPaint);
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Lets children declared in XML carry margin attributes.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added in code without params wrap their width and fill the height.
		return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
	}

	/**
	 * Sets only the divider's color and stroke width; call invalidate for an already drawn view to
	 * repaint.
	 */
	public void setBorderWidth(int color, int size) {
		mBorderColor = color;
		mBorderWidth = size;
	}
}
