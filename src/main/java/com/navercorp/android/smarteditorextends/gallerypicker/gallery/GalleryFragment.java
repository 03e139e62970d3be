/*
 * Shows the items of one gallery bucket in a grid. A DoFindImageList task loads them one page of
 * 50 at a time, when the view is created and again when scrolling reaches the end. Picks pass
 * size, integrity and count checks before going through GalleryEventBus. Two observers react to
 * the bus: item events refresh the grid, and a bucket change restarts paging. The fragment and its
 * task share the paging state, which is the bucket id, total count, page number and running task,
 * and at most one task runs at a time.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerAsyncExecutor;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryBucketObserver;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryItemObserver;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter.AbsGalleryViewHolder;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter.GalleryAdapter;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.preview.PreviewPagerActivity;
import com.navercorp.android.smarteditorextends.gallerypicker.listLoader.GalleryListLoader;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerFileHelper;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerScreenUtility;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.XmpUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 갤러리 이미지 목록 프래그먼트
 */
public class GalleryFragment extends Fragment {
    /**
     * Kept in a field because the bus holds only a weak reference; this strong reference keeps the
     * observer alive, and the same instance is passed to unregister.
     */
    private final GalleryItemObserver itemSelectedObserver = event -> notifyItemDataChanged(event.eventItem);
    private GalleryAdapter adapter;
    private RecyclerView gallery;
    private String currentBucketId = null;
    /**
     * -1 means the total is not yet known; it is set when the first task for a bucket finishes.
     */
    private int currentBucketImageTotalCount = -1;
    /**
     * Counts the pages already requested. It is incremented before each request, so the first
     * request asks for page 1.
     */
    private int currentBucketListPageNo = 0;
    private int cellSize;
    private int galleryType;
    private String[] preSelectedItems;
    /**
     * The single page load in flight; when this is null or FINISHED, the next load may start.
     */
    private DoFindImageList findImageListAsyncTask = null;
    /**
     * StringUtils.equals is null-safe, so choosing the bucket already shown does nothing, and that
     * includes two null ids.
     */
    private final GalleryBucketObserver bucketChangeObserver = bucket -> {
        if (StringUtils.equals(currentBucketId, bucket.getId())) {
            return;
        }
        updateBucket(bucket);
    };

