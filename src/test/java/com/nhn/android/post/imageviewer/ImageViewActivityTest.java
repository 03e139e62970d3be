/*
 * Builds three image entries and opens the viewer on the second through ImageViewActivity.open
 * from a plain host activity. It builds the activity that open started, checks the label in the
 * form position over count, presses next once, and checks the label, the next button's visibility
 * and the pager's position.
 */
package com.nhn.android.post.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhn.android.post.viewer.viewer.MugImagesNavigation;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen image viewer opens on the chosen image and steps through the post's images. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @Test
    public void opensOnTheChosenImageAndMovesToTheNext() {
        ArrayList<MugImagesNavigation> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // The entries take positions 1 to 3, and each gets its own name, file path and data
            // string.
            images.add(new MugImagesNavigation("img" + i, "http://127.0.0.1:18080/files/" + i + "/p.png", "image/png", i, "data" + i));
        }
        Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
        // The string "2" picks the second entry, so the label below reads "2 / 3".
        ImageViewActivity.open(viewer, images, "2", null, MugViewerViewType.getDefaultType(), true, false);
        Intent started = shadowOf(viewer).getNextStartedActivity();

        ImageViewActivity imageView = Robolectric.buildActivity(ImageViewActivity.class, started).setup().visible().get();
        TextView index = imageView.findViewById(R.id.textView_index);
        assertEquals("2 / 3", index.getText().toString());

        imageView.findViewById(R.id.imageView_next).performClick();
        assertEquals("3 / 3", index.getText().toString());
        // On the last image the next button turns INVISIBLE.
        assertEquals(View.INVISIBLE, imageView.findViewById(R.id.imageView_next).getVisibility());
        // Pager items count from zero, so the third image is item 2.
        assertEquals(2, ((NonSwipableViewPager) imageView.findViewById(R.id.imageViewPager)).getCurrentItem());
    }
}
