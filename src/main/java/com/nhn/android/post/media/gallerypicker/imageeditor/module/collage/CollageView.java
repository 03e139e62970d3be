/*
 * Hosts a horizontal list of collage layout styles filtered by picture count, and reports the
 * chosen style's resource id to a listener. setFilterLayoutStyleByCount stores the count and calls
 * initView. initView inflates the layout again, installs a fresh CollageViewTypeAdapter with
 * single choice mode, and attaches the selection listener. Selecting an item records it in the
 * adapter for highlighting and then forwards its resource id to OnChangeCollageStyleListener. That
 * listener must be set before the first selection. onDestory tears down the list and clears both
 * this view and its parent.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollageHorizontialListView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.CollageViewInfo;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nhn.android.post.R;

public class CollageView extends FrameLayout implements CollageEditorView {
    private Context mContext;
    CollageHorizontialListView layoutStyleListView; // 레이아웃 스타일 변경 리스트

    /**
     * Number of pictures used to filter the layout list; 0 until setFilterLayoutStyleByCount is
     * called.
     */
    int filterImageCount = 0;

    OnChangeCollageStyleListener changeLayoutStyleListener;

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initView() {
        View v = inflate(mContext, R.layout.layout_collage_view, null);

        // Removes any earlier inflated content, so repeated calls keep only one copy of the
        // layout.
        removeAllViews();
        addView(v);

        layoutStyleListView = (CollageHorizontialListView) v.findViewById(R.id.layout_view_layout_style_list);
        layoutStyleListView.setAdapter(new CollageViewTypeAdapter(filterImageCount));
        // A fully transparent solid colour.
        layoutStyleListView.setSolidColor(0x00000000);
        layoutStyleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        addItemClickListener();
    }

    public void setFilterLayoutStyleByCount(int imageCount) {
        filterImageCount = imageCount;
        initView();
    }

    /**
     * 레이아웃 스타일 클릭 이벤트
     */
    public void addItemClickListener() {
        layoutStyleListView.setOnItemSelectedListener(menuItemClick);
    }

    public int initSelectView() {
        // Returns the resource id of the first layout for the current count; the adapter must
        // contain at least one entry.
        return ((CollageViewInfo) layoutStyleListView.getAdapter().getItem(0)).mDrawableViewResourceId;
    }

    AdapterView.OnItemSelectedListener menuItemClick = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int resourceId = ((CollageViewTypeAdapter) parent.getAdapter()).getViewResourceId(position);
            ((CollageViewTypeAdapter) parent.getAdapter()).notifyDataSetChanged(position);
            changeLayoutStyleListener.onChangeLayoutStyle(resourceId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    public void onDestory() {
        if (layoutStyleListView != null) {
            layoutStyleListView.onDestory();
        }

        removeAllViews();
        // Also clears every child of the parent ViewGroup, not only this view.
        if ((getParent() != null) && (getParent() instanceof ViewGroup)) {
            final ViewGroup parent = (ViewGroup) getParent();
            parent.removeAllViews();
        }
    }

    @Override
    public void addLayoutImg() {
    }

    @Override
    public void initializeView() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setOnChangeLayoutStyleListener(OnChangeCollageStyleListener changeLayoutStyleListener) {
        this.changeLayoutStyleListener = changeLayoutStyleListener;
    }

    public interface OnChangeCollageStyleListener {
        void onChangeLayoutStyle(int resourceId);
    }

}
