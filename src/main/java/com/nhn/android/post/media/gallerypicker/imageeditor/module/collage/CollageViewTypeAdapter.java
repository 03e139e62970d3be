/*
 * Supplies the layout styles that hold exactly the requested number of pictures to a horizontal
 * list, and tracks the selected one. The constructor filters the full CollageViewInfo list once
 * and selects index 0. getView binds each item's preview and grid resource and marks it selected
 * or not. It widens the outer padding of the first and last items. notifyDataSetChanged(position)
 * changes the selection and triggers a redraw.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollageViewInfo;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhn.android.post.R;

import java.util.ArrayList;
import java.util.List;

public class CollageViewTypeAdapter extends BaseAdapter {

    /**
     * Only the layouts whose picture count matches the constructor argument, in their original
     * order.
     */
    public List<CollageViewInfo> mCombineSelectInfo;
    private int mSelectedIndex = -1;
    private int mBasePaddingLeft;
    private int mBasePaddingRight;

    public CollageViewTypeAdapter(int combineImageCount) {
        CollageViewInfo combineInfo = new CollageViewInfo();
        combineInfo.init();
        List<CollageViewInfo> allCombineInfo = combineInfo.getCombineInfoList();

        List<CollageViewInfo> combineSelectInfo = new ArrayList<CollageViewInfo>();

        for (int i = 0; i < allCombineInfo.size(); i++) {
            CollageViewInfo collageViewInfo = allCombineInfo.get(i);
            // Keeps entries whose mCombinePictureCount equals the requested count exactly; for a
            // count of 3, only three-picture layouts remain.
            if (collageViewInfo.mCombinePictureCount != combineImageCount) {
                continue;
            }

            combineSelectInfo.add(collageViewInfo);
        }
        mCombineSelectInfo = combineSelectInfo;
        // The first matching layout starts out selected.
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
        // The position itself is the id, so ids change if the list changes.
        return position;
    }

    public int getViewResourceId(int position) {
        return mCombineSelectInfo.get(position).mDrawableViewResourceId;
    }

    /**
     * Stores the new selection before the base notification, so the redraw that follows already
     * sees it.
     */
    public void notifyDataSetChanged(int position) {
        mSelectedIndex = position;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollageViewInfo collageViewInfo = mCombineSelectInfo.get(position);

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.layout_collage_menu_item_combine_view, null, false);
            // Base paddings come from a freshly inflated view, before any position-specific
            // padding is applied to it.
            mBasePaddingLeft = convertView.getPaddingLeft();
            mBasePaddingRight = convertView.getPaddingRight();
        }
        CollageItemView combineImageView = (CollageItemView) convertView.findViewById(R.id.menu_item_combine_image);

        // A recycled view that already shows this grid keeps its images, and only its selected
        // state is updated.
        if (collageViewInfo.mDrawableViewResourceId != combineImageView.getGridXMLResource()) {
            combineImageView.setPreviewImageResource(collageViewInfo.mPreviewResourceId);

            combineImageView.setGridXMLResource(collageViewInfo.mDrawableViewResourceId);// 레이아웃 선택시 이부분을 가져옴
            combineImageView.setTag(collageViewInfo.mDrawableViewResourceId, position);
            combineImageView.setSelected((mSelectedIndex == position) ? true : false);
        } else {
            combineImageView.setSelected((mSelectedIndex == position) ? true : false);
        }
        // The first item gets the wider dimension on its left and the last gets it on its right.
        // With a single item only the first-item rule applies, leaving its right padding at the
        // base value.
        if (position == 0) {
            Context ctx = parent.getContext();
            Resources res = ctx.getResources();
            convertView.setPadding(
                    res.getDimensionPixelSize(R.dimen.collage_horizontallist_left_padding),
                    convertView.getPaddingTop(),
                    mBasePaddingRight,
                    convertView.getPaddingBottom());
        } else if (position == mCombineSelectInfo.size() - 1) {
            Context ctx = parent.getContext();
            Resources res = ctx.getResources();
            convertView.setPadding(
                    mBasePaddingLeft,
                    convertView.getPaddingTop(),
                    res.getDimensionPixelSize(R.dimen.collage_horizontallist_left_padding),
                    convertView.getPaddingBottom());
        } else {
            // Middle items get both base paddings back, undoing any edge padding left on a
            // recycled view.
            convertView.setPadding(
                    mBasePaddingLeft,
                    convertView.getPaddingTop(),
                    mBasePaddingRight,
                    convertView.getPaddingBottom());
        }
        return convertView;
    }
}
