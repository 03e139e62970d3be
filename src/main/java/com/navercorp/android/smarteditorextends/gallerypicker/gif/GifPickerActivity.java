/*
 * Runs a gallery screen for choosing media to build a GIF, in one of three buckets: all items,
 * photos only, or videos only. Pages of gallery items are loaded in the background by
 * FindListTask, which removes existing GIF files and appends the items to the grid adapter;
 * scrolling near the end requests the next page. Photos can be picked in order, from 2 up to 20,
 * before the create button appears. A video is instead handed straight to SEGifCreateActivity. A
 * preview screen can edit the picked set and hand it back through onActivityResult.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gif;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItemTypeAdapter;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerAsyncExecutor;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter.GalleryAdapter;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter.GifVideoGalleryViewHolder;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.preview.GifPreviewActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.listLoader.GalleryListLoader;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerFileHelper;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerRequestCode;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerScreenUtility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the click listener both for the bucket drop-down list (onItemClick) and for the bucket
 * header and create button (onClick).
 */
public class GifPickerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * FindListTask compares these three ids against mBucketId, which is taken from the chosen
     * drop-down entry's getBucketId(), to decide which lists a page contains.
     */
    public final static String sBucketId_forGif_all = "gif_all";
    public final static String sBucketId_forGif_video = "gif_video";
    public final static String sBucketId_forGif_photo = "gif_photo";

    /**
     * Holds picked photos in pick order, and that order becomes the photo path order for the GIF.
     * The select listener and onActivityResult update it, and the adapter's getPickedPosition
     * reads an item's index here.
     */
    private final ArrayList<GalleryItem> pickedItems = new ArrayList<GalleryItem>();

    private RecyclerView gallery;
    private GalleryAdapter galleryAdapter;
    /**
     * Counts the pages requested so far: loadImageList pre-increments it, so the first request
     * passes 1, and a bucket change resets it to 0.
     */
    private int pageNo = 0;

    private FindListTask findImageListAsyncTask = null;

    /**
     * Running total of GIF items removed from loaded pages, added to the grid count so the paging
     * threshold still counts them.
     */
    private int removedImageNum;
    private View mBtnCreateGif;

    private String mBucketId;
    private TextView mItemTypeName;
    private ImageView mItemTypeArrow;
    private ListView mListViewGif;
    private FrameLayout mListViewGifContainer;

    GalleryItemTypeAdapter mItemTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_activity_gif_picker);

        mBucketId = sBucketId_forGif_all;

        gallery = findViewById(R.id.gallery_view);
        // Each cell is the display width divided by the column count, rounded up: 1080 px over 3
        // columns gives 360, and 1081 px gives 360.33, which becomes 361.
        int numColumns = getResources().getBoolean(R.bool.gp_isTablet) ? 4 : 3;
        int itemWidth = (int) Math.ceil((float) GalleryPickerScreenUtility.getDisplaySize(this).x / numColumns);
        final GridLayoutManager layout = new GridLayoutManager(this, numColumns);
        gallery.setLayoutManager(layout);
        gallery.addItemDecoration(new GalleryAdapter.GalleryItemDecoration(this));
        galleryAdapter = new GalleryAdapter(itemWidth) {
            @Override
            protected int getPickedPosition(GalleryItem item) {
                return pickedItems.indexOf(item);
            }
        };
        // A plain item click opens the preview; the position is read back from the view tag set by
        // the adapter.
        galleryAdapter.setItemClickListener(view -> {
            Integer position = (Integer) view.getTag(R.id.gp_grid_position);
            GalleryItem selectedItem = (GalleryItem) galleryAdapter.getItems().get(position);

            showPreview(selectedItem, new ArrayList<>(galleryAdapter.getItems()));
        });
        // isSelected is the item's state before this tap, so true means the tap removes the photo
        // from pickedItems.
        galleryAdapter.setItemSelectListener((view, item, isSelected) -> {
            if (GalleryPickerFileHelper.isGalleryItemMalformed(item)) {
                if ("image".equals(item.getMimeType())) {
                    Toast.makeText(this, getString(R.string.gallerypicker_toast_malformed_image), Toast.LENGTH_SHORT).show();
                } else if ("video".equals(item.getMimeType())) {
                    Toast.makeText(this, getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // A video is only accepted when no photos are picked; it then opens GIF creation
            // immediately and is never added to pickedItems.
            if ("video".equals(item.getMimeType())) {
                if (!pickedItems.isEmpty()) {
                    Toast.makeText(this, getString(R.string.gallerypicker_toast_select_photo), Toast.LENGTH_SHORT).show();
                } else {
                    SEGifCreateActivity.showGifEditActivityForVideo(GifPickerActivity.this, item.getPath());
                }
            } else {
                if (isSelected) {
                    pickedItems.remove(item);
                } else {
                    // Caps picks at 20: the 21st tap shows a toast and leaves the list and grid
                    // untouched.
                    if (pickedItems.size() >= 20) {
                        Toast.makeText(this, getString(R.string.gallerypicker_toast_attaching_image_over_count, 20), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pickedItems.add(item);
                }

                // The static flag is set before the full refresh so every rebound holder sees the
                // new value.
                GifVideoGalleryViewHolder.disableSelection = !pickedItems.isEmpty();
                galleryAdapter.notifyDataSetChanged();

                // The button shows for 2 to 20 picks; with one pick it fades out again.
                final boolean isCreateGif = (pickedItems.size() >= 2 && pickedItems.size() <= 20);
                updateCreateGifButtonVisibility(isCreateGif);
            }
        });
        gallery.setAdapter(galleryAdapter);
        gallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layout.getChildCount();
                int totalItemCount = layout.getItemCount();
                int firstVisibleItem = layout.findFirstVisibleItemPosition();
                int totalCount = removedImageNum + totalItemCount;

                // Requests the next page once the last loaded cell is on screen and the grid plus
                // removed GIFs reach pageNo*50. After page 1 with 49 items plus the spacer, 0 + 50
                // >= 1*50 loads page 2. A page of 30 items plus the spacer gives 31 < 50, so
                // paging stops.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem >= 0
                        && totalCount >= (pageNo * 50)) {
                    loadImageList();
                }
            }
        });
        mBtnCreateGif = findViewById(R.id.btn_gallery_picker_gif_create);

        mItemTypeName = findViewById(R.id.textview_picker_bucket_name_gif);
        mItemTypeArrow = findViewById(R.id.imageview_picker_bucket_arrow_gif);
        mItemTypeArrow.setColorFilter(Color.WHITE);
        mListViewGif = findViewById(R.id.gp_gif_itemtype_listview);
        mListViewGifContainer = findViewById(R.id.gp_gif_itemtype_listview_container);

        mListViewGif.setOnItemClickListener(this);
        mBtnCreateGif.setOnClickListener(this);
        findViewById(R.id.linear_layout_picker_bucket_gif).setOnClickListener(this);
        loadImageList();

        ImageView btnClose = findViewById(R.id.imageview_gallery_picker_close);
        btnClose.setColorFilter(Color.WHITE);
        btnClose.setOnClickListener(v -> finish());
        // The flag is static, so it can keep a value from an earlier instance; it is reset here
        // for a fresh screen.
        GifVideoGalleryViewHolder.disableSelection = false;
    }


    /**
     * Skips while finishing and before the views exist. A new task starts only when none exists or
     * the last one has finished, so repeated scroll callbacks during a load do not request the
     * same page twice.
     */
    private void loadImageList() {
        if (isFinishing() || gallery == null || galleryAdapter == null) {
            return;
        }

        if (findImageListAsyncTask == null || findImageListAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            findImageListAsyncTask = new FindListTask();
            GalleryPickerAsyncExecutor.execute(findImageListAsyncTask, ++pageNo);
        }
    }

    /**
     * Any earlier fade, stored in the view tag, is cancelled first; the catch swallows any
     * exception, such as a tag that is not an animator. Cancelling a running fade-out fires its
     * cancel callback, which sets the button GONE, so a fade-in that follows sees it hidden and
     * runs.
     */
    public void updateCreateGifButtonVisibility(final boolean isVisible) {
        try {
            ViewPropertyAnimator termianted = (ViewPropertyAnimator) mBtnCreateGif.getTag();
            if (termianted != null) {
                termianted.cancel();
            }
        } catch (Exception e) {
        }

        if (isVisible && mBtnCreateGif.getVisibility() != View.VISIBLE) {
            mBtnCreateGif.setAlpha(0);
            mBtnCreateGif.setVisibility(View.VISIBLE);
            // A ViewPropertyAnimator keeps its listener for later animations, so clearing it here
            // stops the earlier fade-out listener from hiding the button at the end of this
            // fade-in.
            mBtnCreateGif.setTag(mBtnCreateGif.animate().alpha(1).setDuration(200).setListener(null));
        } else if (!isVisible && mBtnCreateGif.getVisibility() == View.VISIBLE) {
            // Both end and cancel hide the button, so it never stays VISIBLE at alpha 0 after a
            // fade-out.
            mBtnCreateGif.setTag(mBtnCreateGif.animate().alpha(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mBtnCreateGif.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mBtnCreateGif.setVisibility(View.GONE);
                }
            }));
        }
    }

    /**
     * Shows or hides the bucket drop-down and swaps the arrow image to match.
     */
    public void toggleItemTypeList() {
        if (mListViewGifContainer.isShown()) {
            mListViewGifContainer.setVisibility(View.GONE);
            mItemTypeArrow.setImageResource(R.drawable.gp_btn_gif_dropdown);
        } else {
            mListViewGifContainer.setVisibility(View.VISIBLE);
            mItemTypeArrow.setImageResource(R.drawable.gp_btn_gif_dropdown_2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing the bucket already shown only closes the list. A new bucket resets paging and
        // reloads from page 1.
        if (!mItemTypeName.getText().equals(mItemTypeAdapter.getItem(position).getName())) {

            mItemTypeName.setText(mItemTypeAdapter.getItem(position).getName());
            mBucketId = mItemTypeAdapter.getItem(position).getBucketId();
            if (findImageListAsyncTask != null) {
                // With cancel(false) any running background work is not interrupted, but a
                // cancelled AsyncTask delivers onCancelled instead of onPostExecute, so its page
                // is never added to the cleared adapter.
                findImageListAsyncTask.cancel(false);
                findImageListAsyncTask = null;
            }
            pageNo = 0;
            galleryAdapter.clear();
            removedImageNum = 0;
            loadImageList();
        }

        toggleItemTypeList();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.linear_layout_picker_bucket_gif) {
            toggleItemTypeList();
        } else if (id == R.id.btn_gallery_picker_gif_create) {
            // Paths are taken in pick order, and creation needs at least two photos.
            ArrayList<String> imagePaths = new ArrayList<String>();
            for (GalleryItem galleryPickerItem : pickedItems) {
                imagePaths.add(galleryPickerItem.getPath());
            }

            if (imagePaths.size() >= 2) {
                SEGifCreateActivity.showGifEditActivityForPhotos(GifPickerActivity.this, imagePaths);
            }
        }
    }

    /**
     * The preview shows only image items. The position is the selected item's index within that
     * filtered list, and indexOf gives -1 for an item not in it. The list is stored through
     * GifPreviewActivity.storeItems, and only the returned key goes into the intent. The picked
     * list goes in as an extra, and the preview returns it under the same key.
     */
    private void showPreview(GalleryItem selectedItem, ArrayList<GalleryItem> items) {
        ArrayList<GalleryItem> imageItems = new ArrayList<>();
        for (GalleryItem item : items) {
            if ("image".equals(item.getMimeType())) imageItems.add(item);
        }

        Intent intent = new Intent(GifPickerActivity.this, GifPreviewActivity.class);
        intent.putExtra("com.navercorp.android.ugceditor.gallery.grid.position", imageItems.indexOf(selectedItem));
        long holderKey = GifPreviewActivity.storeItems(new ArrayList<>(imageItems));
        intent.putExtra("com.navercorp.android.ugceditor.gallery.grid.items.holderkey", holderKey);
        intent.putExtra("com.navercorp.android.ugceditor.gallery.grid.items.picked", pickedItems);
        startActivityForResult(intent, GalleryPickerRequestCode.PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // An OK result for GIF_CREATE is handed to this activity's caller, and the picker closes.
            if (requestCode == GalleryPickerRequestCode.GIF_CREATE) {
                setResult(resultCode, data);
                finish();
            } else if (requestCode == GalleryPickerRequestCode.PREVIEW) {
                // The preview's returned list replaces the picked set in full.
                ArrayList<GalleryItem> items = data.getParcelableArrayListExtra("com.navercorp.android.ugceditor.gallery.grid.items.picked");
                pickedItems.clear();
                pickedItems.addAll(items);

                GifVideoGalleryViewHolder.disableSelection = !pickedItems.isEmpty();
                galleryAdapter.notifyDataSetChanged();
                boolean active = pickedItems.size() >= 2 && pickedItems.size() <= 20;
                // Unlike the select listener, this sets alpha and visibility directly with no
                // fade, for 2 to 20 picks.
                mBtnCreateGif.setAlpha(active ? 1.0F : 0.0F);
                mBtnCreateGif.setVisibility(active ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Removes items whose path ends in ".gif" in any letter case, since Locale.ROOT lowercasing
     * turns "A.GIF" into "a.gif". Matches are gathered first and removed with removeAll after the
     * loop, because removing during a for-each loop throws ConcurrentModificationException. It
     * returns how many were removed, 0 for a list with no GIFs.
     */
    private int excludeGifImage(ArrayList<GalleryItem> items) {
        ArrayList<GalleryItem> removeTargets = new ArrayList<>();
        for (GalleryItem item : items) {
            String path = item.getPath().toLowerCase(Locale.ROOT);
            if (path.endsWith(".gif")) {
                removeTargets.add(item);
            }
        }

        items.removeAll(removeTargets);

        return removeTargets.size();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // AsyncTask
    ////////////////////////////////////////////////////////////////////////////////////////////
    private class FindListTask extends AsyncTask<Integer, Integer, ArrayList<GalleryItem>> {
        /**
         * Set only for the photo bucket and added to the activity's removedImageNum on the UI
         * thread in onPostExecute.
         */
        private int removedCount = 0;

        public FindListTask() {
            super();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ArrayList<GalleryItem> doInBackground(Integer... params) {
            ArrayList<GalleryItem> images = null;
            ArrayList<GalleryItem> videos = null;
            int imageTotalCount = 0;
            int videoTotalCount = 0;
            // This parameter shadows the activity's pageNo, and the value is the page number fixed
            // when the task was started.
            int pageNo = params[0];
            Context context = getApplicationContext();
            // Both loaders are queried with a null bucket id; mBucketId only decides below how the
            // two results are combined.
            String bucketId = null;
            GalleryListLoader galleryListLoaderByImage = GalleryListLoader.createListLoader(0);
            GalleryListLoader galleryListLoaderByVideo = GalleryListLoader.createListLoader(1);

            images = galleryListLoaderByImage.findThumbnailList(context, bucketId, pageNo);
            videos = galleryListLoaderByVideo.findThumbnailList(context, bucketId, pageNo);

            int removedImageNum = excludeGifImage(images);
            excludeGifImage(videos);

            // The photo bucket returns only images and records how many GIFs were removed. The
            // video bucket returns only videos. The all bucket appends videos after images. All
            // videos use view type 2.
            if (mBucketId.equals(sBucketId_forGif_photo)) {
                removedCount = removedImageNum;
            } else if (mBucketId.equals(sBucketId_forGif_video)) {
                for (GalleryItem item : videos) {
                    item.setViewType(GalleryItem.VIEW_TYPE_GIF_VIDEO);
                }
                images = videos;
            } else {
                for (GalleryItem item : videos) {
                    item.setViewType(GalleryItem.VIEW_TYPE_GIF_VIDEO);
                    images.add(item);
                }
            }

            // Only page 1 rebuilds the drop-down adapter from both loaders' total counts and puts
            // the spacer at the head of the list.
            if (pageNo == 1) {
                GalleryItem emptySpace;
                imageTotalCount = galleryListLoaderByImage.getTotalCount(GifPickerActivity.this, bucketId);
                videoTotalCount = galleryListLoaderByVideo.getTotalCount(GifPickerActivity.this, bucketId);

                mItemTypeAdapter =
                        new GalleryItemTypeAdapter(GifPickerActivity.this, imageTotalCount, videoTotalCount);
                // The ListView is touched only on the UI thread, so the new adapter is set through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListViewGif.setAdapter(mItemTypeAdapter);
                    }
                });

                // leading spacer item at the top of the grid
                emptySpace = new GalleryItem("extra");
                emptySpace.setViewType(GalleryItem.VIEW_TYPE_CAMERA_GIF);
                images.add(0, emptySpace);

            }

            return images;
        }

        @Override
        protected void onPostExecute(ArrayList<GalleryItem> result) {
            // A page arriving after the activity started finishing is dropped. Otherwise the
            // removed-GIF count and the items are applied together, so the next paging check sees
            // both.
            if (!isFinishing()) {
                GifPickerActivity.this.removedImageNum += removedCount;
                galleryAdapter.addItems(result);
                galleryAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }
}
