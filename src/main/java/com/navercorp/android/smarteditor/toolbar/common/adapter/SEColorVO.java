package com.navercorp.android.smarteditor.toolbar.common.adapter;

/**
 * One colour swatch of a colour list.
 */
public class SEColorVO {
	private final int color;

	public SEColorVO(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
