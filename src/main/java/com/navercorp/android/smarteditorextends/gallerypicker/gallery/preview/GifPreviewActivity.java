/*
 * Lets the user pick up to 20 items from a swipeable preview, keeping the picks in a local list
 * instead of the shared selection used by PreviewPagerActivity. The starting picks arrive in an
 * intent extra, and the two overridden hooks read and edit that list. On finish the edited list
 * goes back as the RESULT_OK data under the same extra key, so the caller receives it on every
 * exit.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GalleryPickerFileHelper;

import java.util.ArrayList;

public class GifPreviewActivity extends PreviewPagerActivity {

    /**
     * Owned by this activity from onCreate until finish hands it back. Membership depends on
     * GalleryItem equality through indexOf and remove.
     */
    private ArrayList<GalleryItem> pickedItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the parent's onCreate calls updatePickStatus, which
        // reads this list.
        pickedItems = getIntent().getParcelableArrayListExtra("com.navercorp.android.ugceditor.gallery.grid.items.picked");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updatePickStatus(int position) {
        pickButton.setSelected(pickedItems.indexOf(itemList.get(position)) >= 0);
    }

    @Override
    protected View.OnClickListener pickButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GalleryItem item = itemList.get(previewPager.getCurrentItem());

                // Runs before the picked test, so a malformed item can be neither added nor
                // removed from here.
                if(GalleryPickerFileHelper.isGalleryItemMalformed(item)) {
                    if ("image".equals(item.getMimeType())) {
                        Toast.makeText(GifPreviewActivity.this, getString(R.string.gallerypicker_toast_malformed_image), Toast.LENGTH_SHORT).show();
                    } else if ("video".equals(item.getMimeType())) {
                        Toast.makeText(GifPreviewActivity.this, getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                if (pickButton.isSelected()) {
                    pickedItems.remove(item);
                    pickButton.setSelected(false);
                } else if(pickedItems.size() >= 20) {
                    Toast.makeText(GifPreviewActivity.this, getString(R.string.gallerypicker_toast_attaching_image_over_count, 20), Toast.LENGTH_SHORT).show();
                } else {
                    pickedItems.add(item);
                    pickButton.setSelected(true);
                }
            }
        };
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("com.navercorp.android.ugceditor.gallery.grid.items.picked", pickedItems);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
