package com.navercorp.android.smarteditor.toolbar.common.adapter;

/**
 * A text colour swatch with the icon that shows it on the toolbar button.
 */
public class SEFontColorVO extends SEColorVO {
	private final int drawableResId;

	public SEFontColorVO(int color, int drawableResId) {
		super(color);
		this.drawableResId = drawableResId;
	}

	/**
	 * The toolbar button's icon for this colour.
	 */
	public int getDrawableResourceId() {
		return drawableResId;
	}
}
