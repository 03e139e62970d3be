/*
 * Pairs an event code with the GalleryItem it concerns, for GalleryEventBus to send to item
 * observers. The three codes are plain ints, and the source-retained Event annotation lets lint
 * check that an int is one of them.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.eventbus;

import androidx.annotation.IntDef;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GalleryItemEvent {
    public static final int EVENT_UPDATED = 0;
    public static final int EVENT_SELECTED = 1;
    public static final int EVENT_UNSELECTED = 2;
    public final int event;
    public final GalleryItem eventItem;

    public GalleryItemEvent(int event, GalleryItem eventItem) {
        this.event = event;
        this.eventItem = eventItem;
    }

    @IntDef(value = {EVENT_UPDATED, EVENT_SELECTED, EVENT_UNSELECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event{}
}
