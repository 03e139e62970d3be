/*
 * Item given a gallery header, returning its text and fast-scroller text.
 */
package com.navercorp.cineditor.picker.model

interface GalleryHeaderKnownItem {
    fun setCurrentHeader(headerItem: GalleryHeaderViewItem)
    fun getCurrentHeaderString(): String
    fun getCurrentHeaderStringForFastScroller(): String
}
