/*
 * Exercises the static pick state kept by GalleryEventBus. Each test calls setup with a pick
 * limit, an image size type and a byte limit, then selects and unselects items and reads back
 * counts, paths, observer events and size checks. Because that state is static, tearDown clears it
 * after every test so one test's picks cannot leak into the next.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The pick rules the gallery applies, set up as the picker screen sets them from the helper's extras. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickRulesTest {
    /**
     * Each event is recorded as "event:path" so both the kind and the order of notifications can
     * be compared as one list.
     */
    private final List<String> events = new ArrayList<>();
    private GalleryItemObserver observer;

    @After
    public void tearDown() {
        GalleryEventBus.tearDown();
    }

    @Test
    public void pickLimitStopsFurtherPicksAndKeepsPickOrder() {
        GalleryEventBus.setup(2, GalleryPickerImageSizeType.DEFAULT, 0, 0);
        GalleryItem a = item("1", "/sdcard/DCIM/a.jpg");
        GalleryItem b = item("2", "/sdcard/DCIM/b.jpg");
        GalleryEventBus.select(a);
        // Picking the same item twice counts once: with a limit of 2 and only a picked, there is
        // still room.
        GalleryEventBus.select(a);
        assertTrue(GalleryEventBus.canSelectMoreItem());
        GalleryEventBus.select(b);

        assertFalse(GalleryEventBus.canSelectMoreItem());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), GalleryEventBus.getPickedItemPaths());

        // Unselecting a drops the count from 2 to 1, which reopens room under the limit.
        GalleryEventBus.unselect(a);
        assertTrue(GalleryEventBus.canSelectMoreItem());

        // No count given: the picker allows 50.
        GalleryEventBus.setup(0, GalleryPickerImageSizeType.DEFAULT, 0, 0);
        assertEquals(50, GalleryEventBus.getAttachImageCount());
        // Calling setup again also clears the earlier picks, so the count is 0 even though b was
        // still picked.
        assertEquals(0, GalleryEventBus.getPickedCount());
    }

    @Test
    public void onlyOneSwapsThePickAndTellsObserversInOrder() {
        // A limit of 1 turns on only-one mode, where a new pick replaces the current one instead
        // of being refused.
        GalleryEventBus.setup(1, GalleryPickerImageSizeType.DEFAULT, 0, 0);
        observer = event -> events.add(event.event + ":" + event.eventItem.getPath());
        GalleryEventBus.register(observer);
        GalleryEventBus.select(item("3", "/a.jpg"));
        GalleryEventBus.select(item("4", "/b.jpg"));
        // Idling the main looper delivers any notifications posted there before the recorded list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GalleryEventBus.isAttachOnlyOne());
        // In only-one mode picking stays open even while the single slot is filled.
        assertTrue(GalleryEventBus.canSelectMoreItem());
        assertEquals(Arrays.asList("/b.jpg"), GalleryEventBus.getPickedItemPaths());
        assertEquals(Arrays.asList(
                GalleryItemEvent.EVENT_SELECTED + ":/a.jpg",
                GalleryItemEvent.EVENT_UNSELECTED + ":/a.jpg",
                GalleryItemEvent.EVENT_SELECTED + ":/b.jpg"), events);
    }

    @Test
    public void overSizeRuleRejectsOnlyFilesAboveASetLimit() {
        // The limit is 10 * 1024 * 1024 = 10485760 bytes; the check answers true for 12 MiB and
        // false for exactly 10 MiB, so only sizes strictly above the limit trip it, and the
        // megabyte getter gives 10485760 / 1048576 = 10.
        GalleryEventBus.setup(10, GalleryPickerImageSizeType.SIZE_ORGINAL, 10L * 1024 * 1024, 0);
        assertTrue(GalleryEventBus.isAttachableFileSize(12L * 1024 * 1024));
        assertFalse(GalleryEventBus.isAttachableFileSize(10L * 1024 * 1024));
        assertEquals(10, GalleryEventBus.getMaxImageFileMegaSize());

        GalleryEventBus.setup(10, GalleryPickerImageSizeType.SIZE_ORGINAL, 0, 0);
        // With a byte limit of 0 even Long.MAX_VALUE does not trip the check.
        assertFalse(GalleryEventBus.isAttachableFileSize(Long.MAX_VALUE));
    }

    private static GalleryItem item(String id, String path) {
        GalleryItem item = new GalleryItem(path, "image");
        item.setId(id);
        return item;
    }
}
