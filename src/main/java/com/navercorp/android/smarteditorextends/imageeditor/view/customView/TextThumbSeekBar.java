/*
 * Draws a seek bar whose current value is printed as text that follows the thumb, either above or
 * below the track. The constructor reads the text style from attributes and installs the track and
 * thumb drawables. When the text is shown, it also widens the padding so the text has room.
 * onLayout records the usable track width, and onDraw combines it with the progress ratio to place
 * the text each frame. Subclasses can change the printed value by overriding
 * getProgressDisplayValue, and can read the track width and thumb radius.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils;

public class TextThumbSeekBar extends AppCompatSeekBar {
	private static final int       TEXT_POSITION_UP            = 0;
	/**
	 * Translucent black (alpha 0x0C); assigned to mShadowPaint, which nothing in this class draws
	 * with.
	 */
	private static final int DEFAULT_SAHDOW_COLOR         = 0x0C000000;
	private static final int DEFAULT_TEXT_POSITION        = TEXT_POSITION_UP;
	private static final int DEFAULT_TEXT_SIZE_DP         = 14;
	private static final int DEFAULT_TEXT_UP_MARGIN_DP    = 3;
	private static final int DEFAULT_TEXT_BOTTOM_MARGIN_DP = 5;

	private TextPaint mTextPaint = new TextPaint();
	private Paint     mShadowPaint;
	private float     mTextSize;
	private float     mTextMargin;
	private int       mTextColor;
	private int       mTextPosition;
	private boolean   mTextVisible;

	/**
	 * Track width between left and right padding, refreshed on every layout; it is 0 until the
	 * first layout, so text drawn before then sits at the left padding.
	 */
	private float  mSeekbarWidth;
	private float  mThumbRadius;


	public TextThumbSeekBar(Context context) {
		this(context, null);
	}

	public TextThumbSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mShadowPaint = new Paint();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextThumbSeekBar);

		mTextColor = a.getColor(R.styleable.TextThumbSeekBar_textColor, Color.WHITE);
		mTextPosition = a.getInt(R.styleable.TextThumbSeekBar_textPosition, DEFAULT_TEXT_POSITION);
		mTextSize = a.getDimension(R.styleable.TextThumbSeekBar_textSize, ScreenUtils.dpToPixel(DEFAULT_TEXT_SIZE_DP));
		// The default gap depends on position: 5dp when the text sits above the track, 3dp when it
		// sits below.
		mTextMargin = a.getDimension(R.styleable.TextThumbSeekBar_textMargin, mTextPosition == TEXT_POSITION_UP ? ScreenUtils.dpToPixel(DEFAULT_TEXT_BOTTOM_MARGIN_DP) : ScreenUtils.dpToPixel(DEFAULT_TEXT_UP_MARGIN_DP));
		mTextVisible = a.getBoolean(R.styleable.TextThumbSeekBar_textVisibility, true);

		a.recycle();

		mShadowPaint.setColor(DEFAULT_SAHDOW_COLOR);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.seekbar));
		Drawable thumdDrawable = ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb);
		// Half the thumb's intrinsic width, kept for subclasses through getThumbRadius.
		mThumbRadius = thumdDrawable.getIntrinsicWidth() / 2F;
		setThumb(thumdDrawable);


		// The fixed 18dp left and 25dp right padding are only applied together with the text band,
		// so a seek bar with hidden text keeps its original horizontal padding.
		final int right = ScreenUtils.dpToPixel(25);
		final int left = ScreenUtils.dpToPixel(18);
		if (mTextVisible) {
			if (mTextPosition == TEXT_POSITION_UP) {
				// Top padding grows by text size plus margin, leaving a band above the track in
				// which getTextLocationY places the baseline.
				setPadding(left, (int) (getPaddingTop() + mTextSize + mTextMargin), right, getPaddingBottom());
			} else {
				setPadding(left, getPaddingTop(), right, (int) (getPaddingBottom() + mTextSize + mTextMargin));
			}
		}
	}

	public TextThumbSeekBar(Context context, @Nullable AttributeSet attrs) {
		// Chains with the platform seekBarStyle so the default seek bar look applies before the
		// custom drawables replace track and thumb.
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		mSeekbarWidth = getWidth() - getPaddingLeft() - getPaddingRight();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mTextVisible) {
			canvas.drawText(String.valueOf(getProgressDisplayValue()), getTextLocationX(), getTextLocationY(), mTextPaint);
		}
	}

	/**
	 * Centres the text over the thumb's position along the track; e.g. left padding 18px, track
	 * width 200px and progress 50 of 100 give x = 18 + 0.5 × 200 = 118.
	 */
	private float getTextLocationX() {
		return getPaddingLeft() + getProgressRatio() * mSeekbarWidth;
	}

	/**
	 * In the upper case, the baseline lands one margin above the top padding, which is the text
	 * size below the original top padding. In the lower case, it lands text size plus margin below
	 * the track's bottom edge, at the foot of the band added to the bottom padding.
	 */
	private float getTextLocationY() {
		float y;
		if (mTextPosition == TEXT_POSITION_UP) {
			y = getPaddingTop() - mTextMargin;
		} else {
			y = getMeasuredHeight() - getPaddingBottom() + mTextSize + mTextMargin;
		}
		return y;
	}

	/**
	 * Fraction of the track covered, e.g. progress 30 with max 120 gives 0.25.
	 */
	protected float getProgressRatio() {
		return getProgress() / (float) getMax();
	}

	public int getProgressDisplayValue() {
		return getProgress();
	}

	protected float getSeekbarWidth() {
		return mSeekbarWidth;
	}

	protected float getThumbRadius() {
		return mThumbRadius;
	}

	public void setTextColor(int textColor) {
		this.mTextColor = textColor;
		mTextPaint.setColor(textColor);
	}

	/**
	 * Only stores the value; the padding reserved in the constructor stays as it was.
	 */
	public void setTextMargin(float textMargin) {
		this.mTextMargin = textMargin;
	}

	/**
	 * Updates the paint used in onDraw; padding set in the constructor is not recomputed.
	 */
	public void setTextSize(float textSize) {
		this.mTextSize = textSize;
		mTextPaint.setTextSize(textSize);
	}

	public void setTextVisible(boolean textVisible) {
		this.mTextVisible = textVisible;
	}
}
