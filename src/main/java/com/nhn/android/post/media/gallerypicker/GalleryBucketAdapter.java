/*
 * Supplies rows for the album list. At construction it asks GalleryListLoader for photo buckets
 * when the fragment's type is 0, or video buckets when it is 1, and getView draws each bucket's
 * cover through the fragment's image loader along with its name and count. The list is loaded once
 * and kept until onDestroy drops it together with the fragment reference.
 */
package com.nhn.android.post.media.gallerypicker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;

import java.util.ArrayList;

/**
 *
 * 사진 첩 보여지는 BucketView ListAdapter
 *
 * */
class GalleryBucketAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Target size passed to the image loader for each cover thumbnail.
     */
    private static final int REQUIRED_SIZE = 150;
    private  ArrayList<GalleryBucket> bucketList;
    private GalleryPickerFragment mFragment;
    private LayoutInflater inflater;
    private int albumType;

    public GalleryBucketAdapter(GalleryPickerFragment fragment) {
        this.mFragment = fragment;
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        albumType = mFragment.getmType();

        Context context = getActivity().getApplicationContext();
        if (context != null) {
            // Only types 0 and 1 load a list; for any other type bucketList stays null.
            switch (albumType) {
                case 0: { // 사진
                    bucketList = GalleryListLoader.getInstance().findImageBucketList(context);
                    break;
                }
                case 1: { // 동영상
                    bucketList = GalleryListLoader.getInstance().findVideoBucketList(context);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return bucketList.size();
    }

    @Override
    public GalleryBucket getItem(int position) {
        return bucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = v;
        // Reuses a recycled row when the list passes one in, and inflates a new one only
        // otherwise.
        if (view == null) {
            view = inflater.inflate(R.layout.gallery_bucket, parent, false);
        }

        ImageView imageView = ViewHolder.get(view, R.id.gallery_bucket_iv_image);
        TextView text = ViewHolder.get(view, R.id.gallery_bucket_display_name);
        TextView count = ViewHolder.get(view, R.id.gallery_bucket_count);
        View videoIcon = ViewHolder.get(view, R.id.gallery_bucket_iv_video_icon);

        if (bucketList.isEmpty()) {
            return view;
        }

        GalleryBucket galleryBucket = bucketList.get(position);
        // albumType is fixed for the adapter's life, so every row takes the same branch, and a
        // video icon that has been shown never needs hiding in a recycled row.
        switch (albumType) {
            case 0: { // 사진
                mFragment.getImageLoader().displayImage(galleryBucket.getPictureId(), galleryBucket.getPath(), imageView, REQUIRED_SIZE);
                break;
            }
            case 1: { // 동영상
                videoIcon.setVisibility(View.VISIBLE);
                mFragment.getImageLoader().displayVideoThumbnail(galleryBucket.getPictureId(), galleryBucket.getPath(), imageView, REQUIRED_SIZE);
                break;
            }
        }
        text.setText(galleryBucket.getBucket());
        // count is an Integer, so it is turned into text here; buckets from findBucketList always
        // have it set, at least to 0.
        count.setText(galleryBucket.getCount().toString());

        return view;
    }

    private Activity getActivity() {
        if (mFragment == null) {
            return null;
        }

        return mFragment.getActivity();
    }


    /**
     * Releases the fragment and the list so they can be collected; the adapter cannot serve rows
     * after this.
     */
    public void onDestroy() {
        mFragment = null;
        bucketList = null;
    }
}
