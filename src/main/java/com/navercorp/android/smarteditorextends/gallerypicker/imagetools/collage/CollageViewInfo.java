/*
 * Holds one collage layout choice: how many pictures it takes, its raw layout XML resource and its
 * preview drawable. The same class also holds the full catalog of choices. init fills
 * mCombineInfoList with fourteen entries, four layouts for two pictures and five each for three
 * and four pictures, grouped by count in a fixed order. CollageViewTypeAdapter filters that list
 * by picture count, so an entry's place within its count group becomes its position in the picker.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;
import java.util.List;

public class CollageViewInfo {
    /** 조합레이아웃적용가능한유지수량 */
    public int mCombinePictureCount;
    /** 레이아웃 XML파일의ResourceId */
    public int mDrawableViewResourceId;
    /** 레이아웃컨트롤표시의 DrawableResourceId */
    public int mPreviewResourceId;

    public CollageViewInfo(int combinePictureCount, int drawableViewResourceId, int previewResourceId) {
        mCombinePictureCount = combinePictureCount;
        mDrawableViewResourceId = drawableViewResourceId;
        mPreviewResourceId = previewResourceId;
    }

    /**
     * Used to create the catalog holder; its int fields stay 0 and only init gives it content.
     */
    public CollageViewInfo() {

    }

    /**
     * Stays null until init runs, and entries made with the three-argument constructor never fill
     * it, so getCombineInfoList returns null on them.
     */
    public List<CollageViewInfo> mCombineInfoList;

    /**
     * Each call replaces the list with a new one, so calling it again does not add duplicates.
     */
    public void init() {
        mCombineInfoList = new ArrayList<CollageViewInfo>();

        mCombineInfoList.add(new CollageViewInfo(2, R.raw.collage_editor_view_2_1, R.drawable.gp_collage_icon_2_1_selector));
        mCombineInfoList.add(new CollageViewInfo(2, R.raw.collage_editor_view_2_2, R.drawable.gp_collage_icon_2_2_selector));
        mCombineInfoList.add(new CollageViewInfo(2, R.raw.collage_editor_view_2_3, R.drawable.gp_collage_icon_2_3_selector));
        mCombineInfoList.add(new CollageViewInfo(2, R.raw.collage_editor_view_2_4, R.drawable.gp_collage_icon_2_4_selector));

        mCombineInfoList.add(new CollageViewInfo(3, R.raw.collage_editor_view_3_1, R.drawable.gp_collage_icon_3_1_selector));
        mCombineInfoList.add(new CollageViewInfo(3, R.raw.collage_editor_view_3_2, R.drawable.gp_collage_icon_3_2_selector));
        mCombineInfoList.add(new CollageViewInfo(3, R.raw.collage_editor_view_3_3, R.drawable.gp_collage_icon_3_3_selector));
        mCombineInfoList.add(new CollageViewInfo(3, R.raw.collage_editor_view_3_4, R.drawable.gp_collage_icon_3_4_selector));
        mCombineInfoList.add(new CollageViewInfo(3, R.raw.collage_editor_view_3_5, R.drawable.gp_collage_icon_3_5_selector));

        mCombineInfoList.add(new CollageViewInfo(4, R.raw.collage_editor_view_4_1, R.drawable.gp_collage_icon_4_1_selector));
        mCombineInfoList.add(new CollageViewInfo(4, R.raw.collage_editor_view_4_2, R.drawable.gp_collage_icon_4_2_selector));
        mCombineInfoList.add(new CollageViewInfo(4, R.raw.collage_editor_view_4_3, R.drawable.gp_collage_icon_4_3_selector));
        mCombineInfoList.add(new CollageViewInfo(4, R.raw.collage_editor_view_4_4, R.drawable.gp_collage_icon_4_4_selector));
        mCombineInfoList.add(new CollageViewInfo(4, R.raw.collage_editor_view_4_5, R.drawable.gp_collage_icon_4_5_selector));
    }

    public List<CollageViewInfo> getCombineInfoList() {
        return mCombineInfoList;
    }

}
