/*
 * Full-screen pager over a list of gallery items, with a pick button that adds the current item
 * to, or removes it from, the selection held by GalleryEventBus. A caller stores the list with
 * storeItems and passes the returned key and a start position in the intent. onCreate claims the
 * list, drops items whose MIME type is "extra", maps the position onto the filtered list and
 * builds one ImagePreviewFragment per page. updatePickStatus and pickButtonClickListener are
 * overridable hooks, run at start, on each page change and on each pick tap.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerDefaultConfigs;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.eventbus.GalleryEventBus;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewPagerActivity extends FragmentActivity {

    /**
     * Hands item lists to the activity in memory instead of through the intent. Entries are keyed
     * by the millisecond time of storing and stay until an onCreate claims them.
     */
    private static final ConcurrentHashMap<Long, ArrayList<GalleryItem>> galleryItemHolder = new ConcurrentHashMap<>();
    public static long storeItems(ArrayList<GalleryItem> galleryItems) {
        synchronized (galleryItemHolder) {
            long timestamp = System.currentTimeMillis();
            galleryItemHolder.put(timestamp, galleryItems);
            return timestamp;
        }
    }

    protected ViewPager previewPager;
    protected View pickButton;
    //이미지 필터링 된 Element
    protected ArrayList<GalleryItem> itemList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_preview_fragment);

        long holderKey = getIntent().getLongExtra("com.navercorp.android.ugceditor.gallery.grid.items.holderkey", -1);
        // remove both reads and frees the entry, so each stored list is handed out once. A missing
        // key or an empty list takes the error path below and closes the activity.
        ArrayList<GalleryItem> originalItems = galleryItemHolder.remove(holderKey);

        if (originalItems == null || originalItems.size() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.gallerypicker_toast_loading_error_exception), Toast.LENGTH_SHORT).show();

            finish();
            return;
        }

        itemList = new ArrayList<>(originalItems.size());
        for (GalleryItem item : originalItems) {
            if("extra".equals(item.getMimeType())) {
                continue;
            }
            itemList.add(item);
        }

        int oldPosition = getIntent().getIntExtra("com.navercorp.android.ugceditor.gallery.grid.position", 0);
        // Shifts the caller's position back by the number of filtered-out items, clamped at 0.
        // With 10 items of which 2 are "extra", position 5 becomes 3 and position 1 becomes 0.
        int newPosition = Math.max(0, oldPosition - (originalItems.size() - itemList.size()));

        previewPager = findViewById(R.id.viewpager_gallery_picker);
        // The adapter reads itemList, so itemList must be filled before this call.
        previewPager.setAdapter(new PreviewAdapter(getSupportFragmentManager()));
        previewPager.setCurrentItem(newPosition);

        pickButton = findViewById(R.id.imageview_gallery_picker_pick);
        // Called directly because the listener below is added after setCurrentItem, so no
        // onPageSelected arrives for the first page.
        updatePickStatus(newPosition);
        pickButton.setOnClickListener(pickButtonClickListener());
        previewPager.setOffscreenPageLimit(1);
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePickStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.imageview_gallery_picker_back_to_list).setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Routes through onBackPressed so the icon ends the screen the same way as the
        		// back key, including any finish override in a subclass.
        		onBackPressed();
        	}
		});
    }

    protected void updatePickStatus(int position) {
        pickButton.setSelected(GalleryEventBus.findPickedPosition(itemList.get(position)) >= 0);
    }

    protected View.OnClickListener pickButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryItem item = itemList.get(previewPager.getCurrentItem());

                if (pickButton.isSelected()) {
                    GalleryEventBus.unselect(item);
                    pickButton.setSelected(false);
                } else if (GalleryEventBus.canSelectMoreItem()) {


                    String mimeType = item.getMimeType();

                    // These checks run only when adding: malformed files first, then the size
                    // limits, each stopping with a toast before anything is selected.
                    if(GalleryPickerFileHelper.isGalleryItemMalformed(item)) {
                        if ("image".equals(item.getMimeType())) {
                            Toast.makeText(PreviewPagerActivity.this, getString(R.string.gallerypicker_toast_malformed_image), Toast.LENGTH_SHORT).show();
                        } else if ("video".equals(item.getMimeType())) {
                            Toast.makeText(PreviewPagerActivity.this, getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    if ("image".equals(mimeType) && isOverSizeImage(item)) {
                        Toast.makeText(PreviewPagerActivity.this, getString(R.string.gallerypicker_toast_image_over_size, GalleryEventBus.getMaxImageFileMegaSize()), Toast.LENGTH_SHORT).show();
                        return;
                    } else if ("video".equals(mimeType) && isOverSizeVideo(item)) {
                        Toast.makeText(PreviewPagerActivity.this, getString(R.string.gallerypicker_toast_video_over_size_300), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    GalleryPickerDefaultConfigs.sendNclicks("3ap.sel");


                    GalleryEventBus.select(item);
                    pickButton.setSelected(true);
                } else {
                    // Reached when GalleryEventBus refuses more selections; the toast shows its
                    // attach count.
                    Toast.makeText(PreviewPagerActivity.this, getString(R.string.gallerypicker_toast_attaching_media_over_count, GalleryEventBus.getAttachImageCount()), Toast.LENGTH_SHORT).show();
                }
            }

            private boolean isOverSizeImage(GalleryItem item) {
                File imageFile = new File(item.getPath());
                // True only when the shared size type is original size and isAttachableFileSize
                // returns true for the file's byte length. A missing file reads as length 0.
                if (GalleryEventBus.getImageSizeType().isOriginalSize() &&
                        GalleryEventBus.isAttachableFileSize(imageFile.length())) {
                    return true;
                }
                return false;
            }

            private boolean isOverSizeVideo(GalleryItem item) {
                // The limit is 300 × 1024 × 1024 bytes, so a file of exactly that length still
                // passes.
                File videoFile = new File(item.getPath());
                // 300 MB
                if(videoFile.length() > 314572800L) {
                    return true;
                }
                return false;
            }

        };
    }

    private class PreviewAdapter extends FragmentStatePagerAdapter {
        public PreviewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.navercorp.android.ugceditor.gallery.item", itemList.get(position));
            Fragment fragment = new ImagePreviewFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }
    }
}
