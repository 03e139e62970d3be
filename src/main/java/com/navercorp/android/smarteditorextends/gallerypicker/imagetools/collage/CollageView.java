/*
 * A FrameLayout hosting a horizontal list of collage layout styles, filtered by the number of
 * picked images, which reports the chosen style's resource id through
 * OnChangeCollageStyleListener. setFilterLayoutStyleByCount stores the count and runs initView,
 * which inflates the layout, installs a CollageViewTypeAdapter for that count and hooks the
 * selection listener; later calls rebuild all of it. Of the CollageEditorView methods, the save
 * and confirm ones report false and the others do nothing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;

public class CollageView extends FrameLayout implements CollageEditorView {
    private CollageEditStyle mCurrentLayoutStyle;
    CollageHorizontialListView layoutStyleListView;
    private CollageImageEditorManager mImageEditorManager;

    OnChangeCollageStyleListener changeLayoutStyleListener;
    /**
     * Passed to the adapter on each initView; 0 until setFilterLayoutStyleByCount runs.
     */
    int filterImageCount = 0;

    private ArrayList<CollageEditStyle> styleArray = new ArrayList<CollageEditStyle>();
    private Context mContext;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // mImageEditorManager is still null at this point, so the list is built later by initView
        // rather than here.
        if (mImageEditorManager != null) {
            initView();
        }
    }

    public CollageView(Context context) {
        this(context, null);
    }

    public void initView() {
        View layoutView = inflate(mContext, R.layout.gp_layout_collage_view, null);
        // Clears previous content so repeated initView calls replace the list instead of stacking
        // copies.
        removeAllViews();
        addView(layoutView);
        layoutStyleListView = (CollageHorizontialListView) layoutView.findViewById(R.id.layout_view_layout_style_list);
        layoutStyleListView.setAdapter(new CollageViewTypeAdapter(filterImageCount));
        layoutStyleListView.setSolidColor(0);
        // single choice
        layoutStyleListView.setChoiceMode(1);
        // addItemClickListener depends on layoutStyleListView, so it is only valid after initView
        // has assigned it above.
        addItemClickListener();
    }

    public void setFilterLayoutStyleByCount(int imageCount) {
        filterImageCount = imageCount;
        initView();
    }

    public void addItemClickListener() {
        layoutStyleListView.setOnItemSelectedListener(menuItemClick);
    }

    /**
     * Created with the instance, so it already exists when initView attaches it.
     */
    AdapterView.OnItemSelectedListener menuItemClick = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Looks up the style resource for the selected position, tells the adapter which
            // position is now selected, then forwards the id; changeLayoutStyleListener must be
            // set before the first selection.
            int resourceId = ((CollageViewTypeAdapter) parent.getAdapter()).getViewResourceId(position);
            ((CollageViewTypeAdapter) parent.getAdapter()).notifyDataSetChanged(position);
            changeLayoutStyleListener.onChangeLayoutStyle(resourceId);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public int initSelectView() {
        // Returns the resource id of the first style; requires initView to have run and the
        // adapter to hold at least one item.
        CollageViewInfo info = (CollageViewInfo) layoutStyleListView.getAdapter().getItem(0);
        return info.mDrawableViewResourceId;
    }

    @Override
    public void addLayoutImg() {

    }

    @Override
    public void initializeView() {
    }

    @Override
    public boolean isSavable() {
        return false;
    }

    @Override
    public boolean isNeededToConfirm() {
        return false;
    }

    public void onDestory() {
        if (layoutStyleListView != null) {
            layoutStyleListView.onDestory();
        }
        removeAllViews();
        // Empties the parent as well, removing any sibling views along with this one.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeAllViews();
        }
    }

    /**
     * Receives the drawable resource id of the style picked in the list.
     */
    public interface OnChangeCollageStyleListener {
        void onChangeLayoutStyle(int styleResourceId);
    }

    public CollageHorizontialListView getHorizontialListView() {
        return layoutStyleListView;
    }

    @Override
    public boolean saveImage(String savePath) {
        return false;
    }

    public void setOnChangeLayoutStyleListener(OnChangeCollageStyleListener listener) {
        changeLayoutStyleListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
