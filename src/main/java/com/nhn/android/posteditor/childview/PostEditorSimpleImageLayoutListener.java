package com.nhn.android.posteditor.childview;

import android.graphics.RectF;

import com.nhn.android.posteditor.PostEditorViewData;

/**
 * Supplies crop ratios for a simple image child. Only a two-element array is used: {0, 1} means
 * centred, otherwise the first value is the top offset as a fraction of the scaled height.
 */
public interface PostEditorSimpleImageLayoutListener {

	/**
	 * 파일의 실제 크기와 ImageView 크기를 이용해 Crop 비율을 반환
	 * 
	 * @param targetRectF 실제 파일의 크기
	 * @param viewRectF ImageView크기
	 */
	public float[] onChangeSizeRectF(RectF targetRectF, RectF viewRectF);

	/**
	 * Sent with child clicks. May be null.
	 */
	public PostEditorViewData getViewData();
}
