/*
 * Looks up a child view by id, using a SparseArray kept in the parent view's tag as a per-id
 * table; the table is created on the first call.
 */
package com.nhn.android.post.comm;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	@SuppressWarnings({ "unchecked" })
	public static <T extends View> T get(View view, int id) {
		// Any tag other than null or a SparseArray makes this cast throw.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			if (childView == null) {
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
		}
		return (T) childView;
	}

}
