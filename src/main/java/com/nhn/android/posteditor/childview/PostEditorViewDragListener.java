package com.nhn.android.posteditor.childview;

import android.graphics.Bitmap;

/**
 * Drag callbacks run in order: onDragSelected at start, onDragImageChanged for the drag image, and
 * onDrop at the end.
 */
public interface PostEditorViewDragListener {

	/**
	 * 드래그가 시작되었을 경우
	 */
	public void onDragSelected();
	
	/**
	 * 드래그시 이미지의 변경이 필요한 경우 
	 */
	public Bitmap onDragImageChanged(float scaleRate);
	
	/**
	 * 드래그가 끝났을 경우
	 */
	public void onDrop();
}
