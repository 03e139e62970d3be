/*
 * Base for header rows: a view item with no path that carries a cluster count.
 */
package com.navercorp.cineditor.picker.model

abstract class GalleryHeaderViewItem(mimeType: String) : GalleryViewItem(null, mimeType) {
    var clusterCount: Int = 0
}
