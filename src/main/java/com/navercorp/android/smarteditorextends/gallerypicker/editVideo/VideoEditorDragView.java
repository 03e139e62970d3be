/*
 * Wraps a view with a drag flag, a needVariation flag that VideoEditorDragHelper reads to choose
 * its move callback, and a horizontal touch padding that widens the hit rectangle.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.editVideo;

import android.graphics.Rect;
import android.view.View;

public class VideoEditorDragView {

	private View view;
	private Rect rect = new Rect();
	private boolean isDragging;
	private int touchPadding = 0;
	private boolean needVariation = false;

	public VideoEditorDragView(View view) {
		this.view = view;
	}

	public Rect getRect() {
		// Reuses one Rect: each call refills it from the view's visible area on screen and widens
		// it by touchPadding on the left and right only. For example, 100..200 with padding 10
		// becomes 90..210.
		view.getGlobalVisibleRect(rect);
		rect.set(rect.left - touchPadding, rect.top, rect.right + touchPadding, rect.bottom);
		return rect;
	}

	public int getWidth() {
		return view.getMeasuredWidth();
	}

	public boolean getNeedVariation() {
		return needVariation;
	}

	public View getView() {
		return view;
	}

	public boolean isDragging() {
		return isDragging;
	}

	public void setDragging(boolean isDragging) {
		this.isDragging = isDragging;
	}

	public void setNeedVariation(boolean rotation) {
		this.needVariation = rotation;
	}

	public void setTouchPadding(int padding) {
		touchPadding = padding;
	}
}
