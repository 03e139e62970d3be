/*
 * Wraps one editor child view with its id, group membership, drag and group permissions, measured
 * size and rectangle. Permissions flow from the view's PostEditorLayout.LayoutParams into this
 * object through setView. They flow back from this object into the params through
 * setGeneratedView, which is how views built lazily by createViewInBackgroundThread or
 * createViewInUiThread receive them. Subclasses supply the view through the onCreate hooks and may
 * override the hooks that default to false or null.
 */
package com.nhn.android.posteditor;

import android.graphics.Rect;
import android.view.View;

import com.nhn.android.posteditor.childview.PostEditorDestroy;
import com.nhn.android.posteditor.util.PostEditorValidator;

public class PostEditorViewData {
	public static final int NOT_GROUP = -1;

	private View view;
	protected int groupId = NOT_GROUP;
	private boolean allowGroup;
	private Rect viewRect = new Rect();

	private boolean allowDrag = true;
	private boolean allowDragOverred = true;

	private int viewWidth;
	private int viewHeight;

	private int id;
	private int historyGroupId = NOT_GROUP;
	private boolean isVisibleInEditor = false;

	public PostEditorViewData() {
		// Ids come from the shared static counter on PostEditorLayout, one per instance; the view
		// constructor given null returns before taking one, leaving id at 0.
		this.id = PostEditorLayout.childId++;
	}

	public PostEditorViewData(View view) {
		if (view == null) {
			return;
		}
		this.id = PostEditorLayout.childId++;
		setView(view);
	}

	public void destroyView() {
		if (view != null && view instanceof PostEditorDestroy) {
			((PostEditorDestroy) view).onDestroyView();
		}
		view = null;
	}

	public void onDestroy() {
		destroyView();
	}

	public void setView(View view) {
		this.view = view;
		setAttributesToViewData();
	}

	/**
	 * Reads permissions from the view's layout params; when no editor params are found, the fields
	 * keep their current values.
	 */
	protected void setAttributesToViewData() {
		if (view == null) {
			return;
		}
		PostEditorLayout.LayoutParams params = PostEditorValidator.getLayoutParams(view);
		if (params == null) {
			return;
		}
		allowGroup = params.isAllowGroup();
		allowDrag = params.isAllowDrag();
		allowDragOverred = params.isAllowDragOverred();
	}

	/**
	 * Pushes id, group and permissions onto the view's params, the reverse direction of
	 * setAttributesToViewData.
	 */
	protected void setAttributesToLayoutParams() {
		if (view == null) {
			return;
		}

		PostEditorLayout.LayoutParams params = PostEditorValidator.getLayoutParams(view);
		if (params == null) {
			return;
		}
		params.setId(id);
		params.setGroupId(groupId);
		params.setAllowGroup(allowGroup);
		params.setAllowDrag(allowDrag);
		params.setAllowDragOverred(allowDragOverred);
	}

	public void setGeneratedView(View view) {
		if (view == null) {
			return;
		}
		this.view = view;
		setAttributesToLayoutParams();
	}

	/**
	 * Returns an existing view without calling the hook. Any Throwable from the hook is dropped,
	 * so null comes back when the hook fails or returns nothing, and a later call tries again.
	 */
	public View createViewInBackgroundThread() {
		if (view != null) {
			return view;
		}
		try {
			setGeneratedView(onCreateViewInBackgroundThread());
		} catch (Throwable t) {
		}
		return this.view;
	}

	public View createViewInUiThread() {
		if (view != null) {
			return view;
		}
		try {
			setGeneratedView(onCreateView());
		} catch (Throwable t) {
		}
		return this.view;
	}

	public View onCreateViewInBackgroundThread() {
		return null;
	}

	public View onCreateView() {
		return null;
	}

	/**
	 * Keeps the params' group id in step, but only when the view carries editor layout params.
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
		if (PostEditorValidator.isEditorLayoutParams(view)) {
			PostEditorLayout.LayoutParams params = (PostEditorLayout.LayoutParams) view.getLayoutParams();
			params.setGroupId(groupId);
		}
	}

	public void removeGroupId() {
		setGroupId(NOT_GROUP);
	}

	@Override
	public String toString() {
		return String.format("id %d, groupId %d, view %s, this %s", id, groupId, view, super.toString());
	}

	public void setViewRect(int l, int t, int r, int b) {
		viewRect.set(l, t, r, b);
	}

	/**
	 * Stored sizes include margins. A dimension that measures 0 keeps its previous value, so
	 * hasViewSize stays false until both width and height have been nonzero.
	 */
	public void setViewSize(PostEditorLayout.LayoutParams params) {
		if (params == null || view == null) {
			return;
		}

		if (view.getMeasuredWidth() > 0) {
			viewWidth = view.getMeasuredWidth() + params.rightMargin + params.leftMargin;
		}
		if (view.getMeasuredHeight() > 0) {
			viewHeight = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;
		}
	}

	public static boolean isSingle(int groupId) {
		return groupId == NOT_GROUP;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getHistoryGroupId() {
		return historyGroupId;
	}

	public int getId() {
		return id;
	}

	public View getView() {
		return view;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public Rect getViewRect() {
		return viewRect;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public boolean hasViewSize() {
		return viewWidth != 0 && viewHeight != 0;
	}

	public boolean isAllowGroup() {
		return allowGroup;
	}

	/**
	 * True for any id from 0 upward, since NOT_GROUP is -1.
	 */
	public boolean isExistHistoryGroupId() {
		return historyGroupId > NOT_GROUP;
	}

	/**
	 * Measuring is needed exactly when the data is marked visible in the editor.
	 */
	public boolean isNeedMeasure() {
		return isVisibleInEditor;
	}

	public boolean isNoGapHeightWithEqualViewData() {
		return false;
	}

	public boolean isSingle() {
		return groupId == NOT_GROUP;
	}

	public boolean isSupplyGroupGapHeight() {
		return false;
	}

	public boolean isVisibleInEditor() {
		return isVisibleInEditor;
	}

	public void setAllowDrag(boolean allowDrag) {
		this.allowDrag = allowDrag;
	}

	public void setAllowDragOverred(boolean allowDragOverred) {
		this.allowDragOverred = allowDragOverred;
	}

	public void setAllowGroup(boolean allowGroup) {
		this.allowGroup = allowGroup;
	}

	public void setHistoryGroupId(int historyGroupId) {
		this.historyGroupId = historyGroupId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSingle() {
		groupId = NOT_GROUP;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public void setVisibleInEditor(boolean isVisibleInEditor) {
		this.isVisibleInEditor = isVisibleInEditor;
	}

	public String getCurrentInstanceValue() {
		return null;
	}
}
