/*
 * Keeps picker state in static fields: the picked items in pick order, the limits set by setup,
 * and weakly referenced observers for item and bucket events. select, unselect and clearAllPicked
 * change the picked list and then post one GalleryItemEvent per change to every live item
 * observer, and changeBucket does the same for bucket observers. setup starts a session by setting
 * the limits and emptying the list, while tearDown resets the count and size type and drops all
 * observers. Because observers are held only weakly, a caller must keep its own strong reference
 * to any observer it registers.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.eventbus;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerImageSizeType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class GalleryEventBus {
    /**
     * Weak references let an observer be garbage-collected even if unregister is never called, and
     * cleared references are skipped when notifying. WeakReference does not override equals, so
     * duplicates are kept out by the identity scan in existItem, not by the HashSet.
     */
    private static final HashSet<WeakReference<GalleryItemObserver>> itemObservers = new HashSet<>();
    private static final HashSet<WeakReference<GalleryBucketObserver>> bucketObservers = new HashSet<>();
    /**
     * An item's index in this list is its pick position.
     */
    private static final ArrayList<GalleryItem> pickedItems = new ArrayList<>();
    /**
     * The default of 1 puts the bus in single-pick mode until setup raises it.
     */
    private static int attachImageCount = 1;
    private static GalleryPickerImageSizeType imageSizeType = GalleryPickerImageSizeType.DEFAULT;
    private static long maxImageFileSize;
    private static long maxAttachUploadSize;

    /**
     * indexOf compares with equals and returns -1 when the item is not picked; for picks [A, B], B
     * gives 1.
     */
    public static int findPickedPosition(GalleryItem item) {
        return pickedItems.indexOf(item);
    }

    public static int getPickedCount() {
        return pickedItems.size();
    }

    /**
     * In single-pick mode this is always true because select replaces the current pick; with a
     * limit of 10 and 10 items picked it returns false.
     */
    public static boolean canSelectMoreItem() {
        return isAttachOnlyOne() || getPickedCount() < getAttachImageCount();
    }

    public static ArrayList<GalleryItem> clonePickedItems() {
        return new ArrayList<>(pickedItems);
    }

    public static ArrayList<String> getPickedItemPaths() {
        ArrayList<String> picked = new ArrayList<>(pickedItems.size());
        for (GalleryItem item : pickedItems) {
            picked.add(item.getPath());
        }
        return picked;
    }

    /**
     * A duplicate select is ignored, and no limit is checked here. In single-pick mode with A
     * picked, select(B) unselects A first, so observers get UNSELECTED for A and then SELECTED for
     * B, leaving [B].
     */
    public static void select(GalleryItem item) {
        if (!pickedItems.contains(item)) {
            if (pickedItems.size() != 0 && isAttachOnlyOne()) {
                unselect(pickedItems.get(0));
            }
            pickedItems.add(item);
            notify(new GalleryItemEvent(GalleryItemEvent.EVENT_SELECTED, item));
        }
    }

    public static void notifyUpdated(GalleryItem item) {
        notify(new GalleryItemEvent(GalleryItemEvent.EVENT_UPDATED, item));
    }

    /**
     * subscribeOn moves the walk over the observers onto the Android main thread, so observers run
     * there even when notifyUpdated is called from a background thread.
     */
    private static void notify(GalleryItemEvent event) {
        Observable.fromIterable(itemObservers).subscribeOn(AndroidSchedulers.mainThread())
                .map(reference -> reference.get())
                .filter(observer -> observer != null)
                .forEach(observer -> observer.on(event));
    }

    public static void unselect(GalleryItem item) {
        pickedItems.remove(item);
        notify(new GalleryItemEvent(GalleryItemEvent.EVENT_UNSELECTED, item));
    }

    public static void register(GalleryItemObserver observer) {
        if (existItem(observer)) {
            return;
        }
        WeakReference<GalleryItemObserver> reference = new WeakReference<>(observer);
        itemObservers.add(reference);
    }

    /**
     * Compares each live referent by identity, so one observer object is registered at most once.
     */
    private static boolean existItem(GalleryItemObserver observer) {
        for (WeakReference<GalleryItemObserver> weakReference : itemObservers) {
            if (weakReference.get() == observer) return true;
        }
        return false;
    }

    /**
     * If no reference matches, remove is called with null and the set does not change.
     */
    public static void unregister(GalleryItemObserver observer) {
        WeakReference<GalleryItemObserver> needRemove = null;
        for (WeakReference<GalleryItemObserver> weakReference : itemObservers) {
            if (weakReference.get() == observer) {
                needRemove = weakReference;
            }
        }
        itemObservers.remove(needRemove);
    }

    public static void register(GalleryBucketObserver observer) {
        if (existBucket(observer)) {
            return;
        }
        WeakReference<GalleryBucketObserver> reference = new WeakReference<>(observer);
        bucketObservers.add(reference);
    }

    private static boolean existBucket(GalleryBucketObserver observer) {
        for (WeakReference<GalleryBucketObserver> weakReference : bucketObservers) {
            if (weakReference.get() == observer) return true;
        }
        return false;
    }

    public static void unregister(GalleryBucketObserver observer) {
        WeakReference<GalleryBucketObserver> needRemove = null;
        for (WeakReference<GalleryBucketObserver> weakReference : bucketObservers) {
            if (weakReference.get() == observer) {
                needRemove = weakReference;
            }
        }
        bucketObservers.remove(needRemove);
    }

    public static void changeBucket(GalleryBucket bucket) {
        Observable.fromIterable(bucketObservers).subscribeOn(AndroidSchedulers.mainThread())
                .map(reference -> reference.get())
                .filter(observer -> observer != null)
                .forEach(observer -> observer.onChanged(bucket));
    }

    /**
     * Integer division truncates: 20,971,520 bytes gives 20, and 10,000,000 bytes gives 9.
     */
    public static int getMaxImageFileMegaSize() {
        return (int) (maxImageFileSize / 1024 / 1024);
    }

    /**
     * A count of zero or less falls back to 50. Registered observers are kept, but the picked list
     * is emptied.
     */
    public static void setup(int maxAttachImageCount, GalleryPickerImageSizeType selectedImageSizeType
            , long maxImageFileSize, long maxAttachUploadSize) {
        if (maxAttachImageCount <= 0) {
            maxAttachImageCount = 50;
        }
        attachImageCount = maxAttachImageCount;
        imageSizeType = selectedImageSizeType;
        GalleryEventBus.maxImageFileSize = maxImageFileSize;
        GalleryEventBus.maxAttachUploadSize = maxAttachUploadSize;
        pickedItems.clear();
    }

    public static void tearDown() {
        attachImageCount = 1;
        imageSizeType = GalleryPickerImageSizeType.DEFAULT;
        itemObservers.clear();
        bucketObservers.clear();
        pickedItems.clear();
    }

    /**
     * The list is copied before it is cleared so that each item that was picked still gets its
     * UNSELECTED event.
     */
    public static void clearAllPicked() {
        synchronized (pickedItems) {
            ArrayList<GalleryItem> cloneItems = new ArrayList<>(pickedItems);
            pickedItems.clear();
            for (GalleryItem pickedItem : cloneItems) {
                notify(new GalleryItemEvent(GalleryItemEvent.EVENT_UNSELECTED, pickedItem));
            }
        }
    }

    public static int getAttachImageCount() {
        return attachImageCount;
    }

    public static GalleryPickerImageSizeType getImageSizeType() {
        return imageSizeType;
    }

    public static boolean isAttachOnlyOne() {
        return attachImageCount == 1;
    }

    /**
     * True when a nonzero limit is set and the file is larger than it, and a limit of 0 means no
     * limit. With a 20 MB limit a 25 MB file gives true, which GalleryFragment treats as too big.
     */
    public static boolean isAttachableFileSize(long selectedItemFileSize) {
        return maxImageFileSize != 0 && maxImageFileSize < selectedItemFileSize;
    }
}
