/*
 * Lists the gallery buckets that GalleryListLoader finds for the attach type given in the
 * arguments, showing a thumbnail, name, count and optional video icon for each. Tapping a row
 * sends that bucket through GalleryEventBus.changeBucket, plays a close animation, and pops this
 * fragment off the back stack when the animation ends. An opening animation is attached when the
 * view is created.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.listLoader.GalleryListLoader;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerViewHolder;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GlideUtilsKt;

import java.util.ArrayList;

public class BucketListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_se_fragment_buket_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Without an activity there is no context to load buckets from, so the list is left
        // unbound.
        if (activity == null) {
            return;
        }
        // Missing arguments and a missing key both give type 0.
        int galleryType = getArguments() == null ? 0 :
                getArguments().getInt("com.navercorp.android.ugceditor.write.attachType", 0);
        // Buckets are loaded synchronously, before the adapter is built.
        ArrayList<GalleryBucket> list = GalleryListLoader.createListLoader(galleryType)
                .findBucketList(activity);
        // The root of the inflated layout must be the ListView itself.
        final ListView listView = (ListView) view;
        // the video icon is shown only for the video gallery type (1)
        final BucketListAdapter adapter = new BucketListAdapter(list, galleryType != 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Clearing the listener first stops a second tap during the close animation from
                // sending another bucket or popping the back stack twice.
                listView.setOnItemClickListener(null);
                // Captured at click time so that onAnimationEnd can still reach the fragment
                // manager.
                final Activity activity = getActivity();
                GalleryBucket item = adapter.getItem(position);
                // Bucket observers receive this on the main thread; GalleryFragment ignores it
                // when the bucket id matches the one it is already showing.
                GalleryEventBus.changeBucket(item);
                Animation closeAnim = AnimationUtils.loadAnimation(activity, R.anim.gp_pop_scale_down_to_top);
                closeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Popping only after the animation ends lets the close animation play in
                        // full.
                        activity.getFragmentManager().popBackStackImmediate();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                listView.startAnimation(closeAnim);
            }
        });

        // setAnimation starts the opening animation the next time the view is drawn.
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gp_pop_scale_up_from_top);
        view.setAnimation(scaleAnimation);
    }

    private class BucketListAdapter extends BaseAdapter {
        /**
         * Thumbnails are requested at 150 by 150 pixels through Glide's override.
         */
        private static final int REQUIRED_SIZE = 150;
        private final ArrayList<GalleryBucket> list;
        private final int videoIconVisibility;

        protected BucketListAdapter(ArrayList<GalleryBucket> list, boolean hideVideoIcon) {
            this.list = list;
            // Visibility is decided once and used for every row, since all buckets in the list
            // share one gallery type.
            videoIconVisibility = hideVideoIcon ? View.GONE : View.VISIBLE;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public GalleryBucket getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            // Recycled rows are reused, and a new row is inflated only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gp_gallery_bucket, parent, false);
            }
            // With no buckets, the row is returned without being bound.
            if (list.isEmpty()) {
                return convertView;
            }
            ImageView iv = (ImageView) GalleryPickerViewHolder.get(convertView, R.id.gallery_bucket_iv_image);
            TextView bucketName = (TextView) GalleryPickerViewHolder.get(convertView, R.id.gallery_bucket_display_name);
            TextView bucketCount = (TextView) GalleryPickerViewHolder.get(convertView, R.id.gallery_bucket_count);
            View videoIcon = GalleryPickerViewHolder.get(convertView, R.id.gallery_bucket_iv_video_icon);
            GalleryBucket bucket = list.get(position);
            try {
                // The image load is skipped once the fragment is detached, and any error from it
                // is swallowed so the row still gets its name and count.
                if (!isDetached()) {
                    GlideUtilsKt.safeLoadBitmap(iv, bucket.getPath(), new RequestOptions().override(REQUIRED_SIZE, REQUIRED_SIZE));
                }
            } catch (Throwable t) {
            }
            videoIcon.setVisibility(videoIconVisibility);
            bucketName.setText(bucket.getBucket());
            // The count is converted to a string because setText with an int would be read as a
            // resource id.
            bucketCount.setText(String.valueOf(bucket.getCount()));
            return convertView;
        }
    }
}
