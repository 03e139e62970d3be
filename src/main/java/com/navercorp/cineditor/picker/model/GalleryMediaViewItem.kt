package com.navercorp.cineditor.picker.model

class GalleryMediaViewItem(path: String?, mimeType: String):
    GalleryViewItem(path, mimeType) {

    constructor(mimeType: String) : this(null, mimeType)

    // 1 for video items, 0 for everything else
    override val viewType: Int get() {
        // Exact string match, so a concrete type such as "video/mp4" gets view type 0.
        return if(mimeType == GalleryItem.MimeType.VIDEO) GalleryViewItem.ViewType.VIDEO
        else GalleryViewItem.ViewType.IMAGE
    }
}
