/*
 * Gallery grid items carry an observable selection order number, view-type codes, and header
 * strings taken from the header last set on them.
 */
package com.navercorp.cineditor.picker.model

import androidx.databinding.ObservableField

abstract class GalleryViewItem(
    path: String?,
    mimeType: String
) : GalleryItem(path, mimeType), GalleryHeaderKnownItem {

    object ViewType {
        const val IMAGE = 0
        const val VIDEO = 1
        const val CAMERA_PHOTO = 2
        const val CAMERA_VIDEO = 3
        const val CAMERA_GIF = 4
        const val HEADER_TIME = 5
        const val HEADER_LOCATION = 6
        const val CAMERA_CAPTURE = 7
    }

    /// 선택 순서 (선택한 순서대로)
    val selectedNum = ObservableField<Int>(-1)

    /// 선택 순서 번호 표시 여부
    var isShowNum = true

    /// 뷰 타입 (ViewType 참조)
    abstract val viewType: Int

    /// 선택 유무
    fun isSelected(): Boolean {
        // selectedNum starts at -1 and goes back to -1 when deselected, so only positive order
        // numbers count as selected; it must never be set to null.
        return selectedNum.get()!! > 0
    }

    private var currentHeader: GalleryHeaderViewItem? = null

    override fun setCurrentHeader(headerItem: GalleryHeaderViewItem) {
        currentHeader = headerItem
    }

    override fun getCurrentHeaderString(): String {
        // Until setCurrentHeader is called, both header getters return an empty string instead of
        // failing.
        val currentHeader = currentHeader ?: return ""
        return currentHeader.getCurrentHeaderString()
    }

    override fun getCurrentHeaderStringForFastScroller(): String {
        val currentHeader = currentHeader ?: return ""
        return currentHeader.getCurrentHeaderStringForFastScroller()
    }
}
