/*
 * Backs a grid of remote SNS images that arrive in pages and are picked through a toggle area on
 * each cell. getView inflates or reuses a FrameLayout cell, and createViewHolder sizes its image
 * to a square derived from the display width. bindViewHolder draws the pick state, loads the
 * thumbnail nearest the cell width with Glide, and asks the activity for more images when the last
 * position is bound. togglePicker, removePicker and removePickedOne edit an ordered picked list
 * and refresh the grid. A touch on the image opens the activity's pager at that position. After
 * onDestroy nulls the lists, no other method may be called.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerScreenUtility;

import java.util.ArrayList;

public class SnsGalleryGridAdapter extends BaseAdapter {

	/**
	 * Every loaded image in display order; grid positions, and the pager through getItem, index
	 * into this list.
	 */
	private ArrayList<SnsImageResult.SnsImage> mPhotoList;
    /**
     * Picked images in pick order; the number badge for an image is its index here plus one.
     */
    private ArrayList<SnsImageResult.SnsImage> mPickedList;

    private GalleryPickerSnsActivity snsActivity;
    private OnSelectCountChangeListener countChangeListener;
    /**
     * When true, a new pick replaces the previous one and the cell shows a check mark instead of a
     * number.
     */
    private final boolean attachOnlyOne;

    private final int columnNum;

    /**
     * Side of the square cell in pixels, set once in init and used for layout and thumbnail
     * choice.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Full display width, used only to size the toggle area.
     */
    private int mScreenWidth = 0;
    
	/**
	 * Raw screen point of the last ACTION_DOWN, kept so ACTION_UP can pass where the press began.
	 */
	private int mTouchX;
	private int mTouchY;
	  
	/**
	 * DOWN returns true so the view keeps getting the gesture; any UP then opens the pager, and
	 * other actions return false.
	 */
	private View.OnTouchListener imageViewTouchListener = new View.OnTouchListener() {
		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
				mTouchX = (int) ev.getRawX();
				mTouchY = (int) ev.getRawY();
				return true;
	        case MotionEvent.ACTION_UP:
				GalleryPickerDefaultConfigs.sendNclicks("3ap.large");
				// The tag is rewritten on every bind, so a recycled view reports its current
				// position.
				int position = (Integer) v.getTag(R.id.gp_grid_position);
				snsActivity.showPager(position, mTouchX, mTouchY);
	            return true;
	        }
	        return false;
	    }
	};
	  
    /**
     * cols must be non-zero, since init divides the display width by it.
     */
    public SnsGalleryGridAdapter(GalleryPickerSnsActivity activity, boolean attachOnlyOne, int cols) {
        snsActivity = activity;
        this.attachOnlyOne = attachOnlyOne;
        columnNum = cols;
        mPickedList = new ArrayList<>();

        init();
    }

    private void init() {
        Point size = GalleryPickerScreenUtility.getDisplaySize(snsActivity);
        // Example: a 1080 px wide display with 3 columns gives 360, and if 1 dp is 3 px the cell
        // becomes 357 after the cast.
        cellWidth = cellHeight = size.x / columnNum;
        cellWidth = cellHeight = (int)(cellWidth - GalleryPickerScreenUtility.getPixelFromDP(snsActivity, 1));

        mPhotoList = new ArrayList<>();
        
        // Reads the default display again; only its width is kept, for the toggle area size.
        WindowManager wm = (WindowManager) snsActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		Point screenSize = new Point();
		display.getSize(screenSize);
		mScreenWidth = screenSize.x;
    }

    /**
     * Only appends; the caller has to call notifyDataSetChanged for the grid to show the new page.
     */
    public void addMedia(ArrayList<SnsImageResult.SnsImage> mediaList) {
        mPhotoList.addAll(mediaList);
    }

    public void bindViewHolder(final int position, final SnsImageResult.SnsImage photo, GalleryHolder holder) {
        holder.toggleArea.setVisibility(View.VISIBLE);
        // Every view's visibility is set in both branches because recycled cells keep the previous
        // image's state.
        if (isPickedPhoto(photo)) {
            holder.shadowView.setVisibility(View.VISIBLE);
            if (attachOnlyOne) {
                holder.selectedView.setText("");
                holder.selectedCheck.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.VISIBLE);
                holder.selectedCheck.setVisibility(View.GONE);
                // Example: the third image picked shows "3"; after an earlier pick is removed, the
                // refreshed grid renumbers it to "2".
                holder.selectedView.setText(String.valueOf(mPickedList.indexOf(photo) + 1));
            }
            holder.selectedCheckDimmed.setVisibility(View.GONE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
            holder.selectedCheck.setVisibility(View.GONE);
            holder.shadowView.setVisibility(View.GONE);
            holder.selectedCheckDimmed.setVisibility(View.VISIBLE);
        }

        View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePicker(photo);
            }
        };

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.toggleArea.getLayoutParams();
        // Example: 1080 / 3 / 2 gives a 180 px square toggle area.
        params.height = params.width = mScreenWidth / columnNum / 2;
        holder.toggleArea.setLayoutParams(params);
        
		holder.toggleArea.setOnClickListener(toggleListener);
	  
		holder.imageView.setTag(R.id.gp_grid_position, position);
		holder.imageView.setOnTouchListener(imageViewTouchListener);

        SnsImageResult.Media media = photo.findSuitableThumbnail(cellWidth);
        Glide.with(snsActivity).load(media.source).into(holder.imageView);
        
        // Fires each time the last cell is bound, including rebinds after notifyDataSetChanged.
        if (position == getCount()-1) {
        	snsActivity.loadMoreImageList();
        }
    }

    /**
     * parent must be the inflated gp_sns_grid_item layout; the image and the shadow share one
     * LayoutParams object.
     */
    public GalleryHolder createViewHolder(FrameLayout parent) {
        GalleryHolder holder = new GalleryHolder();
        holder.imageView = (ImageView)parent.findViewById(R.id.iv_picker);
        holder.selectedView = (TextView)parent.findViewById(R.id.tv_picker_selected);
        holder.selectedCheckDimmed = (ImageView)parent.findViewById(R.id.iv_picker_selected_check_dim);
        holder.shadowView = parent.findViewById(R.id.view_picker_selected_shadow);
        holder.selectedCheck = (ImageView)parent.findViewById(R.id.iv_picker_selected_check);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(cellWidth, cellHeight);
        fl.gravity = Gravity.CENTER;
        holder.imageView.setLayoutParams(fl);
        holder.shadowView.setLayoutParams(fl);
        holder.toggleArea = parent.findViewById(R.id.gp_picker_toggle_area);
        return holder;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public SnsImageResult.SnsImage getItem(int position) {
        return mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public ArrayList<SnsImageResult.SnsImage> getPickedList() {
        return mPickedList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SnsImageResult.SnsImage photo = mPhotoList.get(position);
        FrameLayout root = null;
        GalleryHolder holder = null;
        // New cells keep their holder as the root's tag, so reused cells skip the findViewById
        // lookups.
        if (convertView == null) {
            root = (FrameLayout) snsActivity.getLayoutInflater().inflate(R.layout.gp_sns_grid_item, parent, false);
            holder = createViewHolder(root);
            root.setTag(holder);
        } else if (convertView instanceof FrameLayout) {
            root = (FrameLayout) convertView;
            holder = (GalleryHolder)root.getTag();
        }

        bindViewHolder(position, photo, holder);
        return root;
    }

    public boolean isPickedPhoto(int position) {
        return isPickedPhoto(getItem(position));
    }

    /**
     * Drops the activity and list references.
     */
    public void onDestroy() {
        snsActivity = null;
        mPhotoList = null;
        mPickedList = null;
    }

    /**
     * Removes the oldest pick and refreshes the grid; the count listener is not told.
     */
    public void removePickedOne() {
        if (mPickedList.size() > 0) {
            mPickedList.remove(0);
        }

        notifyDataSetChanged();
    }

    public void removePicker(SnsImageResult.SnsImage photo) {
        if (isPickedPhoto(photo)) {
            mPickedList.remove(photo);
            notifyDataSetChanged();
        }
    }

    public void setOnSelectCountChangeListener(OnSelectCountChangeListener listener) {
        countChangeListener = listener;
    }

    /**
     * Returns false only when a 51st image would be added while 50 are picked. In single mode, the
     * old pick is removed before the cap check.
     */
    public boolean togglePicker(SnsImageResult.SnsImage photo) {
        if (isPickedPhoto(photo)) {
            mPickedList.remove(photo);
        } else {
            if (attachOnlyOne && mPickedList.size() > 0) mPickedList.remove(0);
            if (mPickedList.size() >= 50) {
                Toast.makeText(snsActivity, snsActivity.getString(R.string.gallerypicker_toast_attaching_image_over_count, 50), Toast.LENGTH_SHORT).show();
                return false;
            }
            mPickedList.add(photo);
        }

        notifyDataSetChanged();

        if (countChangeListener != null) {
            countChangeListener.onChanged(mPickedList.size());
        }
        return true;
    }

    /**
     * Uses equals, which SnsImage does not override, so only the same object counts as picked.
     */
    public boolean isPickedPhoto(SnsImageResult.SnsImage photo) {
        return mPickedList.contains(photo);
    }

    /**
     * Cached child views of one cell, stored as the cell root's tag.
     */
    public class GalleryHolder {
        public ImageView imageView;
        public ImageView selectedCheck;
        public ImageView selectedCheckDimmed;
        public View shadowView;
        public TextView selectedView;
		public View toggleArea;
    }

    public interface OnSelectCountChangeListener {
        void onChanged(int selectCount);
    }
}
