/*
 * Feeds the collage layout picker with the layouts that fit a given number of pictures and marks
 * the selected one. The constructor builds the full catalog from CollageViewInfo, keeps the
 * entries whose picture count matches, and starts with the first one selected. getView draws each
 * kept entry, notifyDataSetChanged(int) moves the selection and redraws, and getViewResourceId
 * maps a picker position back to the layout XML to load.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 수량에 따라 LayoutType list 갱신
 */
public class CollageViewTypeAdapter extends BaseAdapter {
	
    public List<CollageViewInfo> mCombineSelectInfo;
    private int mSelectedIndex = -1;
    private int mBasePaddingLeft;
    private int mBasePaddingRight;
    
	/**
	 * 유지수량여부에따라 colllageViewInfo 를 갱신한다 
	 * @param combineCount
	 */
    public CollageViewTypeAdapter(int combineCount) {
    	
    	CollageViewInfo collageViewInfo = new CollageViewInfo();
    	collageViewInfo.init();
        List<CollageViewInfo> infoList = collageViewInfo.getCombineInfoList();

        List<CollageViewInfo> temp = new ArrayList<CollageViewInfo>();
        CollageViewInfo info = null;
        for (int i = 0; i < infoList.size(); i++) {
            info = infoList.get(i);
            // Catalog order is kept; a count with no layouts, such as 5, leaves the list empty and
            // getCount returns 0.
            if (info.mCombinePictureCount == combineCount) {
                temp.add(info);
            }
        }

        List<CollageViewInfo> selectList = new ArrayList<CollageViewInfo>();
        selectList = temp;

        mCombineSelectInfo = selectList;
        // The first layout starts selected; with an empty list this index points at no item.
        mSelectedIndex = 0;

    }

	@Override
	public int getCount() {
		return mCombineSelectInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return mCombineSelectInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getViewResourceId(int index){
		return mCombineSelectInfo.get(index).mDrawableViewResourceId;
	}
	
	public void notifyDataSetChanged(int selectedIndex){
		mSelectedIndex = selectedIndex;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollageViewInfo info = mCombineSelectInfo.get(position);
		View view = null;
		if(convertView == null){
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_layout_collage_menu_item_combine_view, null, false);
			// Base paddings are read only from a freshly inflated view, before any edge padding is
			// applied, so recycled views fall back to the layout's own values.
			mBasePaddingLeft = view.getPaddingLeft();
			mBasePaddingRight = view.getPaddingRight();
		}else{
			view = convertView;
		}
		
		CollageItemView collageItemView = (CollageItemView) view.findViewById(R.id.menu_item_combine_image);
		// A recycled view that already shows this layout keeps its preview; only its selected
		// state is refreshed.
		if(info.mDrawableViewResourceId != collageItemView.getGridXMLResource()){
			collageItemView.setPreviewImageResource(info.mPreviewResourceId);
			collageItemView.setGridXMLResource(info.mDrawableViewResourceId);
			//컨트롤에 대응되는Index를Tag로 보존
			collageItemView.setTag(info.mDrawableViewResourceId, position);
			collageItemView.setSelected(mSelectedIndex == position ? true : false);
		}else{
			collageItemView.setSelected(mSelectedIndex == position ? true : false);
		}
		// The first item gets the extra edge padding on its left and the last item on its right;
		// with a single item the first branch wins, so only the left edge is widened.
		if(position == 0){
			view.setPadding(parent.getContext().getResources().getDimensionPixelSize(R.dimen.collage_horizontallist_left_padding), view.getPaddingTop(), mBasePaddingRight, view.getPaddingBottom());
		}else if(position == mCombineSelectInfo.size() -1){
			view.setPadding(mBasePaddingLeft, view.getPaddingTop(), parent.getContext().getResources().getDimensionPixelSize(R.dimen.collage_horizontallist_left_padding), view.getPaddingBottom());
		}else{
			view.setPadding(mBasePaddingLeft, view.getPaddingTop(), mBasePaddingRight, view.getPaddingBottom());
		}
		
		return view;
	}

}
