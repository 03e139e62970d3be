/*
 * Adapts a MapListUIModel to a ListView. The model supplies the row count, each row's view type,
 * the row data and the renderer class for each type. getView builds a cell of the renderer class
 * for the row's type and binds it to that row's data and index. Every cell receives the adapter's
 * Handler so it can post messages back to the list's owner.
 */
package com.nhn.android.post.write.location.searchview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhn.android.post.write.location.searchview.model.MapListUIModel;
import com.nhn.android.post.write.location.searchview.subviews.MapListUICellView;

public class MapListAdapter extends BaseAdapter {

	private Context mContext;
	private MapListUIModel mModel;
	private Handler mHandler;
	
	public MapListAdapter(Context context, MapListUIModel model, Handler handler) {
		super();
		this.mContext = context;
		this.mModel = model;
		this.mHandler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MapListUICellView cellView = null;
		if (convertView == null) {
			// The row's view type picks the renderer class. Because getViewTypeCount reports the
			// model's type count, ListView only hands back a recycled convertView of the same
			// type, so the cast in the else branch matches.
			int type = getItemViewType(position);
			Class<? extends MapListUICellView> clazz = mModel.getRendererClass(type);
			Exception e = null;
			try {
				// Only a public constructor taking (Context, Handler) is found by getConstructor,
				// so every renderer class must declare one.
				cellView = clazz.getConstructor(Context.class, Handler.class).newInstance(mContext, mHandler);
			} catch (Exception e1) {
				e = e1;
			}
			if (e != null) {
				e.printStackTrace();
			}
		} else {
			cellView = (MapListUICellView) convertView;
		}
		Object cellData = mModel.getCellData(position);
		if (cellView != null) {
			cellView.setData(cellData);
			cellView.setListIndex(position);
		}
		return cellView;
	}

	@Override
	public int getCount() {
		return mModel.getTotalSize();
	}

	@Override
	public int getItemViewType(int position) {
		return mModel.getCellType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mModel.getCellTypeCount();
	}

	@Override
	public Object getItem(int position) {
		return mModel.getCellData(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable if the model's rows change
		// order.
		return position;
	}
}
