/*
 * Supplies the rows of a list that offers three GIF sources, all, photo and video, each with a
 * label, an item count and a fixed bucket id. Rows are inflated once and then reused, and the text
 * views are fetched through GalleryPickerViewHolder. onDestroy clears and drops the list, so the
 * adapter must not be queried afterwards.
 */
package com.navercorp.android.smarteditorextends.gallerypicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerViewHolder;

import java.util.ArrayList;

public class GalleryItemTypeAdapter extends BaseAdapter
{
	/**
	 * Bucket ids returned by ItemType.getBucketId.
	 */
	public static final String sBucketId_forGif_all = "gif_all";
	public static final String sBucketId_forGif_photo = "gif_photo";
	public static final String sBucketId_forGif_video = "gif_video";
	private LayoutInflater inflater;
	private ArrayList<ItemType> mList;

	public GalleryItemTypeAdapter(Context context, int photoCount, int videoCount)
	{
		this.mList = new ArrayList<>();
		this.inflater = LayoutInflater.from(context);

		Context appContext = context.getApplicationContext();
		// For example 5 photos and 3 videos give an "all" count of 8.
		int totalCount = photoCount + videoCount;
		// With no application context the list stays empty and the adapter shows no rows.
		if (appContext != null) {
			this.mList.add(new ItemType(context.getResources().getString(R.string.gallerypicker_gifbukcet_all), totalCount, sBucketId_forGif_all));
			this.mList.add(new ItemType(context.getResources().getString(R.string.gallerypicker_gifbukcet_photo), photoCount, sBucketId_forGif_photo));
			this.mList.add(new ItemType(context.getResources().getString(R.string.gallerypicker_gifbukcet_video), videoCount, sBucketId_forGif_video));
		}
	}

	public void onDestroy()
	{
		mList.clear();
		// After this getCount and getItem throw NullPointerException.
		mList = null;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public ItemType getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are simply positions 0 to 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Inflates only when no recycled row is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gp_gallery_gif_itemtype_view, parent, false);
		}

		TextView name = GalleryPickerViewHolder.get(convertView, R.id.gp_gif_itemtype_name);
		TextView count = GalleryPickerViewHolder.get(convertView, R.id.gp_gif_itemtype_count);

		if (mList.isEmpty()) {
			return convertView;
		}
		ItemType item = mList.get(position);

		name.setText(item.name);
		// Concatenating with "" makes the count text; setText with a bare int would look it up as
		// a string resource id.
		count.setText("" + item.count);

		return convertView;
	}

	/**
	 * Inner, non-static, so each instance keeps a reference to its adapter.
	 */
	public class ItemType
	{
		String bucketId;
		int count;
		String name;

		public ItemType(String name, int count, String bucketId)
		{
			this.name = name;
			this.count = count;
			this.bucketId = bucketId;
		}

		public String getBucketId()
		{
			return bucketId;
		}

		public int getCount()
		{
			return this.count;
		}

		public String getName()
		{
			return this.name;
		}
	}
}
