/*
 * Adapts a MapListUIModel to a ListView: item count, items and view types come from the model.
 * Each new row view is built by reflection from the renderer class registered for its cell type,
 * with the context and handler passed in so rows can post actions such as closing autocomplete.
 * Recycled views are rebound with setData and setListIndex.
 */
package com.navercorp.android.smarteditor.location.searchview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.navercorp.android.smarteditor.location.searchview.model.MapListUIModel;
import com.navercorp.android.smarteditor.location.searchview.subviews.MapListUICellView;

import java.lang.reflect.Constructor;

public class MapListAdapter extends BaseAdapter{
	
	private Context mContext;
	private MapListUIModel mModel;
	
	private Handler mHandler;     //목록형 메뉴에서 엑션을 위해서 autoComplete의 핸들러 핑요.
	
    public MapListAdapter(Context context,MapListUIModel model, Handler handler){
        mContext = context;
        mModel = model;
        mHandler = handler;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MapListUICellView cell;
		
		if (convertView == null) {
			int cellType = getItemViewType(position);			
			Class<? extends MapListUICellView> cellViewClass = mModel.getRendererClass(cellType);
			
			try{
				// The renderer class needs a public (Context, Handler) constructor; if creating it
				// fails, the stack trace is printed and a null row view is returned.
				Constructor<? extends MapListUICellView> creator = cellViewClass.getConstructor(new Class[] { Context.class , Handler.class} );
				cell = (MapListUICellView) creator.newInstance(mContext, mHandler);
			}catch (Exception e) {
				e.printStackTrace();
				cell = null;
			}
		} else {
			// A recycled view is taken to match this row's type, since ListView recycles views by
			// getItemViewType.
			cell = (MapListUICellView) convertView;
		}
		
		Object dataObject = mModel.getCellData(position);
		if (cell != null) {
			cell.setData(dataObject);
			cell.setListIndex(position);
		}
		
		return cell;
	}

	@Override
	public int getCount() {
		return this.mModel.getTotalSize();
	}

	@Override
	public Object getItem(int position) {
		return this.mModel.getCellData(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable when the model changes.
		return (long)position;
	}

	@Override
	public int getItemViewType(int position) {
		return mModel.getCellType(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return mModel.getCellTypeCount();
	}

	public MapListUIModel getListModel(){
		return mModel;
	}
}