    private void notifyItemDataChanged(GalleryItem item) {
        // Refreshes the whole grid, but only when the adapter reports a non-negative position for
        // the item.
        if (isAdded() && adapter != null) {
            int position = adapter.findPosition(item);
            if (position >= 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cancelling without interrupting is enough, because a cancelled AsyncTask never runs
     * onPostExecute, so the old bucket's page is never added. Setting the task to null lets
     * loadMoreImageList start page 1 at once.
     */
    private void updateBucket(GalleryBucket bucket) {
        currentBucketId = bucket.getId();
        currentBucketImageTotalCount = -1;
        currentBucketListPageNo = 0;
        if (findImageListAsyncTask != null) {
            findImageListAsyncTask.cancel(false);
            findImageListAsyncTask = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        loadMoreImageList();
    }

    private void loadMoreImageList() {
        // Waits until the fragment is added and has its grid, and does nothing while a load is
        // running, so pages are requested one after another.
        if (isAdded() && gallery != null && (findImageListAsyncTask == null
                || findImageListAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
            if (adapter == null) initAdapter();
            // pages hold 50 items each
            if (currentBucketImageTotalCount == -1 || currentBucketImageTotalCount > (currentBucketListPageNo * 50)) {
                findImageListAsyncTask = new DoFindImageList(preSelectedItems);
                GalleryPickerAsyncExecutor.execute(findImageListAsyncTask, new Integer[]{++currentBucketListPageNo});
            }
        }
    }

    private void initAdapter() {
        adapter = new GalleryAdapter(cellSize);
        // For attach type 1, tapping an item does not open a preview.
        if (galleryType != 1) {
            adapter.setItemClickListener(view -> {
                if (getActivity() == null) return;
                GalleryPickerDefaultConfigs.sendNclicks("3ap.large");
                // The grid position comes from the view's tag, and the preview gets a copy of the
                // items loaded so far.
                showPreview((Integer) view.getTag(R.id.gp_grid_position), new ArrayList<>(adapter.getItems()));
            });
        }
        adapter.setItemSelectListener(createItemSelectListener());
        gallery.setAdapter(adapter);
    }

    @NonNull
    private AbsGalleryViewHolder.OnSelectClickListener createItemSelectListener() {
        return new AbsGalleryViewHolder.OnSelectClickListener() {
            @Override
            public void onSelectClick(AbsGalleryViewHolder holder, GalleryItem item, boolean picked) {
                if (item == null) {
                    return;
                }
                if (picked) {
                    GalleryEventBus.unselect(item);
                } else {
                    Context context = GalleryFragment.this.getActivity();
                    // 갤러리 아이템이 정상적인지 체크. 무결성 검사에 실패하면 토스트 메시지를 띄우고 리턴한다.
                    if (GalleryPickerFileHelper.isGalleryItemMalformed(item)) {
                        // Only image and video mime types get a toast, so a malformed item of any
                        // other type is rejected without a message.
                        if ("image".equals(item.getMimeType())) {
                            Toast.makeText(context, context.getString(R.string.gallerypicker_toast_malformed_image), Toast.LENGTH_SHORT).show();
                        } else if ("video".equals(item.getMimeType())) {
                            Toast.makeText(context, context.getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    if (isMediaOversized(context, item.getPath(), item.getMimeType()))
                        return;

                    if (galleryType != 1 && !GalleryEventBus.canSelectMoreItem()) {
                        Toast.makeText(context, context.getString(R.string.gallerypicker_toast_attaching_media_over_count,
                                        GalleryEventBus.getAttachImageCount())
                                , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    GalleryEventBus.select(item);
                }
            }

            // Images are checked only when the original-size type is chosen, and then against the
            // limit from setup. Videos always face a fixed limit of 314,572,800 bytes. A missing
            // file passes both checks.
            public boolean isMediaOversized(Context context, String path, String mimeType) {
                File targetFile = new File(path);
                if ("image".equals(mimeType)) {
                    if (GalleryEventBus.getImageSizeType().isOriginalSize()
                            && targetFile.exists() && GalleryEventBus.isAttachableFileSize(targetFile.length())) {
                        Toast.makeText(context,
                                context.getString(R.string.gallerypicker_toast_image_over_size,
                                        GalleryEventBus.getMaxImageFileMegaSize())
                                , Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if ("video".equals(mimeType)) {
                    if (targetFile.exists() && targetFile.length() > 300 * 1024 * 1024) { // 300mb
                        Toast.makeText(context,
                                context.getString(R.string.gallerypicker_toast_video_over_size_300)
                                , Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private void showPreview(Integer initialPosition, ArrayList<GalleryItem> items) {
        Intent intent = new Intent(getActivity(), PreviewPagerActivity.class);
        intent.putExtra("com.navercorp.android.ugceditor.gallery.grid.position", initialPosition);
        // The intent carries what PreviewPagerActivity.storeItems returns for a copy of the list,
        // not the items themselves.
        intent.putExtra("com.navercorp.android.ugceditor.gallery.grid.items.holderkey", PreviewPagerActivity.storeItems(new ArrayList<>(items)));
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate; the attach type defaults to 0.
        galleryType = getArguments().getInt("com.navercorp.android.ugceditor.write.attachType", 0);
        ArrayList<String> pre_selected = getArguments().getStringArrayList("com.navercorp.android.ugceditor.gallery.pre.select");
        // An empty or missing list leaves preSelectedItems null.
        if (pre_selected != null && pre_selected.size() != 0) {
            preSelectedItems = new String[pre_selected.size()];
            pre_selected.toArray(preSelectedItems);
        }
        GalleryBucket bucket = getArguments().getParcelable("com.navercorp.android.ugceditor.gallery.initial.bucket");
        // Without an initial bucket the id stays null, and the first load uses a null bucket id.
        if (bucket != null)
            currentBucketId = bucket.getId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gp_gallery_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gallery = view.findViewById(R.id.gallery_view);
        int columnCount = getResources().getBoolean(R.bool.gp_isTablet) ? 4 : 3;
        // Cell size is the display width divided by the column count and rounded up: 1080 px over
        // 3 columns gives 360, and 1081 px gives 361.
        cellSize = (int) Math.ceil(1.0f * GalleryPickerScreenUtility.getDisplaySize(getActivity()).x / columnCount);

        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while it has a view.
        GalleryEventBus.register(bucketChangeObserver);
        GalleryEventBus.register(itemSelectedObserver);

        final GridLayoutManager layout = new GridLayoutManager(getActivity(), columnCount);
        gallery.setLayoutManager(layout);
        // An adapter kept from an earlier view is attached again; otherwise loadMoreImageList
        // creates one.
        if (adapter != null) gallery.setAdapter(adapter);
        gallery.addItemDecoration(new GalleryAdapter.GalleryItemDecoration(getActivity()));
        gallery.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layout.getChildCount();
                int totalItemCount = layout.getItemCount();
                int pastVisibleItems = layout.findFirstVisibleItemPosition();

                // Loads the next page when the last visible row reaches the end and at least one
                // full page of 50 is present; for example, 50 items with the first visible at 38
                // and 12 on screen give 50 >= 50. A first position of -1 means no rows are laid
                // out yet.
                if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= 50) {
                    loadMoreImageList();
                }
            }
        });

        loadMoreImageList();
    }

    @Override
    public void onDestroyView() {
        GalleryEventBus.unregister(bucketChangeObserver);
        GalleryEventBus.unregister(itemSelectedObserver);
        super.onDestroyView();
    }

    private class DoFindImageList extends AsyncTask<Integer, Integer, ArrayList<GalleryItem>> {
        private String[] preSelectedItems;
        private int totalCount = -1;

        DoFindImageList(String... preSelectedItems) {
            this.preSelectedItems = preSelectedItems;
        }

        @Override
        protected ArrayList<GalleryItem> doInBackground(Integer... params) {
            int pageNo = params[0];
            Activity activity = getActivity();
            // Returns null once the fragment has lost its activity, and onPostExecute then adds
            // nothing.
            if (activity == null) {
                return null;
            }
            Context appContext = activity.getApplicationContext();
            GalleryListLoader loader = GalleryListLoader.createListLoader(galleryType);
            ArrayList<GalleryItem> items = loader.findThumbnailList(appContext, currentBucketId, pageNo, preSelectedItems);
            // The total is fetched only while the fragment does not know it, which is normally on
            // a bucket's first page.
            if (currentBucketImageTotalCount == -1) {
                totalCount = loader.getTotalCount(appContext, currentBucketId);
            }
            preSelectedItems = null;
            // The io thread walks this copy, so items added to the list in onPostExecute do not
            // change the list being walked.
            ArrayList<GalleryItem> cloneList = new ArrayList<>(items);
            // images whose generation format is still undetermined are checked for panorama metadata
            Observable.fromIterable(cloneList)
                    .subscribeOn(Schedulers.io())
                    .filter(item -> item.getGenerationFormat() == GalleryItem.UNCHECKED_NORMAL && item.getViewType() == GalleryItem.VIEW_TYPE_IMAGE)
                    .forEach(this::formatCheck);
            return items;
        }

        /**
         * Marks a panorama as VR360 and sends an UPDATED event, which itemSelectedObserver turns
         * into a grid refresh. Other images become NORMAL, so the UNCHECKED_NORMAL filter no
         * longer matches them.
         */
        void formatCheck(GalleryItem item) {
            if (XmpUtil.isEquirectangularPanoramaImage(item.getPath())) {
                item.setGenerationFormat(GalleryItem.VR360);
                item.setViewType(GalleryItem.VIEW_TYPE_IMAGE_VR360);
                GalleryEventBus.notifyUpdated(item);
            } else {
                item.setGenerationFormat(GalleryItem.NORMAL);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<GalleryItem> galleryItems) {
            // Only the first total reported for a bucket is kept.
            if (totalCount != -1 && currentBucketImageTotalCount == -1) {
                currentBucketImageTotalCount = totalCount;
            }
            if (isAdded() && adapter != null && galleryItems != null) {
                // Leading entries are added only when the grid is empty, which is a bucket's first
                // page. Type 0 gets code 4, type 1 gets code 5, and type 10 gets both, with 4
                // first because each is inserted at index 0.
                if (adapter.getItemCount() == 0) {
                    switch (galleryType) {
                        case 0:
                            galleryItems.add(0, new GalleryItem(4, "extra"));
                            break;
                        case 1:
                            galleryItems.add(0, new GalleryItem(5, "extra"));
                            break;
                        case 10:
                            galleryItems.add(0, new GalleryItem(5, "extra"));
                            galleryItems.add(0, new GalleryItem(4, "extra"));
                            break;
                        default:
                            break;
                    }
                }
                adapter.addItems(galleryItems);
                adapter.notifyDataSetChanged();
            }
            // Cleared even when nothing was added, so the next scroll or bucket change can start a
            // load.
            findImageListAsyncTask = null;
        }
    }
}
