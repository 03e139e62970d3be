/*
 * Holds one drag's state: the dragged view, its source group id, and a destination index, group id
 * and base index that are set together.
 */
package com.nhn.android.posteditor.dragdrop;

import android.view.View;

public class PostEditorDragDropAttributes {
	private View dragView;

	private int dragGroupId;

	private int destIndex;
	private int destGroupId;

	private int baseIndex;

	public PostEditorDragDropAttributes(View dragView) {
		this.dragView = dragView;
	}

	/**
	 * Only releases the view; the ids and indexes keep their last values.
	 */
	public void clear() {
		dragView = null;
	}

	public int getBaseIndex() {
		return baseIndex;
	}

	public int getDestGroupId() {
		return destGroupId;
	}

	public int getDestIndex() {
		return destIndex;
	}

	public int getDragGroupId() {
		return dragGroupId;
	}

	public View getDragView() {
		return dragView;
	}

	/**
	 * All three values are replaced in one call.
	 */
	public void setDestInformations(int index, int groupId, int baseIndex) {
		this.destIndex = index;
		this.destGroupId = groupId;
		this.baseIndex = baseIndex;
	}

	public void setDragGroupId(int groupId) {
		this.dragGroupId = groupId;
	}
}
